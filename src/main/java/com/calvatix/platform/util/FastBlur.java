/*
 * Blurs bitmaps through a native library loaded on class initialisation; copyAndBlur blurs a
 * mutable copy in place, so the caller's bitmap is left unchanged.
 */
package com.calvatix.platform.util;

import android.graphics.Bitmap;

public class FastBlur {

    static {
        System.loadLibrary("ImageBlur");
    }
    public static Bitmap copyAndBlur(Bitmap bitmap, int r, boolean canReuseInBitmap)
    {
    	Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), true);
    	FastBlur.blurBitMap(copyBitmap, r);
    	return copyBitmap;
    }
        
    public native static void blurBitMap(Bitmap bitmap, int radius);
}
