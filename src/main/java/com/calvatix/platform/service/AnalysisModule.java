package com.calvatix.platform.service;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionManager;

public class AnalysisModule extends Module {

	public static final String MODULE = "analysis";

	public AnalysisModule(Context context) {
		super(context, false);
	}

	public void onPageChanged(JSONObject p) throws JSONException {
		SessionManager.getInstance().onPageChanged(p.getString("page"));
	}
}
