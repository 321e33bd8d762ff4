package com.calvatix.platform.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppInfo;
import unnamed.IconCache;

public final class AppManager$AppBroadcastReceiver extends BroadcastReceiver {
    final AppManager appManager;

    private AppManager$AppBroadcastReceiver(AppManager appManager) {
        super();
        this.appManager = appManager;
    }

    public AppManager$AppBroadcastReceiver(AppManager appManager, byte ignored) {
        this(appManager);
    }

    public final void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        this.appManager.context.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String packageName = intent.getDataString().replaceAll("package:", "");
            AppManager manager = this.appManager;
            Intent variable = new Intent(Intent.ACTION_MAIN);
            variable.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager packageManager = manager.context.getPackageManager();
            List<ResolveInfo> infos = packageManager.queryIntentActivities(variable, 0);
            List<AppInfo> temp = new ArrayList<>();
            Iterator<AppInfo> iterator = manager.beans.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = iterator.next();
                if (TextUtils.equals(packageName, appInfo.packageName)) {
                    iterator.remove();
                    temp.add(appInfo);
                }
            }
            File iconDir = IconCache.iconDir(manager.context);
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null && TextUtils.equals(info.activityInfo.packageName, packageName)) {
                    AppInfo bean = AppManager.buildAppInfo(iconDir, info.activityInfo.packageName, info.activityInfo.name, packageManager);
                    if (bean != null) {
                        for (AppInfo old : temp) {
                            if (TextUtils.equals(old.packageName, bean.packageName) && TextUtils.equals(old.className, bean.className)) {
                                bean.id = old.id;
                                bean.type = old.type;
                                bean.hits = old.hits;
                                break;
                            }
                        }

                        IconCache imageLoader = new IconCache(manager.context, 1, null);
                        imageLoader.loadIconNow(bean, info, packageManager);
                        manager.saveBean(bean);
                        manager.beans.add(bean);
                        Intent intent1 = new Intent("action.app.add");
                        intent1.putExtra("bean", bean);
                        intent1.putExtra("packageName", packageName);
                        intent1.putExtra("replace", isReplacing);
                        manager.context.sendBroadcast(intent1);
                    }
                }
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String packageName = intent.getDataString().replaceAll("package:", "");
            AppManager.removePackage(this.appManager, packageName, isReplacing);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
        }
    }
}
