/*
 * Rebuilds a WifiNetwork from a Parcel by reading fields in exactly the order writeToParcel writes
 * them. Enums travel as their names, with null kept as null, and valueOf restores them, throwing
 * on an unknown name. The configuration is read with a null class loader, so the default loader
 * resolves it; fields that are not written, such as bssid, keep their defaults.
 */
package unnamed;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

final class WifiNetworkCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        WifiNetwork wifiNet = new WifiNetwork();
        wifiNet.ssid = parcel.readString();
        wifiNet.level = parcel.readInt();
        wifiNet.networkId = parcel.readInt();
        wifiNet.security = parcel.readInt();
        String securityTypeStr = parcel.readString();
        wifiNet.securityType = securityTypeStr == null ? null : SecurityType.valueOf(securityTypeStr);
        String detailedState = parcel.readString();
        wifiNet.detailedState = detailedState == null ? null :  NetworkInfo.DetailedState.valueOf(detailedState);
        wifiNet.configuration = parcel.readParcelable(null);
        return wifiNet;
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as WifiNetwork[] so the array can hold the objects createFromParcel returns.
        return new WifiNetwork[size];
    }
}
