/*
 * Shutdown hook registered by SessionManager.start. When the runtime exits, it closes the page
 * record returned for this process with status 4, which stamps its end time; failures are only
 * logged.
 */
package unnamed;

final class ExitReporter extends Thread
{
    private SessionManager manager;

    ExitReporter( SessionManager manager )
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        try
        {
            PageInfo page = ReportStorage.queryPage( null , Integer.valueOf( SessionManager.pid ) ,
                                                     null );
            StatsLog.debug();
            this.manager.changePageStatus( 4 , null , page );
        }
        catch ( Throwable e )
        {
            if ( !StatsLog.handle( e ) )
            {
                e.printStackTrace();
            }
        }
    }
}
