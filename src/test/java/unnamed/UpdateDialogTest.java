package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.platform.TestActitity;
import com.calvatix.platform.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final Activity activity = Robolectric.buildActivity(TestActitity.class).setup().get();
    private final byte[] content = new byte[300000];
    private File apk;
    private UpdateServer server;
    private Dialog dialog;

    @Before
    public void openDialog() throws Exception {
        apk = new File(Files.createTempDirectory("server").toFile(), "update-2.apk");
        new Random(2).nextBytes(content);
        Files.write(apk.toPath(), content);
        server = new UpdateServer(apk, 2, "2.0", "Faster").asProxy();
        UpdateApi.setUpdateUrl("http://updates.example/api/version/YOUR_APP_ID");
        UpdateApi.setAutoDownload(true);
        UpdateApi.checkUpdate(activity);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) dialog.findViewById(0x457)).getText().toString());
        assertEquals("Faster", ((TextView) dialog.findViewById(0x3ea)).getText().toString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void confirmShowsTheProgressAndInstallsAVerifiedFile() throws Exception {
        dialog.findViewById(0x3ec).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(0x2711).getVisibility());
        awaitInstall();
        // the percent label beside the bar, in the hide button's layout
        TextView percent = (TextView) ((ViewGroup) dialog.findViewById(0x2711).getParent()).getChildAt(1);
        assertEquals("100%", percent.getText().toString());
    }

    @Test
    public void aMismatchedFileIsReportedOnceAndNotInstalled() throws Exception {
        Files.write(apk.toPath(), "changed".getBytes());
        dialog.findViewById(0x3ec).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && server.reportCount() == 1);
        assertEquals("文件校验失败，请重试或联系我们获取支持", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(1, server.reportCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelClosesTheDialogAndDownloadsNothing() throws Exception {
        ((ViewGroup) dialog.findViewById(0x3ec).getParent()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Thread.sleep(500);
        assertFalse(new File(activity.getFilesDir(), apk.getName()).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DOWNLOAD/" + apk.getName()).exists());
    }

    @Test
    public void hideClosesTheDialogWhileTheDownloadGoesOn() throws Exception {
        dialog.findViewById(0x3ec).performClick();
        dialog.findViewById(0x2711).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        awaitInstall();
    }

    /** Waits for the install of the downloaded file, which holds what the server served. */
    private void awaitInstall() throws Exception {
        Intent started = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        File file = new File(started.getData().getPath());
        assertEquals(apk.getName(), file.getName());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        TestSupport.assertNotWorldWritable(file, activity.getFilesDir());
    }
}
