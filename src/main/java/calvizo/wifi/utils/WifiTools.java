/*
 * Runs the client side of joining a fixed open hotspot. A lazily created singleton keeps static
 * WifiManager and ConnectivityManager references. It turns Wi-Fi on, scans for the hotspot SSID on
 * a background thread, adds an open network config for it, and waits for an IP address. Progress
 * is reported as numbered empty messages to HandlerManage.home_handler rather than as return
 * values. instenceTools must be called before anything else because every other method uses the
 * managers it stores. It can also start or stop the hotspot through WifiApAdmin.
 */
package calvizo.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calvizo.handler.HandlerManage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import calvizo.wifi.virtualwifi.WifiApAdmin;

public class WifiTools {
	private List<ScanResult> wifiList;
	private static WifiManager wifiManager;
	private static ConnectivityManager connectivityManager;
	/**
	 * Stays -1 until openWifi finds Wi-Fi already on or getWifiConnectState sees CONNECTED; after
	 * that it holds the network id observed at that moment.
	 */
	public static int netId = -1;
	/**
	 * Security types accepted by createWifiInfo. Any other value yields a config with only the
	 * quoted SSID and cleared bit sets.
	 */
	public static final int TYPE_NO_PASSWD = 0x11;
	public static final int TYPE_WEP = 0x12;
	public static final int TYPE_WPA = 0x13;
	// Currently connected wireless network
	private WifiInfo currentWifiInfo;
	private String[] ssids;
	/**
	 * Return codes of getWifiConnectState.
	 */
	public static final int WIFI_CONNECTED = 1;
	public static final int WIFI_CONNECT_FAILED = 2;
	public static final int WIFI_CONNECTING = 3;
	private static WifiTools wifiTools;

	private WifiTools() {

	}

	/**
	 * Only the first call's Context is used to fetch the managers. Later calls return the same
	 * instance and ignore their argument.
	 */
	public static WifiTools instenceTools(Context context) {
		if (wifiTools == null) {
			wifiTools = new WifiTools();
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return wifiTools;
	}

	
	// Turns Wi-Fi on (closing the hotspot first) and waits until it is enabled
	public void openWifi() {
		closeWifiHot();
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			HandlerManage.home_handler
					.sendEmptyMessage(9);

		} else {
			// The network id is only recorded when Wi-Fi was already on. Message 9 is sent only
			// when Wi-Fi had to be switched on.
			netId = wifiManager.getConnectionInfo().getNetworkId();
		}
		// Blocks the calling thread, checking every 3 seconds until WIFI_STATE_ENABLED is reached.
		// An interrupt is printed and polling continues, so message 10 always follows a successful
		// enable.
		while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		HandlerManage.home_handler
				.sendEmptyMessage(10);
	}

