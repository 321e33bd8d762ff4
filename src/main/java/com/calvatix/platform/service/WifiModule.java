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

import unnamed.JsonMessage;
import unnamed.WifiNetwork;

public class WifiModule extends Module {

	public static final String MODULE = "wifi";

	public WifiModule(Context context) {
		super(context, true);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Engine.sendEvent(new JsonMessage(MODULE, "accessPointChange", new JSONObject()));
			}
		}, new IntentFilter("com.calvatix.launcher.accesspoint.change"));
	}

	public String connectTo(JSONObject p) throws JSONException, RemoteException {
		JSONObject data = new JSONObject();
		data.put("result", getService().connectTo(p.getInt("networkId")));
		return answer(data);
	}

	public String getAccessPoints() throws JSONException, RemoteException {
		JSONArray list = new JSONArray();
		for (WifiNetwork network : getService().getAccessPoints()) {
			JSONObject jo = new JSONObject();
			jo.put("ssid", network.getSsid());
			jo.put("level", network.getSignalLevel());
			jo.put("security", network.getSecurity());
			jo.put("networkId", network.getNetworkId());
			jo.put("state", network.getDetailedState() == null ? null : network.getDetailedState().name());
			list.put(jo);
		}
		JSONObject data = new JSONObject();
		data.put("list", list);
		return answer(data);
	}

	public String getWifiStatus() throws JSONException, RemoteException {
		JSONObject data = new JSONObject();
		data.put("status", getService().getWifiStatus());
		return answer(data);
	}

	public String enableWifi(JSONObject p) throws JSONException, RemoteException {
		JSONObject data = new JSONObject();
		data.put("result", getService().enableWifi(p.getBoolean("enabled")));
		return answer(data);
	}

	public void forceScanWifi() throws RemoteException {
		getService().forceScanWifi();
	}

	public void stopScanWifi() throws RemoteException {
		getService().stopScanWifi();
	}

	public String getWifiStatusForTitle() throws JSONException, RemoteException {
		JSONObject data = new JSONObject();
		data.put("status", getService().getWifiStatusForTitle());
		return answer(data);
	}
}
