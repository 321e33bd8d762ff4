/*
 * Click handler that only dismisses the dialog it was given; UpdateDialogManager attaches it to
 * the hide button, and dismissal fires the dialog's DismissListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final UpdateDialogManager owner;
    private final AlertDialog dialog;

    DismissClickListener(UpdateDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
