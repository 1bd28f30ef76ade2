/*
 * Robolectric tests of screens other than home. CopyOfShowPeopleActivity fills its slots from
 * peers and toggles a choice. Four activities open with a content frame. MainActivity gives up
 * when another socket already holds its UDP ports. Peers are Peer objects on loopback addresses
 * that connect to the app's TCP port and announce themselves with protocol 0. members collects
 * them, so that tearDown closes them before it stops the app's threads and TCP sockets.
 * waitForText polls through Peer.waitFor, which runs the main looper between checks.
 */
package com.calvizo.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.bean.MusicItem;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.bean.PersonUtils;
import com.calvizo.bean.VideoItem;
import com.calvizo.socket.SocketPortInfo;
import com.calvizo.socket.tcp.ReceiveTCPData;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.socket.udp.ReceiveUDPData;
import com.calvizo.socket.udp.SendUDPData;
import com.calvizo.thread.ThreadManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The first commit's other screens are registered and open with their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * Every peer that arrive makes, kept so tearDown can close its socket whether the test passed
	 * or failed.
	 */
	private final List<Peer> members = new ArrayList<Peer>();

	@After
	public void tearDown() throws Exception {
		// Peers close first, then the app's threads and TCP sockets stop, so the next test starts
		// with the ports free.
		for (Peer member : members) {
			member.close();
		}
		ThreadManger.removeAll();
		TCPSocketManager.closeAllSocket();
		ReceiveTCPData.tcpSocketclose();
	}

	// The copy of the peers screen as group owner: five members fill the slots, a tapped slot is
	// chosen and unchosen; leaving and opening it again, a new member gets the first slot
	@Test
	public void copyOfShowPeopleTogglesAChoiceAndStartsAfreshOnReturn() throws Exception {
		Peer.wifiAt("127.0.0.1");
		// The screen needs this device's person before it starts, so it is built here from the
		// application.
		GlobalVariable.person = PersonUtils.creatPeople(RuntimeEnvironment.getApplication());
		CopyOfShowPeopleActivity screen = Robolectric.buildActivity(CopyOfShowPeopleActivity.class).setup().get();
		for (int i = 2; i <= 6; i++) {
			arrive("127.0.0." + i);
		}
		// people_num reads 5 only after all five announcements have reached the screen on the main
		// looper.
		waitForText(screen, R.id.people_num, "5");
		// The first tap sets isHasChoose on person_list's first entry; the second tap clears it
		// again.
		screen.findViewById(R.id.foundDevice).performClick();
		assertTrue(GlobalVariable.person_list.get(0).isHasChoose());
		screen.findViewById(R.id.foundDevice).performClick();
		assertFalse(GlobalVariable.person_list.get(0).isHasChoose());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.img).getVisibility());

		screen.findViewById(R.id.ib_back).performClick();
		Peer.waitForClosed("127.0.0.1");
		screen = Robolectric.buildActivity(CopyOfShowPeopleActivity.class).setup().get();
		arrive("127.0.0.7");
		waitForText(screen, R.id.person_name1, "127.0.0.7");
	}

	private void arrive(String ip) throws Exception {
		Peer member = new Peer(ip, ip);
		members.add(member);
		member.connect("127.0.0.1");
		member.send(0, null, null);
	}

	/**
	 * Polls until the view with this id shows exactly the expected text, failing after
	 * Peer.waitFor's time limit.
	 */
	private static void waitForText(final Activity screen, final int id, final String expected) throws Exception {
		Peer.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(((TextView) screen.findViewById(id)).getText().toString());
			}
		});
	}

	@Test
	public void otherScreensOpen() throws Exception {
		Peer.wifiAt("127.0.0.1");
		GlobalVariable.person = PersonUtils.creatPeople(RuntimeEnvironment.getApplication());
		// The send lists as FileActivity leaves them for ChooseFileActivity
		GlobalVariable.sendAppList = new ArrayList<AppItemInfo>();
		GlobalVariable.sendImgList = new ArrayList<ImageItem>();
		GlobalVariable.sendMucList = new ArrayList<MusicItem>();
		GlobalVariable.sendVideoList = new ArrayList<VideoItem>();
		GlobalVariable.sendOthList = new ArrayList<OtherFileItem>();
		// Each screen is built in turn with the same prepared person and send lists.
		Class<?>[] screens = { MainActivity.class, CopyOfShowPeopleActivity.class,
				CopyOfHomePageActivity.class, ChooseFileActivity.class };
		for (Class<?> screen : screens) {
			// Closes the TCP receiver the previous screen in the loop may have opened, before the
			// next screen opens its own.
			ReceiveTCPData.tcpSocketclose();
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			// Checks the window has its content frame; the class name labels any failure.
			assertNotNull(screen.getName(), activity.findViewById(android.R.id.content));
		}
	}

	@Test
	public void mainScreenLeavesWhenItsUdpPortsAreTaken() throws Exception {
		// A screen of an earlier test may hold the ports: it lets them go, and another app takes them
		ReceiveUDPData.getInstance().closeSocket();
		SendUDPData.getInstance().closeSocket();
		// Slot 0 holds the socket on the send port and slot 1 the socket on the receive port; once
		// a slot is filled it is kept across polls.
		final DatagramSocket[] taken = new DatagramSocket[2];
		Peer.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The send port is bound only after the ReceiveUDPData singleton field has become
				// null.
				if (taken[0] == null && ReflectionHelpers.getStaticField(ReceiveUDPData.class, "receiveUDPData") == null) {
					taken[0] = take(SocketPortInfo.SEND_UDPDATA_PORT);
				}
				if (taken[1] == null) {
					// The receive port is bound as soon as a bind succeeds.
					taken[1] = take(SocketPortInfo.RECEIVE_UDPDATA_PORT);
				}
				return taken[0] != null && taken[1] != null;
			}
		});
		Peer.wifiAt("127.0.0.1");
		GlobalVariable.person = PersonUtils.creatPeople(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With both ports held elsewhere, MainActivity shows this toast when it starts.
		assertEquals("Please close all other applications and try again!", ShadowToast.getTextOfLatestToast());

		// The back key sends the user to HomePageActivity and finishes this screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Closing both sockets frees the ports for later tests.
		taken[0].close();
		taken[1].close();
	}

	/** The port bound as another app binds it, or null while the app still lets it go. */
	private static DatagramSocket take(int port) {
		// A SocketException, for example while the port is still bound, gives null, and the
		// caller's poll tries again.
		try {
			return new DatagramSocket(port);
		} catch (SocketException closing) {
			return null;
		}
	}
}
