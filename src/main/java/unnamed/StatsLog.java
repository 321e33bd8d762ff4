package unnamed;

import android.util.Log;

/** Log of the page and session tracking. */
final class StatsLog
{
    private static final String TAG = "Stats";

    /** These calls write nothing. */
    static void debug()
    {
    }

    static void trace()
    {
    }

    static void warn( String format , Object... args )
    {
        // String.format throws when the format does not match its arguments.
        Log.w( TAG , String.format( format , args ) );
    }

    static void error( String message )
    {
        Log.e( TAG , message );
    }

    /** Logs the throwable; true, so the caller does not print it again. */
    static boolean handle( Throwable e )
    {
        // A throwable without a message is logged as the text "null".
        Log.e( TAG , String.valueOf( e.getMessage() ) , e );
        return true;
    }

    static boolean handleError( Throwable e )
    {
        return handle( e );
    }
}
