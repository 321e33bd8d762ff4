package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Counts how long each installed app is on top. Its handler's message 0 looks at the top task every
 * second and adds the time since the last look to that app's record.
 */
public final class AppWatcher {
	Context context;
	ActivityManager activityManager;
	PackageManager packageManager;
	UsageStore usageStore;
	UsageReporter reporter;
	List<AppRecord> records;
	IntentFilter packageFilter;
	IntentFilter timeFilter;
	BroadcastReceiver receiver;
	boolean running;
	Handler handler;
	boolean reportEnabled;
	private long lastLook;

	AppWatcher(Context context, boolean enabled) {
		this.context = context;
		this.reportEnabled = enabled;
		this.lastLook = SystemClock.elapsedRealtime();
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					look();
					sendEmptyMessageDelayed(0, 1000L);
				}
			}
		};
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					String packageName = intent.getData().getSchemeSpecificPart();
					synchronized (records) {
						if (find(packageName) == null) {
							records.add(newRecord(packageName));
						}
					}
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
						&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					synchronized (records) {
						records.remove(find(intent.getData().getSchemeSpecificPart()));
					}
				} else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
					lastLook = SystemClock.elapsedRealtime();
				}
			}
		};
	}

	/** One record per installed app: new apps get one, uninstalled ones lose theirs. */
	final void refresh() {
		List<AppRecord> installed = new ArrayList<AppRecord>();
		synchronized (records) {
			for (PackageInfo info : packageManager.getInstalledPackages(0)) {
				AppRecord record = find(info.packageName);
				installed.add(record != null ? record : newRecord(info.packageName));
			}
			records.clear();
			records.addAll(installed);
		}
	}

	private AppRecord newRecord(String packageName) {
		AppRecord record = new AppRecord();
		record.packageName = packageName;
		CommonUtils.fillAppInfo(packageManager, record);
		return record;
	}

	private AppRecord find(String packageName) {
		for (AppRecord record : records) {
			if (record.packageName.equals(packageName)) {
				return record;
			}
		}
		return null;
	}

	private void look() {
		long now = SystemClock.elapsedRealtime();
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			synchronized (records) {
				AppRecord record = find(tasks.get(0).topActivity.getPackageName());
				if (record != null) {
					record.time += now - lastLook;
				}
			}
		}
		lastLook = now;
	}
}
