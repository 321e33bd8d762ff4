package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.calvatix.back.CalvatixWTService;

final class ServiceHandler extends Handler {
	final ServiceLooperThread host;
	
	ServiceHandler(ServiceLooperThread host) {
		this.host = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			host.service.worker = new AppWatcher(host.service.getApplicationContext(), CalvatixWTService.isEnabled());
			AppWatcher watcher = host.service.worker;
			watcher.activityManager = (ActivityManager) watcher.context.getSystemService(Context.ACTIVITY_SERVICE);
			watcher.packageManager = watcher.context.getPackageManager();
			watcher.usageStore = new UsageStore(watcher.context);
			watcher.reporter = new UsageReporter(watcher.context, watcher.usageStore);
			watcher.records = watcher.reporter != null ? watcher.reporter.getRecords() : null;
			watcher.packageFilter = new IntentFilter();
			watcher.packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
			watcher.packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			watcher.packageFilter.addDataScheme("package");
			watcher.context.registerReceiver(watcher.receiver, watcher.packageFilter);
			watcher.timeFilter = new IntentFilter();
			watcher.timeFilter.addAction("android.intent.action.TIME_TICK");
			watcher.timeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
			watcher.timeFilter.addAction("android.intent.action.TIME_SET");
			watcher.context.registerReceiver(watcher.receiver, watcher.timeFilter);
			watcher.refresh();
			watcher.running = true;
			if (watcher.running) {
				watcher.handler.removeMessages(0);
				watcher.handler.sendEmptyMessage(0);
				UsageReporter reporter = watcher.reporter;
				reporter.reportEnabled = watcher.reportEnabled;
				if (reporter.reportEnabled) {
					// repeat every five minutes
					reporter.handler.removeMessages(1);
					reporter.handler.sendEmptyMessageDelayed(1, 300000L);
				} else {
					reporter.handler.removeMessages(1);
				}
				watcher.reporter.update();
				watcher.reporter.sync();
			}
			break;
		}
		case 1:
			if (host.service.worker != null) {
				AppWatcher watcher = host.service.worker;
				if (watcher.packageFilter != null) {
					watcher.context.unregisterReceiver(watcher.receiver);
				}
			}
			break;
		}
	}
}
