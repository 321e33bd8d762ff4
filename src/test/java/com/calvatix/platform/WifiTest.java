package com.calvatix.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import unnamed.NetworkStatus;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void wifiModuleListsScansConnectsAndSwitches() throws Exception {
        WifiConfiguration home = new WifiConfiguration();
        // SSIDs in a configuration carry quotes; scan results do not.
        home.SSID = "\"Home\"";
        int homeId = wifi.addNetwork(home);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -80, 2412),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:03", "[WPA-PSK-TKIP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:05", "[WEP][ESS]", -90, 2412)));
        Robolectric.buildActivity(AppActivity.class).setup();
        // The wifi module answers only once started, so requests wait for a non-empty reply.
        TestSupport.waitFor(() -> !request("getWifiStatus").isEmpty());

        int events = TestSupport.events("wifi", "accessPointChange").size();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // idle delivers the scan broadcast, which the module turns into a change broadcast and
        // event.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.broadcasts().contains("com.calvatix.launcher.accesspoint.change"));
        assertTrue(TestSupport.events("wifi", "accessPointChange").size() > events);
        JSONArray list = new JSONObject(request("getAccessPoints")).getJSONObject("data").getJSONArray("list");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            order.append(list.getJSONObject(i).getString("ssid")).append(list.getJSONObject(i).getInt("security")).append(' ');
        }
        // Home's two results merge into one; Cafe stays two as its securities differ (open 0, WEP
        // 1). Entries run from strongest signal: -40, -50, -70, -90.
        assertEquals("Home2 Office2 Cafe0 Cafe1 ", order.toString());
        // Only the configured Home carries its network id; the others have -1.
        assertEquals(homeId, list.getJSONObject(0).getInt("networkId"));
        assertEquals(-1, list.getJSONObject(1).getInt("networkId"));

        request("connectTo", "{\"networkId\":" + homeId + "}");
        assertEquals(homeId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        request("enableWifi", "{\"enabled\":false}");
        assertFalse(wifi.isWifiEnabled());
        // getWifiStatus gives the NetworkStatus ordinal; the ForTitle variant gives its name.
        assertEquals("{\"data\":{\"status\":" + NetworkStatus.Status_OFF.ordinal() + "}}", request("getWifiStatus"));
        assertEquals("{\"data\":{\"status\":\"Status_OFF\"}}", request("getWifiStatusForTitle"));
        request("enableWifi", "{\"enabled\":true}");

        int before = changes();
        request("forceScanWifi");
        shadowOf(Looper.getMainLooper()).idle();
        int afterScan = changes();
        assertTrue(afterScan > before);
        // The forced scan repeats: ten seconds of fake time bring more changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(changes() > afterScan);
        request("stopScanWifi");
        int stopped = changes();
        // After stopScanWifi, thirty seconds bring no further change broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(stopped, changes());
    }

    private int changes() {
        return Collections.frequency(TestSupport.broadcasts(), "com.calvatix.launcher.accesspoint.change");
    }

    private static String request(String method) {
        return Engine.request("{\"module\":\"wifi\",\"method\":\"" + method + "\"}");
    }

    private static String request(String method, String data) {
        return Engine.request("{\"module\":\"wifi\",\"method\":\"" + method + "\",\"data\":" + data + "}");
    }
}
