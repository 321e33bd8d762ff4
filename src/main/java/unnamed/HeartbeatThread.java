/*
 * Background loop started by SessionManager that, every 30 seconds, adds the time spent on the
 * current page to that page's stored duration. setPage, called on resume and pause, selects which
 * page counts and resets the reference time. The loop ends when isReportable turns false or
 * storage throws.
 */
package unnamed;

import android.os.SystemClock;

final class HeartbeatThread extends Thread
{
    private SessionManager manager;

    private boolean inPage;

    private String pageName;

    private long lastUpdateTime;

    HeartbeatThread( SessionManager manager )
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        while ( true )
        {
            // The sleep comes before the first check, so nothing is added during the first 30
            // seconds.
            SystemClock.sleep( 30000L );
            if ( !this.manager.isReportable() )
            {
                break;
            }

            if ( this.pageName != null && this.inPage )
            {
                try
                {
                    PageInfo page = ReportStorage.queryPage( this.pageName , Integer
                        .valueOf( SessionManager.pid ) , Integer.valueOf( 2 ) );
                    if ( page != null )
                    {
                        // Adds only the time since the last update. For example, a stored 60000 ms
                        // plus 30000 ms elapsed gives 90000 ms.
                        page.duration = SystemClock.elapsedRealtime() -
                                        this.lastUpdateTime + page.duration;
                        ReportStorage.updatePage( page );
                    }
                }
                catch ( Throwable e )
                {
                    if ( !StatsLog.handle( e ) )
                    {
                        e.printStackTrace();
                    }
                    return;
                }

                // Resetting the reference keeps each interval from being counted twice.
                this.lastUpdateTime = SystemClock.elapsedRealtime();
            }
        }

    }

    /**
     * Synchronized so that the three fields change together when called from the task threads.
     */
    public final synchronized void setPage( boolean inPage , String pageName )
    {
        this.inPage = inPage;
        this.pageName = pageName;
        this.lastUpdateTime = SystemClock.elapsedRealtime();
    }
}
