package com.calvatix.platform.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calvatix.platform.Engine;
import com.calvatix.platform.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stub.UpdateServer;
import unnamed.DownloadException;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.Downloader;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadModuleDownloadsChecksAndInstalls() throws Exception {
        byte[] content = new byte[50000];
        new Random(3).nextBytes(content);
        File served = new File(Files.createTempDirectory("server").toFile(), "game.apk");
        Files.write(served.toPath(), content);
        UpdateServer server = new UpdateServer(served, 1, "1.0", "").asProxy();
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowStatFs.registerStats(DownloadManager.getDownloadDir(), 1000, 1000, 1000);

        request("download", "{\"url\":\"" + server.fileUrl() + "\",\"md5\":\"" + server.md5() + "\",\"fileName\":\"game.apk\"}");
        TestSupport.waitFor(() -> last().has("filePath") || last().has("error"));
        List<JSONObject> events = TestSupport.events("download", "download");
        JSONObject progress = events.get(events.size() - 2);
        assertEquals(content.length, progress.getInt("total"));
        assertEquals(content.length, progress.getInt("finished"));
        File file = new File(last().getString("filePath"));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        Map<?, ?> tasks = ((DownloadManager) ReflectionHelpers.getField(module(), "manager")).tasks;
        assertTrue(tasks.isEmpty());

        request("download", "{\"url\":\"" + server.fileUrl() + "\",\"md5\":\"0123\",\"fileName\":\"bad.apk\"}");
        TestSupport.waitFor(() -> last().has("error"));
        assertEquals("Md5 not match.", last().getString("error"));
        assertFalse(new File(DownloadManager.getDownloadDir(), "bad.apk").exists());
        request("download", "{\"url\":\"http://app.nova.example/none.apk\",\"md5\":\"4567\",\"fileName\":\"none.apk\"}");
        TestSupport.waitFor(() -> last().optString("error").equals("response code 404"));
        server.stop();

        assertEquals("{\"data\":{\"result\":1}}", request("install", "{\"filePath\":\"" + file + "\",\"pkgName\":\"\"}"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("{\"data\":{\"result\":-1}}", request("install", "{\"filePath\":\"\",\"pkgName\":\"\"}"));
    }

    @Test
    public void aDownloadWithoutRoomFailsAndLeavesNoFile() throws Exception {
        File served = new File(Files.createTempDirectory("server").toFile(), "game.apk");
        Files.write(served.toPath(), new byte[1000]);
        UpdateServer server = new UpdateServer(served, 1, "1.0", "").asProxy();
        String[] error = new String[1];
        Downloader downloader = new Downloader();
        downloader.configure(server.fileUrl(), DownloadManager.getDownloadDir(), "game.apk", server.md5(), new DownloadListener() {
            @Override
            public void onDownloadUpdate(int total, int finished) {
            }

            @Override
            public void onDownloadComplete(File file) {
            }

            @Override
            public void onDownloadError(DownloadException e) {
                error[0] = e.getMessage();
            }
        });
        downloader.run();
        server.stop();
        assertEquals("No enough storage", error[0]);
        assertFalse(new File(DownloadManager.getDownloadDir(), "game.apk").exists());
    }

    private static Object module() {
        return ((Map<?, ?>) ReflectionHelpers.getStaticField(Engine.class, "sRequestPool")).get("download");
    }

    private static JSONObject last() throws Exception {
        List<JSONObject> events = TestSupport.events("download", "download");
        return events.isEmpty() ? new JSONObject() : events.get(events.size() - 1);
    }

    private static String request(String method, String data) {
        return Engine.request("{\"module\":\"download\",\"method\":\"" + method + "\",\"data\":" + data + "}");
    }
}
