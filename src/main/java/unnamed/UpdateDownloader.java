/*
 * Chooses where an update package is stored and starts a download task for it on the executor.
 * Running tasks poll the volatile cancelled flag between reads. Nothing here resets the flag, so a
 * cancelled downloader stays cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** 下载器 */
public final class UpdateDownloader {
	private final String baseUrl = "http://app.nova.example";
	public volatile boolean cancelled = false;

	/** constructor */
	public UpdateDownloader() {
	}

	public final boolean download(Context context, String url, String fileName, UpdateDownloadListener listener,
			boolean external) {
		String downloadDir = null;
		// External storage uses the configured folder, adding a trailing separator if missing, or
		// else a DOWNLOAD folder on shared storage; otherwise the app's private files folder is
		// used.
		if (external) {
			if (UpdateConfig.downloadDir != null) {
				downloadDir = UpdateConfig.downloadDir;
				if (!downloadDir.endsWith(File.separator)) {
					downloadDir += File.separator;
				}
			} else {
				downloadDir = Environment.getExternalStorageDirectory().toString() + File.separator + "DOWNLOAD"
						+ File.separator;
			}
		} else {
			downloadDir = context.getFilesDir() + File.separator;
		}
		File parent = new File(downloadDir);
		if (parent.exists()) {
			// A plain file sitting at the folder path is removed so the folder can be created.
			if (parent.isFile()) {
				parent.delete();
				parent.mkdirs();
			}
		} else {
			parent.mkdirs();
		}
		boolean tag = false;
		String filePath = downloadDir + fileName;
		File target = new File(filePath);
		if (url != null && target != null) {
			DownloadTask downloadTask = new DownloadTask(this, url, target, listener);
			TaskExecutor.execute(downloadTask);
			tag = true;
		}
		// True only means a task was queued, not that the download worked.
		return tag;
	}

	static boolean createFile(File file) {
		file.getParentFile().mkdirs();
		boolean result = false;
		try {
			result = file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
