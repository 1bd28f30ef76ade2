/*
 * Home screen that brings the device onto a shared WiFi network before moving to
 * ShowPeopleActivity. onCreate installs HandlerManage.home_handler on the main looper, starts WiFi
 * on a background thread and loads the saved name and avatar from the AirShare preferences. The
 * send button creates a hotspot and the receive button starts a scan through WifiTools. While
 * either runs, both buttons are disabled and a loading GIF shows; the handler's numeric codes
 * later re-enable them, report progress or open the people list. Drawer items change the name or
 * avatar through dialogs, or restart the guide.
 */
package com.calvizo.filetransfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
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

public class CopyOfHomePageActivity extends ActionBarActivity implements
		View.OnClickListener {

	private LinearLayout menu_back;
	private TextView title_tv;
	private DrawerLayout drawerLayout;
	private ImageView send_bt_iv;
	private ImageView receive_bt_iv;
	private ImageView gif_iv;
	private LinearLayout change_name;
	private LinearLayout change_avatar;
	private LinearLayout change_feedback;
	private TextView username_tv;
	private RoundImageView userhead_iv;
	/**
	 * Holds the current avatar resource id: loaded from preferences, updated by handler code 1,
	 * and passed to the avatar dialog as its current image.
	 */
	private static int id;
	private static String username;
	private WifiTools tools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		// 初始化handler
		initHandler();
		// 打开WIFi
		initWifi();
		initView();
	}

	/**
	 * 初始化本地信息
	 */
	private void initPersonInfo() {
		// The local person is created once, lazily, on the first successful connection, and reused
		// afterwards.
		if (GlobalVariable.person == null) {
			GlobalVariable.person = PersonUtils.creatPeople(this);

		}
	}

	private void initWifi() {
		tools = WifiTools.instenceTools(this);
		// The connection-state check and openWifi run off the main thread, so onCreate returns
		// without waiting; WiFi is turned on only when not already connected.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (tools.getWifiConnectState() != WifiTools.WIFI_CONNECTED) {
					tools.openWifi();
				}
			}
		}).start();
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {

		// Bound to getMainLooper, so view updates in handleMessage run on the UI thread whichever
		// thread posts. Codes: 0 carries a new name (String obj), 1 a new avatar resource id
		// (Integer obj); 2 and 3 mean connected; 4, 6 and 8 are failures; 5, 7, 9 and 10 only show
		// status toasts.
		HandlerManage.home_handler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The name is persisted with commit before the label changes, so initView
					// shows it again after a restart.
					SharedPreferences name_sp = getSharedPreferences(
							"AirShare", Context.MODE_PRIVATE);
					SharedPreferences.Editor name_se = name_sp.edit();
					String username = (String) msg.obj;
					name_se.putString("username", username);
					name_se.commit();
					username_tv.setText(username);

					break;
				case 1:
					SharedPreferences head_sp = getSharedPreferences(
							"AirShare", Context.MODE_PRIVATE);
					SharedPreferences.Editor head_se = head_sp.edit();
					// msg.obj must be an Integer here; the unboxing cast throws on null.
					int head_id = (Integer) msg.obj;
					head_se.putInt("headimg", head_id);
					head_se.commit();
					userhead_iv.setImageResource(head_id);
					id = head_id;
					break;
				case 2:
					// Codes 2 and 3 both end the busy state and open ShowPeopleActivity; only code
					// 2 shows a toast.
					gif_iv.setVisibility(View.GONE);
					receive_bt_iv.setClickable(true);
					send_bt_iv.setClickable(true);
					Toast.makeText(CopyOfHomePageActivity.this,
							"The connection is successful", Toast.LENGTH_SHORT)
							.show();
					initPersonInfo();
					Intent intent = new Intent(CopyOfHomePageActivity.this,
							ShowPeopleActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 3:
					gif_iv.setVisibility(View.GONE);
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					initPersonInfo();
					Intent intentt = new Intent(CopyOfHomePageActivity.this,
							ShowPeopleActivity.class);
					startActivity(intentt);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					break;
				case 4:
					// Failure codes 4, 6 and 8 only end the busy state and explain, leaving the
					// user on this screen to retry.
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					gif_iv.setVisibility(View.GONE);
					Toast.makeText(CopyOfHomePageActivity.this,
							"Wireless network connection failure automatically, please connect manually AirShareVirNet", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(CopyOfHomePageActivity.this,
							"Getting ip address...", Toast.LENGTH_LONG)
							.show();
					break;
				case 6:
					gif_iv.setVisibility(View.GONE);
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					Toast.makeText(CopyOfHomePageActivity.this,
							"No scan to network, please click Retry", Toast.LENGTH_LONG)
							.show();
					break;
				case 7:
					Toast.makeText(CopyOfHomePageActivity.this,
							"Connecting to network...", Toast.LENGTH_LONG
									).show();
					break;
				case 8:
					gif_iv.setVisibility(View.GONE);
					send_bt_iv.setClickable(true);
					receive_bt_iv.setClickable(true);
					Toast.makeText(
							CopyOfHomePageActivity.this,
							"Ip address acquisition fails, network connection failure, please click Retry",
							Toast.LENGTH_LONG).show();
					break;
				case 9:
					Toast.makeText(CopyOfHomePageActivity.this, "Turning on WiFi...",Toast.LENGTH_LONG)
							.show();
					break;
				case 10:
					Toast.makeText(CopyOfHomePageActivity.this,
							"WiFi connection is successful", Toast.LENGTH_LONG).show();
					break;
				}

			};

		};
	};

	private void initView() {
		GlobalVariable.flag = true;
		drawerLayout = (DrawerLayout) findViewById(R.id.drawa);
		menu_back = (LinearLayout) this.findViewById(R.id.ib_back);
		menu_back.setOnClickListener(this);
		title_tv = (TextView) this.findViewById(R.id.message_title);
		title_tv.setText("Air Share");
		this.findViewById(R.id.persondevice).setVisibility(View.GONE);

		send_bt_iv = (ImageView) this.findViewById(R.id.home_send_img);
		receive_bt_iv = (ImageView) this.findViewById(R.id.home_receive_img);
		send_bt_iv.setOnClickListener(this);
		receive_bt_iv.setOnClickListener(this);
		gif_iv = (ImageView) this.findViewById(R.id.home_gif_img);
		gif_iv.setVisibility(View.GONE);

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
		SharedPreferences sp = getSharedPreferences("AirShare",
				Context.MODE_PRIVATE);// 使用AirShare标识
		// Defaults apply when nothing is stored: avatar R.drawable.head0, and the name "user"
		// followed by Build.MODEL.
		id = sp.getInt("headimg", R.drawable.head0);
		userhead_iv.setImageResource(id);
		username = sp.getString("username", "user" + Build.MODEL);
		username_tv.setText(username);
		GlobalVariable.flag = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			drawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.home_send_img:
			// Both buttons stay unclickable until handler code 2, 3, 4, 6 or 8 arrives, so a
			// second connection attempt cannot be started meanwhile.
			Glide.with(this).load(R.drawable.loading2).asGif().into(gif_iv);
			send_bt_iv.setClickable(false);
			receive_bt_iv.setClickable(false);
			gif_iv.setVisibility(View.VISIBLE);
			Toast.makeText(this, "Initialization ...", Toast.LENGTH_SHORT)
					.show();
			// 主机方式连接
			new Thread(new Runnable() {
				@Override
				public void run() {
					// isWifiApEnabled becomes true only after creatWifiHot returns; onNewIntent
					// reads it to choose between disconnecting and reopening WiFi.
					tools.creatWifiHot(CopyOfHomePageActivity.this);
					GlobalVariable.isWifiApEnabled = true;
				}
			}).start();
			break;
		case R.id.home_receive_img:
			Glide.with(this).load(R.drawable.loading2).asGif().into(gif_iv);
			receive_bt_iv.setClickable(false);
			send_bt_iv.setClickable(false);
			gif_iv.setVisibility(View.VISIBLE);
			Toast.makeText(this, "Initialization ...", Toast.LENGTH_SHORT)
					.show();
			// Unlike send, the scan is started on the calling main thread.
			tools.lookUpScan();

			break;
		case R.id.lin_change_name:
			ChangeNameDialog dialog = new ChangeNameDialog(this,
					R.style.ChangeNameDialog);
			dialog.show();
			break;
		case R.id.lin_change_avatar:
			ChangeAvaterDialog avaterDialog = new ChangeAvaterDialog(this,
					R.style.ChangeAvaterDialog);
			avaterDialog.setNowImg(id);
			avaterDialog.show();
			break;
		case R.id.lin_change_feedback:
			SharedPreferences sp = getSharedPreferences("AirShare",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sp.edit();
			se.putBoolean("guide", false);
			se.commit();
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (tools == null) {
			tools = WifiTools.instenceTools(this);
		}
		// When no hotspot was started, the current WiFi connection is dropped. Otherwise WiFi is
		// reopened on a background thread and the flag is cleared, so the next new intent
		// disconnects instead.
		if (!GlobalVariable.isWifiApEnabled) {
			tools.disconnection();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					tools.openWifi();
				}
			}).start();

			GlobalVariable.isWifiApEnabled = false;
		}
	}
}
