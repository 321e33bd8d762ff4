package com.calvatix.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.AppDbHelper;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void coreServiceListsTheLaunchableAppsAndFollowsInstalls() throws Exception {
        TestSupport.install("com.example.notes", "Notes");
        TestSupport.install("com.example.music", "Music");
        TestSupport.install("com.example.maps", "Maps");
        Robolectric.buildActivity(AppActivity.class).setup();
        // Queries wait for the app/inited event to reach the engine's view.
        TestSupport.waitFor(() -> !TestSupport.events("app", "inited").isEmpty());

        JSONArray list = appList();
        // The three installed apps, each with an icon written as a PNG file.
        assertEquals(3, list.length());
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject app = list.getJSONObject(i);
            packages.add(app.getString("pkgName"));
            assertTrue(isPng(new File(app.getString("iconPath"))));
        }
        // The app's own package must not appear in the list.
        assertFalse(packages.contains(this.app.getPackageName()));
        // Stored rows, read in _id order, match the list's order exactly.
        assertEquals(packages, rows());

        // The first view of TestActitity logs one line per app under tag AAAA, starting with its
        // package name.
        TestActitity activity = Robolectric.buildActivity(TestActitity.class).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AAAA")) {
            logged.add(item.msg.split(" ")[0]);
        }
        assertEquals(packages, logged);

        TestSupport.install("com.example.games", "Games");
        // The shadow package manager sends no broadcast, so the test sends the package-added
        // intent itself.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.games")));
        TestSupport.waitFor(() -> !TestSupport.events("app", "add").isEmpty());
        JSONObject added = TestSupport.events("app", "add").get(0);
        assertEquals("com.example.games", added.getString("packageName"));
        assertEquals("com.example.games", added.getJSONObject("bean").getString("pkgName"));
        assertEquals("Games", added.getJSONObject("bean").getString("label"));
        assertTrue(rows().contains("com.example.games"));
        // The new app comes last, at index 3, and gets its icon too.
        File gamesIcon = new File(appList().getJSONObject(3).getString("iconPath"));
        assertTrue(isPng(gamesIcon));

        // Removal must drop the row and the icon file and bring the list back to three.
        shadowOf(app.getPackageManager()).deletePackage("com.example.games");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.games")));
        TestSupport.waitFor(() -> !TestSupport.events("app", "delete").isEmpty());
        assertEquals("com.example.games", TestSupport.events("app", "delete").get(0).getString("packageName"));
        assertFalse(rows().contains("com.example.games"));
        assertFalse(gamesIcon.exists());
        assertEquals(3, appList().length());

        // Hits set through updateAppHits must read back through getAppBean.
        Engine.request("{\"module\":\"app\",\"method\":\"updateAppHits\",\"data\":"
                + "{\"pkgName\":\"com.example.music\",\"className\":\"com.example.music.MainActivity\",\"hits\":7}}");
        JSONObject bean = new JSONObject(Engine.request("{\"module\":\"app\",\"method\":\"getAppBean\",\"data\":"
                + "{\"pkgName\":\"com.example.music\",\"className\":\"com.example.music.MainActivity\"}}"))
                .getJSONObject("data");
        assertEquals(7, bean.getInt("hits"));
    }

    private JSONArray appList() throws Exception {
        return new JSONObject(Engine.request("{\"module\":\"app\",\"method\":\"getAppList\"}"))
                .getJSONObject("data").getJSONArray("list");
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = new AppDbHelper(app).getReadableDatabase().rawQuery("select pkgName from app_list order by _id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    static boolean isPng(File file) throws Exception {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // Only bytes 1 to 3 are checked; they spell PNG in every PNG signature.
            return in.read(head) == 4 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
        }
    }
}
