package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;

/**
 * <p> Provides time synced with a remote host.
 * Syncing runs in the background.
 */
public final class TimeSync {
	private static volatile long timeOffset = 0;
	private static volatile boolean synced = false;
	private static volatile String[] hosts = new String[] {
		"",
		"",
		"",
		"",
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		""
	};
	
	public static void syncTime(ResponseCallback listener) {
		Arrays.sort(hosts, new RandomComparator());
		PingTask task = new PingTask(new Handler(Looper.getMainLooper()), hosts);
		task.setListener(new PingCallbackAdapter(listener));
		new Thread(task).start();
	}
	
	public static long currentTime() {
		return synced ? (SystemClock.elapsedRealtime() + timeOffset) : System.currentTimeMillis();
	}
	
	static void setServerTime(long offset) {
		TimeSync.synced = true;
		TimeSync.timeOffset = System.currentTimeMillis() + offset - SystemClock.elapsedRealtime();
	}
}
