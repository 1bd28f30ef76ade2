/*
 * Home screen of a WiFi file-sharing app. It builds the views, shows the saved name and head image
 * from the "AirShare" preferences, and installs a main-looper handler in
 * HandlerManage.home_handler. That handler turns numbered network-status messages into toasts,
 * screen changes and button state. A background loop keeps turning WiFi on until it connects and
 * then creates the shared GlobalVariable.person. Send starts a hotspot on a worker thread, and
 * receive either opens ShowPeopleActivity right away or starts a scan whose result comes back
 * through the handler. The GlobalVariable flags carry state between these paths.
 */
package com.calvizo.filetransfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.PersonUtils;
import com.calvizo.handler.HandlerManage;
import com.calvizo.view.ChangeAvaterDialog;
import com.calvizo.view.ChangeNameDialog;
import com.calvizo.view.RoundImageView;

import calvizo.wifi.utils.WifiTools;

public class HomePageActivity extends ActionBarActivity implements View.OnClickListener {

	private DrawerLayout drawerLayout;
	private LinearLayout menu_back;
	private ImageView send_bt_iv, receive_bt_iv;
	private TextView title_tv;
	/**
	 * Set by initWifi before initPersonInfo's thread reads it; onNewIntent creates it again if it
	 * is null.
	 */
	private WifiTools tools;
	/**
	 * Loading animation shown while a send or receive is in progress; the handler's result cases
	 * hide it again.
	 */
	private ImageView gif_iv;
	private LinearLayout change_name, change_avatar, change_feedback;
	private RoundImageView userhead_iv;
	private TextView username_tv;
	/**
	 * Drawable resource id of the current head image, kept in step by initView and handler case 1
	 * and given to the avatar dialog so it can mark the current choice.
	 */
	private static int id;
	private static String username;

