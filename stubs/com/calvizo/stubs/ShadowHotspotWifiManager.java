package com.calvizo.stubs;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stand-in for the phone's hotspot radio under Robolectric (test class path only): adds the
 * hidden hotspot methods WifiApAdmin calls by reflection to Robolectric's ShadowWifiManager. It
 * keeps and reports what the app sets: on after startSoftAp, off after stopSoftAp; the
 * configuration is kept by ShadowWifiManager's setWifiApConfiguration/getWifiApConfiguration.
 * The station side (scan results, connection info, network info) stays Robolectric's own.
 */
@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
	private volatile boolean apEnabled;

	@Implementation
	protected boolean startSoftAp(WifiConfiguration config) {
		if (config != null) {
			setWifiApConfiguration(config);
		}
		apEnabled = true;
		return true;
	}

	@Implementation
	protected boolean stopSoftAp() {
		apEnabled = false;
		return true;
	}

	@Implementation
	protected boolean isWifiApEnabled() {
		return apEnabled;
	}
}
