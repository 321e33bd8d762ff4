/*
 * Runnable that fetches one URL over HTTP into a temporary file in destDir and reports progress to
 * the listener. On success it checks the optional MD5 and renames the temp file to destFileName.
 * configure must run before run, because run reads the fields it sets. status is 1 while reading,
 * 2 once all bytes have arrived, and negative for failures detected before reading.
 */
package unnamed;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Downloader implements Runnable {
    private String url;
    /**
     * Values: 0 before run, -1 for a non-200 response, -2 for too little space, -3 for an unknown
     * length, -4 when mkdir failed, -5 when the temp file failed.
     */
    private int status = 0;
    private String destDir;
    private String fileName;
    private DownloadListener listener;
    private int offset;
    private String md5;

    public final void configure(String url, String destDir, String destFileName, String md5, DownloadListener listener) {
        synchronized (this) {
            this.url = url;
            this.destDir = destDir;
            this.listener = listener;
            this.fileName = destFileName;
            this.md5 = md5;
        }

    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        RandomAccessFile localFile = null;
        InputStream is = null;
        String url = this.url;
        String destDir = this.destDir;
        String fileName = this.fileName;
        File baseDir = new File(destDir);
        if (!baseDir.exists()) {
            boolean result = baseDir.mkdirs();
            if (!result) {
                status = -4;
                listener.onDownloadError(new DownloadException(this, "mkdir failed:" + baseDir));
                return;
            }
        }
        File tempFile = null;
        try {
            // fileName becomes the temp file prefix with the default .tmp suffix, so it must be at
            // least three characters, as createTempFile requires.
            tempFile = File.createTempFile(fileName, null, baseDir);
        } catch (IOException e) {
            e.printStackTrace();
            status = -5;
            listener.onDownloadError(new DownloadException(this, "tempFile failed:" + tempFile));
            return;
        }
        // Removes the temp file at JVM exit if it was never renamed.
        tempFile.deleteOnExit();
        try {
            int finished = 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Requests to one particular host get a Referer header.
            if (url.startsWith("http://apps.cdn.example")) {
                conn.addRequestProperty("Referer", "http://app.store.example");
            }
            int result = conn.getResponseCode();
            if (result == HttpURLConnection.HTTP_OK) {
                int remoteFileSize = conn.getContentLength();
                // getContentLength returns -1 when the server sends no length, and this treats
                // that as an error.
                if (remoteFileSize <= 0) {
                    status = -3;
                    listener.onDownloadError(new DownloadException(this, "unknown"));
                    return;
                }
                StatFs stat = new StatFs(destDir);
                // The product is computed as long so large volumes do not overflow int; for
                // example, 1000 blocks of 4096 bytes give 4,096,000 bytes.
                long avails = (long) stat.getAvailableBlocks() * stat.getBlockSize();
                if (avails < remoteFileSize) {
                    status = -2;
                    listener.onDownloadError(new DownloadException(this, "No enough storage"));
                    return;
                }
                localFile = new RandomAccessFile(tempFile.getAbsolutePath(), "rw");
                // Pre-sizes the file to the full length, then writes from offset 0.
                localFile.setLength(remoteFileSize);
                is = conn.getInputStream();
                status = 1;
                // Progress is reported once at 0, after every read, and once more after the loop,
                // each time with the total from Content-Length.
                listener.onDownloadUpdate(remoteFileSize, 0);
                //reading
                int count = 2048;
                byte[] buf = new byte[count];
                int temp;
                while ((temp = conn.getInputStream().read(buf)) > 0) {
                    localFile.write(buf, 0, temp);
                    finished += temp;
                    listener.onDownloadUpdate(remoteFileSize, finished);
                }
                listener.onDownloadUpdate(remoteFileSize, finished);
                // An exception thrown while reading skips this line and leaves status at 1, so the
                // finally block neither verifies nor renames.
                status = 2;
            } else {
                status = -1;
                listener.onDownloadError(new DownloadException(this, "response code " + result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onDownloadError(new DownloadException(this, e.getMessage()));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (localFile != null) {
                try {
                    localFile.close();
                    // Verification and rename happen only for complete downloads, and only after
                    // the file is closed.
                    if (status == 2) {
                        String expectedMd5 = this.md5;
                        String fileMd5 = FileHash.md5(tempFile.getAbsolutePath());
                        boolean passed = false;
                        // The check passes when either hash is empty; otherwise it compares the
                        // two case-insensitively.
                        if (!TextUtils.isEmpty(expectedMd5) && !TextUtils.isEmpty(fileMd5)) {
                            if (expectedMd5.toLowerCase().equals(fileMd5.toLowerCase())) {
                                passed = true;
                            } else {
                                passed = false;
                            }
                        } else {
                            passed = true;
                        }
                        if (passed) {
                            File targetFile = new File(destDir, fileName);
                            // The existing target is deleted first because File.renameTo may fail
                            // when the destination exists.
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            if (tempFile.renameTo(targetFile)) {
                                listener.onDownloadComplete(targetFile);
                            } else {
                                listener.onDownloadError(new DownloadException(this, "Temp rename failed"));
                            }
                        } else {
                            listener.onDownloadError(new DownloadException(this, "Md5 not match."));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onDownloadError(new DownloadException(this, "Unknow"));
                }
            }
            if (conn != null)
                conn.disconnect();
        }
    }
}
