/*
 * Drives periodic Wi-Fi scanning: each message starts a scan and schedules message 0 ten seconds
 * later, so one send keeps the loop going until message 0 is removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ScanHandler extends Handler {
    final WifiScanner owner;

    ScanHandler(WifiScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.owner.wifiManager.startScan();
        // Dropping pending 0 messages first leaves a single scheduled scan even if several arrive
        // close together.
        removeMessages(0);
        sendEmptyMessageDelayed(0, 10000L);
    }
}
