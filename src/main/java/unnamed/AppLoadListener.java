package unnamed;

import android.content.Intent;

final class AppLoadListener implements LoadListener {
	final AppLoader loader;
	
	AppLoadListener(AppLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void onAllLoaded() {
		Intent it = new Intent("action.app.inited");
		this.loader.manager.context.sendBroadcast(it);
	}
}
