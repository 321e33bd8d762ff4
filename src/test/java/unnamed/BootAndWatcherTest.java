package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.calvatix.back.CalvatixWTReceiver;
import com.calvatix.back.CalvatixWTService;
import com.calvatix.back.ToolService;
import com.calvatix.platform.LauncherReceiver;
import com.calvatix.platform.TestSupport;
import com.calvatix.platform.service.CoreService;

import java.time.Duration;
import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BootAndWatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

    @Test
    public void launcherReceiverStartsTheLauncherOnlyWhenAsked() {
        new LauncherReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("config.bootstart", true).commit();
        new LauncherReceiver().onReceive(app, boot);
        assertEquals(new ComponentName(app, CoreService.class), shadowOf(app).getNextStartedService().getComponent());
        assertEquals(new ComponentName(app, AppActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void watchReceiverStartsTheServicesAndKeepsOtherAppsIds() {
        new CalvatixWTReceiver().onReceive(app, boot);
        assertEquals(new ComponentName(app, CalvatixWTService.class), shadowOf(app).getNextStartedService().getComponent());
        assertEquals(new ComponentName(app, ToolService.class), shadowOf(app).getNextStartedService().getComponent());

        new CalvatixWTReceiver().onReceive(app, id("mine", app.getPackageName()));
        assertNull(CommonUtils.getTooId(app));
        new CalvatixWTReceiver().onReceive(app, id("theirs", "com.example.other"));
        assertEquals("theirs", CommonUtils.getTooId(app));
    }

    @Test
    public void watcherCountsTheTopAppsTimeUntilItIsRemoved() throws Exception {
        TestSupport.install("com.example.notes", "Notes");
        ServiceController<ToolService> tool = Robolectric.buildService(ToolService.class).create();
        ServiceController<CalvatixWTService> service = Robolectric.buildService(CalvatixWTService.class).create();
        TestSupport.waitFor(() -> service.get().worker != null && service.get().worker.running);
        AppWatcher watcher = service.get().worker;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.notes", "com.example.notes.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> record(watcher) != null && record(watcher).time >= 3000);
        watcher.reporter.sync();
        AppRecord stored = null;
        for (AppRecord record : watcher.usageStore.queryAll()) {
            stored = record.packageName.equals("com.example.notes") ? record : stored;
        }
        assertTrue(stored.time >= 3000);
        assertEquals("Notes", stored.label);

        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        TestSupport.waitFor(() -> record(watcher) == null);
        for (AppRecord record : watcher.usageStore.queryAll()) {
            assertTrue(!record.packageName.equals("com.example.notes"));
        }

        service.destroy();
        TestSupport.waitFor(() -> !shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_CHANGED)));
        tool.destroy();
    }

    private static AppRecord record(AppWatcher watcher) {
        synchronized (watcher.records) {
            for (AppRecord record : watcher.records) {
                if (record.packageName.equals("com.example.notes")) {
                    return record;
                }
            }
        }
        return null;
    }

    private static Intent id(String id, String packageName) {
        return new Intent("com.calvatix.watch.action.id").putExtra("com.calvatix.watch.extra.id", id)
                .putExtra("com.calvatix.watch.extra.package", packageName);
    }
}
