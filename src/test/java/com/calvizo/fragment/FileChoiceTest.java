/*
 * Robolectric tests of FileActivity's five tabs and of choosing files to send, and choosing them
 * again to undo it: apps, images, videos, songs and browsed files. setUp clears the static choice
 * lists that FileActivity and GlobalVariable keep across tests. It writes an image, a video, a
 * song and an APK under external storage and installs a package whose source is that APK. It
 * registers MediaStoreProvider under the "media" authority, then builds FileActivity and idles
 * until the loaders have filled every page. Tests click rows with tap and tapNamed, which idle for
 * 100 ms around each click so lists lay out their rows. They then check the SEND button, the
 * badge, the static lists and the choice dialog.
 */
package com.calvizo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.filetransfer.ChooseFileActivity;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;
import com.calvizo.stubs.MediaStoreProvider;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** FileActivity's tabs, and picking an app, an album's image and a folder's video to send. */
@RunWith(RobolectricTestRunner.class)
public class FileChoiceTest {
	private FileActivity activity;

	@Before
	public void setUp() throws Exception {
		// The choices live in statics, which outlive one test.
		FileActivity.mList = null;
		FileActivity.img_list.clear();
		FileActivity.video_list = null;
		FileActivity.music_list = null;
		FileActivity.file_list = null;
		// Sets the type back to APPS, which belongs to the first tab, the one selected when the
		// activity opens.
		FileActivity.type = "APPS";
		GlobalVariable.file_num = 0;
		GlobalVariable.sendAdapter = null;
		GlobalVariable.sendAppList = null;
		GlobalVariable.sendImgList = null;
		GlobalVariable.sendVideoList = null;
		GlobalVariable.sendMucList = null;
		GlobalVariable.sendOthList = null;
		GlobalVariable.savesendAppIcon = null;

		File root = Environment.getExternalStorageDirectory();
		// An 8 by 8 PNG in album cam, the only album, so it shows as the first album row.
		File img = new File(root, "Pictures/cam/a.png");
		img.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(img);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A 2048-byte video in folder trip, the only video folder.
		File video = new File(root, "Movies/trip/v.mp4");
		video.getParentFile().mkdirs();
		out = new FileOutputStream(video);
		out.write(new byte[2048]);
		out.close();
		File song = new File(root, "Music/song.mp3");
		song.getParentFile().mkdirs();
		out = new FileOutputStream(song);
		// 3 << 19 is 1,572,864 bytes, 1.5 MB, which the choice dialog later adds up.
		out.write(new byte[3 << 19]);
		out.close();
		// The APK's 4096 bytes become the Notes app's reported length.
		File apk = new File(root, "notes.apk");
		out = new FileOutputStream(apk);
		out.write(new byte[4096]);
		out.close();

		// The Notes package points its sourceDir at that APK, so choosing it gives that path and
		// length.
		PackageInfo pi = new PackageInfo();
		pi.packageName = "org.example.notes";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		pi.applicationInfo.sourceDir = apk.getAbsolutePath();
		pi.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		// Registers MediaStoreProvider under the "media" authority, so the activity's media
		// queries reach it.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");

		activity = Robolectric.buildActivity(FileActivity.class).setup().get();
		// The lists load in AsyncTasks: wait until every page shows its rows.
		for (int i = 0; i < 200 && (FileActivity.mList == null || FileActivity.video_list == null
				|| list(R.id.img_list_lv).getCount() == 0 || list(R.id.videofile).getCount() == 0); i++) {
			// The sleep lets the loader threads work; the idle then delivers their results and
			// lays out the rows.
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void tabsFollowAndDriveThePager() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.file_viewpager);
		// The indicator's first child holds one tab view per page: five tabs, the third reading
		// VIDEOS.
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) activity.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("VIDEOS", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());

