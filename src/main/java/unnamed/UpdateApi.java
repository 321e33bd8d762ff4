/*
 * Static entry point for update checks. checkUpdate cancels every download from earlier managers
 * and replaces them with one new manager, wired to the stored listener and the optional data
 * fetcher. It then queues a network task that queries the configured update URL with the app's
 * channel. The update URL must be set first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** 升级服务API */
public final class UpdateApi {
	private static CheckUpdateListener listener = null;
	public static List<UpdateDialogManager> managers;
	private static DataFetcher interceptor = null;

	/** 设置升级地址 */
	public static void setUpdateUrl(String url) {
		UpdateConfig.updateUrl = url;
	}

	public static void setAutoDownload(boolean autoDownload) {
		UpdateConfig.autoDownload = autoDownload;
	}

	/**
	 * 检测升级，并取消之前未完成的下载
	 */
	public static void checkUpdate(Context context) {
		if (managers == null) {
			managers = new ArrayList<UpdateDialogManager>();
		}
		for (int i = 0; i < managers.size(); i++) {
			UpdateDialogManager manager = managers.get(i);
			if (manager != null && manager.downloader != null) {
				manager.downloader.cancelled = true;
			}
		}
		// Clearing after flagging means each new check keeps exactly one live manager in the list.
		managers.clear();
		UpdateDialogManager manager = new UpdateDialogManager(context, listener);
		managers.add(manager);

		// 设置拦截器
		if (interceptor != null) {
			manager.dataFetcher = interceptor;
		}

		if (UpdateConfig.updateUrl == null) {
			// This throws after the new manager has already replaced the old ones, so earlier
			// downloads stay cancelled.
			throw new NullPointerException("update url is null");
		}
		final RequestParams params = new RequestParams();
		String channel = manager.getChannel();
		if (!TextUtils.isEmpty(channel)) {
			params.map.put("channel", channel);
		}
		final UpdateCallback callback = new UpdateCallback(manager);
		NetworkTask networkTask = new NetworkTask(callback, params);
		try {
			TaskExecutor.execute(networkTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 设置升级检测监听器 */
	public static void setListener(CheckUpdateListener listener) {
		UpdateApi.listener = listener;
	}
}
