package com.calvatix.platform.service;

import android.content.Context;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;

public class AppModule extends Module {

	public static final String MODULE = "app";

	public AppModule(Context context) {
		super(context, true);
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
