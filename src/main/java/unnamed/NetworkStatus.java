package unnamed;

/**
 * <b>Retrieve Network Connection State Constants.</b><br>
 * They are WIFI_STATUS.
 * 
 *
 */
public enum NetworkStatus {
	Status_OFF,
	Status_NoConnect,
	Status_ETHERNET,
	Status_RSSI_1,
	Status_RSSI_2,
	Status_RSSI_3,
}
