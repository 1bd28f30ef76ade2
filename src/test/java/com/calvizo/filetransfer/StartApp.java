/*
 * Starts the activity the manifest marks as launcher through Robolectric, with Wi-Fi connected at
 * 127.0.0.1. It prints every non-empty visible text on the screen and saves the drawn screen as a
 * PNG. Native graphics mode makes drawing produce real pixels, so the saved image shows the
 * laid-out screen.
 */
package com.calvizo.filetransfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see the README), not a test: starts the launcher activity as Android would,
 * with the Wi-Fi stand-in connected at 127.0.0.1, prints the texts the screen shows and writes a
 * screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Peer.wifiAt("127.0.0.1");
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent, so the launcher marked in the manifest is
		// started, whatever its name.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work that creating the activity posted, so the printed texts and the picture show
		// its results.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = home.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size, which setup has already measured.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// directory does not exist.
		File png = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk: a view that is not shown is skipped with its whole subtree, a TextView
	 * with text is printed, and a group's children are visited in order.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