	public int getWifiConnectState() {
		int i = 0;
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// OBTAINING_IPADDR and CONNECTING map to WIFI_CONNECTING, and CONNECTED maps to
		// WIFI_CONNECTED and also refreshes netId. Every other detailed state, such as IDLE or
		// DISCONNECTED, maps to WIFI_CONNECT_FAILED.
		if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR
				|| networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING) {
			i = WIFI_CONNECTING;
		} else if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
			netId = wifiManager.getConnectionInfo().getNetworkId();
			i = WIFI_CONNECTED;
		} else {
			i = WIFI_CONNECT_FAILED;
		}
		return i;
	}

	protected void startScan() {
		// The scan is requested but the results are read straight away, so ssids holds whatever
		// results are available at this moment. It is rebuilt in result order on every call.
		wifiManager.startScan();
		wifiList = wifiManager.getScanResults();
		ssids = new String[wifiList.size()];
		for (int i = 0; i < wifiList.size(); i++) {
			ssids[i] = wifiList.get(i).SSID;
		}
	}

	/**
	 * Shared between the loop in getIpAdress and its timer thread; it is volatile so the loop sees
	 * the timer setting it false.
	 */
	private volatile boolean flag = true;
	public void lookUpScan() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getSSID returns the name in quotes, which is why a contains check is used here.
				currentWifiInfo = wifiManager.getConnectionInfo();
				if (currentWifiInfo.getSSID().contains("AirShareVirNet")) {
					HandlerManage.home_handler
							.sendEmptyMessage(2);
				}

				else {
					boolean bool = true;
					int i = 0;
					// Up to 16 rounds (i from 0 to 15), each followed by a 2-second sleep, so
					// about 32 seconds at most. When a match is found, the round still sleeps once
					// before the loop ends.
					while (bool && i <= 15) {
						startScan();
						for (int j = 0; j < ssids.length; j++) {
							if (ssids[j].equals("AirShareVirNet")
									|| ssids[j].contains("AirShareVirNet")) {
								bool = false;
								break;
							}
						}
						i++;
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupt also sets bool false, so it leads to connectionWifi
							// just as a match does.
							bool = false;
						}
					}
					if (!bool) {
						connectionWifi();
					} else {
						HandlerManage.home_handler
								.sendEmptyMessage(6);
					}
				}
			}
		}).start();
	}

	private void connectionWifi() {
		HandlerManage.home_handler
				.sendEmptyMessage(7);
		WifiConfiguration config = createWifiInfo("AirShareVirNet", "",
				TYPE_NO_PASSWD);
		// The config replaces any saved entry with the same SSID, and enableNetwork(id, true)
		// disables all other saved networks. Message 5 or 4 reports the outcome.
		int NetId = wifiManager.addNetwork(config);
		if (wifiManager.enableNetwork(NetId, true)) {
			HandlerManage.home_handler
					.sendEmptyMessage(5);
			getIpAdress();
		} else {
			HandlerManage.home_handler.sendEmptyMessage(4);
		}
	}
	
	// Busy-waits for an IP address; gives up after 10 seconds
	private void getIpAdress() {
		flag=true;
		// The one-shot timer fires after 10 seconds, clears flag and posts 8. If an address
		// appears first, the loop cancels the timer and posts 2. The loop runs on the caller's
		// thread, here the lookUpScan worker.
		Timer timer=new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				 flag=false;
				 HandlerManage.home_handler.sendEmptyMessage(8);
			}
		}, 10*1000);
		while (flag) {
			currentWifiInfo = wifiManager.getConnectionInfo();
			// getIpAddress stays 0 until an address has been assigned.
			if (currentWifiInfo.getIpAddress() != 0) {
				flag=false;
				timer.cancel();
				HandlerManage.home_handler
						.sendEmptyMessage(2);
			}
		}
	}

	// Builds a WifiConfiguration, removing any existing one with the same SSID
	private WifiConfiguration createWifiInfo(String SSID, String Password,
			int Type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// Text SSIDs are stored in double quotes, so abc becomes "abc". isExsits compares against
		// that same quoted form.
		config.SSID = "\"" + SSID + "\"";
		WifiConfiguration tempConfig = this.isExsits(SSID);
		if (tempConfig != null) {
			wifiManager.removeNetwork(tempConfig.networkId);
		}
		if (Type == TYPE_NO_PASSWD) {
			// Open network: key management is NONE, with an empty quoted WEP key at index 0.
			config.wepKeys[0] = "\"" + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		// WEP: shared-key auth, all four group ciphers, the password quoted as an ASCII key, and
		// the network marked hidden.
		if (Type == TYPE_WEP) {
			config.hiddenSSID = true;
			config.wepKeys[0] = "\"" + Password + "\"";
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}
		// WPA: a quoted pre-shared key with WPA_PSK, TKIP and CCMP for both group and pairwise
		// ciphers, open auth, status ENABLED, and the network marked hidden.
		if (Type == TYPE_WPA) {
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	@SuppressWarnings("static-access")
	private WifiConfiguration isExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	public void disconnection() {
		// The id is read once before disconnecting and reused for removeNetwork, so the saved
		// entry is removed and not just disabled.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		wifiManager.disableNetwork(wifiInfo.getNetworkId());
		wifiManager.disconnect();
		wifiManager.removeNetwork(wifiInfo.getNetworkId());
	}

	public void creatWifiHot(Context context) {
		// Uses the same SSID that lookUpScan searches for, with an empty password to match the
		// open config that connectionWifi adds.
		WifiApAdmin wifiApAdmin = new WifiApAdmin(context);
		wifiApAdmin.startWifiAp("AirShareVirNet", "");
	}

	public void closeWifiHot() {
		WifiApAdmin.closeWifiAp(wifiManager);
	}
}
