package com.calvatix.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calvatix.platform.service.CoreService;
import com.simple.miku.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;

public class TestActitity extends Activity{

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        startService(new Intent(this, CoreService.class));
        setContentView(R.layout.activity_main);
    }

    /**
     * Requests {"module":"app","method":"getAppList"} and logs each package with its last update
     * time. It expects a reply holding data.list. An empty reply ("") or a missing key throws
     * JSONException, which is caught and printed.
     */
    public void btnClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "app");
            jsonObject.put("method", "getAppList");
            String msg = jsonObject.toString();
            String ret = Engine.request(msg);
            JSONObject json = new JSONObject(ret);
            JSONObject data = json.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                AppInfo info = AppInfo.fromJson(list.getJSONObject(i));
                if (info != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(info.lastUpdateTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd HH:mm EEE", Locale.getDefault());
                    Log.e("AAAA", info.packageName + "  " + sdf.format(calendar.getTime()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
