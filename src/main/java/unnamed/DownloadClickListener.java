/*
 * Starts the package download when the dialog's download button is pressed. It switches the view
 * to progress mode, derives a file name from the URL and hands the work to the manager's
 * downloader, with a callback created once per listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.update.view.UpdateView;

/** 下载按钮点击监听 */
 final class DownloadClickListener implements View.OnClickListener {
	 final UpdateDialogManager manager;
	private final AlertDialog dialog;
	private final UpdateInfo info;
	private UpdateDownloadListener callback;
	private final UpdateView view;

	DownloadClickListener(UpdateDialogManager manager, AlertDialog dialog, UpdateView view, UpdateInfo info) {
		this.manager = manager;
		this.dialog = dialog;
		this.view = view;
		this.info = info;
		callback = new DownloadCallback(this, dialog, info, view);
	}

	@Override
	public final void onClick(View v) {
		if (manager.context != null) {
			if (dialog.isShowing()) {
				view.showProgress();
			}
			String downloadUrl = info.getUrl();
			if (downloadUrl != null) {
				String apkName = null;
				try {
					apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(apkName)) {
					apkName = "NovaUpdate.apk";
				}
				// Writable shared storage selects the external download folder; otherwise the
				// app's private files folder is used.
				if (UpdateDialogManager.isStorageWritable()) {
					manager.downloader.download(manager.context, downloadUrl, apkName, callback, true);
				} else {
					manager.downloader.download(manager.context, downloadUrl, apkName, callback, false);
				}
			}
		}
	}
}