	/**
	 * requestWindowFeature has to run before setContentView adds content. initWifi must run before
	 * initPersonInfo, because that thread calls tools at once and would hit a null field
	 * otherwise.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		initView();
		initHandler();
		initWifi();
		initPersonInfo();
	}

	// Polls every 2 seconds until WiFi is connected, then creates the local person once
	private void initPersonInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean person_flag = true;
				while (person_flag) {
					// While WiFi is not connected, openWifi is called again on every pass, once
					// every 2 seconds, with no limit on the number of tries.
					if (tools.getWifiConnectState() == WifiTools.WIFI_CONNECTED) {
						// Case 10 of the handler starts this loop again, so this check, made
						// under the lock, keeps a second person from being created.
						synchronized (HomePageActivity.class) {
							if (GlobalVariable.person == null) {
								GlobalVariable.person = PersonUtils
										.creatPeople(HomePageActivity.this);
							}
						}

						person_flag = false;
					} else {
						tools.openWifi();
					}

					try {
						// The sleep also runs after the person is created, so the thread ends
						// about 2 seconds after it succeeds.
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}).start();

	}

	private void initWifi() {
		tools = WifiTools.instenceTools(this);
	}

	private void initHandler() {
		// Bound to the main looper, so handleMessage runs on the UI thread even when worker
		// threads send the messages. Keeping it in a static field lets other classes reach it, and
		// each new instance of this activity replaces it.
		HandlerManage.home_handler = new Handler(getMainLooper()) {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// msg.obj must be a String. The name is saved under "username" with commit, which
				// writes synchronously, then shown on screen and copied into the shared person.
				case 0:
					SharedPreferences name_sp = HomePageActivity.this
							.getSharedPreferences("AirShare", Context.MODE_PRIVATE);
					SharedPreferences.Editor name_se = name_sp.edit();
					String username = (String) msg.obj;
					name_se.putString("username", username);
					name_se.commit();
					username_tv.setText(username);
					PersonUtils.updatePersonName(username);
					break;
				// msg.obj must be an Integer drawable id; any other type throws
				// ClassCastException, and a null throws while unboxing. Updating id makes the next
				// avatar dialog start on this image.
				case 1:
					SharedPreferences head_sp = HomePageActivity.this
							.getSharedPreferences("AirShare", Context.MODE_PRIVATE);
					SharedPreferences.Editor head_se = head_sp.edit();
					int head_id = (Integer) msg.obj;
					head_se.putInt("headimg", head_id);
					head_se.commit();
					userhead_iv.setImageResource(head_id);
					id = head_id;
					PersonUtils.updatePersonHead(HomePageActivity.this, head_id);
					break;
				// Only case 2 sets connectionState, which makes later receive clicks skip the
				// scan. Case 3 opens the same screen but leaves the flag as it is.
				case 2:
					gif_iv.setVisibility(View.GONE);
					receive_bt_iv.setClickable(true);
					send_bt_iv.setClickable(true);
					GlobalVariable.connectionState = true;
					Toast.makeText(HomePageActivity.this,
							"The connection is successful", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(HomePageActivity.this,
							ShowPeopleActivity.class);
					HomePageActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 3:
					gif_iv.setVisibility(View.GONE);
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					Intent intentt = new Intent(HomePageActivity.this,
							ShowPeopleActivity.class);
					HomePageActivity.this.startActivity(intentt);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				// Cases 4, 6 and 8 are failures: they hide the animation and turn both buttons
				// back on so the user can try again. Cases 5, 7 and 9 only show progress toasts
				// and leave the buttons disabled.
				case 4:
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					gif_iv.setVisibility(View.GONE);
					Toast.makeText(
							HomePageActivity.this,
							"Wireless network connection failure automatically, please connect manually AirShareVirNet",
							Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(HomePageActivity.this,
							"Getting ip address...", Toast.LENGTH_LONG).show();
					break;
				case 6:
					gif_iv.setVisibility(View.GONE);
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					Toast.makeText(HomePageActivity.this,
							"No scan to network, please click Retry",
							Toast.LENGTH_LONG).show();
					break;
				case 7:
					Toast.makeText(HomePageActivity.this,
							"Connecting to network...", Toast.LENGTH_LONG)
							.show();
					break;
				case 8:
					gif_iv.setVisibility(View.GONE);
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					Toast.makeText(
							HomePageActivity.this,
							"Ip address acquisition fails, network connection failure, please click Retry",
							Toast.LENGTH_LONG).show();
					break;
				case 9:
					Toast.makeText(HomePageActivity.this, "Turning on WiFi...",
							Toast.LENGTH_LONG).show();
					break;
				// Starts the WiFi polling thread again. The null check under the lock in
				// initPersonInfo keeps this from creating a second person.
				case 10:
					Toast.makeText(HomePageActivity.this,
							"WiFi connection is successful", Toast.LENGTH_LONG)
							.show();
					initPersonInfo();
					break;

				default:
					break;
				}
			}
		};
	}

	private void initView() {
		drawerLayout = (DrawerLayout) this.findViewById(R.id.drawa);
		menu_back = (LinearLayout) this.findViewById(R.id.ib_back);
		menu_back.setOnClickListener(this);
		title_tv = (TextView) this.findViewById(R.id.message_title);
		title_tv.setText("Air Share");
		findViewById(R.id.persondevice).setVisibility(View.GONE);
		send_bt_iv = (ImageView) this.findViewById(R.id.home_send_img);
		receive_bt_iv = (ImageView) this.findViewById(R.id.home_receive_img);
		send_bt_iv.setOnClickListener(this);
		receive_bt_iv.setOnClickListener(this);
		gif_iv = (ImageView) this.findViewById(R.id.home_gif_img);
		change_name = (LinearLayout) this.findViewById(R.id.lin_change_name);
		change_avatar = (LinearLayout) this
				.findViewById(R.id.lin_change_avatar);
		change_feedback = (LinearLayout) this
				.findViewById(R.id.lin_change_feedback);
		change_name.setOnClickListener(this);
		change_avatar.setOnClickListener(this);
		change_feedback.setOnClickListener(this);
		username_tv = (TextView) this.findViewById(R.id.username);
		userhead_iv = (RoundImageView) this.findViewById(R.id.top_photo);
		// The same "AirShare" file is written by handler cases 0 and 1 and by the feedback item.
		// On first run the defaults are head0 and "user" plus the device model, so a model "Pixel"
		// gives "userPixel".
		SharedPreferences sp = this.getSharedPreferences("AirShare", Context.MODE_PRIVATE);
		id = sp.getInt("headimg", R.drawable.head0);
		userhead_iv.setImageResource(id);
		username = sp.getString("username", "user" + android.os.Build.MODEL);
		username_tv.setText(username);
		// onNewIntent also sets this flag to true.
		GlobalVariable.flag = true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		// Both buttons are disabled before the worker thread starts, so a second tap cannot start
		// a second hotspot. isWifiApEnabled is set only after creatWifiHot returns, and
		// onNewIntent reads it later.
		case R.id.home_send_img:
			Glide.with(this).load(R.drawable.loading2).asGif().into(gif_iv);
			send_bt_iv.setClickable(false);
			receive_bt_iv.setClickable(false);
			gif_iv.setVisibility(View.VISIBLE);
			Toast.makeText(HomePageActivity.this, "Initialization ...",
					Toast.LENGTH_SHORT).show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					tools.creatWifiHot(HomePageActivity.this);
					GlobalVariable.isWifiApEnabled = true;
				}
			}).start();
			break;
		case R.id.home_receive_img:
			Glide.with(this).load(R.drawable.loading2).asGif().into(gif_iv);
			receive_bt_iv.setClickable(false);
			send_bt_iv.setClickable(false);
			gif_iv.setVisibility(View.VISIBLE);
			Toast.makeText(HomePageActivity.this, "Initialization ...",
					Toast.LENGTH_SHORT).show();

			// Once connectionState is true, no new scan is started, and no handler case comes to
			// re-enable the buttons.
			if (GlobalVariable.connectionState) {
				receive_bt_iv.setClickable(true);
				send_bt_iv.setClickable(true);
				Intent con_intent = new Intent(HomePageActivity.this,
						ShowPeopleActivity.class);
				HomePageActivity.this.startActivity(con_intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			} else {
				// The scan reports back through handler codes, and the failure and success cases
				// are what turn the buttons back on.
				tools.lookUpScan();
			}
			break;

		case R.id.lin_change_name:
			ChangeNameDialog dialog = new ChangeNameDialog(
					HomePageActivity.this, R.style.ChangeNameDialog);
			dialog.show();
			break;
		case R.id.lin_change_avatar:
			ChangeAvaterDialog avaterDialog = new ChangeAvaterDialog(
					HomePageActivity.this, R.style.ChangeAvaterDialog);
			avaterDialog.setNowImg(id);
			avaterDialog.show();
			break;
		// Writes false to the saved "guide" preference before opening GuideActivity.
		case R.id.lin_change_feedback:
			SharedPreferences sp = HomePageActivity.this.getSharedPreferences(
					"AirShare", Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			se.putBoolean("guide", false);
			se.commit();
			Intent intent = new Intent(HomePageActivity.this,
					GuideActivity.class);
			HomePageActivity.this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs when this existing instance is brought back with a new intent. It hides the animation,
	 * then undoes the network role on a worker thread. connectionState is not changed here.
	 */
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		GlobalVariable.flag = true;
		gif_iv.setVisibility(View.GONE);
		new Thread(new Runnable() {

			public void run() {
				
				if (tools == null) {
					tools = WifiTools.instenceTools(HomePageActivity.this);
				}

				// If this app started a hotspot, WiFi is turned back on and the flag is cleared.
				// Otherwise the client connection is dropped.
				if (!GlobalVariable.isWifiApEnabled) {
					tools.disconnection();
				} else {
					tools.openWifi();
					GlobalVariable.isWifiApEnabled = false;
				}
			}
		}).start();
	}

	/**
	 * Returns the ANDROID_ID value from the secure settings table.
	 */
	public String getAndroid_Id() {
		return android.provider.Settings.Secure.getString(
				this.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException without it.
	 * It can return null on devices that have no telephony.
	 */
	public String getDeviceImei() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	
}
