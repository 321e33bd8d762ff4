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
		channel = AppUtils.getChannel(this);
		// Must be set before preLoadModules, whose module constructors read getInstance().
		instance = this;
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

	private String channel;

	/**
	 * Throws NullPointerException if called before onCreate has run.
	 */
	public static String getChannel() {
		return instance.channel;
	}
}
