package com.calvizo.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import calvizo.wifi.utils.WifiTools;

/**
 * Jobs 1 to 4: the home screen, its drawer's rename and avatar dialogs, and the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	private HomePageActivity home;
	/**
	 * Holds the same preference file the activity writes, so each test can check what a rename, an
	 * avatar change or the guide stored.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Nulls the WifiTools singleton, so it is built again for this test's application instead
		// of keeping an earlier test's WifiManager.
		ReflectionHelpers.setStaticField(WifiTools.class, "wifiTools", null);
		Peer.wifiAt("127.0.0.1");
		// setup() runs the activity through create, start and resume, so the views and the
		// background thread exist on return.
		home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		prefs = home.getSharedPreferences("AirShare", 0);
		// The background thread makes this device's person once Wi-Fi is connected
		Peer.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalVariable.person != null;
			}
		});
	}

	@Test
	public void opensWithSavedNameAvatarAndPerson() {
		// The manifest's launcher intent must resolve to HomePageActivity.
		assertEquals(HomePageActivity.class.getName(), home.getPackageManager()
				.getLaunchIntentForPackage(home.getPackageName()).getComponent().getClassName());
		assertEquals("Air Share", text(R.id.message_title));
		// With nothing saved, the name is "user" followed by the device model that Robolectric
		// reports in Build.MODEL.
		assertEquals("user" + Build.MODEL, text(R.id.username));
		// head0 is the avatar shown while no other head image has been chosen.
		assertEquals(R.drawable.head0, shownImage(R.id.top_photo));
		assertEquals("user" + Build.MODEL, GlobalVariable.person.getPerson_name());
		assertEquals("127.0.0.1", GlobalVariable.person.getPerson_ip());
		assertTrue(GlobalVariable.person.getPerson_headimg().length > 0);
	}

	@Test
	public void renameFromDrawer() {
		openDrawerRow(R.id.lin_change_name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.change_name_edt)).setText("Alice");
		dialog.findViewById(R.id.change_name_ok).performClick();
		// Runs what the OK click posted to the main thread, so the dismissal and the new name are
		// in place before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("Alice", text(R.id.username));
		assertEquals("Alice", prefs.getString("username", null));
		assertEquals("Alice", GlobalVariable.person.getPerson_name());
	}

	@Test
	public void changeAvatarFromDrawer() {
		// Keeps the old image bytes, so the last check proves the person's avatar was rebuilt from
		// head3.
		byte[] before = GlobalVariable.person.getPerson_headimg();
		openDrawerRow(R.id.lin_change_avatar);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.change_head3).performClick();
		dialog.findViewById(R.id.change_avater_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.head3, shownImage(R.id.top_photo));
		assertEquals(R.drawable.head3, prefs.getInt("headimg", 0));
		assertFalse(Arrays.equals(before, GlobalVariable.person.getPerson_headimg()));
	}

	@Test
	public void guideHasThreePagesAndEndsBackHome() {
		openDrawerRow(R.id.lin_change_feedback);
		// Opening the guide from the drawer stores guide=false, against a default of true, before
		// the guide starts.
		assertFalse(prefs.getBoolean("guide", true));
		// Robolectric records the started intent instead of launching it, so the guide is built
		// from that intent here.
		Intent intent = shadowOf(home).getNextStartedActivity();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_vp);
		assertEquals(3, pages.getAdapter().getCount());
		// Index 2 is the last of the three pages; false jumps there without a scroll animation.
		pages.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.guide_start).performClick();
		// The start button stores guide=true and finishes the guide.
		assertTrue(prefs.getBoolean("guide", false));
		assertTrue(guide.isFinishing());
	}

	/**
	 * Clicks ib_back to open the drawer, lets the slide finish and asserts that the left drawer is
	 * open before clicking the given row.
	 */
	private void openDrawerRow(int row) {
		home.findViewById(R.id.ib_back).performClick();
		// The drawer slides as it is drawn
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 20 steps of 50 ms move the looper clock one second and draw a frame at each step.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			home.getWindow().getDecorView().draw(canvas);
		}
		assertTrue(((DrawerLayout) home.findViewById(R.id.drawa)).isDrawerOpen(Gravity.LEFT));
		home.findViewById(row).performClick();
	}

	/**
	 * Robolectric's shadow gives the resource id the drawable was loaded from, which the tests
	 * compare with R.drawable ids.
	 */
	private int shownImage(int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}
