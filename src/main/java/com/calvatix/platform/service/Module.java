/*
 * Base for modules that use the IService. The constructor can bind the service with auto-create,
 * and the connection callback stores the resulting interface in a static field shared by every
 * Module instance. Subclasses reach it through getService, which throws until some instance has
 * connected. They wrap replies with answer.
 */
package com.calvatix.platform.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ModuleContract;

public class Module implements ServiceConnection, ModuleContract {

	private Context mContext;
	/**
	 * Static, so a module built without binding can still use the service once another module has
	 * connected.
	 */
	private static IService mService;

	public Module(Context context, boolean isBind) {
		mContext = context;
		if (isBind) {
			context.bindService(new Intent(mContext, CoreService.class),
					this, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		log("bind service:" + getClass().getSimpleName());
		mService = IService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	public void log(String msg) {
	}

	protected Context getContext() {
		return mContext;
	}

	/** Wraps a module's answer as the engine reads it: {"data":{...}} */
	protected static String answer(JSONObject data) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("data", data);
		return result.toString();
	}

	protected IService getService() {
		if (mService == null) {
			throw new IllegalAccessError(getClass().getSimpleName() + "模块 服务未绑定...s");
		}
		return mService;
	}
}
