package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calvatix.platform.TestSupport;
import com.calvatix.platform.app.AppManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A plain Application: no CoreService loads apps beside these loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSecondLoadReusesTheCachedIcons() throws Exception {
        TestSupport.install("com.example.notes", "Notes");
        load(new AppManager(app), 1);
        File icon = new File(IconCache.iconPath(IconCache.iconDir(app), "com.example.notes", "com.example.notes.MainActivity"));
        byte[] cached = "cached".getBytes();
        Files.write(icon.toPath(), cached);

        load(new AppManager(app), 2);
        assertArrayEquals(cached, Files.readAllBytes(icon.toPath()));
    }

    @Test
    public void hitsOutliveTheAppManager() throws Exception {
        TestSupport.install("com.example.notes", "Notes");
        AppManager manager = new AppManager(app);
        load(manager, 1);
        manager.updateHits("com.example.notes", "com.example.notes.MainActivity", 5);

        AppManager next = new AppManager(app);
        load(next, 2);
        assertEquals(5, next.findBean("com.example.notes", "com.example.notes.MainActivity").hits);
    }

    /** Runs a load and waits for its icons: the nth "action.app.inited" of this test. */
    private void load(AppManager manager, int loads) throws Exception {
        new AppLoader(manager).run();
        TestSupport.waitFor(() -> Collections.frequency(TestSupport.broadcasts(), "action.app.inited") >= loads);
    }
}
