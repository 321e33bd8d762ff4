/*
 * Holds the update dialog manager for a dismiss callback whose handler does nothing on dismissal.
 */
package unnamed;

import android.content.DialogInterface;

/** 供manager调用的类 */
 final class DismissListener implements DialogInterface.OnDismissListener {
	 final UpdateDialogManager manager;

	DismissListener(UpdateDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
