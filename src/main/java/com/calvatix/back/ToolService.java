package com.calvatix.back;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.PackageRemovedReceiver;

public class ToolService extends Service {
    private final String tag = "ToolService";

    public ToolService() {
    }

    private IntentFilter filter;
    /**
     * Created with the service, registered once in onCreate and unregistered in onDestroy, so the
     * two calls stay paired.
     */
    private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // PACKAGE_REMOVED broadcasts carry a package: URI. Without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }
}
