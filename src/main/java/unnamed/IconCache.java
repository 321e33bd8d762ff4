/*
 * Caches application icons as PNG files in a platform_appicon directory. A SharedPreferences file
 * of the same name records the version code each icon was built for, keyed by package name plus
 * the hash of the activity name. requestIcon counts down a pending total through release, either
 * immediately for an up-to-date icon or from IconTask when it finishes. The call that brings the
 * count to zero notifies the listener and shuts the executor down, after which requestIcon does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Application icon cache
 */
public class IconCache {
    static final String TAG = IconCache.class.getSimpleName();
    private Context context;
    File cacheDir;

    private AtomicInteger pendingCount;
    private LoadListener listener;
    private ExecutorService executor;

    /**
     * homeItemSize is the number of release calls expected before onAllLoaded fires.
     */
    public IconCache(Context context, int homeItemSize, LoadListener listener) {
        this(context);
        pendingCount = new AtomicInteger(homeItemSize);
        this.listener = listener;
        this.executor = Executors.newFixedThreadPool(3);
    }

    private IconCache(Context context) {
        this.context = context;
        this.cacheDir = iconDir(context);
    }

    public static final void clearIconsByPrefix(String prefix, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("platform_appicon", Context.MODE_PRIVATE);
        // Each matching key is removed with its own apply. Matching is a plain string prefix, so
        // com.a also clears com.ab entries.
        Map<String, Integer> map = (Map<String, Integer>) preferences.getAll();
        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (key.startsWith(prefix)) {
                    preferences.edit().remove(key).apply();
                }
            }
        }
        File cacheDir = IconCache.iconDir(context);
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.getName().startsWith(prefix)) {
                    file.delete();
                }
            }
        }
    }

    public static final File iconDir(Context context) {
        boolean isReady = AppUtils.isExternalStorageReady();
        File cache = isReady ? context.getExternalCacheDir() : context.getCacheDir();
        cache = new File(cache, "platform_appicon");
        if (!cache.exists()) {
            cache.mkdir();
        }
        return cache;
    }

    public static String iconPath(File cacheDir, String packageName, String activityName) {
        String key = makeKey(packageName, activityName);
        File file = new File(cacheDir, key + ".png");
        return file.getAbsolutePath();
    }

    static final String makeKey(String packageName, String activityName) {
        // hashCode can be negative, so a key may read packageName_-digits; a null activityName
        // throws.
        return packageName + "_" + activityName.hashCode();
    }

    final void release() {
        if (pendingCount != null) {
            // Only the call that moves the count from 1 to 0 fires. Later calls drive it negative
            // without firing again, and a starting count of 0 never fires.
            if (pendingCount.getAndDecrement() == 1) {
                if (listener != null) {
                    listener.onAllLoaded();
                }
                if (executor != null) {
                    executor.shutdown();
                }
            }
        }
    }

    /**
     * Request icon from the pm on the executor
     */
    public final void requestIcon(AppInfo item, ResolveInfo resolveInfo, PackageManager pm) {
        if (executor != null && !executor.isShutdown()) {
            SharedPreferences preferences = context.getSharedPreferences("platform_appicon", Context.MODE_PRIVATE);
            String key = makeKey(item.packageName, item.className);
            int newVersion = item.versionCode;
            int version = preferences.getInt(key, 0);
            // Rebuilds when the app's version is newer than the stored one or the file is missing;
            // otherwise the item counts as loaded at once.
            if (newVersion > version || !new File(cacheDir, key + ".png").exists()) {
            } else {
                release();
                return;
            }
            // The version is recorded before the task runs, whatever the task's outcome.
            preferences.edit().putInt(key, newVersion).apply();
            IconTask iconTask = new IconTask(this, item, resolveInfo, pm);
            executor.execute(iconTask);
        }
    }

    /**
     * Request icon from the pm on the calling thread
     */
    public final void loadIconNow(AppInfo item, ResolveInfo resolveInfo, PackageManager pm) {
        SharedPreferences preferences = context.getSharedPreferences("platform_appicon", Context.MODE_PRIVATE);
        int newVersion = item.versionCode;
        String key = makeKey(item.packageName, item.className);
        int version = preferences.getInt(key, 0);
        // Unlike requestIcon, an up-to-date icon does not call release here, but a rebuilt one
        // does, from IconTask.run.
        if (newVersion > version || !new File(cacheDir, key + ".png").exists()) {
            preferences.edit().putInt(key, newVersion).apply();
            IconTask iconTask = new IconTask(this, item, resolveInfo, pm);
            iconTask.run();
        }
    }
}
