package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Keeps the usage records and writes them to the store; while reporting is on, its handler's
 * message 1 does so every five minutes. The records stay in the store.
 */
final class UsageReporter {
	final Context context;
	final UsageStore store;
	final List<AppRecord> records;
	boolean reportEnabled;
	final Handler handler;

	UsageReporter(Context context, UsageStore store) {
		this.context = context;
		this.store = store;
		this.records = store.queryAll();
		// new Handler() binds to the constructing thread's looper, so build this on a looper
		// thread.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					update();
					sync();
					if (reportEnabled) {
						// 300000 ms is five minutes; clearing reportEnabled stops the cycle after
						// this run.
						sendEmptyMessageDelayed(1, 300000L);
					}
				}
			}
		};
	}

	final List<AppRecord> getRecords() {
		return records;
	}

	/** Brings each record's install and update times up to date. */
	final void update() {
		synchronized (records) {
			for (AppRecord record : records) {
				try {
					// A package no longer installed throws here; its record keeps its old times.
					PackageInfo info = context.getPackageManager().getPackageInfo(record.packageName, 0);
					record.firstInstallTime = info.firstInstallTime;
					record.lastUpdateTime = info.lastUpdateTime;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	final void sync() {
		synchronized (records) {
			store.saveAll(records);
		}
	}
}
