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
		UpdateDownloader downloader2 = downloader;
		String url2 = url;
		File target2 = target;
		UpdateDownloadListener listener2 = listener;
		InputStream iss = null;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection connection = null;
		URL u = null;
		try {
			u = new URL(url2);
			connection = (HttpURLConnection) u.openConnection();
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
				if (target2.exists()) {
					target2.delete();
				}
				UpdateDownloader.createFile(target2);
				try {
					randomAccessFile = new RandomAccessFile(target2, "rw");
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
							if (downloader2.cancelled) {
								return;
							}
							randomAccessFile.seek(sum);
							randomAccessFile.write(buffer, 0, len);
							sum += len;
							if (listener2 != null) {
								listener2.onDownloading(sum, fileLength);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (randomAccessFile != null) {
							try {
								randomAccessFile.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						connection.disconnect();
					}
					// read stays true when the stream failed before its end
					if (listener2 != null && !read && downloader2.cancelled == false) {
						listener2.onDownloadFinish(target2);
					}
				}
			}
		}
	}
}
