/*
 * Worker-thread job that passes the APK path to RootChecker.runAndGetExitCode and posts message
 * 1000 with the code in arg1 to an optional Handler; it does nothing further on a nonzero code.
 */
package unnamed;

import android.os.Handler;

final class ApkInstallTask implements Runnable {
    private final String apkPath;
    private final Handler handler;

    ApkInstallTask(String apkPath, Handler handler) {
        this.apkPath = apkPath;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int iInstallRet = RootChecker.runAndGetExitCode(apkPath);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1000, iInstallRet, 0));
        }
    }
}
