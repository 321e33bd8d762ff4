/*
 * Installs one source of activity pause and resume events that feeds SessionManager. It tries the
 * application's lifecycle callbacks first and, only if that fails, swaps the ActivityThread's
 * Instrumentation for a proxy through reflection. init makes this attempt once per instance, and
 * either hook forwards each pause to onActivityPaused and each resume to onAppStart.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

public class ActivityMonitor
{
    /**
     * Set before any attempt, so a second init call does nothing even when both hooks failed.
     */
    private boolean initialized;

    private boolean hooked;

    public final void init( Context context )
    {
        if ( !this.initialized )
        {
            this.initialized = true;
            // The Instrumentation swap is only a fallback, so one call installs at most one of the
            // two paths.
            this.hooked = this.registerLifecycleCallbacks( context );
            if ( !this.hooked )
            {
                this.hooked = this.hookInstrumentation();
            }

            if ( !this.hooked )
            {
                StatsLog.debug();
            }

        }
    }

    @TargetApi( value = 14 )
    private boolean registerLifecycleCallbacks( Context context )
    {
        boolean registered = false;
        // Lifecycle callbacks exist from API 14, and they can only be registered when the
        // application context is an Application instance.
        if ( Build.VERSION.SDK_INT >= 14 && context.getApplicationContext() instanceof Application )
        {
            Application application = (Application) context.getApplicationContext();

            try
            {
                application.registerActivityLifecycleCallbacks( new LifecycleListener( this ) );
                registered = true;
            }
            catch ( Exception e )
            {
            }

            StatsLog.debug();
        }

        return registered;
    }

    /**
     * Reads ActivityThread.currentActivityThread() and its mInstrumentation field by reflection.
     * Any exception, including the ones thrown here, ends in the catch and returns false.
     */
    private boolean hookInstrumentation()
    {
        try
        {
            Object activityThread = NetworkUtil.invokeStaticMethod( "android.app.ActivityThread" , "currentActivityThread" );
            if ( activityThread == null )
            {
                throw new IllegalStateException( "Failed to get CurrentActivityThread." );
            }

            Instrumentation instrumentation = (Instrumentation) NetworkUtil
                .getFieldValue( activityThread.getClass() , "mInstrumentation" , activityThread );
            if ( instrumentation != null )
            {
                // An existing proxy means an earlier call already hooked, so returning true avoids
                // wrapping the proxy in a second proxy.
                if ( instrumentation.getClass().equals( InstrumentationProxy.class ) )
                {
                    return true;
                }

                // A subclass means some other code already replaced Instrumentation, so wrapping
                // is abandoned.
                if ( !instrumentation.getClass().equals( Instrumentation.class ) )
                {
                    throw new IllegalStateException( "Not original Instrumentation instance, give up monitoring." );
                }

                Class threadClass = activityThread.getClass();
                InstrumentationProxy proxy = new InstrumentationProxy( this , instrumentation );

                try
                {
                    Field field = threadClass.getDeclaredField( "mInstrumentation" );
                    field.setAccessible( true );
                    field.set( activityThread , proxy );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }

                StatsLog.debug();
                return true;
            }

            throw new IllegalStateException( "Failed to get Instrumentation instance." );
        }
        catch ( Exception e )
        {
            return false;
        }
    }
}
