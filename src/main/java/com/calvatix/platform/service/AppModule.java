package com.calvatix.platform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.calvatix.platform.Engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.JsonMessage;

public class AppModule extends Module {

	public static final String MODULE = "app";

	public AppModule(Context context) {
		super(context, true);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.app.inited");
		filter.addAction("action.app.add");
		filter.addAction("action.app.delete");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				JSONObject data = new JSONObject();
				try {
					String action = intent.getAction();
					if ("action.app.add".equals(action)) {
						data.put("packageName", intent.getStringExtra("packageName"));
						data.put("replace", intent.getBooleanExtra("replace", false));
						data.put("bean", AppInfo.toJson((AppInfo) intent.getParcelableExtra("bean")));
					} else if ("action.app.delete".equals(action)) {
						data.put("packageName", intent.getStringExtra("packageName"));
					}
					Engine.sendEvent(new JsonMessage(MODULE, action.substring("action.app.".length()), data));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, filter);
	}

	public String getAppList() throws JSONException, RemoteException {
		JSONArray list = new JSONArray();
		for (AppInfo info : getService().getAllApps()) {
			list.put(AppInfo.toJson(info));
		}
		JSONObject data = new JSONObject();
		data.put("list", list);
		return answer(data);
	}

	public String getAppBean(JSONObject p) throws JSONException, RemoteException {
		AppInfo info = getService().getAppBean(p.getString("pkgName"), p.getString("className"));
		return answer(AppInfo.toJson(info));
	}

	public void updateAppHits(JSONObject p) throws JSONException, RemoteException {
		getService().updateAppHits(p.getString("pkgName"), p.getString("className"), p.getInt("hits"));
	}
}
