package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the tracking config, a JSON text with sessionEnabled, reportEnabled and sessionTimeout,
 * keeps it for ReportStorage.loadConfig and hands it to the listeners.
 */
public final class ConfigSource
{
    private static ConfigSource instance = new ConfigSource();

    private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();

    private RemoteConfig config;

    public static ConfigSource getInstance()
    {
        return instance;
    }

    public final synchronized void addListener( ConfigListener listener )
    {
        this.listeners.add( listener );
    }

    public final synchronized RemoteConfig getConfig()
    {
        return this.config;
    }

    public final void process( String message )
    {
        RemoteConfig config;
        try
        {
            config = parse( message );
        }
        catch ( JSONException e )
        {
            reportError( "config " + e.getMessage() );
            return;
        }
        ReportStorage.saveConfig( message );
        List<ConfigListener> listeners;
        synchronized ( this )
        {
            this.config = config;
            listeners = new ArrayList<ConfigListener>( this.listeners );
        }
        for ( ConfigListener listener : listeners )
        {
            listener.onConfigChanged( config );
        }
    }

    static RemoteConfig parse( String message ) throws JSONException
    {
        JSONObject json = new JSONObject( message );
        RemoteConfig config = new RemoteConfig();
        config.sessionEnabled = Boolean.valueOf( json.getBoolean( "sessionEnabled" ) );
        config.reportEnabled = Boolean.valueOf( json.getBoolean( "reportEnabled" ) );
        config.sessionTimeout = json.getLong( "sessionTimeout" );
        return config;
    }

    /** Errors are logged. */
    public final void reportError( String message )
    {
        StatsLog.error( message );
    }
}
