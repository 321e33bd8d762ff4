/*
 * Builds and shows the update prompt for an UpdateInfo and holds the state its listeners reach
 * through their owner reference: the context, an UpdateDownloader created per dialog, the
 * CheckUpdateListener and updateHandler, to which UpdateCallback posts results. showUpdateDialog
 * wires the view's hide, confirm and cancel buttons to listener objects that receive the dialog,
 * and for confirm and cancel also the UpdateInfo; dismissal of the dialog goes to DismissListener.
 * getChannel and isStorageWritable are standalone lookups.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.WindowManager;

import com.calvatix.update.view.UpdateView;

import java.io.File;

final class UpdateDialogManager {
    Context context;

    UpdateDownloader downloader;

    CheckUpdateListener listener;

    DataFetcher dataFetcher = null;

    /**
     * Created in the constructor so it exists before any UpdateCallback posts to it.
     */
    UpdateHandler updateHandler;

    public UpdateDialogManager(Context context, CheckUpdateListener listener) {
        this.updateHandler = new UpdateHandler(this);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Throws NullPointerException when context is null; each call replaces downloader with a new
     * instance.
     */
    public final void showUpdateDialog(UpdateInfo updateInfo) {
        if (this.context == null) {
            throw new NullPointerException("context is null");
        }
        this.downloader = new UpdateDownloader();
        AlertDialog dialog = new AlertDialog.Builder(this.context).create();
        // The dialog is shown before its window is styled and its content replaced by the
        // UpdateView.
        dialog.show();
        UpdateView view = new UpdateView(this.context);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        // Set after setContentView so it applies to the final content: width from
        // ScreenScale.scaleWidth(640), height wrapping the content.
        dialog.getWindow().setLayout(ScreenScale.getInstance(this.context).scaleWidth(640), WindowManager.LayoutParams.WRAP_CONTENT);
        view.showButtons();
        view.setContent(updateInfo.getDescription());
        view.setVersion(updateInfo.getName());
        view.setOnHideBtnListener(new DismissClickListener(this, dialog));
        view.setOnConfirmBtnListener(new DownloadClickListener(this, dialog, view, updateInfo));
        view.setOnCancelBtnListener(new CancelClickListener(this, dialog, updateInfo));
        // Initial focus lands on the confirm button.
        view.focusConfirm();
        dialog.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Unlike AppUtils.getChannel, returns null instead of "sample" on failure: a missing metaData
     * bundle throws NullPointerException and a non-String value ClassCastException, both caught
     * and logged by the second handler.
     */
    String getChannel() {
        String channel = null;
        try {
            PackageManager manager = this.context.getPackageManager();
            ApplicationInfo applicationInfo = manager.getApplicationInfo(
                    this.context.getPackageName(), PackageManager.GET_META_DATA);
            channel = (String) applicationInfo.metaData.get("CALVATIX_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Same test as AppUtils.isExternalStorageReady: true only when storage is mounted and its root
     * is both readable and writable; exceptions give false.
     */
    public static boolean isStorageWritable() {
        boolean readable = false;
        boolean writable = false;
        try {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File storeDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                readable = storeDir.canRead();
                writable = storeDir.canWrite();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!writable || !readable) {
            return false;
        } else {
            return true;
        }
    }
}
