package com.calvatix.platform.app;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppDbHelper;
import unnamed.AppInfo;
import unnamed.DbUtil;
import unnamed.IconCache;

/**
 * Keeps the in-memory launcher entries (beans) and the app_list table in step and reacts to
 * package broadcasts. beans must be assigned before broadcasts arrive, because removePackage and
 * onReceive iterate it without a null check.
 */
public final class AppManager {
    public List<AppInfo> beans;
    public Context context;
    public AppBroadcastReceiver receiver;

    public AppManager(Context context) {
        this.context = context;
        this.receiver = new AppBroadcastReceiver(this);
    }

    /**
     * Returns null when the package is not installed. type 1 marks system or updated system apps;
     * any other app keeps AppInfo's default type.
     */
    public static AppInfo buildAppInfo(File iconDir, String packageName, String className, PackageManager pm) {
        AppInfo appInfo = new AppInfo();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null && ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0)) {
                appInfo.type = 1;
            }

            appInfo.label = applicationInfo.loadLabel(pm).toString();
            appInfo.versionCode = packageInfo.versionCode;
            appInfo.versionName = packageInfo.versionName;
            appInfo.firstInstallTime = packageInfo.firstInstallTime;
            appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
            appInfo.packageName = packageName;
            appInfo.className = className;
            appInfo.iconPath = IconCache.iconPath(iconDir, appInfo.packageName, appInfo.className);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return appInfo;
    }

    /**
     * Both names must match. TextUtils.equals treats two nulls as equal. Returns null when beans
     * is unset.
     */
    public final AppInfo findBean(String packageName, String className) {
        if (beans != null) {
            for (AppInfo bean : beans) {
                if (TextUtils.equals(packageName, bean.packageName) && TextUtils.equals(className, bean.className)) {
                    return bean;
                }
            }
        }
        return null;
    }

    // Drops an uninstalled package from memory, icon cache and database, then announces it
    static void removePackage(AppManager manager, String packageName, boolean isReplacing) {
        // During an update (isReplacing) nothing is dropped, because the ADDED broadcast that
        // follows rebuilds the entries.
        if (!isReplacing) {
            Iterator<AppInfo> iterator = manager.beans.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(packageName, iterator.next().packageName)) {
                    iterator.remove();
                }
            }

            IconCache.clearIconsByPrefix(packageName, manager.context);
            manager.deleteByPackage(packageName);
            Intent intent = new Intent("action.app.delete");
            intent.putExtra("packageName", packageName);
            manager.context.sendBroadcast(intent);
        }
    }

    /**
     * Stored rows are keyed "package/class" and pass their id, hits and type to matching new
     * entries, so counts survive a rescan. For example, a stored "com.a/.Main" row with id 5 and
     * hits 3 gives a new entry for that pair id 5 and hits 3.
     */
    public synchronized void saveAll(List<AppInfo> appInfos) {
        SQLiteDatabase db = new AppDbHelper(context).getWritableDatabase();
        List<AppInfo> infos = queryAll(db);
        if (infos != null && !infos.isEmpty()) {
            Map<String, AppInfo> map = new HashMap<>(infos.size());
            for (AppInfo info : infos) {
                map.put(info.packageName + "/" + info.className, info);
            }

            for (AppInfo appInfo : appInfos) {
                AppInfo info = map.get(appInfo.packageName + "/" + appInfo.className);
                if (info != null) {
                    appInfo.id = info.id;
                    appInfo.hits = info.hits;
                    appInfo.type = info.type;
                }
            }

            // Rows not in appInfos, as judged by AppInfo.equals, are deleted by package name,
            // which removes every row of that package. Deletion runs before insertBeans, so
            // entries in appInfos are written back afterwards.
            List<AppInfo> deleteBeans = new ArrayList<>(infos);
            deleteBeans.removeAll(appInfos);
            deleteBeans(db, deleteBeans);
        }
        insertBeans(db, appInfos);
        // Balances getWritableDatabase on the helper opened by this call.
        db.releaseReference();
    }

    private synchronized void insertBeans(SQLiteDatabase database, List<AppInfo> appInfos) {
        List<ContentValues> update = new ArrayList<>();
        List<ContentValues> insert = new ArrayList<>();
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfo info = appInfos.get(i);
            ContentValues values = new ContentValues();
            // id -1 means no row yet, so the entry goes without _id and the table assigns one.
            // Other entries carry their _id.
            if (info.id == -1) {
                insert.add(values);
            } else {
                update.add(values);
                values.put("_id", info.id);
            }
            values.put("pkgName", info.packageName);
            values.put("clzName", info.className);
            values.put("lable", info.label);
            values.put("hits", info.hits);
            values.put("type", info.type);
        }

        if (!update.isEmpty()) {
            ContentValues[] temp = new ContentValues[update.size()];
            DbUtil.batchInsert(database, "app_list", update.toArray(temp));
        }
        if (!insert.isEmpty()) {
            ContentValues[] temp = new ContentValues[insert.size()];
            DbUtil.batchInsert(database, "app_list", insert.toArray(temp));
        }
    }

    private synchronized void deleteBeans(SQLiteDatabase database, List<AppInfo> appInfos) {
        for (AppInfo info : appInfos) {
            database.delete("app_list", "pkgName = ?", new String[]{info.packageName});
        }
    }

    /**
     * Returns null only when rawQuery yields no cursor. The label column is not read, so these
     * entries carry no label.
     */
    private synchronized List<AppInfo> queryAll(SQLiteDatabase database) {
        List<AppInfo> infos = null;
        Cursor cursor = database.rawQuery("select * from app_list", null);
        if (cursor != null) {
            infos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AppInfo info = new AppInfo();
                info.id = cursor.getInt(cursor.getColumnIndex("_id"));
                info.packageName = cursor.getString(cursor.getColumnIndex("pkgName"));
                info.className = cursor.getString(cursor.getColumnIndex("clzName"));
                info.hits = cursor.getInt(cursor.getColumnIndex("hits"));
                info.type = cursor.getInt(cursor.getColumnIndex("type"));
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }

    private synchronized void deleteByPackage(String packageName) {
        if (packageName != null) {
            SQLiteDatabase database = new AppDbHelper(context).getWritableDatabase();
            database.delete("app_list", "pkgName = ?", new String[]{packageName});
            database.releaseReference();
        }
    }

    synchronized void saveBean(AppInfo bean) {
        if (bean != null) {
            SQLiteDatabase db = new AppDbHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            // Without an id a new row is created; with one, CONFLICT_REPLACE overwrites that row.
            if (bean.id != -1) values.put("_id", bean.id);
            values.put("pkgName", bean.packageName);
            values.put("clzName", bean.className);
            values.put("lable", bean.label);
            values.put("hits", bean.hits);
            values.put("type", bean.type);
            DbUtil.insertOrReplace(db, "app_list", values, SQLiteDatabase.CONFLICT_REPLACE);
            db.releaseReference();
        }
    }

    public final synchronized void updateHits(String packageName, String className, int hits) {
        // Does nothing when the pair is not in beans, even if a table row exists. Otherwise memory
        // is updated before the table.
        AppInfo target = findBean(packageName, className);
        if (target != null) {
            target.hits = hits;
            SQLiteDatabase database = new AppDbHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("hits", hits);
            Log.e("updateAppBeanHits", database.update("app_list", values, "pkgName = ? and clzName = ?", new String[]{packageName, className}) + "");
            database.releaseReference();
        }
    }

    /**
     * Listens for package add, remove, replace and change broadcasts; the package data scheme is
     * required for any of them to match. Only ADDED and REMOVED are acted on.
     */
    public static final class AppBroadcastReceiver extends BroadcastReceiver {
        final AppManager appManager;

        AppBroadcastReceiver(AppManager appManager) {
            super();
            this.appManager = appManager;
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
                // The data string is "package:<name>"; stripping the prefix leaves the package
                // name.
                String packageName = intent.getDataString().replaceAll("package:", "");
                AppManager manager = this.appManager;
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager packageManager = manager.context.getPackageManager();
                List<ResolveInfo> infos = packageManager.queryIntentActivities(mainIntent, 0);
                // The package's old entries are pulled out first so rebuilt entries can inherit
                // id, type and hits by class name. Old entries with no current launcher activity
                // are not re-added.
                List<AppInfo> removed = new ArrayList<>();
                Iterator<AppInfo> iterator = manager.beans.iterator();
                while (iterator.hasNext()) {
                    AppInfo appInfo = iterator.next();
                    if (TextUtils.equals(packageName, appInfo.packageName)) {
                        iterator.remove();
                        removed.add(appInfo);
                    }
                }
                File iconDir = IconCache.iconDir(manager.context);
                // Builds one entry per launcher activity of the package; a package without one
                // yields none. Each entry is saved, added to beans and announced as
                // "action.app.add".
                for (ResolveInfo info : infos) {
                    if (info.activityInfo != null && TextUtils.equals(info.activityInfo.packageName, packageName)) {
                        AppInfo bean = AppManager.buildAppInfo(iconDir, info.activityInfo.packageName, info.activityInfo.name, packageManager);
                        if (bean != null) {
                            for (AppInfo old : removed) {
                                if (TextUtils.equals(old.packageName, bean.packageName) && TextUtils.equals(old.className, bean.className)) {
                                    bean.id = old.id;
                                    bean.type = old.type;
                                    bean.hits = old.hits;
                                    break;
                                }
                            }

                            IconCache iconCache = new IconCache(manager.context, 1, null);
                            iconCache.loadIconNow(bean, info, packageManager);
                            manager.saveBean(bean);
                            manager.beans.add(bean);
                            Intent addIntent = new Intent("action.app.add");
                            addIntent.putExtra("bean", bean);
                            addIntent.putExtra("packageName", packageName);
                            addIntent.putExtra("replace", isReplacing);
                            manager.context.sendBroadcast(addIntent);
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
}
