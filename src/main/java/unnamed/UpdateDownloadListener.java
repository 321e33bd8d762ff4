/*
 * Receives download progress in bytes and the finished file.
 */
package unnamed;

import java.io.File;

/** 下载事件监听 */
public interface UpdateDownloadListener {
	public abstract void onDownloading(int progress, int total);

	public abstract void onDownloadFinish(File file);
}
