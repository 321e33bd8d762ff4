/*
 * Runs on a worker thread: passes the APK path to RootChecker.runAndGetExitCode, reports the
 * returned code to an optional Handler, and falls back to the system install screen when the code
 * is nonzero.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class ApkInstallFallbackTask implements Runnable {
    private final String apkPath;
    private final Handler handler;
    private final Context context;

    ApkInstallFallbackTask(String apkPath, Handler handler, Context context) {
        this.apkPath = apkPath;
        this.handler = handler;
        this.context = context;
    }

	@Override
    public final void run() {
        int iInstallRet = RootChecker.runAndGetExitCode(apkPath);
        if (handler != null) {
            // Message 1000 carries the exit code in arg1; the handler is skipped when null, as
            // installApk passes it.
            handler.sendMessage(handler.obtainMessage(1000, iInstallRet, 0));
        }
        // Mode 1 is stored before opening the screen; it is the value installApk tests to choose
        // the install intent over root.
        if (iInstallRet != 0) {
            InstallManager.setInstallMode(context, 1);
            AppUtils.startInstallIntent(context, apkPath);
        }
    }
}
