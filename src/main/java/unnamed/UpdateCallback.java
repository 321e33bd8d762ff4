/*
 * Forwards the result of an update check to UpdateDialogManager's updateHandler: success posts
 * message 0 carrying the data, and failure posts empty message 1, logging the error only when
 * UpdateConfig.debug is set.
 */
package unnamed;

import android.util.Log;

final class UpdateCallback implements ResponseListener {
	final UpdateDialogManager owner;

	UpdateCallback(UpdateDialogManager owner) {
        this.owner = owner;
    }

	@Override
	public final void onSuccess(Object data) {
        Log.d("sample_udapte CalvatixUpdateImpl", "self update onGetData");
        this.owner.updateHandler.sendMessage(this.owner.updateHandler.obtainMessage(0, data));
        return;
	}

	@Override
	public final void onFailure(String errorMsg) {
        if (UpdateConfig.debug) {
            Log.e("sample_udapte CalvatixUpdateImpl", errorMsg);
        }
        this.owner.updateHandler.sendEmptyMessage(1);
        return;
	}
}
