/*
 * Owns the shared download thread pool and the map of running tasks. Creating an instance replaces
 * the static executor with a new three-thread daemon pool and empties the download directory.
 */
package unnamed;

import com.calvatix.platform.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

    public static ExecutorService executor;
    public HashMap<String, Downloader> tasks = new HashMap<String, Downloader>();

    public DownloadManager() {
        executor = Executors.newFixedThreadPool(3, new DownloadThreadFactory(this));
        clearOldFiles();
    }

    public static String getDownloadDir() {
        // Falls back to the internal cache when external storage is not ready or its cache dir is
        // null.
        File root = AppUtils.isExternalStorageReady() ? MyApplication.getInstance().getExternalCacheDir() : MyApplication.getInstance().getCacheDir();
        root = root == null ? MyApplication.getInstance().getCacheDir() : root;
        File downloadDir = new File(root, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        return downloadDir.getAbsolutePath();
    }

    private void clearOldFiles() {
        String dir = getDownloadDir();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        // Deletes only direct children; File.delete fails on non-empty subdirectories, so those
        // remain.
        for (File file : files) {
            file.delete();
        }
    }
}
