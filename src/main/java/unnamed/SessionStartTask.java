/*
 * Runnable queued at start and on each activity resume that records a new page and decides whether
 * it begins a new session. It compares the new page with the record returned by an unfiltered
 * queryPage: an active record from the same process is reused, a record from a process that looks
 * dead is closed, and a timeout or too many processes or pages rolls the stored pages into a
 * SessionInfo under a fresh session id. The new page is then inserted and handed to the heartbeat.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Debug;

final class SessionStartTask implements Runnable
{
    private SessionManager manager;

    private Context context;

    public SessionStartTask( SessionManager manager , Context context )
    {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run()
    {
        try
        {
            // An Activity context names the page directly; otherwise the name comes from the top
            // running task, which can be null.
            String name = this.context instanceof Activity ?
                this.context.getClass().getName() : this.getTopActivityName();
            PageInfo page = PageInfo.create( this.context , name );
            PageInfo lastPage = ReportStorage.queryPage( null , null , null );
            if ( lastPage != null )
            {
                // Carries on the stored session before deciding whether to replace it.
                this.manager.setSessionId( lastPage.sessionId );
                if ( lastPage.isActive() )
                {
                    // The same process with an active record needs no new record. The only change
                    // is that a placeholder _U record is renamed to the real activity and
                    // restarted.
                    if ( page.pid == lastPage.pid )
                    {
                        if ( "_U".equals( lastPage.pageName ) &&
                             !"_U".equals( page.pageName ) )
                        {
                            lastPage.startTime = page.startTime;
                            lastPage.pageName = page.pageName;
                            ReportStorage.updatePage( lastPage );
                            StatsLog.debug();
                        }

                        return;
                    }

                    // An active record from another process whose memory reads as empty is closed
                    // with status 5, using its stored duration.
                    if ( !this
                        .hasProcessMemory( lastPage.pid ) ) {
                        this.manager.changePageStatus( 5 , null , lastPage );
                    }
                }

                byte cause;
                timeoutCheck:
                {
                    long pageStart = page.startTime;
                    long lastEnd = lastPage.endTime;
                    // A negative end time skips the timeout test, and a non-positive timeout only
                    // logs a warning. Otherwise, a gap above sessionTimeout or a start earlier
                    // than the last end gives cause 1; with the default 30000 ms, a start 45000 ms
                    // after the last end begins a new session.
                    if ( lastEnd >= 0L )
                    {
                        if ( this.manager.sessionTimeout <= 0L )
                        {
                            StatsLog.warn( "[session] SessionOverTime Warning: %d" ,
                                       Long.valueOf( this.manager.sessionTimeout ) );
                        }
                        else if ( pageStart - lastEnd > this.manager.sessionTimeout ||
                                  pageStart < lastEnd )
                        {
                            cause = 1;
                            break timeoutCheck;
                        }
                    }

                    cause = 0;
                }

                // Without a timeout, more than 5 processes give cause 2 and more than 200 stored
                // pages give cause 3, while -1 keeps the current session.
                if ( cause == 0 ) {
                    if ( ReportStorage.countProcesses() > 5 )
                    {
                        cause = 2;
                    }
                    else
                    {
                        if ( ReportStorage.countPages() > 200 )
                        {
                            cause = 3;
                        }
                        else
                        {
                            cause = -1;
                        }
                    }
                }

                if ( cause != -1 )
                {
                    // The old id is kept before refreshing, so both the summary and the new page's
                    // preSessionId point to the session being closed.
                    String oldSessionId = this.manager.sessionId;
                    this.manager.refreshSessionId();
                    page.preSessionId = oldSessionId;
                    SessionInfo session = SessionInfo
                        .createSession( oldSessionId , cause , ReportStorage.queryPages() );
                    // Pages are deleted in both branches, so a failed summary drops them instead
                    // of carrying them into the next session.
                    if ( session == null )
                    {
                        StatsLog.debug();
                        ReportStorage.deletePages();
                    }
                    else
                    {
                        ReportStorage.insertSession( session );
                        StatsLog.debug();
                        ReportStorage.deletePages();
                        if ( cause == 3 )
                        {
                            // Marks the first page of a session that began because of the page
                            // limit.
                            page.specialCode = 1;
                        }
                    }
                }
            }
            else
            {
                // No stored page at all leads straight to a new id.
                this.manager.refreshSessionId();
            }

            page.sessionId = this.manager.sessionId;
            ReportStorage.insertPage( page );
            // Starts the heartbeat's timing for the new page.
            this.manager.heartbeat.setPage( true , page.pageName );
            StatsLog.debug();
            return;
        }
        catch ( Throwable e )
        {
            if ( !StatsLog.handle( e ) )
            {
                e.printStackTrace();
            }

            StatsLog.debug();
        }
    }

    /**
     * Treats a process as alive when either its Dalvik or its native PSS is non-zero; any failure
     * counts as not alive.
     */
    private boolean hasProcessMemory( int pid )
    {
        try
        {
            Debug.MemoryInfo[] memoryInfos = ( (
                ActivityManager) this.context.getApplicationContext().getSystemService( Context.ACTIVITY_SERVICE ) )
                .getProcessMemoryInfo( new int[] {pid} );
            if ( memoryInfos[ 0 ].dalvikPss == 0 && memoryInfos[ 0 ].nativePss == 0 ) {
                return false;
            }

            return true;
        }
        catch ( Throwable e )
        {
            return false;
        }
    }

    /**
     * Returns null when the top task belongs to another package or the query fails.
     */
    private String getTopActivityName()
    {
        try
        {
            ComponentName topActivity = this.manager.activityManager
                .getRunningTasks( 1 ).get( 0 ).topActivity;
            if ( !topActivity.getPackageName().equals( this.context.getPackageName() ) )
            {
                return null;
            }

            return topActivity.getClassName();
        }
        catch ( Throwable e )
        {
            return null;
        }
    }
}
