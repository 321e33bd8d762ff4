/*
 * Forwards download callbacks to an optional delegate. On completion or error it removes its key
 * from the manager's task map while holding the manager's lock, so other code touching tasks must
 * lock the manager as well. Progress updates do not take the lock.
 */
package unnamed;

import java.io.File;

public final class ListenerWrapper implements DownloadListener {
    final DownloadManager manager;
    private DownloadListener delegate;
    private String key;

    public ListenerWrapper(DownloadManager downloadManager, DownloadListener listener, String md5) {
        this.manager = downloadManager;
        this.delegate = listener;
        // The md5 passed to the constructor is the key removed from tasks.
        this.key = md5;
    }

    @Override
    public final void onDownloadUpdate(int total, int finished) {
        DownloadListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onDownloadUpdate(total, finished);
        }
    }

    @Override
    public final void onDownloadComplete(File file) {
        synchronized (manager) {
            manager.tasks.remove(key);
        }
        if (delegate != null) {
            delegate.onDownloadComplete(file);
        }
    }

    @Override
    public final void onDownloadError(DownloadException e) {
        synchronized (manager) {
            manager.tasks.remove(key);
        }
        if (delegate != null) {
            delegate.onDownloadError(e);
        }
    }

}
