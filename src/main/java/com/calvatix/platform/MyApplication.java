package com.calvatix.platform;

import android.app.Application;

import unnamed.AppUtils;
import unnamed.DeviceInfo;
import unnamed.InstallManager;
import unnamed.StatsAgent;
import unnamed.StatsConfig;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		processName = AppUtils.getChannel(this);
		instance = this;
		String channel = processName;
		StatsConfig statsConfig = new StatsConfig(MyApplication.this);
		statsConfig.setChannel(channel);
		StatsAgent.start(this, "YOUR_APP_ID", false, statsConfig);
		StatsAgent.setChannel(channel);
		DeviceInfo.init(this);
		Engine.preLoadModules();
		InstallManager.startRootCheck();
	}

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	private String processName;

	public static String getProcessName() {
		return instance.processName;
	}
}
