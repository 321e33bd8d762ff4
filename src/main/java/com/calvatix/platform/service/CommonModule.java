package com.calvatix.platform.service;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfo;

public class CommonModule extends Module {

	public static final String MODULE = "common";

	public CommonModule(Context context) {
		super(context, false);
	}

	public String getDeviceInfo() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("model", DeviceInfo.model);
		data.put("deviceId", DeviceInfo.deviceId);
		data.put("appVersion", DeviceInfo.appVersion);
		data.put("channel", DeviceInfo.channel);
		return answer(data);
	}
}
