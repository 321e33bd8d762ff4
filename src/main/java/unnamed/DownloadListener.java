/*
 * Callbacks from a Downloader: byte progress, the final file, or failure.
 */
package unnamed;

import java.io.File;

public interface DownloadListener {

    public void onDownloadUpdate(int total, int finished);

    public void onDownloadComplete(File file);

    public void onDownloadError(DownloadException e);
}
