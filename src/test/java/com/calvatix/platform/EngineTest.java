package com.calvatix.platform;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.JsonMessage;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void commonModuleAnswersTheDeviceAndTheApp() throws Exception {
        JSONObject data = new JSONObject(Engine.request("{\"module\":\"common\",\"method\":\"getDeviceInfo\"}"))
                .getJSONObject("data");
        // The model is manufacturer and model joined by one space.
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, data.getString("model"));
        assertEquals("1", data.getString("appVersion"));
        assertEquals("miku", data.getString("channel"));
    }

    @Test
    public void requestsThatReachNoMethodAnswerEmpty() {
        // Empty input, broken JSON, an unknown module or an unknown method all answer the empty
        // string, never null.
        assertEquals("", Engine.request(""));
        assertEquals("", Engine.request("{\"module\":"));
        assertEquals("", Engine.request("{\"module\":\"none\",\"method\":\"getDeviceInfo\"}"));
        assertEquals("", Engine.request("{\"module\":\"common\",\"method\":\"none\"}"));
    }

    @Test
    public void eventsReachTheEngineWhileAppActivityRuns() throws Exception {
        // Events are only seen while AppActivity runs, so it is set up first.
        Robolectric.buildActivity(AppActivity.class).setup();
        Engine.sendEvent(new JsonMessage("common", "ping", new JSONObject("{\"n\":1}")));
        assertEquals("{\"n\":1}", TestSupport.events("common", "ping").get(0).toString());
    }
}
