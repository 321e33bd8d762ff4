package com.calvatix.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Installs launchable apps, waits for the app's threads, and reads the events the engine got. */
public final class TestSupport {

    /**
     * Installs an exported MainActivity and registers it for MAIN/LAUNCHER, so launcher queries
     * find the app.
     */
    public static PackageInfo install(String packageName, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.applicationInfo = app;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.versionName = "3.0";
        // Fixed install and update times let tests compare the stored values.
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
        return info;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms; wall-clock time bounds the wait, as the paused fake clock does not
        // advance while idling.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // idle runs due main-looper tasks, so results posted from other threads get delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The next activity the app starts, once it is started. */
    public static Intent nextStartedActivity() throws Exception {
        Intent[] started = new Intent[1];
        // The array lets the lambda hand the intent out; getNextStartedActivity consumes it.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The data of the events module/action that the engine's view was given, oldest first. */
    public static List<JSONObject> events(String module, String action) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        // Each engine event is logged as JSON under this tag; any log line that is not JSON fails
        // the parse.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxGLSurfaceView")) {
            JSONObject json = new JSONObject(item.msg);
            if (module.equals(json.getString("module")) && action.equals(json.getString("action"))) {
                events.add(json.getJSONObject("data"));
            }
        }
        return events;
    }

    public static void assertNotWorldWritable(File... files) throws Exception {
        for (File file : files) {
            // Fails naming the file whose permissions let others write.
            assertFalse(file.toString(), Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        }
    }

    public static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // Every broadcast sent so far, in send order, duplicates included.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}
