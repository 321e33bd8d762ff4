/*
 * Holds device and app identifiers in static fields that stay empty strings until init fills them
 * from Build, AppUtils and the application's channel. An exception midway leaves the earlier
 * fields set and the later ones unchanged.
 */
package unnamed;

import android.content.Context;

import com.calvatix.platform.MyApplication;

public final class DeviceInfo {
    public static String model = "";
    public static String deviceId = "";
    public static String appVersion = "";
    public static String channel = "";

    public static void init(Context context) {
        try {
            model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
            deviceId = AppUtils.getVersionName(context);
            appVersion = "" + AppUtils.getVersionCode(context);
            String appChannel = MyApplication.getChannel();
            if (appChannel == null)
                appChannel = "";
            channel = appChannel;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
