/*
 * Per-SSID lists that refreshAccessPoints uses to merge scan results sharing SSID and security
 * into one WifiNetwork.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

final class NetworkGroupMap<K, V> {
    HashMap<K, List<V>> bySsid;
    final WifiScanner owner;

    NetworkGroupMap(WifiScanner owner) {
        this.owner = owner;
        this.bySsid = new HashMap();
    }
}
