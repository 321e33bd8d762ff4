package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calvatix.back.CalvatixWTService;
import com.calvatix.back.ToolService;

public final class ServiceStarter {

	/**
	 * Both starts are requests; this returns before either service has run.
	 */
	public static void startServices(Context context) {
		context.startService(new Intent(context, CalvatixWTService.class));
		context.startService(new Intent(context, ToolService.class));
	}
}
