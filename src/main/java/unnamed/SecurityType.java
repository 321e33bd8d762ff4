/*
 * Variants securityTypeOf reads from PSK capabilities; UNKNOWN covers PSK with neither marker.
 */
package unnamed;

enum SecurityType {
	UNKNOWN,
	WPA,
	WPA2,
	WPA_WPA2;
}
