/*
 * Reacts to download progress and completion for one update dialog. Progress is clamped and turned
 * into a percentage for the dialog's view. On finish, the dialog is closed and the file's MD5 is
 * compared with the expected one when the update info asks for verification. A match, or no
 * verification, leads to launching the package installer, while a mismatch goes to the manager's
 * handler as message 2. All work is skipped when the owning manager has no context.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.update.view.UpdateView;

import java.io.File;

/** 下载完成处理 */
final class DownloadCallback implements UpdateDownloadListener {
	final DownloadClickListener clickListener;
	private final AlertDialog dialog;
	private final UpdateInfo info;
	private final UpdateView view;

	DownloadCallback(DownloadClickListener clickListener, AlertDialog dialog, UpdateInfo info, UpdateView view) {
		this.clickListener = clickListener;
		this.dialog = dialog;
		this.info = info;
		this.view = view;
	}

	@Override
	public final void onDownloadFinish(File file) {
		if (clickListener.manager.context != null) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (info != null && info.isVerifiable() && !TextUtils.isEmpty(info.getMd5())) {
				String md5 = null;
				try {
					md5 = FileHash.md5(file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null md5 from a failed hash also counts as a mismatch, since equals(null) is
				// false.
				if (!info.getMd5().equals(md5)) {
					if (UpdateConfig.debug) {
						Log.e("nova_udapte NovaUpdateImpl", "md5 = " + md5);
					}
					if (UpdateConfig.debug) {
						Log.e("nova_udapte NovaUpdateImpl", "sub.getMd5() = " + info.getMd5());
					}
					Message msg = clickListener.manager.updateHandler.obtainMessage();
					msg.what = 2;
					msg.obj = info;
					clickListener.manager.updateHandler.sendMessage(msg);
					return;
				}
			}
			if (file.exists()) {
				try {
					// the installer only needs to pass through the files folder and read the package
					clickListener.manager.context.getFilesDir().setExecutable(true, false);
					file.setReadable(true, false);
					if (!AppUtils.startInstallIntent(clickListener.manager.context, file.getAbsolutePath())) {
						FileUtils.deleteFile(file.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onDownloading(int progress, int total) {
		if (clickListener.manager.context != null) {
			int percent = 0;
			if (progress < 0) {
				progress = 0;
			}
			if (progress > total) {
				progress = total;
			}
			// Example: progress 150 of total 600 gives 150*100/600 = 25. Progress is clamped into
			// 0..total first, so the percent stays within 0..100.
			percent = progress * 100 / total;
			if (dialog != null && dialog.isShowing()) {
				 view.setProgressAsync(percent);
			}
		}
	}
}
