package com.calvatix.platform.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calvatix.platform.Engine;
import com.calvatix.platform.TestSupport;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateModuleChecksDownloadsAndInstalls() throws Exception {
        File apk = new File(app.getFilesDir(), "miku-2.apk");
        byte[] content = new byte[300000];
        new Random(1).nextBytes(content);
        Files.write(apk.toPath(), content);
        UpdateServer server = new UpdateServer(apk, 2, "2.0", "Faster").asProxy();
        Robolectric.buildActivity(AppActivity.class).setup();

        JSONObject info = check("newer");
        assertEquals(0, info.getInt("status"));
        assertEquals(server.md5(), info.getString("md5"));
        assertEquals(content.length, info.getLong("fileSize"));
        assertEquals(server.fileUrl(), info.getString("updateUrl"));
        assertEquals(2, info.getInt("versionCode"));
        assertEquals("2.0", info.getString("versionName"));
        assertEquals("Faster", info.getString("updateInfo"));
        server.versionCode = 1;
        assertEquals(1, check("same").getInt("status"));

        request("download", "{\"updateUrl\":\"" + server.fileUrl() + "\",\"md5\":\"" + server.md5() + "\"}");
        TestSupport.waitFor(() -> !TestSupport.events("update", "download").isEmpty()
                && last(TestSupport.events("update", "download")).getInt("status") == 2);
        List<JSONObject> events = TestSupport.events("update", "download");
        int progress = 0;
        for (JSONObject event : events.subList(0, events.size() - 1)) {
            assertEquals(1, event.getInt("status"));
            assertTrue(event.getInt("progress") >= progress);
            progress = event.getInt("progress");
        }
        assertEquals(100, progress);
        File file = new File(last(events).getString("filePath"));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertInstallOf(file);
        TestSupport.assertNotWorldWritable(file, app.getFilesDir());

        request("download", "{\"updateUrl\":\"" + server.fileUrl() + "\",\"md5\":\"0123\"}");
        TestSupport.waitFor(() -> last(TestSupport.events("update", "download")).getInt("status") == 3);
        assertNull(shadowOf(app).getNextStartedActivity());

        // a connection reset midway ends the download without a result
        int before = TestSupport.events("update", "download").size();
        ServerSocket cut = resetAfter(content, 1000);
        request("download", "{\"updateUrl\":\"" + server.fileUrl() + "\",\"md5\":\"" + server.md5() + "\"}");
        TestSupport.waitFor(() -> cut.isClosed());
        Thread.sleep(500);
        List<JSONObject> after = TestSupport.events("update", "download");
        for (JSONObject event : after.subList(before, after.size())) {
            assertEquals(1, event.getInt("status"));
        }
        server.asProxy();

        request("installApk", "{\"filePath\":\"" + apk + "\"}");
        assertInstallOf(apk);
        request("installApk", "{\"filePath\":\"" + new File(app.getFilesDir(), "none.apk") + "\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        server.stop();
        assertEquals(3, check("offline").getInt("status"));
    }

    /** Answers one request through the proxy with part of the body, then resets the connection. */
    private static ServerSocket resetAfter(byte[] body, int length) throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        new Thread(() -> {
            try (ServerSocket server = socket; Socket s = server.accept()) {
                s.getInputStream().read(new byte[4096]);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                out.write(body, 0, length);
                out.flush();
                Thread.sleep(300);
                s.setSoLinger(true, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return socket;
    }

    private JSONObject check(String tag) throws Exception {
        request("checkUpdate", "{\"tag\":\"" + tag + "\"}");
        TestSupport.waitFor(() -> !TestSupport.events("update", "checkUpdate").isEmpty()
                && last(TestSupport.events("update", "checkUpdate")).getString("tag").equals(tag));
        return last(TestSupport.events("update", "checkUpdate"));
    }

    private void assertInstallOf(File file) throws Exception {
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(file), intent.getData());
    }

    private static JSONObject last(List<JSONObject> events) {
        return events.get(events.size() - 1);
    }

    private static void request(String method, String data) {
        Engine.request("{\"module\":\"update\",\"method\":\"" + method + "\",\"data\":" + data + "}");
    }
}
