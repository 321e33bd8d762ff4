/*
 * Turns Wi-Fi and connectivity broadcasts into updates on its WifiScanner: scan and configuration
 * changes rebuild the list, while supplicant, network-state and RSSI changes refresh connection
 * state. Connectivity changes start or stop the scan loop and recompute ethernetConnected. Every
 * broadcast, including the error action and unmatched ones, ends with a change broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiScanner owner;

    WifiStateReceiver(WifiScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Handled in addition to the chain below: any state other than enabled, including unknown
        // when the extra is missing, clears the stored connection info and state.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_ENABLED:
                    break;
                default:
                    owner.connectionInfo = null;
                    owner.lastDetailedState = null;
                    break;
            }
        }
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) ||
                "android.net.wifi.CONFIGURED_NETWORKS_CHANGE".equals(action) ||
                "android.net.wifi.LINK_CONFIGURATION_CHANGED".equals(action)) {
            WifiScanner.refreshAccessPoints(owner);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // Skipped while connectedFlag is set, so supplicant transitions don't replace the
            // state taken from NETWORK_STATE_CHANGED.
            if (!owner.connectedFlag.get()) {
                NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf((SupplicantState) intent
                        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
                WifiScanner.updateConnectionState(owner, detailedState);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            owner.connectedFlag.set(netInfo.isConnected());
            // The list is rebuilt first, so the freshly created entries then receive the new
            // connection state.
            WifiScanner.refreshAccessPoints(owner);
            WifiScanner.updateConnectionState(owner, netInfo.getDetailedState());
        } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
            // Passing null keeps lastDetailedState, so only the RSSI and connection info are
            // refreshed.
            WifiScanner.updateConnectionState(owner, null);
       } else if ("android.net.wifi.ERROR".equals(action)) {

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            owner.noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            // With no connectivity at all, the scan loop restarts at once and repeats every 10 s
            // through ScanHandler; once a network is available, pending scans are cancelled.
            if (owner.noConnectivity) {
                owner.scanHandler.removeMessages(0);
                owner.scanHandler.sendEmptyMessage(0);
            } else {
                owner.scanHandler.removeMessages(0);
            }
            if (owner.noConnectivity) {
                owner.ethernetConnected = false;
            } else {
                NetworkInfo activeNetworkInfo = owner.connectivityManager.getActiveNetworkInfo();
                // True only for a connected active network of ethernet type; TimeSync.syncTime is
                // then called with null whenever connectivity is reported.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    owner.ethernetConnected = true;
                } else {
                    owner.ethernetConnected = false;
                }
                TimeSync.syncTime(null);
            }
        }
        // Runs for every action, even one that changed nothing above.
        owner.notifyAccessPointChanged();
    }
}
