/*
 * Wraps WifiManager for the station role: it turns Wi-Fi on, scans and caches the results and
 * saved networks, builds a WifiConfiguration for an SSID, then adds and enables it. Subclasses
 * supply receiver registration and the three outcome callbacks. addNetwork registers the private
 * receiver before joining, and the receiver unregisters itself on the first connecting, connected
 * or failed state, so one registration gives at most one callback. The cached lists change only in
 * startScan, so getWifiList, getConfiguration and lookUpScan all see the results of its last call.
 */
package calvizo.wifi.virtualwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Station side of Wi-Fi: scans, joins a network and reports the connection through the
 * callbacks.
 */
public abstract class WifiAdmin {
	/**
	 * Obtained once in the constructor; every other method goes through it.
	 */
	private WifiManager mWifiManager;
	/**
	 * Filled by startScan; null until it first runs.
	 */
	private List<ScanResult> mWifiList;
	private List<WifiConfiguration> mWifiConfiguration;

	// Watches the network state after addNetwork; the first connecting, connected or failed
	// state is reported once and ends the watch
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries the NetworkInfo of the change in this extra.
			NetworkInfo info = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			switch (info.getDetailedState()) {
			case CONNECTING:
			// Getting an IP address counts as connecting too.
			case OBTAINING_IPADDR:
				// Unregistered before the callback runs, so the callback sees the watch already
				// ended.
				myUnregisterReceiver(this);
				onNotifywifiConnecting();
				break;
			case CONNECTED:
				myUnregisterReceiver(this);
				onNotifyWifiConnected();
				break;
			case FAILED:
				myUnregisterReceiver(this);
				onNotifyWifiConnectFailed();
				break;
			default:
				break;
			}
		}
	};

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The subclass registers on a Context it owns; addNetwork depends on this to hear state
	 * changes.
	 */
	public abstract Intent myRegisterReceiver(BroadcastReceiver receiver,
			IntentFilter filter);

	/**
	 * Called by the receiver itself from inside onReceive.
	 */
	public abstract void myUnregisterReceiver(BroadcastReceiver receiver);

	public abstract void onNotifyWifiConnected();

	public abstract void onNotifyWifiConnectFailed();

	public abstract void onNotifywifiConnecting();

	/**
	 * setWifiEnabled only starts the switch, so checkState may still report enabling right after
	 * this returns.
	 */
	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * One of WifiManager's WIFI_STATE_* constants.
	 */
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	/**
	 * startScan only requests a scan; getScanResults returns what the system holds now, so the
	 * cached list can come from an earlier scan.
	 */
	public void startScan() {
		mWifiManager.startScan();
		mWifiList = mWifiManager.getScanResults();
		mWifiConfiguration = mWifiManager.getConfiguredNetworks();
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	public List<WifiConfiguration> getConfiguration() {
		return mWifiConfiguration;
	}

	// The last scan, a network a line
	public StringBuilder lookUpScan() {
		// Needs startScan first; each line is SSID, BSSID and signal level in dBm, separated by
		// spaces.
		StringBuilder stringBuilder = new StringBuilder();
		for (ScanResult scanResult : mWifiList) {
			stringBuilder.append(scanResult.SSID).append(" ")
					.append(scanResult.BSSID).append(" ")
					.append(scanResult.level).append("\n");
		}
		return stringBuilder;
	}

	// type 17 (0x11) is an open network, any other a WPA one
	public WifiConfiguration createWifiInfo(String SSID, String password,
			int type) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes a plain SSID in double quotes, e.g. MyNet becomes "MyNet".
		config.SSID = "\"" + SSID + "\"";
		if (type == 0x11) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			// Quoting the passphrase the same way marks it as ASCII text rather than a hex key.
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	// Adds the network and connects to it; the receiver reports the outcome
	public boolean addNetwork(WifiConfiguration config) {
		// Registered before the network is added so no state change of this join is missed.
		myRegisterReceiver(mReceiver, new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));
		// The id is stored back in config so removeWifiConfiguration can use it later.
		config.networkId = mWifiManager.addNetwork(config);
		// true also disables the other networks so this one is tried; the result only says the
		// request was accepted, and the outcome comes through the receiver.
		return mWifiManager.enableNetwork(config.networkId, true);
	}

	public void removeWifiConfiguration(WifiConfiguration config) {
		mWifiManager.disableNetwork(config.networkId);
		mWifiManager.removeNetwork(config.networkId);
	}

	/**
	 * The current network is disabled first so the system does not rejoin it right after the
	 * disconnect.
	 */
	public void disconnectWifi() {
		mWifiManager.disableNetwork(mWifiManager.getConnectionInfo()
				.getNetworkId());
		mWifiManager.disconnect();
	}

	// 1 when Wi-Fi is connected, else 0
	public int isWifiContected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info.isConnected() ? 1 : 0;
	}
}
