/*
 * Activity lifecycle callbacks registered by ActivityMonitor on API 14 and later. Only pause and
 * resume are forwarded to SessionManager; the other events are ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@TargetApi( value = 14 )
final class LifecycleListener implements Application.ActivityLifecycleCallbacks
{
    private ActivityMonitor monitor;

    LifecycleListener( ActivityMonitor monitor )
    {
        this.monitor = monitor;
    }

    @Override
    public final void onActivityCreated( Activity activity , Bundle bundle )
    {
    }

    @Override
    public final void onActivityDestroyed( Activity activity )
    {
    }

    @Override
    public final void onActivityPaused( Activity activity )
    {
        SessionManager.getInstance().onActivityPaused( activity );
    }

    @Override
    public final void onActivityResumed( Activity activity )
    {
        // The activity is passed as the Context, which lets SessionStartTask use its class name as
        // the page name.
        SessionManager.getInstance().onAppStart( activity );
    }

    @Override
    public final void onActivitySaveInstanceState( Activity activity , Bundle bundle )
    {
    }

    @Override
    public final void onActivityStarted( Activity activity )
    {
    }

    @Override
    public final void onActivityStopped( Activity activity )
    {
    }
}
