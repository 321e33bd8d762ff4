/*
 * One access point in the Wi-Fi list: built from a ScanResult, merged with later results of the
 * same SSID and security by updateFromScan, linked to a saved WifiConfiguration by
 * matchesConfiguration, and given live RSSI and connection state by updateConnection. security is
 * an int code from securityOf (1 WEP, 2 PSK, 3 EAP, 0 for none of these), and securityType refines
 * code 2. compareTo sets the list order, and WifiNetworkCreator must read fields in the order
 * writeToParcel writes them.
 */
package unnamed;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;

public final class WifiNetwork implements Parcelable, Comparable {
    String ssid;
    int networkId;
    int security;
    SecurityType securityType;
    boolean wpsSupported = false;
    WifiConfiguration configuration;
    private WifiInfo connectedInfo;
    public static final Creator<WifiNetwork> CREATOR = new WifiNetworkCreator();
    NetworkInfo.DetailedState detailedState;

	int level;
	private String bssid;
    private ScanResult scanResult;

    public WifiNetwork(){}

    public WifiNetwork(ScanResult result) {
        this.ssid = result.SSID;
        this.bssid = result.BSSID;
        this.security = securityOf(result);
        // WPS is taken from the capabilities for every code except EAP (3).
        this.wpsSupported = this.security != 3 && result.capabilities.contains("WPS");
        if (this.security == 2) {
            this.securityType = securityTypeOf(result);
        }
        // -1 means not linked to a saved configuration; updateConnection and compareTo both test
        // for it.
        this.networkId = -1;
        this.level = result.level;
        this.scanResult = result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(this.ssid);
        dest.writeInt(this.level);
        dest.writeInt(this.networkId);
        dest.writeInt(this.security);
        String securityType = this.securityType == null ? null : this.securityType.name();
        dest.writeString(securityType);
        String detailedState = this.detailedState != null ? this.detailedState.name() : null;
        dest.writeString(detailedState);
        dest.writeParcelable(this.configuration, parcelableFlags);
    }

    public final String getSsid() {
        return this.ssid;
    }

    public final int getNetworkId() {
        return this.networkId;
    }

    public final NetworkInfo.DetailedState getDetailedState() {
        return this.detailedState;
    }

    public final int getSecurity() {
        return this.security;
    }

    public final WifiConfiguration getConfiguration() {
        return this.configuration;
    }

    /**
     * Markers are checked in the order WEP, PSK, EAP, so capabilities listing both PSK and EAP
     * give 2.
     */
    private static int securityOf(ScanResult result) {
        return result.capabilities.contains("WEP") ? 1 :
            result.capabilities.contains("PSK") ? 2 :
                    result.capabilities.contains("EAP") ? 3 : 0;
    }

    /**
     * Integer.MAX_VALUE gives -1; any other RSSI is bucketed by calculateSignalLevel into levels 0
     * to 2.
     */
    public final int getSignalLevel() {
        return this.level == Integer.MAX_VALUE ? -1 :
            WifiManager.calculateSignalLevel(this.level, 3);
    }

    /**
     * Both markers give WPA_WPA2, only WPA2-PSK gives WPA2, only WPA-PSK gives WPA, neither
     * UNKNOWN; "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives WPA_WPA2.
     */
    private static SecurityType securityTypeOf(ScanResult result) {
        boolean psk = result.capabilities.contains("WPA-PSK");
        boolean psk2 = result.capabilities.contains("WPA2-PSK");
        if (psk2 && psk) return SecurityType.WPA_WPA2;
        if (psk2) return SecurityType.WPA2;
        return psk ? SecurityType.WPA : SecurityType.UNKNOWN;
    }

	/**
	 * Merges a result only when SSID and security code both match, raising the level only for a
	 * stronger signal, so the entry keeps the best of its matching results; the return value tells
	 * the caller whether to create a new entry.
	 */
	final boolean updateFromScan(ScanResult result) {
        if (this.ssid.equals(result.SSID) && this.security == securityOf(result)) {
            if (WifiManager.compareSignalLevel(result.level, this.level) > 0) {
                this.level = result.level;
            }
            if (this.security == 2) {
                this.securityType = securityTypeOf(result);
            }
            return true;
        }
        return false;
    }

	/**
	 * Only an entry linked to a saved configuration whose networkId equals the connection's takes
	 * the live RSSI, info and state, overwriting level unconditionally; any other entry drops
	 * connection info it held before.
	 */
	final void updateConnection(WifiInfo info, NetworkInfo.DetailedState detailedState) {
        if (info != null && this.networkId != -1 && this.networkId == info.getNetworkId()) {
            this.level = info.getRssi();
            this.connectedInfo = info;
            this.detailedState = detailedState;
            return;
        }
        if (this.connectedInfo != null) {
            this.connectedInfo = null;
            this.detailedState = null;
        }
	}

	public final boolean matchesConfiguration(WifiConfiguration configuration) {
        // WifiConfiguration stores SSIDs in double quotes, so they are stripped before comparing.
        // A match also copies BSSID, networkId and the configuration onto this entry.
        String ssid = configuration.SSID == null ? "" : stripQuotes(configuration.SSID);
        if (!ssid.equals(this.ssid)) return false;
        this.bssid = configuration.BSSID;
        this.networkId = configuration.networkId;
        this.configuration = configuration;
        return true;
	}

	/**
	 * Removes one pair of quotes only when the string is longer than one character and both starts
	 * and ends with '"': "\"Home\"" gives Home, a lone quote stays.
	 */
	public static String stripQuotes(String str) {
        int len = str.length();
        if (len > 1 && str.charAt(0) == '"' && str.charAt(len - 1) == '"')
            return str.substring(1, len - 1);
        return str;
    }

	public static String addQuotes(String str) {
		return new StringBuilder().append("\"").append(str).append("\"").toString();
	}

    @Override
    public final int compareTo(Object another) {
        WifiNetwork net2 = (WifiNetwork) another;
        // An entry holding connection info sorts before one without.
        if (this.connectedInfo != net2.connectedInfo) return this.connectedInfo == null ? 1 : -1;
        int diff;
        // When exactly one level is negative, a level of Integer.MAX_VALUE sorts after a real
        // RSSI: this at -60 against MAX_VALUE gives -1.
        if ((diff = this.level ^ net2.level) < 0) return this.level == Integer.MAX_VALUE ? 1 : -1;
        // When exactly one networkId is -1, the saved entry sorts first.
        if ((diff = this.networkId ^ net2.networkId) < 0) return this.networkId == -1 ? 1 : -1;
        // Arguments are swapped so a stronger signal sorts earlier, with a case-insensitive SSID
        // as the final tie-break.
        if ((diff = WifiManager.compareSignalLevel(net2.level, this.level)) != 0) return diff;
        return this.ssid.compareToIgnoreCase(net2.ssid);
    }
}
