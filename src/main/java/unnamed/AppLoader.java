package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.calvatix.platform.app.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLoader implements Runnable {
	final AppManager manager;
	final int stateRunning;
	final int stateIdle;
	int state;
	
	public AppLoader(AppManager manager) {
		this.manager = manager;
		this.stateIdle = 0;
		this.stateRunning = 1;
		this.state = 0;
	}

	@Override
	public final void run() {
		state = stateRunning;
		// begin to load
		if (manager.beans == null) {
			manager.beans = Collections.synchronizedList(new ArrayList<AppInfo>());
		} else {
			manager.beans.clear();
		}
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
     // locate the installed apps which can be launched
        final PackageManager pm = manager.context.getPackageManager();
        List<ResolveInfo> ris = pm.queryIntentActivities(mainIntent, 0);
        IconCache iconCache = new IconCache(manager.context, ris.size(),
        		new AppLoadListener(this));
        File iconFolder = IconCache.iconDir(this.manager.context);
        for (int i = 0; i < ris.size(); i++) {
        	ResolveInfo ri = ris.get(i);
        	final String packageName = ri.activityInfo.packageName;
        	final String className = ri.activityInfo.name;
        	boolean failed = false;
        	// if it is itself, then just ignore it
        	failed = TextUtils.equals(packageName, manager.context.getPackageName());
        	if (!failed) {
        		AppInfo appInfo = AppManager.buildAppInfo(iconFolder, packageName, className, pm);
				if (appInfo != null) {
        			manager.beans.add(appInfo);
        			iconCache.requestIcon(appInfo, ri, pm);
        		} else {
            		failed = true;
            	}
        	}
        	if (failed) {
        		iconCache.release();
        	}
        }	// end for-loop
        manager.saveAll(manager.beans);
	}	// end run()

	public final boolean isNotStarted() {
		return state == stateIdle;
	}
}
