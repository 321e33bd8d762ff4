package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the current session id so that it outlives the process. */
public final class SessionStore
{
    private static SessionStore instance;

    private final SharedPreferences preferences;

    private SessionStore( Context context )
    {
        this.preferences = context.getSharedPreferences( "stats_session" , Context.MODE_PRIVATE );
    }

    public static synchronized SessionStore getInstance( Context context )
    {
        if ( instance == null )
        {
            // The application context is kept, so the singleton holds no activity alive.
            instance = new SessionStore( context.getApplicationContext() );
        }
        return instance;
    }

    public final void saveSessionId( String sessionId )
    {
        // commit writes synchronously and returns only after the write, so this blocks the caller.
        this.preferences.edit().putString( "session_id" , sessionId ).commit();
    }
}
