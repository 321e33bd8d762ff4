package unnamed;

import android.content.Context;

/** Entry point of page and session tracking. */
public final class StatsAgent
{
    private static String channel;

    public static void start( Context context , String appId , boolean debug , StatsConfig config )
    {
        SessionManager.getInstance().start( context , ConfigSource.getInstance() );
    }

    public static void setChannel( String channel )
    {
        // Kept statically, so the last value set holds for the whole process.
        StatsAgent.channel = channel;
    }
}
