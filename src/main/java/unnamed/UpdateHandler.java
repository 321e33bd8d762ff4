/*
 * Turns background results into UI actions on the handler's thread. Message 0 carries the fetched
 * update info. Its version code is compared with the installed one to give a result code, which
 * goes to the listener and, with auto download on, may open the update dialog. Message 1 reports a
 * failed check. Message 2 reports a failed checksum: it shows a toast and sends a report request
 * when the info has a report URL.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/** 升级结果处理 */
public final class UpdateHandler extends Handler {
	private UpdateDialogManager manager;

	/** constructor */
	public UpdateHandler(UpdateDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (manager != null) {
			switch (msg.what) {
			case 0:
				int result = 0;
				final UpdateInfo info = (UpdateInfo) msg.obj;
				if (manager.context == null) {
					throw new NullPointerException("context is null");
				}
				if (info == null) {
					if (manager.listener != null) {
						manager.listener.onCheckUpdateComplete(3, info);
					}
				} else {
					PackageManager pm = manager.context.getPackageManager();
					PackageInfo pi = null;
					int versionCode = 0;
					try {
						pi = pm.getPackageInfo(manager.context.getPackageName(), 0);
						versionCode = pi.versionCode;
						// Result codes are 0 for an optional update, 2 for a forced update, 1 for
						// already current, and 3 for no update info or a failed check. Example:
						// installed 5 against server 7 gives 0, or 2 if forced.
						if (versionCode < info.getVersionCode()) {
							// 有更新
							if (info.isForced()) {
								result = 2;
							} else {
								result = 0;
							}
						} else if (versionCode >= info.getVersionCode()) {
							// 已是最新
							result = 1;
						} else {
							result = 3;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						// If the app's own package cannot be found, the app is treated as current.
						result = 1;
					}
					if (manager.listener != null) {
						manager.listener.onCheckUpdateComplete(result, info);
					}
					if (UpdateConfig.autoDownload) {
						switch (result) {
						case 0:
							manager.showUpdateDialog(info);
							break;
						case 2:
							manager.showUpdateDialog(info);
							break;
						case 1:
						case 3:
							break;
						}
					}
				}
				break;
			case 1:
				if (manager.listener != null) {
					manager.listener.onCheckUpdateComplete(3, null);
				}
				break;
			case 2:
				if (manager.context != null) {
					Toast.makeText(manager.context, "文件校验失败，请重试或联系我们获取支持", Toast.LENGTH_LONG).show();
					if (msg.obj != null && msg.obj instanceof UpdateInfo) {
						UpdateInfo sub = (UpdateInfo) msg.obj;
						if (sub != null) {
							String reportUrl = sub.getReportUrl();
							if (!TextUtils.isEmpty(reportUrl)) {
								TaskExecutor.execute(new ReportTask(manager, reportUrl));
							}
						}
					}
				}
				break;
			}
		}
	}
}
