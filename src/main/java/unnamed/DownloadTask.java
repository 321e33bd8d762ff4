/*
 * Runs one download on a worker thread. It opens an HTTP connection and, only on status 200,
 * recreates the target file, presizes it to the reported content length and copies the stream into
 * it chunk by chunk. Each chunk reports the running byte count to the listener. The downloader's
 * shared cancelled flag is checked after every read, so a cancel from the UI thread stops the
 * copy. The finish callback fires only when the stream reached its end and no cancel was seen.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 下载任务 */
final class DownloadTask implements Runnable {
	final UpdateDownloader downloader;
	private final String url;
	private final File target;
	private final UpdateDownloadListener listener;

	DownloadTask(UpdateDownloader downloader, String url, File target, UpdateDownloadListener listener) {
		this.downloader = downloader;
		this.url = url;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public final void run() {
		InputStream iss = null;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.addRequestProperty("Referer", "http://app.nova.example");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (connection != null) {
			int responseCode = 0;
			try {
				responseCode = connection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (responseCode != 200) {
				connection.disconnect();
			} else {
				int fileLength = connection.getContentLength();
				if (target.exists()) {
					// Deleting and then recreating the file discards any earlier partial content
					// before the new bytes are written.
					target.delete();
				}
				UpdateDownloader.createFile(target);
				try {
					randomAccessFile = new RandomAccessFile(target, "rw");
					randomAccessFile.setLength(fileLength);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					iss = connection.getInputStream();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (iss != null && randomAccessFile != null) {
					boolean read = true;
					byte[] buffer = new byte[1024 * 100];
					int len = -1;
					int sum = 0;
					try {
						while (read) {
							len = iss.read(buffer);
							if (len == -1) {
								read = false;
								break;
							}
							if (downloader.cancelled) {
								// Returning here still runs the finally block below, so the file
								// is closed and the connection dropped, while the finish callback
								// is skipped.
								return;
							}
							// Seeking to the running sum places each chunk right after the
							// previous one; for example, chunks of 102400 and 5000 bytes land at
							// offsets 0 and 102400.
							randomAccessFile.seek(sum);
							randomAccessFile.write(buffer, 0, len);
							sum += len;
							if (listener != null) {
								listener.onDownloading(sum, fileLength);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							randomAccessFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						connection.disconnect();
					}
					// read stays true when the stream failed before its end
					if (listener != null && !read && !downloader.cancelled) {
						listener.onDownloadFinish(target);
					}
				}
			}
		}
	}
}
