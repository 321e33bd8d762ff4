package com.calvatix.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastBlurTest {

    @Test
    public void copyAndBlurGreysTheEdgeOfACopyOnly() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = FastBlur.copyAndBlur(bitmap, 5, false);

        int edge = Color.red(blurred.getPixel(19, 10));
        assertTrue(edge > 0 && edge < 255);
        assertTrue(Color.red(blurred.getPixel(20, 10)) > edge);
        assertEquals(Color.BLACK, blurred.getPixel(5, 10));
        assertEquals(Color.WHITE, blurred.getPixel(35, 10));
        assertEquals(Color.BLACK, bitmap.getPixel(19, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(20, 10));
    }
}
