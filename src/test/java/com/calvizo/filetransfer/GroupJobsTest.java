/*
 * Drives the app's group screens end to end under Robolectric, with each other phone played by a
 * Peer that talks to the app over sockets on loopback addresses. A test opens ShowPeopleActivity
 * through open, which fixes the app's Wi-Fi address and builds its own person. Peers then arrive,
 * send numbered messages and read what the app writes back. As the assertions use them, protocol 0
 * greets, 2 offers files, 3 carries the person list, 35 agrees and 37 leaves. Shared
 * GlobalVariable lists and static sockets outlive a test, so tearDown closes every peer and
 * socket. Waits poll, since the app answers asynchronously.
 */
package com.calvizo.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvizo.adapter.ReceiveOtherAdapter;
import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.bean.MusicItem;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.bean.Person;
import com.calvizo.bean.PersonUtils;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.UtilTools;
import com.calvizo.bean.VideoItem;
import com.calvizo.socket.SocketPortInfo;
import com.calvizo.socket.tcp.ReceiveTCPData;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.thread.ThreadManger;
import com.calvizo.view.CircleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 7, 8, 10, 11 and 12: peers found over TCP, recipients chosen, files sent and received, the
 * group left; the app as group owner at 127.0.0.1 or as member at 127.0.0.2, the other phone a Peer.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	/**
	 * The screen under test; text reads its views, and it is replaced when a test opens a new
	 * screen, so later lookups follow the newest one.
	 */
	private ShowPeopleActivity activity;
	/**
	 * The main other phone of a test: the member Bob when the app owns the group, or the owner
	 * Olga when the app is a member.
	 */
	private Peer peer;
	/**
	 * Every extra peer made by arrive or added by hand, so tearDown can close those a test made
	 * besides peer.
	 */
	private final List<Peer> members = new ArrayList<Peer>();

	/**
	 * Threads and sockets live in static state, so they are torn down after each test. Closing the
	 * listening socket also clears it, so the next test binds its own address instead of reusing
	 * this one.
	 */
	@After
	public void tearDown() throws Exception {
		if (peer != null) {
			peer.close();
		}
		for (Peer member : members) {
			member.close();
		}
		ThreadManger.removeAll();
		TCPSocketManager.closeAllSocket();
		ReceiveTCPData.tcpSocketclose();
	}

	/**
	 * The address is fixed before the person is built and the screen set up, so both the person's
	 * IP and the screen's listening socket take it.
	 */
	private ShowPeopleActivity open(String ip) throws Exception {
		Peer.wifiAt(ip);
		GlobalVariable.person = PersonUtils.creatPeople(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(ShowPeopleActivity.class).setup().get();
		return activity;
	}

	// The app owns the group; the member Bob at 127.0.0.2 joins and gets the list
	private void ownerWithMember() throws Exception {
		open("127.0.0.1");
		peer = join("127.0.0.2", "Bob", R.id.person_name1);
	}

	/**
	 * A member arrives and must receive the list message with the app's own person first. It must
	 * then appear by name in the expected slot; the wait is needed because the slot is filled
	 * asynchronously.
	 */
	private Peer join(String ip, String name, int slot) throws Exception {
		Peer member = arrive(ip, name);
		TCPMessage list = member.read();
		assertEquals(3, list.getMessage_protocol());
		assertEquals(GlobalVariable.person.getPerson_name(), list.getPerson_list().get(0).getPerson_name());
		waitForText(slot, name);
		return member;
	}

	@Test
	public void ownerSeesMemberArriveAndLeave() throws Exception {
		// After one member joins, the count reads 1 and the first device view shows. In the peer
		// list, clicking the same row twice first chooses and then unchooses Bob.
		ownerWithMember();
		assertEquals("1", text(R.id.people_num));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.foundDevice).getVisibility());
		activity.findViewById(R.id.persondevice).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		PersonListActivity people = Robolectric.buildActivity(PersonListActivity.class, list).setup().get();
		ListView rows = (ListView) people.findViewById(R.id.person_list);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertTrue(GlobalVariable.person_list.get(0).isHasChoose());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertFalse(GlobalVariable.person_list.get(0).isHasChoose());

		// A 37 message with no person or lists is enough: the app names Bob from its own record in
		// the toast, hides his slot and the next button, and empties the person list.
		peer.send(37, null, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Bob has left".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.GONE, activity.findViewById(R.id.person_name1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.next_bt).getVisibility());
		assertTrue(GlobalVariable.person_list.isEmpty());
	}

	private Peer arrive(String ip, String name) throws Exception {
		Peer member = new Peer(ip, name);
		members.add(member);
		member.connect("127.0.0.1");
		member.send(0, null, null);
		return member;
	}

	/**
	 * Sends 37 and waits until the count shows the given number, the sign that the app has handled
	 * the leave.
	 */
	private void leave(Peer member, String count) throws Exception {
		member.send(37, null, null);
		waitForText(R.id.people_num, count);
	}

	@Test
	public void fiveSlotsGoToFreeOnesAndEachScreenCountsItsOwn() throws Exception {
		ownerWithMember();
		// Bob to Finn fill the five slots in turn.
		Peer carol = join("127.0.0.3", "Carol", R.id.person_name2);
		Peer dave = join("127.0.0.4", "Dave", R.id.person_name3);
		join("127.0.0.5", "Erin", R.id.person_name4);
		join("127.0.0.6", "Finn", R.id.person_name5);
		// A sixth gets no slot, and its leaving frees none for a seventh
		Peer gus = arrive("127.0.0.7", "Gus");
		// The count reaches 6 though only five slots exist; Gus is counted but shown nowhere.
		waitForText(R.id.people_num, "6");
		leave(gus, "5");
		// Hal arrives after Gus left; the count is back to 6 and the five slots still show Bob to
		// Finn.
		arrive("127.0.0.8", "Hal");
		waitForText(R.id.people_num, "6");
		int[] slots = { R.id.person_name1, R.id.person_name2, R.id.person_name3, R.id.person_name4, R.id.person_name5 };
		String[] shown = { "Bob", "Carol", "Dave", "Erin", "Finn" };
		for (int i = 0; i < 5; i++) {
			assertEquals(shown[i], text(slots[i]));
		}
		// Carol's slot is free again, Bob's (the next in turn) is not
		leave(carol, "5");
		join("127.0.0.9", "Ida", R.id.person_name2);
		assertEquals("Bob", text(R.id.person_name1));

		// Back from the peer list a new screen shows the same five slots
		activity.findViewById(R.id.persondevice).performClick();
		PersonListActivity people = Robolectric.buildActivity(PersonListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		people.findViewById(R.id.list_back).performClick();
		activity = Robolectric.buildActivity(ShowPeopleActivity.class,
				shadowOf(people).getNextStartedActivity()).setup().get();
		assertEquals("Ida", text(R.id.person_name2));
		// On the new screen, Dave's leave frees the third slot and Jo takes it.
		leave(dave, "5");
		join("127.0.0.10", "Jo", R.id.person_name3);

		// Leaving the group and opening one again: all five slots are free
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The new group is opened on the same address, so the old one must be closed first. Kim
		// then gets the first slot, which shows all five are free.
		Peer.waitForClosed("127.0.0.1");
		open("127.0.0.1");
		join("127.0.0.11", "Kim", R.id.person_name1);
	}

	@Test
	public void screensOpenBeforeTheirAddressAndTakeItWhenItComes() throws Exception {
		peer = new Peer("127.0.0.1", "Olga").listen();
		for (Class<? extends Activity> screen : Arrays.asList(ShowPeopleActivity.class,
				CopyOfShowPeopleActivity.class, MainActivity.class)) {
			Peer.wifiAt("0.0.0.0");
			GlobalVariable.person = PersonUtils.creatPeople(RuntimeEnvironment.getApplication());
			// Were the screen to wait for its address, it would open only once this gives one
			Thread late = new Thread() {
				public void run() {
					try {
						Thread.sleep(20000);
						Peer.addressAt("127.0.0.2");
					} catch (Exception e) {
					}
				}
			};
			late.start();
			Robolectric.buildActivity(screen).setup();
			// late is still sleeping only if setup returned within its 20 s, so the screen did not
			// block on the address.
			assertTrue(screen.getName() + " waited for its address", late.isAlive());
			// Interrupting ends the sleep; the empty catch lets the thread exit without giving the
			// address.
			late.interrupt();
			Peer.addressAt("127.0.0.2");
			// Advancing the main looper by 1 s runs work the screen posted with a delay. The wait
			// that follows then checks that both the person and the global address took 127.0.0.2.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "127.0.0.2".equals(GlobalVariable.person.getPerson_ip())
							&& "127.0.0.2".equals(GlobalVariable.localIpAdress);
				}
			});
			// Closed before the next screen, so that screen binds anew on its own address.
			ReceiveTCPData.tcpSocketclose();
		}
		// A member's screen asks the owner again after 3 s while the shared flag is set, which
		// the next test sets: let those asks pass first
		Thread.sleep(3500);
	}

	@Test
	public void memberGetsOwnersListAndIsSentHomeWhenOwnerLeaves() throws Exception {
		peer = new Peer("127.0.0.1", "Olga").listen();
		open("127.0.0.2");
		peer.accept();
		TCPMessage hello = peer.read();
		assertEquals(0, hello.getMessage_protocol());
		assertEquals("127.0.0.2", hello.getPerson().getPerson_ip());
		ArrayList<Person> list = new ArrayList<Person>();
		list.add(peer.person);
		// Dan is not reachable yet; a retry connects to him
		Peer dan = new Peer("127.0.0.4", "Dan");
		members.add(dan);
		list.add(dan.person);
		// The list is Olga then Dan, and Olga shows in the first slot. Dan is not listening yet,
		// so connecting to him fails and his address is recorded in no_connectin_people.
		peer.send(3, list, null);
		waitForText(R.id.person_name1, "Olga");
		assertFalse(GlobalVariable.flag);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVariable.no_connectin_people.contains("127.0.0.4");
			}
		});
		dan.listen();
		// Once Dan listens, clicking the centre image retries and he receives a greeting.
		activity.findViewById(R.id.centerImage).performClick();
		dan.accept();
		assertEquals(0, dan.read().getMessage_protocol());

		// Carol connects to the app, which has written nothing to her, and leaves
		Peer carol = new Peer("127.0.0.3", "Carol");
		members.add(carol);
		carol.connect("127.0.0.2");
		carol.send(0, null, null);
		waitForText(R.id.person_name3, "Carol");
		carol.send(37, null, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Carol has left".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(TCPSocketManager.containsIp("127.0.0.3"));

		// The owner's 37 dismisses the group: the app names the owner in a toast, starts
		// HomePageActivity, finishes and empties the person list.
		peer.send(37, null, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("The group created by Olga has been dismissed", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertTrue(GlobalVariable.person_list.isEmpty());
	}

	@Test
	public void recipientsAreChosenBeforeFiles() throws Exception {
		// With Bob and Carol joined and no one chosen, next only toasts and starts nothing.
		ownerWithMember();
		join("127.0.0.3", "Carol", R.id.person_name2);
		activity.findViewById(R.id.next_bt).performClick();
		assertEquals("Please choose the recipient!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Clicking the second device chooses Carol and shows her mark; next then opens
		// FileActivity with Carol as the one chosen recipient.
		activity.findViewById(R.id.foundDevice2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img2).getVisibility());
		activity.findViewById(R.id.next_bt).performClick();
		Intent files = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileActivity.class.getName(), files.getComponent().getClassName());
		assertEquals("Carol", GlobalVariable.hasChoosePerson.get(0).getPerson().getPerson_name());

		FileActivity fileActivity = Robolectric.buildActivity(FileActivity.class, files).setup().get();
		// FileActivity's count is that of chosen recipients, 1, not of group members, 2.
		assertEquals("1", ((TextView) fileActivity.findViewById(R.id.people_num)).getText().toString());
		fileActivity.findViewById(R.id.persondevice).performClick();
		ChoosePeopleActivity chosen = Robolectric.buildActivity(ChoosePeopleActivity.class,
				shadowOf(fileActivity).getNextStartedActivity()).setup().get();
		assertEquals(1, ((ListView) chosen.findViewById(R.id.person_list)).getAdapter().getCount());
		// Clearing all empties the chosen list and unticks Carol, who is at index 1 in the person
		// list after Bob.
		chosen.findViewById(R.id.clearall).performClick();
		assertTrue(GlobalVariable.hasChoosePerson.isEmpty());
		assertFalse(GlobalVariable.person_list.get(1).isHasChoose());
	}

	@Test
	public void leavingTellsEveryPeerAndGoesHome() throws Exception {
		ownerWithMember();
		// The back key sends Bob a 37 carrying the app's own person, then goes home with the list
		// empty and his socket removed.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TCPMessage bye = peer.read();
		assertEquals(37, bye.getMessage_protocol());
		assertEquals(GlobalVariable.person.getPerson_name(), bye.getPerson().getPerson_name());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(GlobalVariable.person_list.isEmpty());
		assertFalse(TCPSocketManager.containsIp("127.0.0.2"));
	}

	@Test
	public void memberLeavesPastAListedPeerItNeverReached() throws Exception {
		peer = new Peer("127.0.0.1", "Olga").listen();
		open("127.0.0.2");
		peer.accept();
		assertEquals(0, peer.read().getMessage_protocol());
		ArrayList<Person> list = new ArrayList<Person>();
		list.add(peer.person);
		list.add(new Peer("127.0.0.4", "Dan").person);
		peer.send(3, list, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVariable.no_connectin_people.contains("127.0.0.4");
			}
		});
		// Leaving still reaches the owner and goes home, although Dan, listed but never reached,
		// was never connected.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(37, peer.read().getMessage_protocol());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendsChosenFilesOnceTheRecipientAgrees() throws Exception {
		ownerWithMember();
		// Choosing Bob and pressing next opens FileActivity; sending while every send list is
		// empty only toasts.
		activity.findViewById(R.id.foundDevice).performClick();
		activity.findViewById(R.id.next_bt).performClick();
		FileActivity files = Robolectric.buildActivity(FileActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		files.findViewById(R.id.send_bt).performClick();
		assertEquals("Please choose the file you want to send", ShadowToast.getTextOfLatestToast());

		byte[] data = "the notes of the meeting".getBytes();
		File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		Files.write(notes.toPath(), data);
		OtherFileItem item = new OtherFileItem();
		item.setFile(notes);
		item.setOther_length(data.length);
		// The item goes straight into the shared other-files send list; the offer then carries it
		// at index 2, the others' place in the sender's order.
		GlobalVariable.sendOthList.add(item);
		files.findViewById(R.id.send_bt).performClick();
		TCPMessage offer = peer.read();
		assertEquals(2, offer.getMessage_protocol());
		List<OtherFileItem> offered = (List<OtherFileItem>) UtilTools.getObject(offer.getObjectbytes().get(2));
		assertEquals("notes.txt", offered.get(0).getFile().getName());

		// The peer's file port is taken before it agrees with 35, so it is listening when the send
		// starts.
		final ServerSocket filePort = peer.filePort();
		peer.send(35, null, null);
		waitForStart(files);
		Intent sending = shadowOf(files).getNextStartedActivity();
		assertEquals(SendFileActivity.class.getName(), sending.getComponent().getClassName());
		// The ip extra holds Bob's address followed by a colon.
		assertEquals("127.0.0.2:", sending.getStringExtra("ip"));
		// The receiving side runs on its own thread, started before the send screen is set up
		// because setup begins sending; get waits up to 20 s for the bytes.
		FutureTask<byte[]> received = new FutureTask<byte[]>(new Callable<byte[]>() {
			public byte[] call() throws Exception {
				return Peer.receiveFile(filePort);
			}
		});
		new Thread(received).start();
		final SendFileActivity screen = Robolectric.buildActivity(SendFileActivity.class, sending).setup().get();
		assertArrayEquals(data, received.get(20, TimeUnit.SECONDS));
		// Progress reaches 100% once all bytes are written.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "100%".equals(((TextView) screen.findViewById(R.id.progress_txt)).getText().toString());
			}
		});

		// The next send goes to those who agree to it, once each
		FileActivity again = Robolectric.buildActivity(FileActivity.class).setup().get();
		again.findViewById(R.id.send_bt).performClick();
		assertEquals(2, peer.read().getMessage_protocol());
		peer.send(35, null, null);
		waitForStart(again);
		assertEquals("127.0.0.2:", shadowOf(again).getNextStartedActivity().getStringExtra("ip"));
		// The send list is shared and static, so it is emptied for later tests.
		GlobalVariable.sendOthList.clear();
	}

	@Test
	public void receivesOfferedFilesOfEveryKindIntoWosodown() throws Exception {
		ownerWithMember();
		// One small file of each kind; the groups below the first screen must get progress too
		byte[] png = peer.person.getPerson_headimg();
		byte[][] data = { "an app".getBytes(), png, "a song".getBytes(), "a video".getBytes(), "notes".getBytes() };
		String[] names = { "Notes", "photo.png", "song.mp3", "trip.mp4", "report.txt" };
		AppItemInfo app = new AppItemInfo();
		app.setApp_name(names[0]);
		app.setApp_packagename("org.example.notes");
		app.setApp_icon(png);
		app.setApp_length(data[0].length);
		app.setCheck(true);
		ImageItem image = new ImageItem();
		image.setPath("/sdcard/DCIM/photo.png");
		image.setImg_bytes(png);
		image.setImg_length(data[1].length);
		image.setChecked(true);
		MusicItem music = new MusicItem();
		music.setTitle("song");
		music.setFileUrl("/sdcard/Music/song.mp3");
		music.setLength(data[2].length);
		music.setChecked(true);
		VideoItem video = new VideoItem();
		video.setName(names[3]);
		video.setPath("/sdcard/Movies/trip.mp4");
		video.setSize("7B");
		video.setTime("83000");
		video.setLength(data[3].length);
		video.setChecked(true);
		OtherFileItem other = new OtherFileItem();
		other.setFile(new File("/sdcard/docs/report.txt"));
		other.setOther_length(data[4].length);
		other.setChecked(true);
		ArrayList<byte[]> lists = new ArrayList<byte[]>();
		// Lists go into the message in the offer's order (apps, images, others, music, video),
		// each holding one checked item.
		for (Object item : new Object[] { app, image, other, music, video }) {
			lists.add(UtilTools.getObjectBytes(new ArrayList<Object>(Arrays.asList(item))));
		}
		// The offer makes the app start RecFileActivity, whose setup answers 35. Pressing continue
		// while files are still due only toasts.
		peer.send(2, null, lists);
		waitForStart(activity);
		final RecFileActivity screen = Robolectric.buildActivity(RecFileActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(35, peer.read().getMessage_protocol());
		screen.findViewById(R.id.countiinue_bt).performClick();
		assertEquals("Sending the file, please wait", ShadowToast.getTextOfLatestToast());

		// The sender's order: apps, images, music, video, other
		for (byte[] file : data) {
			Peer.sendFile("127.0.0.1", file);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.use_time).getVisibility() == View.VISIBLE;
			}
		});
		// Received files land in wosodown under external storage, named from the offered items:
		// app name, image path, song title with extension, video name, file name.
		File folder = new File(Environment.getExternalStorageDirectory(), "wosodown");
		assertTrue(((TextView) screen.findViewById(R.id.use_time)).getText().toString().startsWith("Time:"));
		// Size is shown in MB with two decimals, so these small files show 0.00MB.
		assertEquals("Size:0.00MB", ((TextView) screen.findViewById(R.id.use_size)).getText().toString());

		// Groups APPS, IMAGES, MUSICS, VIDEOS, OTHERS, each a header and then its grid
		ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.send_expandlist);
		for (int group = 0; group < 5; group++) {
			File file = new File(folder, names[group]);
			assertArrayEquals(data[group], Files.readAllBytes(file.toPath()));
			// Each group is a header followed by its grid, so group g's grid is child 2g+1 (1, 3,
			// 5, 7, 9). Clicking its row opens the saved file for viewing.
			GridView rows = (GridView) groups.getChildAt(2 * group + 1).findViewById(R.id.expand_grid);
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(file.getAbsolutePath(), view.getData().getPath());
		}
		// Once done, continue returns to ShowPeopleActivity.
		screen.findViewById(R.id.countiinue_bt).performClick();
		assertEquals(ShowPeopleActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void receiverWithItsFilePortInUseDoesNotCrash() throws Exception {
		ownerWithMember();
		// doInBackground runs inside execute, so what it throws reaches this test
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		// Holding the file port keeps the receiver from binding it. The test passes if that
		// failure does not throw out of execute and the waiting toast still shows.
		ServerSocket inUse = new ServerSocket(SocketPortInfo.SEND_TCP_DATA_SOCKET);
		try {
			offerOneFile();
			waitForStart(activity);
			RecFileActivity screen = Robolectric.buildActivity(RecFileActivity.class,
					shadowOf(activity).getNextStartedActivity()).setup().get();
			assertEquals(35, peer.read().getMessage_protocol());
			screen.findViewById(R.id.countiinue_bt).performClick();
			assertEquals("Sending the file, please wait", ShadowToast.getTextOfLatestToast());
		} finally {
			// Closed in finally, so later tests can bind the port.
			inUse.close();
		}
	}

	@Test
	public void aReceiveAfterLeavingByBackShowsItsProgress() throws Exception {
		ownerWithMember();
		// The second round runs after the first was left by back, showing that a fresh receive
		// still gets progress and its row still opens the file.
		for (int round = 0; round < 2; round++) {
			offerOneFile();
			waitForStart(activity);
			final RecFileActivity screen = Robolectric.buildActivity(RecFileActivity.class,
					shadowOf(activity).getNextStartedActivity()).setup().get();
			assertEquals(35, peer.read().getMessage_protocol());
			Peer.sendFile("127.0.0.1", "notes".getBytes());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return screen.findViewById(R.id.use_time).getVisibility() == View.VISIBLE;
				}
			});
			// The finished file's row opens it
			ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.send_expandlist);
			// Child 1 is the grid under the first header, here the one holding report.txt.
			GridView rows = (GridView) groups.getChildAt(1).findViewById(R.id.expand_grid);
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(ShowPeopleActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void progressGoesToTheRowThatShowsTheFile() throws Exception {
		// More files than a grid shows, as on ReceiveFileActivity
		GlobalVariable.receiveOthList = new ArrayList<OtherFileItem>();
		// Sixty files in four columns make more rows than the grid shows, so scrolling recycles
		// item views.
		for (int i = 0; i < 60; i++) {
			OtherFileItem item = new OtherFileItem();
			item.setFile(new File("/sdcard/docs/" + i + ".txt"));
			item.setChecked(true);
			GlobalVariable.receiveOthList.add(item);
		}
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(screen);
		grid.setNumColumns(4);
		ReceiveOtherAdapter adapter = new ReceiveOtherAdapter(screen);
		grid.setAdapter(adapter);
		screen.setContentView(grid);
		shadowOf(Looper.getMainLooper()).idle();
		// Two rows down, then one row up twice: the first rows come back in each other's views
		int row = grid.getChildAt(4).getTop() - grid.getChildAt(0).getTop();
		for (int dy : new int[] { 2 * row, -row, -row }) {
			grid.scrollListBy(dy);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Back at the top, position 0 may sit in a view that earlier showed another row.
		// getCircleView(0) must give the circle now showing position 0, so only child 0 reads 100.
		assertEquals(0, grid.getFirstVisiblePosition());
		adapter.getCircleView(0).setProgress(100);
		for (int i = 0; i < grid.getChildCount(); i++) {
			CircleView circle = (CircleView) grid.getChildAt(i).findViewById(R.id.circle_progress);
			assertEquals("row " + i, i == 0, circle.getProgress() == 100);
		}
		GlobalVariable.receiveOthList.clear();
	}

	/** The peer offers one other file, report.txt of 5 bytes, chosen as a sender sends it. */
	private void offerOneFile() throws Exception {
		OtherFileItem other = new OtherFileItem();
		other.setFile(new File("/sdcard/docs/report.txt"));
		other.setOther_length(5);
		other.setChecked(true);
		ArrayList<byte[]> lists = new ArrayList<byte[]>();
		for (int kind = 0; kind < 5; kind++) {
			// Only index 2, the others' place, holds the file; the other four lists are serialised
			// empty.
			lists.add(UtilTools.getObjectBytes(new ArrayList<Object>(kind == 2 ? Arrays.asList(other) : Arrays.asList())));
		}
		peer.send(2, null, lists);
	}

	/**
	 * peek leaves the intent queued, so the caller's getNextStartedActivity still gets it.
	 */
	private void waitForStart(final android.app.Activity from) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	/**
	 * Reads from whichever screen activity holds now.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void waitForText(final int id, final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(id));
			}
		});
	}

	/**
	 * Polls through Peer.waitFor, since the app answers asynchronously.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		Peer.waitFor(condition);
	}
}