		// Clicking a tab moves the pager and sets FileActivity.type to that page's type.
		tabs.getChildAt(2).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("VIDEOS", FileActivity.type);
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		// Moving the pager directly also moves the tab selection and the type, here to MUSICS at
		// index 3.
		pager.setCurrentItem(3);
		idle();
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
		assertEquals("MUSICS", FileActivity.type);
	}

	@Test
	public void tapsAddAndRemoveFilesAndCountThem() {
		Button send = (Button) activity.findViewById(R.id.send_bt);
		TextView badge = (TextView) activity.findViewById(R.id.file_num);

		// The app grid follows mList's order, so this index is also the grid position, as the icon
		// check below confirms.
		int app = indexOfApp("org.example.notes");
		View appRow = tap(list(R.id.app_grid), app);
		// Each choice adds one to the count in the button text.
		assertEquals("SEND(1)", send.getText().toString());
		assertEquals("org.example.notes", GlobalVariable.sendAppList.get(0).getApp_packagename());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "notes.apk").getAbsolutePath(),
				GlobalVariable.sendAppList.get(0).getApp_savepath());
		assertEquals(4096, GlobalVariable.sendAppList.get(0).getApp_length());
		// The kept icon is the very drawable object at the same index, not a copy.
		assertTrue(GlobalVariable.savesendAppIcon.get(0) == FileActivity.drawablelist.get(app));
		assertEquals(View.VISIBLE, appRow.findViewById(R.id.app_check).getVisibility());

		// Album "cam" opens its grid in R.id.frg; its one image is picked.
		assertEquals("cam", FileActivity.img_list.get(0).getName());
		// Opening the album sets imgview_id to 1 and puts the album's grid in the R.id.frg
		// fragment.
		tap(list(R.id.img_list_lv), 0);
		assertEquals(1, FileActivity.imgview_id);
		AbsListView grid = (AbsListView) activity.getSupportFragmentManager().findFragmentById(R.id.frg)
				.getView().findViewById(R.id.album_item_gridv);
		tap(grid, 0);
		assertTrue(GlobalVariable.sendImgList.get(0).getPath().endsWith("Pictures/cam/a.png"));
		assertEquals("SEND(2)", send.getText().toString());

		// Folder "trip" opens its videos in R.id.video; its one video is picked.
		tap(list(R.id.videofile), 0);
		// The fragment's list has the same id as the folder list, so it is looked up inside the
		// fragment's view.
		AbsListView videos = (AbsListView) activity.getSupportFragmentManager().findFragmentById(R.id.video)
				.getView().findViewById(R.id.videofile);
		tap(videos, 0);
		assertTrue(GlobalVariable.sendVideoList.get(0).getPath().endsWith("Movies/trip/v.mp4"));
		assertEquals("SEND(3)", send.getText().toString());
		// The badge shows the total chosen count of three: one app, one image and one video.
		assertEquals("3", badge.getText().toString());

		// A second tap takes each out again.
		tap(list(R.id.app_grid), app);
		assertTrue(GlobalVariable.sendAppList.isEmpty());
		assertTrue(GlobalVariable.savesendAppIcon.isEmpty());
		// appRow is the view tapped before; nothing scrolled, so it still shows Notes, whose tick
		// is now gone.
		assertEquals(View.GONE, appRow.findViewById(R.id.app_check).getVisibility());
		tap(grid, 0);
		assertTrue(GlobalVariable.sendImgList.isEmpty());
		tap(videos, 0);
		assertTrue(GlobalVariable.sendVideoList.isEmpty());
		// With no choices left, the button text loses its count and the badge is hidden.
		assertEquals("SEND", send.getText().toString());
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void songsAndBrowsedFilesShowInTheChoiceDialog() {
		Button send = (Button) activity.findViewById(R.id.send_bt);
		// With nothing chosen, the title button shows this toast.
		activity.findViewById(R.id.btn_title_setting).performClick();
		assertEquals("Didn't choose any file", ShadowToast.getTextOfLatestToast());

		// The first song row is the only song, song.mp3, which has the title "song".
		tap(list(R.id.musicfile), 0);
		assertEquals("song", GlobalVariable.sendMucList.get(0).getTitle());
		// The browser opens Music from the storage root, a crumb more, and picks the song there
		ViewGroup crumbs = (ViewGroup) activity.findViewById(R.id.other_lin);
		tapNamed(list(R.id.other_lv), "Music");
		// The crumbs start with the storage root; entering Music adds a second.
		assertEquals(2, crumbs.getChildCount());
		tapNamed(list(R.id.other_lv), "song.mp3");
		assertEquals("song.mp3", GlobalVariable.sendOthList.get(0).getFile().getName());
		assertEquals("SEND(2)", send.getText().toString());
		// Tapping the root crumb goes back up and removes the Music crumb.
		crumbs.getChildAt(0).performClick();
		assertEquals(1, crumbs.getChildCount());

		activity.findViewById(R.id.btn_title_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog lists two entries, the song and the browsed file.
		assertEquals(2, ((AbsListView) dialog.findViewById(R.id.dialog_choosefile_list)).getCount());
		// The same 1.5 MB file is counted twice: 2 × 1,572,864 = 3,145,728 bytes, shown as 3.0MB.
		assertEquals("A total of 3.0MB", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
		// The item is kept before clearing empties the list, so its checked flag can be read
		// afterwards.
		OtherFileItem browsed = GlobalVariable.sendOthList.get(0);
		dialog.findViewById(R.id.dialog_clear).performClick();
		assertTrue(GlobalVariable.sendMucList.isEmpty() && GlobalVariable.sendOthList.isEmpty());
		assertEquals("SEND", send.getText().toString());
		// Both are unticked: the song's row and the browsed file
		assertEquals(View.GONE, list(R.id.musicfile).getChildAt(0).findViewById(R.id.music_check).getVisibility());
		// The browsed file's own checked flag is cleared too, not only the list entry.
		assertFalse(browsed.isChecked());
	}

	@Test
	public void clearingUnticksTheRowThatShowsASongAfterScrolling() throws Exception {
		// Thirty extra mp3 files make the song list long enough to scroll and recycle row views.
		File talks = new File(Environment.getExternalStorageDirectory(), "Podcasts");
		talks.mkdirs();
		for (int i = 0; i < 30; i++) {
			new File(talks, "talk" + i + ".mp3").createNewFile();
		}
		// The songs are read by a FileActivity, and a later one shows them from the cache
		FileActivity.music_list = null;
		// This first activity only fills the static song cache; the test does not use it again.
		Robolectric.buildActivity(FileActivity.class).setup();
		for (int i = 0; i < 200 && FileActivity.music_list == null; i++) {
			Thread.sleep(20);
			idle();
		}
		activity = Robolectric.buildActivity(FileActivity.class).setup().get();
		AbsListView songs = list(R.id.musicfile);
		tap(songs, 0);
		// Two rows down, then one row up twice: the first rows come back in each other's views
		int row = songs.getChildAt(1).getTop() - songs.getChildAt(0).getTop();
		// Two rows down, then one up twice, ending back at the top with the first rows' views
		// exchanged.
		for (int dy : new int[] { 2 * row, -row, -row }) {
			songs.scrollListBy(dy);
			idle();
		}
		assertEquals(0, songs.getFirstVisiblePosition());
		// The first song still shows its tick, though it is now drawn in a recycled view.
		assertEquals(View.VISIBLE, songs.getChildAt(0).findViewById(R.id.music_check).getVisibility());
		activity.findViewById(R.id.btn_title_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear).performClick();
		// Clearing must untick whichever view now shows the first song.
		assertEquals(View.GONE, songs.getChildAt(0).findViewById(R.id.music_check).getVisibility());
	}

	@Test
	public void chosenFilesScreenClearsAllAgain() {
		tapNamed(list(R.id.other_lv), "Music");
		tapNamed(list(R.id.other_lv), "song.mp3");
		// The chosen-files screen reads the same static lists that FileActivity fills.
		ChooseFileActivity chosen = Robolectric.buildActivity(ChooseFileActivity.class).setup().get();
		assertEquals(1, ((AbsListView) chosen.findViewById(R.id.choosefile_list)).getCount());
		// The first clear empties sendOthList and resets FileActivity's button; a second clear on
		// the empty list leaves the screen's list at zero.
		chosen.findViewById(R.id.clearall).performClick();
		assertTrue(GlobalVariable.sendOthList.isEmpty());
		assertEquals("SEND", ((Button) activity.findViewById(R.id.send_bt)).getText().toString());
		chosen.findViewById(R.id.clearall).performClick();
		assertEquals(0, ((AbsListView) chosen.findViewById(R.id.choosefile_list)).getCount());
	}

	private AbsListView list(int id) {
		return (AbsListView) activity.findViewById(id);
	}

	/**
	 * Linear search of mList by package name; the test fails if the package was not loaded.
	 */
	private int indexOfApp(String packageName) {
		for (int i = 0; i < FileActivity.mList.size(); i++) {
			if (FileActivity.mList.get(i).getApp_packagename().equals(packageName)) {
				return i;
			}
		}
		throw new AssertionError(packageName + " not listed");
	}

	/** Clicks the row the list shows for position, as a finger would, and returns it. */
	private View tap(AbsListView list, int position) {
		idle();
		// getChildAt takes an index among visible rows, so the position is offset by the first
		// visible one; a position off screen gives null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Item id 0 is passed; the click handlers here are driven by position and view.
		list.performItemClick(row, position, 0);
		idle();
		return row;
	}

	/**
	 * Only visible rows are searched, matched by their other_file_name text; a name off screen
	 * fails the test.
	 */
	private void tapNamed(AbsListView list, String name) {
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.other_file_name)).getText().toString())) {
				tap(list, list.getFirstVisiblePosition() + i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Idles the main looper for 100 ms of clock time, not just its pending tasks.
	 */
	private void idle() {
		// Lets the frames run too, so that lists lay out their rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
