/*
 * Runnable queued by SessionManager.onActivityPaused that closes the paused activity's stored page
 * record on the executor thread, after stopping the heartbeat's timing for it.
 */
package unnamed;

import android.app.Activity;

final class ActivityPauseTask implements Runnable
{
    private SessionManager manager;

    private Activity activity;

    public ActivityPauseTask( SessionManager manager , Activity activity )
    {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            String name = this.activity.getClass().getName();
            // Marking the heartbeat out of page stops its 30-second updates from adding more time
            // to this page.
            this.manager.heartbeat.setPage( false , name );
            // Looks up this process's record for the activity with status 2. If there is none, it
            // falls back to the placeholder record named _U and renames it to the activity.
            PageInfo page = ReportStorage
                .queryPage( name , Integer.valueOf( SessionManager.pid ) , Integer.valueOf( 2 ) );
            if ( page == null )
            {
                page = ReportStorage.queryPage( "_U" , Integer.valueOf( SessionManager.pid ) , Integer.valueOf( 2 ) );
                if ( page != null )
                {
                    page.pageName = name;
                    StatsLog.debug();
                }
                else
                {
                    StatsLog.debug();
                }
            }

            if ( page != null )
            {
                // Status 1 stamps endTime with elapsedRealtime and recomputes duration from
                // startTime.
                this.manager.changePageStatus( 1 , null , page );
                StatsLog.debug();
            }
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
}
