package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.back.ToolService;

/** A package removed for good leaves the usage store. */
public final class PackageRemovedReceiver extends BroadcastReceiver {
	final ToolService service;

	public PackageRemovedReceiver(ToolService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			new UsageStore(service).delete(intent.getData().getSchemeSpecificPart());
		}
	}
}
