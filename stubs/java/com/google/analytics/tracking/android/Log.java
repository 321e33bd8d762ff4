/*
 * Stand-in for the Google Analytics SDK's logger, which no registry serves: writes to the Android log.
 */
package com.google.analytics.tracking.android;

public class Log {
    private static final String TAG = "GAV2";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
