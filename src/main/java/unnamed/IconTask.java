/*
 * Rebuilds one cached icon. It loads the activity icon, falls back to the package's application
 * icon, turns a non-bitmap drawable into a bitmap, scales it to fit 180x180, and writes it as PNG
 * over the cache file. Both the early exit for a missing drawable and the normal end call
 * owner.release, which feeds IconCache's pending count.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Icon 生成任务
 *
 * @see IconCache
 */
final class IconTask implements Runnable {
    final IconCache owner;
    AppInfo item;
    ResolveInfo resolveInfo;
    PackageManager packageManager;


    public IconTask(IconCache owner, AppInfo item, ResolveInfo resolveInfo, PackageManager pm) {
        this.owner = owner;
        this.item = item;
        this.resolveInfo = resolveInfo;
        this.packageManager = pm;
    }

    @Override
    public final void run() {
        String key = IconCache.makeKey(item.packageName, item.className);
        File iconFile = new File(owner.cacheDir, key + ".png");
        // An existing icon is truncated to an empty file before any loading starts.
        if (iconFile.exists()) {
            iconFile.delete();
            try {
                iconFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Drawable drawable = resolveInfo.loadIcon(packageManager);
        if (drawable == null) {
            Log.e(IconCache.TAG, "error on step 2 >> ActivityIcon failed");
            String packageName = item.packageName;
            PackageInfo packageInfo = null;

            try {
                // A missing package is caught and leaves packageInfo null, which skips the
                // fallback.
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ApplicationInfo applicationInfo;
            if (packageInfo != null && (applicationInfo = packageInfo.applicationInfo) != null) {

                try {
                    drawable = applicationInfo.loadIcon(packageManager);
                } catch (Error error) {
                    // Retries once after an Error such as OutOfMemoryError; a second Error leaves
                    // drawable null.
                    try {
                        drawable = applicationInfo.loadIcon(packageManager);
                    } catch (Error error2) {
                        error2.printStackTrace();
                        Log.e(IconCache.TAG, "error on step 3 >> PackageIcon failed");
                    }
                }
            }
        }
        Bitmap image;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            image = bitmapDrawable.getBitmap();
        } else {
            if (drawable == null) {
                Log.e(IconCache.TAG, "error on step 4 >> Drawable don't match");
                owner.release();
                return;
            }
            // Non-bitmap drawables are drawn at their intrinsic size. createBitmap rejects
            // non-positive sizes, and drawables without an intrinsic size report -1.
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        // FIT keeps the aspect ratio, so a 192x96 icon becomes 180x90, not a square.
        image = BitmapUtil.scale(image, 180, 180, ScaleMode.FIT);
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so the PNG replaces whatever was there.
            fos = new FileOutputStream(new File(owner.cacheDir, key + ".png"));
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(IconCache.TAG, "error on step 5 >> Compress failed");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Also reached after a failed compress, so the pending count still drops.
        owner.release();
    }
}
