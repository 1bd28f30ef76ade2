/*
 * Offers an instance-based path to the same hotspot flow. It delegates scanning, configuration and
 * connection state to WifiAdmin, and the hotspot to WifiApAdmin. initWifiAdmin must run before any
 * method that uses wifiAdmin. openWifi must run before creatVirtualWifi, because wifiApAdmin is
 * only assigned there. Connection outcomes arrive through the anonymous WifiAdmin callbacks, which
 * set GlobalVariable.connectionState and post numbered messages to HandlerManage.home_handler.
 * Several methods sleep or spin and hold the calling thread until their condition is met.
 */
package calvizo.wifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.util.Log;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.UtilTools;
import com.calvizo.handler.HandlerManage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import calvizo.wifi.virtualwifi.WifiAdmin;
import calvizo.wifi.virtualwifi.WifiApAdmin;

public class WifiUtils {
	private WifiAdmin wifiAdmin;
	private Context mContext;
	/**
	 * Holds the last scan list from getWifiListInfo. It is set to null when the retries run out,
	 * and isConnectionVirtualWifi reads that as not found.
	 */
	private List<ScanResult> mWifiList;
	private List<WifiConfiguration> mWifiConfiguration;
	private WifiApAdmin wifiApAdmin;
	private WifiConfiguration wifiConfiguration;

