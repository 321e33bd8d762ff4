package com.calvatix.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.platform.service.CoreService;

import org.cocos2dx.cpp.AppActivity;

import unnamed.PrefUtil;

public class LauncherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive( Context context, Intent intent ) {
		// Does nothing unless "config.bootstart" is true (default false). The activity is started
		// from a receiver, so it needs FLAG_ACTIVITY_NEW_TASK.
		boolean shouldStartAtBoot = PrefUtil.getBooleanPref(context, "config.bootstart", false);
		if (shouldStartAtBoot) {
			Intent service = new Intent();
			service.setClass( context, CoreService.class );
			context.getApplicationContext().startService(service);
			Intent activity = new Intent();
			activity.setClass(context.getApplicationContext(), AppActivity.class);
			activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(activity);
		}
	}



}
