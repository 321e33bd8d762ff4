package unnamed;

import android.content.Context;

/** Settings handed to StatsAgent.start. */
public final class StatsConfig
{
    private Context context;

    private String channel;

    /**
     * The context is stored as passed and lives as long as this config.
     */
    public StatsConfig( Context context )
    {
        this.context = context;
    }

    public final void setChannel( String channel )
    {
        this.channel = channel;
    }
}