	public WifiUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * Scans until the virtual network shows up or the retries run out,
	 * then returns the configured networks.
	 */
	private List<WifiConfiguration> getWifiListInfo() {
		boolean flag = false;
		boolean bool = false;
		int i = 0;
		// i is checked before it is incremented, so with no match the scan runs six times (i = 0
		// to 5) with five 1-second sleeps in between. A match breaks out before sleeping and
		// leaves mWifiList holding that scan.
		while (!flag) {
			wifiAdmin.startScan();
			mWifiList = wifiAdmin.getWifiList();
			if (mWifiList != null && !mWifiList.isEmpty()) {
				for (ScanResult scanResult : mWifiList) {
					if (scanResult.SSID.contains("AirShareVirNet")) {
						bool = true;
						flag = true;
						break;
					}
				}
				if (bool) {
					break;
				}
			}
			if (i >= 5) {
				mWifiList = null;
				break;
			}
			i++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Returns the saved configurations whether or not the hotspot was seen.
		return wifiAdmin.getConfiguration();
	}

	/**
	 * Checks whether the virtual network is in the scan results.
	 */
	public boolean isConnectionVirtualWifi() {
		mWifiConfiguration = getWifiListInfo();
		StringBuilder scanResult = wifiAdmin.lookUpScan();
		Log.e("TGA", "ScanResult:" + scanResult);
		// The loop above only leaves mWifiList non-null after a matching SSID was found, so this
		// check repeats that result. The contains test also covers the equals test.
		if (mWifiList != null && !mWifiList.isEmpty()) {
			for (int i = 0; i < mWifiList.size(); i++) {
				if (mWifiList.get(i).SSID.equals("AirShareVirNet")
						|| mWifiList.get(i).SSID.contains("AirShareVirNet"))
					return true;
			}
		} else {
			Log.e("TGA", "wifiList is null");
			return false;
		}
		return false;
	}

	/**
	 * Starts the virtual hotspot.
	 */
	public void creatVirtualWifi() {
		wifiApAdmin.startWifiAp("AirShareVirNet", "");
	}

	/**
	 * Adds and connects to the virtual network.
	 */
	public boolean connectionVirtualWifi() {
		// The config is kept in wifiConfiguration so that removeNetwork can drop the same entry
		// later.
		wifiConfiguration = wifiAdmin.createWifiInfo("AirShareVirNet", "",
				WifiTools.TYPE_NO_PASSWD);
		return wifiAdmin.addNetwork(wifiConfiguration);
	}

	/**
	 * Checks whether the hotspot is enabled.
	 */
	public Boolean isWifiApEnabled() {
		// isWifiApEnabled is called on WifiManager through reflection. The four caught reflection
		// failures are printed and reported as false, so false covers both a disabled hotspot and
		// an unavailable check.
		try {
			WifiManager wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			Method enable = wifiManager.getClass().getMethod(
					"isWifiApEnabled");
			return (Boolean) enable.invoke(wifiManager);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes the network that was just added.
	 */
	public void removeNetwork() {
		// Depends on connectionVirtualWifi having run first, since that is the only place
		// wifiConfiguration is set.
		wifiAdmin.removeWifiConfiguration(wifiConfiguration);
	}

	public void disconnection() {
		wifiAdmin.disconnectWifi();
	}

	public void openWifi() {
		// wifiApAdmin is only created here, so creatVirtualWifi depends on openWifi having run.
		wifiApAdmin = new WifiApAdmin(mContext);
		wifiAdmin.openWifi();
		// Spins without sleeping until checkState reports WIFI_STATE_ENABLED, then starts one
		// scan.
		while (true)
		{
			if (wifiAdmin.checkState() == WifiManager.WIFI_STATE_ENABLED) {
				Log.e("KKKK", "\u5f00\u542f\u4e86");
				break;
			}
		}
		wifiAdmin.startScan();
	}

	/**
	 * Sets up the Wi-Fi admin and its connection callbacks.
	 */
	public void initWifiAdmin() {
		// The anonymous subclass routes receiver registration through mContext and turns
		// WifiAdmin's connection callbacks into handler messages.
		wifiAdmin = new WifiAdmin(mContext) {

			@Override
			public void onNotifyWifiConnected() {
				// Polls isConnected every 2 seconds until it returns 1, and only then posts
				// message 2. It runs on whichever thread WifiAdmin calls it from.
				GlobalVariable.connectionState = true;
				while (true) {
					if (isConnected() == 1) {
						break;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message message = HandlerManage.home_handler.obtainMessage();
				message.what = 2;
				HandlerManage.home_handler.sendMessage(message);

			}

			@Override
			public void onNotifyWifiConnectFailed() {
				GlobalVariable.connectionState = true;
				// Opens the system Wi-Fi settings screen through its intent action, then posts
				// message 4.
				mContext.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
				Message message = HandlerManage.home_handler.obtainMessage();
				message.what = 4;
				HandlerManage.home_handler.sendMessage(message);
			}
			
			@Override
			public void myUnregisterReceiver(BroadcastReceiver receiver) {
				mContext.unregisterReceiver(receiver);
			}
			
			@Override
			public Intent myRegisterReceiver(BroadcastReceiver receiver,
					IntentFilter filter) {
				mContext.registerReceiver(receiver, filter);
				return null;
			}

			@Override
			public void onNotifywifiConnecting() {
				// Posts 5 at once, then a new thread reads the local IP every 2 seconds into
				// GlobalVariable.localIpAdress. It posts 2 once that value is non-null and not
				// 0.0.0.0. One more sleep runs after success before the loop stops.
				Message message = HandlerManage.home_handler.obtainMessage();
				message.what = 5;
				HandlerManage.home_handler.sendMessage(message);
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean stop = true;
						while (stop) {
							GlobalVariable.localIpAdress = UtilTools
									.getLocalIp(mContext);
							if (GlobalVariable.localIpAdress != null&& !GlobalVariable.localIpAdress.equals("0.0.0.0")) {
								Message message = HandlerManage.home_handler.obtainMessage();
								message.what = 2;
								HandlerManage.home_handler.sendMessage(message);
								stop=false;
							}
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}

		};
	}

	/**
	 * Returns the Wi-Fi state.
	 */
	public int checkWifiState() {
		// Returns WifiAdmin's state, which openWifi compares with the WifiManager.WIFI_STATE_*
		// constants.
		return wifiAdmin.checkState();
	}

	/**
	 * Returns whether Wi-Fi is connected (1 when connected).
	 */
	public int isConnected() {
		return wifiAdmin.isWifiContected(mContext);
	}

}
