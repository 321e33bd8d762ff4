/*
 * Static helpers for the update and install flow: package and version lookups through
 * PackageManager, an external-storage check, a query string signed with an MD5 of its sorted
 * parameters plus a key, and APK installation. installApk is the central path: it checks the
 * archive's package name, opens file permissions inside the app's data directory, then chooses
 * between the system install screen and a root install thread from the stored install mode.
 * startInstallIntent is also the fallback ApkInstallFallbackTask uses when the root attempt fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AppUtils {
    /**
     * Returns true only when getPackageInfo succeeds; a null context, an empty name or any
     * exception, such as NameNotFoundException for an absent package, gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = packageManager.getPackageInfo(packageName, 0);
            } catch (Exception e) {
            }
            return (info != null);
        }
        return false;
    }

    /**
     * Ready means mounted and the storage root both readable and writable; any exception is logged
     * and reported as not ready.
     */
    public static boolean isExternalStorageReady() {
        boolean available = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = Environment.getExternalStorageDirectory();
                if (dir.canRead() && dir.canWrite()) {
                    available = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Encodes each entry as URL-encoded key=value, sorts the pairs ignoring case, joins them with
     * '&', then appends sign= followed by md5Hex of the joined text and the key. Example: {b=2,
     * A=1} with key k gives "A=1&b=2&sign=" plus md5Hex("A=1&b=2", "k"). Any exception is logged
     * and the partly built buffer is returned.
     */
    public static String buildSignedQuery(HashMap<String, String> params, String key) {
        ArrayList<String> keys = new ArrayList<String>();
        StringBuffer buf = new StringBuffer();
        try {
            if (params != null) {
                Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    keys.add(URLEncoder.encode(entry.getKey(), "UTF-8")
                            + "="
                            + URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                // Sorting makes the signature independent of HashMap iteration order.
                Collections.sort(keys, new CaseInsensitiveComparator());
                for (String item : keys) {
                    buf.append(item);
                    buf.append("&");
                }
            }
            // With null or empty params nothing precedes the signature, so the hash covers only
            // the key; otherwise the trailing '&' is left out of the hashed text.
            if (TextUtils.isEmpty(buf.toString())) {
                buf.append("sign=" + md5Hex(buf.toString(), key));
            } else {
                buf.append("sign=" + md5Hex(buf.substring(0, buf.length() - 1), key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Hashes src followed by key as UTF-8 bytes with MD5 and renders each byte as two lowercase
     * hex digits, giving 32 characters; if the digest fails, an empty string comes back.
     */
    private static String md5Hex(String src, String key) {
        src = src + key;
        byte[] b = null;
        StringBuffer buf = new StringBuffer();
        try {
            b = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            for (byte c : b) {
                // Masking gives an int from 0 to 255, so a byte of -1 prints as ff and every byte
                // takes exactly two digits.
                buf.append(String.format("%02x", c & 0xff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Reads this app's own versionName; returns null if the lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup for versionCode, returning 0 when it throws.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns -1 for an empty path or a package mismatch, 0 once a root install thread has been
     * started, and 1 otherwise, including after the install screen opened or when the file is
     * missing. The root thread's outcome is not waited for.
     */
    public static int installApk(Context context, String targetPackage, String path, Handler handler) {
        int result = -1;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The package check runs only when the file exists and its path ends with apk.
            if (file.exists() && file.getAbsolutePath().endsWith("apk")) {
                // refuse an archive whose package differs from the expected one
                try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        if (appInfo != null) {
                            String packageName = appInfo.packageName;
                            // Rejection needs both names non-empty and different; an empty name or
                            // an archive that can't be parsed lets the install continue.
                            if (!TextUtils.isEmpty(targetPackage) && !TextUtils.isEmpty(packageName) && !targetPackage.equals(packageName)) {
                                return result;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only files under the system data directory are touched. For dataDir/files/u.apk, the
            // file gets 644 and dataDir/files gets 711; dataDir itself fails the prefix test
            // because of the appended separator, so the walk stops there.
            if (file.getAbsolutePath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                // make the file readable by other users, and each of its parent directories inside
                // the app's data directory passable
                File current = file;
                String dataDir = context.getApplicationInfo().dataDir + File.separator;
                while (current != null && current.exists() && current.getAbsolutePath().startsWith(dataDir)) {
                    try {
                        // exec starts chmod without waiting for it to finish, and a failure to
                        // start it is only logged.
                        Runtime.getRuntime().exec(new String[]{
                                "chmod",
                                current.isDirectory() ? "711" : "644",
                                current.getAbsolutePath()
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    current = current.getParentFile();
                }
            }
            if (file.exists()) {
                InstallManager installManager = new InstallManager(context);
                // Mode 1 opens the install screen; only if starting it throws is the mode reset to
                // 0 and a root install tried, with no further fallback. Mode 0 tries root first
                // through ApkInstallFallbackTask, which opens the screen on failure. Any other
                // mode, or root not available, falls through to 1.
                if (InstallManager.getInstallMode(context) == 1) {
                    if (!startInstallIntent(context, path)) {
                        InstallManager.setInstallMode(context, 0);
                        if (installManager.isRootAvailable()) {
                            new Thread(new ApkInstallTask(path, null)).start();
                            return 0;
                        }
                    }
                } else if (InstallManager.getInstallMode(context) == 0) {
                    if (installManager.isRootAvailable()) {
                        new Thread(new ApkInstallFallbackTask(path, null, context)).start();
                        return 0;
                    }
                }
            }
            // Reached whenever no root thread was started, including after the install screen was
            // opened successfully.
            result = 1;
        }
        return result;
    }

    /**
     * Opens the package installer on a file: URI in a new task, as needed when context is not an
     * Activity; returns false if building or starting the intent throws.
     */
    public static boolean startInstallIntent(Context context, String path) {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the CALVATIX_CHANNEL meta-data; a missing bundle, a missing or non-String value
     * (getString returns null), an empty string or a failed lookup all give "sample".
     */
    public static String getChannel(Context context) {
        String ret = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            ret = appInfo.metaData == null ? null : appInfo.metaData.getString("CALVATIX_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (ret == null || ret.length() == 0) {
            ret = "sample";
        }
        return ret;
    }
}
