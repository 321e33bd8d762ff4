package unnamed;

import android.os.Looper;

import com.calvatix.back.CalvatixWTService;

/** The watcher's thread: its ServiceHandler builds the AppWatcher and runs it here. */
public final class ServiceLooperThread implements Runnable {
	final CalvatixWTService service;

	public ServiceLooperThread(CalvatixWTService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// Built after prepare so it binds to this looper; message 0 runs once loop starts.
		ServiceHandler handler = new ServiceHandler(this);
		CalvatixWTService.setHandler(service, handler);
		handler.sendEmptyMessage(0);
		Looper.loop();
	}
}
