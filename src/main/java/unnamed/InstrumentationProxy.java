/*
 * Instrumentation subclass that ActivityMonitor's fallback places into ActivityThread. It reports
 * a pause before delegating to the original instance and a resume after delegating, so the pause
 * task is queued before the activity's onPause runs and the start task after onResume.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;

final class InstrumentationProxy extends Instrumentation
{
    private unnamed.ActivityMonitor monitor;

    private Instrumentation original;

    public InstrumentationProxy( unnamed.ActivityMonitor monitor , Instrumentation original )
    {
        this.monitor = monitor;
        this.original = original;
    }

    @Override
    public final void callActivityOnPause( Activity activity )
    {
        SessionManager.getInstance().onActivityPaused( activity );
        this.original.callActivityOnPause( activity );
    }

    @Override
    public final void callActivityOnResume( Activity activity )
    {
        this.original.callActivityOnResume( activity );
        SessionManager.getInstance().onAppStart( activity );
    }
}
