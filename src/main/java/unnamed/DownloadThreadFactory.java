/*
 * Supplies the download pool's threads, all given the same name and marked daemon so they do not
 * block JVM exit. A null runnable yields a null thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory implements ThreadFactory {
    final DownloadManager manager;

    DownloadThreadFactory(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread;
        if (runnable != null) {
            thread = new Thread(runnable);
            thread.setName("下载线程...");
            thread.setDaemon(true);
        } else {
            thread = null;
        }
        return thread;
    }
}
