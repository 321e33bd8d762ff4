/*
 * Handles the cancel button: closes the update dialog if it is still showing and flags the
 * manager's downloader, so any running download task stops after its next read.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

/** 取消按钮点击监听 */
 final class CancelClickListener implements View.OnClickListener {
	 final UpdateDialogManager manager;
	private final AlertDialog dialog;
	private final UpdateInfo info;

	CancelClickListener(UpdateDialogManager manager, AlertDialog dialog, UpdateInfo info) {
		this.manager = manager;
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (manager.downloader != null) {
			manager.downloader.cancelled = true;
		}
	}
}
