package com.calvatix.platform;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** SystemClock.sleep waits for real, so HeartbeatThread does not spin the fake clock away. */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the sleeping thread can still see it and stop.
            Thread.currentThread().interrupt();
        }
    }
}
