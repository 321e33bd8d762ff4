/*
 * Keeps the Wi-Fi network list for the UI and announces each change with a
 * com.calvatix.launcher.accesspoint.change broadcast. The constructor builds filter, receiver and
 * scanHandler as public fields, and the receiver reacts to the actions listed in filter. The
 * receiver calls refreshAccessPoints to rebuild networks from scan results and saved
 * configurations, and updateConnectionState to push the current connection info and last detailed
 * state into each entry. Both read and write connectionInfo and lastDetailedState, which the
 * receiver also clears when Wi-Fi leaves the enabled state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WifiScanner {
	private final String LOG_TAG = "SampleWifi";
	public Context context;
	public WifiManager wifiManager;
	public ArrayList<WifiNetwork> networks;
	public IntentFilter filter;
	/**
	 * Latest connection info from WifiManager, or null after Wi-Fi leaves the enabled state.
	 */
	WifiInfo connectionInfo;
	public Handler scanHandler;
	public BroadcastReceiver receiver;
	private final int startDelayMs;
	private final int scanIntervalMs;
	/**
	 * Set from NETWORK_STATE_CHANGED; while true, supplicant-state broadcasts do not update
	 * connection state.
	 */
	public AtomicBoolean connectedFlag = new AtomicBoolean(false);
	boolean noConnectivity;
	ConnectivityManager connectivityManager;
	public boolean ethernetConnected;
	/**
	 * Last non-null state passed to updateConnectionState, kept across RSSI updates that pass
	 * null.
	 */
	NetworkInfo.DetailedState lastDetailedState;

	public WifiScanner(Context context) {
		scanIntervalMs = 10000;
		startDelayMs = 0;
		ethernetConnected = false;
		noConnectivity = false;
		receiver = new WifiStateReceiver(this);
		scanHandler = new ScanHandler(this);
		this.context = context;
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networks = new ArrayList<>();
		filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE");
		filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // This string equals ConnectivityManager.CONNECTIVITY_ACTION, which the receiver tests
        // for.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.ERROR");
	}

    /**
     * Does nothing while Wi-Fi is disabled. A null detailedState keeps the previous one, so every
     * entry gets fresh info but the last known state, and updateConnection attaches both only to
     * the entry whose networkId matches.
     */
    static void updateConnectionState(WifiScanner scanner, NetworkInfo.DetailedState detailedState) {
        if (scanner.wifiManager.isWifiEnabled()) {
            scanner.connectionInfo = scanner.wifiManager.getConnectionInfo();
            if (detailedState != null) {
                scanner.lastDetailedState = detailedState;
            }
            for (int i = 0; i < scanner.networks.size(); i++) {
                scanner.networks.get(i).updateConnection(scanner.connectionInfo, scanner.lastDetailedState);
            }
        }
    }

    /**
     * Sent from refreshAccessPoints and at the end of every receiver callback.
     */
    void notifyAccessPointChanged() {
        Intent intent = new Intent("com.calvatix.launcher.accesspoint.change");
        this.context.sendBroadcast(intent);
    }

    // rebuilds the network list from the scan results, merging entries that share SSID and security
    static void refreshAccessPoints(WifiScanner scanner) {
        // Cleared before the enabled check, so with Wi-Fi not enabled the list stays empty and no
        // change broadcast is sent from here.
        scanner.networks.clear();
        if (scanner.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            // The map is local to one refresh, so merging happens only within a single scan batch.
            NetworkGroupMap<String, WifiNetwork> bySsid = new NetworkGroupMap<>(scanner);
            List<ScanResult> scanResults = scanner.wifiManager.getScanResults();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    // Skips results with no SSID and ad-hoc [IBSS] entries.
                    if (scanResult.SSID != null && scanResult.SSID.length() != 0 && !scanResult.capabilities.contains("[IBSS]")) {
                        String str = scanResult.SSID;
                        List<WifiNetwork> list = bySsid.bySsid.get(str);
                        if (list == null) {
                            // An empty list means no earlier entry has this SSID, so the loop
                            // below does nothing and a new entry is made.
                            list = Collections.emptyList();
                        }
                        boolean updated = false;
                        // updateFromScan also requires the same security code, so an open and a
                        // PSK network both named Home become two entries in the same SSID list.
                        for (WifiNetwork existing : list) {
                            if (existing.updateFromScan(scanResult)) {
                                updated = true;
                            }
                        }
                        if (!updated) {
                            WifiNetwork network = new WifiNetwork(scanResult);
                            scanner.networks.add(network);
                            String ssid = network.getSsid();
                            List<WifiNetwork> networks = bySsid.bySsid.get(ssid);
                            if (networks == null) {
                                networks = new ArrayList<>(3);
                                bySsid.bySsid.put(ssid, networks);
                            }
                            networks.add(network);
                        }
                    }
                }
            }
            // Each configuration is tested against every entry, and matchesConfiguration compares
            // only SSID, so it links all entries of that SSID whatever their security, and a later
            // configuration with the same SSID overwrites the earlier link.
            List<WifiConfiguration> configuredNetworks = scanner.wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration configuration : configuredNetworks) {
                    for (WifiNetwork network : scanner.networks) {
                        if (network.matchesConfiguration(configuration)) {
                            network.updateConnection(scanner.connectionInfo, scanner.lastDetailedState);
                        }
                    }
                }
            }
            // Ordered by WifiNetwork.compareTo: connected first, then real levels before
            // Integer.MAX_VALUE, saved before unsaved, stronger signal, then name.
            Collections.sort(scanner.networks);
            scanner.notifyAccessPointChanged();
        }
    }
}
