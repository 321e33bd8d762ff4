package com.calvatix.platform.service;

import android.content.Context;

import com.calvatix.platform.Engine;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMessage;
import unnamed.ResponseCallback;
import unnamed.TimeSync;

public class TimeModule extends Module {

	public static final String MODULE = "time";

	public TimeModule(Context context) {
		super(context, false);
	}

	public String currentTime() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("time", TimeSync.currentTime());
		return answer(data);
	}

	public void syncTime() {
		TimeSync.syncTime(new ResponseCallback() {
			@Override
			public void onResponse() {
				JSONObject data = new JSONObject();
				try {
					data.put("time", TimeSync.currentTime());
					Engine.sendEvent(new JsonMessage(MODULE, "syncTime", data));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
