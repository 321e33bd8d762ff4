/*
 * Scales bitmaps into a new ARGB_8888 bitmap and writes bitmaps to disk as PNG. scale first picks
 * a source rectangle: a centred crop for CROP, otherwise the whole image. It then picks a
 * destination rectangle: an aspect-preserving box for FIT, otherwise the full requested size.
 * Finally it draws the source rectangle into the destination with bitmap filtering.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Bitmap 工具
 */
public final class BitmapUtil {

    public static Bitmap scale(Bitmap src, final int width, final int height, ScaleMode type) {
        Rect srcRect = null, dstRect = null;

        //Crop type: source rect
        int tw = src.getWidth();
        int th = src.getHeight();
        // CROP keeps the target aspect ratio by trimming the longer side equally at both ends. For
        // example, a 400x200 source scaled to 100x100 has ratio 2 against 1, so wxh=200,
        // localX=100, and the source rect spans 100..300 by 0..200.
        if (type == ScaleMode.CROP) {
            float scaleWidth = width * 1f / height;
            float bitmapWidth = tw * 1f / th;
            if (bitmapWidth > scaleWidth) {//scale width
                int wxh = (int) (th * scaleWidth);
                int localX = (tw - wxh) / 2;
                srcRect = new Rect(localX, 0, localX + wxh, th);
            } else {
                int wxh = (int) (tw / scaleWidth);
                int localx = (th - wxh) / 2;
                srcRect = new Rect(0, localx, tw, localx + wxh);
            }
        } else {
            srcRect = new Rect(0, 0, tw, th);
        }

        //Fit type
        int originWidth = src.getWidth();
        int originHeight = src.getHeight();
        // FIT keeps the source ratio and shrinks the output instead of padding it. For example,
        // 400x200 into 180x180 gives a 180x90 bitmap, so the result can be smaller than requested.
        if (type == ScaleMode.FIT) {
            float scaleWidth = originWidth * 1f / originHeight;
            float desWidth = width * 1f / height;
            if (scaleWidth > desWidth) {
                dstRect = new Rect(0, 0, width, (int) (width / scaleWidth));
            } else {
                dstRect = new Rect(0, 0, (int) (scaleWidth * height), height);
            }
        } else {
            dstRect = new Rect(0, 0, width, height);
        }


        Bitmap dst = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dst;
    }

    /**
     * Returns true only when no throwable escapes. A path with no parent makes getParentFile
     * return null, and the call ends as false.
     */
    public static boolean saveToFile(Bitmap bitmap, String filePath) {
        boolean result = false;
        try {
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (OutputStream ouStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ouStream);
                ouStream.flush();
            }
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
