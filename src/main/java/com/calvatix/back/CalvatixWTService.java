package com.calvatix.back;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.AppWatcher;
import unnamed.ServiceLooperThread;

/**
 * Started, not bound, service: onBind returns null. Its work is handed to ServiceLooperThread on a
 * new thread in onCreate.
 */
public class CalvatixWTService extends Service {
    private Handler handler;
    public AppWatcher worker;

    public CalvatixWTService() {

    }

    /**
     * The handler is only assigned from outside through setHandler, so it is null until that call.
     */
    public static Handler getHandler(CalvatixWTService service) {
        return service.handler;
    }

    public static void setHandler(CalvatixWTService service, Handler handler) {
        service.handler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new ServiceLooperThread(this)).start();
    }

    public static boolean isEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Message 1 is sent only if a handler was set; a service destroyed before that sends
        // nothing.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
