/*
 * Process-wide singleton that tracks the app's sessions as stored page records. start loads the
 * remote config, installs the activity hooks, a shutdown hook and the heartbeat, and queues a
 * first SessionStartTask. After that, activity resumes and pauses queue SessionStartTask and
 * ActivityPauseTask on StatsExecutor, and those tasks call back into changePageStatus and the
 * session id methods. Config updates arrive through onConfigChanged and are read under lock by
 * isReportable.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.UUID;

public final class SessionManager implements ConfigListener {
    private static SessionManager instance = new SessionManager();
    /**
     * Captured once when the class loads; the tasks use it to find this process's page records.
     */
    public static int pid = android.os.Process.myPid();
    /**
     * Gate checked by the entry points, recomputed as available && the remote session flag
     * whenever a config is applied.
     */
    public boolean enabled = true;
    private Boolean remoteEnabled = Boolean.valueOf(true);
    long sessionTimeout = 30000L;          // if the gap between two activity is more than 30 second, generate a new session
    String sessionId;
    /**
     * Set to false when start throws, which makes any config applied afterwards leave enabled
     * false.
     */
    private boolean available = true;
    private boolean started;
    ReportStorage storage;
    private SessionStore sessionStore;
    ActivityManager activityManager;
    private Boolean remoteReportEnabled = Boolean.valueOf(true);
    HeartbeatThread heartbeat;
    /**
     * Guards the remote flags, which onConfigChanged can change while the heartbeat thread reads
     * them.
     */
    private Object lock = new Object();
    private Context context;

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * The heartbeat keeps looping only while both remote flags are true.
     */
    final boolean isReportable() {
        synchronized (this.lock) {
            return this.remoteReportEnabled.booleanValue() && this.remoteEnabled.booleanValue();
        }
    }

    @Override
    public final void onConfigChanged(RemoteConfig config) {
        synchronized (this.lock) {
            this.remoteEnabled = config.sessionEnabled;
            this.remoteReportEnabled = config.reportEnabled;
            this.enabled = this.available && this.remoteEnabled.booleanValue();
            this.sessionTimeout = config.sessionTimeout;
            StatsLog.debug();
        }
    }

    /**
     * Only a call that finds sessions enabled performs setup and sets started; later calls only
     * set available back to true. If enabled is false here, started stays false, so the next call
     * repeats the whole setup.
     */
    public final synchronized void start(Context context, ConfigSource configSource) {
        StatsLog.debug();

        try {
            if (this.started) {
                this.available = true;
            } else {
                // Registering the singleton lets later config changes reach onConfigChanged.
                configSource.addListener(instance);
                this.storage = ReportStorage.getInstance(context);
                this.sessionStore = SessionStore.getInstance(context);
                synchronized (this.lock) {
                    RemoteConfig config = configSource.getConfig();
                    // Without a current config, the one saved in storage is used; if neither
                    // exists, the field defaults stay.
                    if (config == null) {
                        config = this.storage.loadConfig();
                    }

                    if (config != null) {
                        this.remoteEnabled = config.sessionEnabled;
                        this.remoteReportEnabled = config.reportEnabled;
                        this.enabled = this.available && this.remoteEnabled.booleanValue();
                        this.sessionTimeout = config.sessionTimeout;
                    }
                }

                if (this.enabled) {
                    this.started = true;
                    this.context = context;
                    this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityMonitor monitor = new ActivityMonitor();
                    monitor.init(context);
                    Runtime.getRuntime().addShutdownHook(new ExitReporter(this));
                    StatsLog.debug();
                    this.heartbeat = new HeartbeatThread(this);
                    this.heartbeat.setName("BUGLY_HB");
                    // The heartbeat object is created even when reporting is off, because the
                    // activity tasks call its setPage; only starting its thread depends on
                    // isReportable.
                    if (this.isReportable()) {
                        this.heartbeat.start();
                    }

                    if (this.enabled) {
                        // With a non-Activity context, SessionStartTask names the page after the
                        // top running activity.
                        StatsExecutor.getInstance().execute(new SessionStartTask(this, this.context));
                    }
                }
            }
        } catch (Throwable e) {
            if (!StatsLog.handle(e)) {
                e.printStackTrace();
            }

            StatsLog.debug();
            this.available = false;
        }

    }

    public final void onPageChanged(String pageName) {
        if (this.enabled) {
            try {
                // Closes the page record returned for this process with status 3 and stores
                // pageName as its status info.
                PageInfo page = ReportStorage.queryPage(null, Integer.valueOf(pid), null);
                if (page != null) {
                    StatsLog.debug();
                    this.changePageStatus(3, pageName, page);
                }
            } catch (Throwable e) {
                if (!StatsLog.handle(e)) {
                    e.printStackTrace();
                }
            }

        }
    }

    public final void onAppStart(Context context) {
        if (this.enabled) {
            StatsExecutor.getInstance().execute(new SessionStartTask(this, context));
        }
    }

    public final void onActivityPaused(Activity activity) {
        if (this.enabled) {
            StatsExecutor.getInstance().execute(new ActivityPauseTask(this, activity));
        }
    }

    /**
     * Statuses 1, 3 and 4 stamp the end time with elapsedRealtime, while status 5 derives it from
     * the stored start plus duration. Duration is then recomputed as end minus start; for example,
     * start 5000 and end 35000 give 30000. Any other status is logged and still stored, with the
     * old endTime.
     */
    final synchronized void changePageStatus(int status, String statusInfo, PageInfo page) {
        if (page != null) {
            switch (status) {
                case 1:
                case 3:
                case 4:
                    page.endTime = SystemClock.elapsedRealtime();
                    break;
                case 5:
                    page.endTime = page.startTime + page.duration;
                    break;
                default:
                    StatsLog.warn("[page] change status error: ", status);
            }

            page.status = status;
            page.statusInfo = statusInfo;
            page.duration = page.endTime - page.startTime;
            ReportStorage.updatePage(page);
        }

    }

    /**
     * Generates a random UUID and persists it through setSessionId.
     */
    final synchronized void refreshSessionId() {
        this.sessionId = UUID.randomUUID().toString();
        StatsLog.debug();
        this.setSessionId(this.sessionId);
    }

    /**
     * Keeps the in-memory id and SessionStore in step. SessionStartTask uses this method to carry
     * on the stored session's id.
     */
    final synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        this.sessionStore.saveSessionId(sessionId);
    }
}
