package com.calvatix.back;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.CommonUtils;
import unnamed.ServiceStarter;

public class CalvatixWTReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Boot completion starts the services with the application context rather than the
        // receiver's own context.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // 开机自启动
            ServiceStarter.startServices(context.getApplicationContext());
        } else if ("com.calvatix.watch.action.id".equals(action)) {
            String id = intent.getStringExtra("com.calvatix.watch.extra.id");
            String pkgName = intent.getStringExtra("com.calvatix.watch.extra.package");
            // An id broadcast by this same package is ignored. Another package's id is saved only
            // when it is non-empty and differs from the one already stored.
            if (!context.getPackageName().equals(pkgName)) {
                String tooId = CommonUtils.getTooId(context);
                if (!TextUtils.isEmpty(id) && !id.equals(tooId)) {
                    CommonUtils.saveTooId(context, id);
                }
            }

        }
    }
}
