/*
 * Supplies the virtual network's SSID and password as shared constants, implicitly public, static
 * and final.
 */
package calvizo.wifi.virtualwifi;

public interface VirtualWifiConstant {
	String WOSO_VIRTUALWIFI_SSID = "AirShareVirNet";
	String WOSO_VIRTUALWIFI_PSWD = "";
}
