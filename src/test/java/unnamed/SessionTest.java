package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;

import com.calvatix.platform.Engine;
import com.calvatix.platform.TestActitity;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Integer pid = SessionManager.pid;

    @Test
    public void pagesAndSessionsFollowTheActivities() throws Exception {
        ActivityController<TestActitity> test = Robolectric.buildActivity(TestActitity.class).setup();
        PageInfo page = running(TestActitity.class);
        String firstSession = page.sessionId;
        assertEquals(firstSession, app.getSharedPreferences("stats_session", 0).getString("session_id", null));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        test.pause();
        drain();
        PageInfo paused = ReportStorage.queryPage(TestActitity.class.getName(), pid, 1);
        assertEquals(5000, paused.duration, 100);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        ActivityController<AppActivity> main = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(firstSession, running(AppActivity.class).sessionId);
        main.pause();
        drain();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        test.resume();
        PageInfo next = running(TestActitity.class);
        assertEquals(firstSession, next.preSessionId);
        assertNotEquals(firstSession, next.sessionId);
        assertEquals(next.sessionId, app.getSharedPreferences("stats_session", 0).getString("session_id", null));
        try (Cursor cursor = ((SQLiteOpenHelper) ReflectionHelpers.getStaticField(ReportStorage.class, "helper"))
                .getReadableDatabase().rawQuery("select cause, data from session", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(cursor.getBlob(1), 0, cursor.getBlob(1).length);
            parcel.setDataPosition(0);
            SessionInfo session = SessionInfo.CREATOR.createFromParcel(parcel);
            assertEquals(firstSession, session.sessionId);
            assertEquals(2, session.pages.size());
            assertEquals(AppActivity.class.getName(), session.pages.get(1).pageName);
        }

        Engine.request("{\"module\":\"analysis\",\"method\":\"onPageChanged\",\"data\":{\"page\":\"X\"}}");
        PageInfo changed = ReportStorage.queryPage(TestActitity.class.getName(), pid, 3);
        assertEquals("X", changed.statusInfo);

        ConfigSource.getInstance().process("{\"sessionEnabled\":false,\"reportEnabled\":true,\"sessionTimeout\":30000}");
        assertEquals(Boolean.FALSE, ReportStorage.getInstance(app).loadConfig().sessionEnabled);
        int pages = ReportStorage.countPages();
        Robolectric.buildActivity(AppActivity.class).setup();
        drain();
        assertEquals(pages, ReportStorage.countPages());
        assertNull(ReportStorage.queryPage(null, pid, 2));
    }

    @Test
    public void httpRequesterPostsAndAnswersTheBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the shadow leaves the name unset
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        try {
            byte[] answer = new HttpRequester(app).post("http://127.0.0.1:" + server.getAddress().getPort() + "/stats",
                    "hello".getBytes(), null, null);
            assertEquals("hello", new String(answer));
        } finally {
            server.stop(0);
        }
    }

    /** The running page of the activity, once the tracking's thread has stored it. */
    private PageInfo running(Class<? extends Activity> activity) throws Exception {
        drain();
        return ReportStorage.queryPage(activity.getName(), pid, 2);
    }

    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        StatsExecutor.getInstance().execute(done::countDown);
        done.await();
    }
}
