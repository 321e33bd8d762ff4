package com.calvatix.platform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvatix.platform.Engine;
import com.calvatix.platform.TestSupport;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.TimeServer;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    @Test
    public void timeModuleSyncsWithTheTimeServer() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();

        Engine.request("{\"module\":\"time\",\"method\":\"syncTime\"}");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.events("time", "syncTime").isEmpty());
        assertEquals(System.currentTimeMillis(), currentTime(), 1000);

        TimeServer server = new TimeServer(3600000L);
        try {
            Engine.request("{\"module\":\"time\",\"method\":\"syncTime\"}");
            TestSupport.waitFor(() -> !TestSupport.events("time", "syncTime").isEmpty());
        } finally {
            server.stop();
        }
        long synced = TestSupport.events("time", "syncTime").get(0).getLong("time");
        assertEquals(System.currentTimeMillis() + 3600000L, synced, 1000);
        assertEquals(System.currentTimeMillis() + 3600000L, currentTime(), 1000);
    }

    private static long currentTime() throws Exception {
        return new JSONObject(Engine.request("{\"module\":\"time\",\"method\":\"currentTime\"}"))
                .getJSONObject("data").getLong("time");
    }
}
