/*
 * Checked exception naming the failing Downloader, delivered through
 * DownloadListener.onDownloadError.
 */
package unnamed;

/**
 * 下载异常
 *
 * @see Downloader
 */
public final class DownloadException extends Exception {
    /**
     * 发生异常的任务
     */
    final Downloader task;

    public DownloadException(Downloader task, String message) {
        super(message);
        this.task = task;
    }
}
