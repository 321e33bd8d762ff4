package com.calvatix.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** Installs launchable apps through Robolectric's package manager. */
public final class TestApps {

    public static PackageInfo install(String packageName, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.applicationInfo = app;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.versionName = "3.0";
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher(), resolve);
        return info;
    }

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
