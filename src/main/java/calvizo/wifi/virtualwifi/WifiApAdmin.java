package calvizo.wifi.virtualwifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.calvizo.handler.HandlerManage;

import java.lang.reflect.Method;

/**
 * Starts and stops the phone's hotspot through WifiManager's hidden methods.
 */
public class WifiApAdmin {
	private WifiManager mWifiManager;

	public WifiApAdmin(Context context) {
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	// Turns Wi-Fi off, starts the hotspot (open when password is empty) and tells the home
	// screen: 3 once it is up, 8 if it is not up after 10 seconds
	public void startWifiAp(String ssid, String password) {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = ssid;
		if (password.length() == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = password;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		try {
			Method setConfig = mWifiManager.getClass().getMethod(
					"setWifiApConfiguration", WifiConfiguration.class);
			setConfig.invoke(mWifiManager, config);
			Method start = mWifiManager.getClass().getMethod("startSoftAp",
					WifiConfiguration.class);
			start.invoke(mWifiManager, config);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < 20; i++) {
			if (isWifiApEnabled(mWifiManager)) {
				HandlerManage.home_handler.sendEmptyMessage(3);
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		HandlerManage.home_handler.sendEmptyMessage(8);
	}

	// Stops the hotspot if it is on
	public static void closeWifiAp(WifiManager wifiManager) {
		if (isWifiApEnabled(wifiManager)) {
			try {
				Method stop = wifiManager.getClass().getMethod("stopSoftAp");
				stop.invoke(wifiManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isWifiApEnabled(WifiManager wifiManager) {
		try {
			Method enabled = wifiManager.getClass().getMethod("isWifiApEnabled");
			return (Boolean) enabled.invoke(wifiManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
