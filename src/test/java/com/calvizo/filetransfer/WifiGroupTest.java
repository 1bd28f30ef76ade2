/*
 * Robolectric tests of the home screen's send and receive buttons. Send turns on a hotspot named
 * AirShareVirNet and starts ShowPeopleActivity as the group owner. Receive scans, enables the
 * matching network and starts ShowPeopleActivity once the connection info reports that network and
 * an address. When no scan result matches, receive tells the user to retry. setUp resets the
 * WifiTools singleton and the connection state and keeps Robolectric's WifiManager shadow, through
 * which the tests feed scan results and connection info. assertShowPeopleStarted polls until a
 * start is recorded and keeps its intent in started.
 */
package com.calvizo.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.socket.SocketPortInfo;
import com.calvizo.socket.tcp.ReceiveTCPData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.Callable;

import calvizo.wifi.utils.WifiTools;

/**
 * Jobs 5 and 6: the home screen opens a group (hotspot) or joins one (station).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiGroupTest {
	/**
	 * The group's network name, which the hotspot must use and which the scan results carry.
	 */
	private static final String SSID = "AirShareVirNet";
	private HomePageActivity activity;
	private WifiManager wifiManager;
	private ShadowWifiManager wifi;
	private View send, receive;

	@Before
	public void setUp() {
		// App statics outlive a test: the WifiTools singleton holds the last test's WifiManager
		ReflectionHelpers.setStaticField(WifiTools.class, "wifiTools", null);
		// Cleared so that each receive test begins unjoined and has to scan and join.
		GlobalVariable.connectionState = false;
		Context app = RuntimeEnvironment.getApplication();
		Peer.wifiConnected();
		wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi = shadowOf(wifiManager);
		activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		send = activity.findViewById(R.id.home_send_img);
		receive = activity.findViewById(R.id.home_receive_img);
	}

	@Test
	public void sendOpensGroupAsOwner() throws Exception {
		send.performClick();
		// While the group opens, receive is disabled; both buttons are clickable again once
		// ShowPeopleActivity has started.
		assertFalse(receive.isClickable());
		assertShowPeopleStarted();
		// The hotspot is on with the group SSID, and station Wi-Fi has been turned off.
		assertTrue(wifiManager.isWifiApEnabled());
		assertEquals(SSID, wifiManager.getWifiApConfiguration().SSID);
		assertFalse(wifiManager.isWifiEnabled());
		assertTrue(send.isClickable() && receive.isClickable());
		// The hotspot's phone is the group owner
		ShowPeopleActivity people = Robolectric.buildActivity(ShowPeopleActivity.class, started).setup().get();
		assertEquals("Searching...", ((TextView) people.findViewById(R.id.message_title)).getText().toString());
		// Building the peers screen from the send intent sets this device's address to the
		// group-owner address.
		assertEquals(SocketPortInfo.GROUP_OWNER_IP, GlobalVariable.localIpAdress);
		// Closes the TCP receiver the peers screen opened, so later tests can bind the port.
		ReceiveTCPData.tcpSocketclose();
	}

	@Test
	public void receiveJoinsGroup() throws Exception {
		// One scan result with the group SSID, so the app finds the group on its first scan.
		wifi.setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance(SSID, "02:00:00:00:00:01", "[ESS]", -40, 2412)));
		receive.performClick();
		// The group owner's network answers once the app enables it
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wifi.getLastEnabledNetwork() != null;
			}
		});
		// getLastEnabledNetwork returns a pair whose first value is the enabled network's id.
		int netId = wifi.getLastEnabledNetwork().first;
		// WifiConfiguration keeps SSIDs in double quotes, so the app's configuration must read
		// "\"AirShareVirNet\"".
		assertEquals("\"" + SSID + "\"", wifi.getWifiConfiguration(netId).SSID);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setNetworkId(netId);
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
		wifi.setConnectionInfo(info);
		assertShowPeopleStarted();
		// The join sets connectionState, and the next tap relies on it.
		assertTrue(GlobalVariable.connectionState);

		// Joined already: the next tap goes straight to the group and leaves home usable
		receive.performClick();
		assertShowPeopleStarted();
		assertTrue(send.isClickable() && receive.isClickable());

		// Off the group's network, the same WifiTools joins again and waits for the address
		GlobalVariable.connectionState = false;
		// An empty WifiInfo has no network and no address, so the app has to join again.
		wifi.setConnectionInfo(ShadowWifiInfo.newInstance());
		receive.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Getting ip address...".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Reporting the connection again ends the wait, and the peers screen starts.
		wifi.setConnectionInfo(info);
		assertShowPeopleStarted();
	}

	@Test
	public void receiveWithoutGroupOffersRetry() throws Exception {
		// Only an unrelated network is visible, so no scan can match the group.
		wifi.setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance("OtherNet", "02:00:00:00:00:02", "[ESS]", -40, 2412)));
		receive.performClick();
		// While receive is scanning, send is disabled.
		assertFalse(send.isClickable());
		// 16 scans 2 seconds apart
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "No scan to network, please click Retry"
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the last failed scan, both buttons work again.
		assertTrue(send.isClickable() && receive.isClickable());
		// Nothing started and no network enabled: the app never tried to join.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(wifi.getLastEnabledNetwork());
	}

	/**
	 * Intent of the last recorded start; sendOpensGroupAsOwner builds the peers screen from it.
	 */
	private Intent started;

	/**
	 * Peeks until a start is recorded, then takes it; getNextStartedActivity removes it, so each
	 * call waits for a new start.
	 */
	private void assertShowPeopleStarted() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPeopleActivity.class.getName(), started.getComponent().getClassName());
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		Peer.waitFor(condition);
	}
}
