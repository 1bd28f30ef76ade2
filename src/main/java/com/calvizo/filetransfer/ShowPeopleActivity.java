/*
 * Runs the screen that searches for peers over TCP, shows up to five of them as avatar slots
 * around a ripple animation, and lets the user pick recipients before opening FileActivity. State
 * is shared through static GlobalVariable fields: person_list holds every peer found,
 * hasChoosePerson the picked ones, and reciveTcpThread the receiver thread. Other code reaches
 * this screen through HandlerManage.main_handler, whose message codes add a peer, drop a peer, or
 * end a search. onCreate installs that handler before initsocket starts the TCP threads. Both back
 * paths send an exit message to each listed peer, then close every thread and socket and clear the
 * lists.
 */
package com.calvizo.filetransfer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.HasSearchPerson;
import com.calvizo.bean.Person;
import com.calvizo.bean.PersonUtils;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.TCPMessageProtocol;
import com.calvizo.bean.UtilTools;
import com.calvizo.handler.HandlerManage;
import com.calvizo.socket.tcp.SendTCPData;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.thread.ReciveTcpThread;
import com.calvizo.thread.ThreadManger;
import com.calvizo.view.RippleBackground;
import com.calvizo.view.RoundImageView;
import com.calvizo.socket.SocketPortInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity is the one click listener for the avatar slots, the centre image, the menu back,
 * the person icon and the next button, and onClick tells them apart by view id.
 */
public class ShowPeopleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Ripples while a search runs; message 2 stops it, and a click on the centre image starts it
	 * again.
	 */
	private RippleBackground rippleBackground;
	private TextView title_tv;
	private ImageView persondevice_img;
	private Button next_bt;
	/**
	 * Counts the avatar slots this screen shows: showPersonInfo adds one and updatePerson takes one
	 * away when it frees a slot. A new screen counts the slots checkPersonList draws again.
	 */
	private int num =0;
	/**
	 * Each avatar's tag is a Boolean: true means unpicked and false means picked with its tick
	 * image shown.
	 */
	private RoundImageView foundDevice1, foundDevice2, foundDevice3, foundDevice4, foundDevice5;
	/**
	 * Each name view's tag holds the IP of the peer in that slot, set by showPersonInfo and read
	 * by onClick to find that peer's HasSearchPerson.
	 */
	private TextView name_tv1, name_tv2, name_tv3, name_tv4, name_tv5, num_tv,
			prompt_tv1, prompt_tv2;
	private ImageView  prompt_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		initView();
		startView();
		initHandler();
		// This may only schedule a retry, so initsocket below runs with whatever
		// GlobalVariable.localIpAdress holds at this moment.
		updatePersonIp();
		initsocket(); 
		rippleBackground.startRippleAnimation();
		searchView(2);
	}

	private void updatePersonIp() {
		// Logs the previous value, before the lookup below replaces it.
		Log.e("updatePersonIp", GlobalVariable.localIpAdress);
		// 等待获取到有效的本机IP; until there is one, look again shortly rather than hold the UI thread
		if ((GlobalVariable.localIpAdress = UtilTools.getLocalIp(ShowPeopleActivity.this)) == null
				|| (GlobalVariable.localIpAdress = UtilTools
						.getLocalIp(ShowPeopleActivity.this)).equals("0.0.0.0")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						updatePersonIp();
					}
				}
			}, 500);
			return;
		}
		Log.e("updatePersonIp", GlobalVariable.localIpAdress);
		// Only a usable IP reaches PersonUtils.updatePersonIpAdress.
		PersonUtils.updatePersonIpAdress(GlobalVariable.localIpAdress);
	}

	private void initsocket() {
		// Runs only when no peers are listed, so returning here with people in person_list starts
		// no second receiver thread or connection.
		if (GlobalVariable.person_list.isEmpty()) {
			Log.e("initsocket", GlobalVariable.localIpAdress);
			// Kept in GlobalVariable so sendData and updatePerson can later close its socket.
			GlobalVariable.reciveTcpThread = new ReciveTcpThread(true);
			new Thread(GlobalVariable.reciveTcpThread).start();
			// A device whose IP is the group owner IP only listens; every other device also opens
			// a connection to the group owner.
			if (!GlobalVariable.localIpAdress.equals(SocketPortInfo.GROUP_OWNER_IP)) {
				new Thread(new SendTCPData(SocketPortInfo.GROUP_OWNER_IP)).start();
				Timer timer = new Timer();

				// One later retry: after 3000 ms, a second connection attempt is made only if
				// GlobalVariable.flag is true.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (GlobalVariable.flag) {
							new Thread(new SendTCPData(SocketPortInfo.GROUP_OWNER_IP)).start();
						}
						// The one task has run: end the timer's thread.
						timer.cancel();
					}
				}, 3000);

			}
		}
	}

	private void initHandler() {
		// Created with no looper argument during onCreate, so it binds to the main thread and
		// handleMessage can touch views.
		HandlerManage.main_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 新人列表
					Person person = (Person) msg.obj;
					Log.e("TGA",
							GlobalVariable.localIpAdress + "----"
									+ person.getPerson_ip());
					HasSearchPerson hp = new HasSearchPerson();
					hp.setHasChoose(false);
					// A new peer starts unpicked.
					hp.setPerson(person);
					// Only five avatar slots exist, so a person gets a position only while one is
					// free; the others still go into person_list and are counted in num_tv.
					if(num<5){
						// Positions are name view ids, the same values the switches in
						// showPersonInfo and removePerson test.
						int position = UtilTools.getImgPosition();
						// The next slot in turn may still show a peer who stayed; take a free one.
						for (int i = 0; i < 4 && findViewById(position).getVisibility() == View.VISIBLE; i++) {
							position = UtilTools.getImgPosition();
						}
						hp.setHasposition(true);
						hp.setPosition(position);
						showPersonInfo(hp);
					}
					// Every peer is listed whether or not it got a slot, so person_list can grow
					// past five while num stops at five.
					GlobalVariable.person_list.add(hp);
					next_bt.setVisibility(View.VISIBLE);
					num_tv.setVisibility(View.VISIBLE);
					num_tv.setText(GlobalVariable.person_list.size() + "");
					break;
				case 1:
					Person person2 = (Person) msg.obj;
					// Code 1 reports a peer that left.
					updatePerson(person2);
					break;
				case 2: // 指令为2，搜索完毕，显示搜索成功与否界面
					// Code 2 ends a search that found no one: the ripple stops and the retry
					// prompt appears.
					rippleBackground.stopRippleAnimation();
					searchView(1);
					break;
				case 5:
					// Code 5 re-enables the centre image, marks the connection up, and shows the
					// same prompt as code 2.
					findViewById(R.id.centerImage).setClickable(true);
					GlobalVariable.connectionState = true;
					searchView(1);
					break;
				case 6:
					Log.e("tga", "come here");
					// searchView matches no case for 0, so this code only logs.
					searchView(0);
					break;
				}
			}
		};
	}

	// 更新用户信息
	protected void updatePerson(Person person) {
		// 如果存在该ip的连接，则关闭该连接并移除其线程
		if (TCPSocketManager.containsIp(person.getPerson_ip())) {
			// The socket and thread for this IP are closed before the empty-list check, so they go
			// even for a peer that was never listed.
			TCPSocketManager.closePeopleSocket(person.getPerson_ip());
			ThreadManger.remove(person.getPerson_ip());
		}
		if (GlobalVariable.person_list == null
				|| GlobalVariable.person_list.isEmpty()) {
			return;
		}
		// When the group owner leaves, the whole group ends: the same teardown as sendData runs
		// without sending exit messages, and the screen returns to HomePageActivity.
		if (person.getPerson_ip().equals(SocketPortInfo.GROUP_OWNER_IP)) { // 如果让点的ip为组长IP
			ThreadManger.removeAll();
			TCPSocketManager.closeAllSocket();
			GlobalVariable.reciveTcpThread.closeSocket();
			GlobalVariable.person_list.clear();
			GlobalVariable.hasChoosePerson.clear();
			GlobalVariable.connectionState = false;
			GlobalVariable.num = 4;
			Toast.makeText(
					ShowPeopleActivity.this,
					"The group created by " + person.getPerson_name()
							+ " has been dismissed", Toast.LENGTH_SHORT).show();
			GlobalVariable.person_list.clear();
			Intent intent = new Intent(ShowPeopleActivity.this,
					HomePageActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Matches by IP; only the first match is removed before returning.
			for (int i = 0; i < GlobalVariable.person_list.size(); i++) {
				if (GlobalVariable.person_list.get(i).getPerson().getPerson_ip()
						.equals(person.getPerson_ip())) {
					//移除数据

					if(GlobalVariable.person_list.get(i).isHasposition()){
						// Only a peer that held a slot frees it and lowers num; a listed peer
						// without a slot leaves num unchanged. No waiting peer is moved into the
						// freed slot.
						removePerson(GlobalVariable.person_list.get(i));
						num--;
					}
					Toast.makeText(ShowPeopleActivity.this,
							person.getPerson_name() + " has left",
							Toast.LENGTH_SHORT).show();
					// remove(int) drops by index, the entry found above.
					GlobalVariable.person_list.remove(i);
					num_tv.setText(GlobalVariable.person_list.size() + "");
					// When the last peer goes, the count and the next button are hidden, so
					// nothing can be sent to nobody.
					if (GlobalVariable.person_list.size() > 0) {
						num_tv.setVisibility(View.VISIBLE);
					} else {
						num_tv.setVisibility(View.GONE);
						next_bt.setVisibility(View.GONE);
					}
					return;
				}
			}
		}
	}

	/**
	 * Maps the slot's name view id to its avatar, name view and tick image, and hides them.
	 */
	private void removePerson(HasSearchPerson searchPerson) {
		//获取各种控件 并且隐藏
		RoundImageView rly = null;
		TextView tv = null;
		ImageView iv =null;
		switch (searchPerson.getPosition()) {
			case R.id.person_name1:
				rly=foundDevice1;
				tv=name_tv1;
				iv = (ImageView) findViewById(R.id.img);
				break;
			case R.id.person_name2:
				rly=foundDevice2;
				tv=name_tv2;
				iv = (ImageView) findViewById(R.id.img2);
				break;
			case R.id.person_name3:
				rly=foundDevice3;
				tv=name_tv3;
				iv = (ImageView) findViewById(R.id.img3);
				break;
			case R.id.person_name4:
				rly=foundDevice4;
				tv=name_tv4;
				iv = (ImageView) findViewById(R.id.img4);
				break;
			case R.id.person_name5:
				rly=foundDevice5;
				tv=name_tv5;
				iv = (ImageView) findViewById(R.id.img5);
				break;
		}
		rly.setVisibility(View.GONE);
		// The freed slot starts unselected for whoever takes it next.
		rly.setTag(true);
		tv.setVisibility(View.GONE);
		// The tick is visible only for a picked peer, so only then does it need hiding.
		if(searchPerson.isHasChoose()){
			iv.setVisibility(View.GONE);
		}
	}


	protected void showPersonInfo(HasSearchPerson person) {
		// The whole head image byte array is decoded; the avatar shows whatever bitmap results.
		Bitmap bitmap = BitmapFactory.decodeByteArray(person.getPerson()
				.getPerson_headimg(), 0, person.getPerson().getPerson_headimg().length);

		RoundImageView rly = null;
		TextView tv = null;
		ImageView iv =null;
		switch (person.getPosition()) {
		case R.id.person_name1:
			rly=foundDevice1;
			tv=name_tv1;
			iv = (ImageView) findViewById(R.id.img);
			break;
		case R.id.person_name2:
			rly=foundDevice2;
			tv=name_tv2;
			iv = (ImageView) findViewById(R.id.img2);
			break;
		case R.id.person_name3:
			rly=foundDevice3;
			tv=name_tv3;
			iv = (ImageView) findViewById(R.id.img3);
			break;
		case R.id.person_name4:
			rly=foundDevice4;
			tv=name_tv4;
			iv = (ImageView) findViewById(R.id.img4);
			break;
		case R.id.person_name5:
			rly=foundDevice5;
			tv=name_tv5;
			iv = (ImageView) findViewById(R.id.img5);
			break;
		}
		rly.setImageBitmap(bitmap);
		// foundDevice makes the avatar visible and plays its pop-in.
		foundDevice(rly);
		tv.setText(person.getPerson().getPerson_name());
		tv.setVisibility(View.VISIBLE);
		// This IP tag is how a later click on this slot finds the peer again.
		tv.setTag(person.getPerson().getPerson_ip());
		// Restores the tick when checkPersonList redraws a peer picked on an earlier visit.
		if(person.isHasChoose()){
			iv.setVisibility(View.VISIBLE);
		}
		// Every call counts one slot, including redraws from checkPersonList, which is how num is
		// rebuilt for a new screen.
		num++;
	}

	private void initView() {
		rippleBackground = (RippleBackground) findViewById(R.id.content);
		title_tv = (TextView) findViewById(R.id.message_title);
		persondevice_img = (ImageView) findViewById(R.id.persondevice);
		persondevice_img.setOnClickListener(this);
		next_bt = (Button) findViewById(R.id.next_bt);
		// Peers kept from an earlier visit make the next button usable at once.
		if (GlobalVariable.person_list != null
				&& GlobalVariable.person_list.size() > 0) {
			next_bt.setVisibility(View.VISIBLE);
		}
		next_bt.setOnClickListener(this);
		foundDevice1 = (RoundImageView) findViewById(R.id.foundDevice);
		// Every slot starts unpicked; onClick flips this tag on each tap.
		foundDevice1.setTag(true);
		foundDevice1.setOnClickListener(this);
		foundDevice2 = (RoundImageView) findViewById(R.id.foundDevice2);
		foundDevice2.setTag(true);
		foundDevice2.setOnClickListener(this);
		foundDevice3 = (RoundImageView) findViewById(R.id.foundDevice3);
		foundDevice3.setTag(true);
		foundDevice3.setOnClickListener(this);
		foundDevice4 = (RoundImageView) findViewById(R.id.foundDevice4);
		foundDevice4.setTag(true);
		foundDevice4.setOnClickListener(this);
		foundDevice5 = (RoundImageView) findViewById(R.id.foundDevice5);
		foundDevice5.setTag(true);
		foundDevice5.setOnClickListener(this);
		ImageView button = (ImageView) findViewById(R.id.centerImage);
		button.setOnClickListener(this);
		name_tv1 = (TextView) findViewById(R.id.person_name1);
		name_tv2 = (TextView) findViewById(R.id.person_name2);
		name_tv3 = (TextView) findViewById(R.id.person_name3);
		name_tv4 = (TextView) findViewById(R.id.person_name4);
		name_tv5 = (TextView) findViewById(R.id.person_name5);
		num_tv = (TextView) findViewById(R.id.people_num);
		prompt_tv1 = (TextView) findViewById(R.id.mian_tv1);
		prompt_tv2 = (TextView) findViewById(R.id.mian_tv2);
		prompt_iv = (ImageView) findViewById(R.id.main_iv);
		LinearLayout menu_back = (LinearLayout) findViewById(R.id.ib_back);
		ImageView back_iv = (ImageView) findViewById(R.id.back);
		back_iv.setImageResource(R.drawable.back);
		menu_back.setOnClickListener(this);
		// Must run after the name views and num_tv are found, because showPersonInfo and the count
		// use them.
		checkPersonList();
		// The shared StringBuilder is made only once and kept across screens.
		if (GlobalVariable.stringBuilder == null) {
			GlobalVariable.stringBuilder = new StringBuilder();
		}
	}

	// 检查人物列表
	private void checkPersonList() {
		// Redraws the slotted peers from an earlier visit and shows their count; with no peers it
		// leaves the screen unchanged.
		if (GlobalVariable.person_list != null
				&& GlobalVariable.person_list.size() > 0) {
			Log.e("THH", "GlobalVariable.person_list no null");
		for(HasSearchPerson person:GlobalVariable.person_list){
			num_tv.setText(GlobalVariable.person_list.size() + "");
			num_tv.setVisibility(View.VISIBLE);
			if(person.isHasposition()){
				showPersonInfo(person);
			}
		}

		}
	}

	/**
	 * Pop-in over 400 ms: both scales go 0 to 1.2 to 1, so the avatar overshoots slightly and
	 * settles at full size.
	 */
	private void foundDevice(RoundImageView rly) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(400);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		ObjectAnimator animator;
		ArrayList<Animator> animatorList = new ArrayList<Animator>();
		animator = ObjectAnimator.ofFloat(rly, "ScaleX", 0f, 1.2f, 1f);
		animatorList.add(animator);
		animator = ObjectAnimator.ofFloat(rly, "ScaleY", 0f, 1.2f, 1f);
		animatorList.add(animator);
		animatorSet.playTogether(animatorList);
		// The view is made visible before the animation starts, so the scaling is seen.
		rly.setVisibility(View.VISIBLE);
		animatorSet.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Peers are notified and all connections are dropped before leaving, and the target is
		// HomePageActivity with SINGLE_TOP.
		case R.id.ib_back: // 返回
			Intent backintent = new Intent(ShowPeopleActivity.this,
					HomePageActivity.class);
			backintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Peers are told and connections closed before the home screen starts.
			sendData();

			startActivity(backintent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			ShowPeopleActivity.this.finish();

			break;
		case R.id.persondevice:
			Intent pintent = new Intent(ShowPeopleActivity.this,
					PersonListActivity.class);
			startActivity(pintent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			break;
		case R.id.centerImage:

			// Restarts the search look and prompts, then asks for connections again.
			rippleBackground.startRippleAnimation();
			searchView(2);

			// The group owner sends nothing. Other devices contact the group owner while flag is
			// true, and otherwise send to each IP in no_connectin_people.
			if (!GlobalVariable.localIpAdress.equals(SocketPortInfo.GROUP_OWNER_IP)) {
				if (GlobalVariable.flag) {
					new Thread(new SendTCPData(SocketPortInfo.GROUP_OWNER_IP)).start();
				} else {
					for (String ip : GlobalVariable.no_connectin_people) {
						new Thread(new SendTCPData(ip)).start();
					}
				}
			}
			break;
		case R.id.foundDevice:
			// A true tag means unpicked: show the tick, store false, and mark the peer whose IP is
			// in name_tv1's tag as picked. A false tag undoes each step.
			if ((Boolean) foundDevice1.getTag()) {
				((ImageView) findViewById(R.id.img)).setVisibility(View.VISIBLE);
				foundDevice1.setTag(false);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv1.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(true);
						break;
					}
				}
			} else {
				((ImageView) findViewById(R.id.img)).setVisibility(View.INVISIBLE);
				foundDevice1.setTag(true);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv1.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(false);
						break;
					}
				}

			}
			break;
		case R.id.foundDevice2:
			// The same toggle as slot one, using name_tv2 and img2; slots three to five repeat it
			// with their own views.
			if ((Boolean) foundDevice2.getTag()) {
				((ImageView) findViewById(R.id.img2)).setVisibility(View.VISIBLE);
				foundDevice2.setTag(false);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv2.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(true);
						break;
					}
				}
			} else {
				((ImageView) findViewById(R.id.img2)).setVisibility(View.INVISIBLE);
				foundDevice2.setTag(true);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv2.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(false);
						break;
					}
				}
			}
			break;
		case R.id.foundDevice3:
			if ((Boolean) foundDevice3.getTag()) {
				((ImageView) findViewById(R.id.img3)).setVisibility(View.VISIBLE);
				foundDevice3.setTag(false);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv3.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(true);
						break;
					}
				}
			} else {
				((ImageView) findViewById(R.id.img3)).setVisibility(View.INVISIBLE);
				foundDevice3.setTag(true);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv3.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(false);
						break;
					}
				}
			}
			break;
		case R.id.foundDevice4:
			if ((Boolean) foundDevice4.getTag()) {
				((ImageView) findViewById(R.id.img4)).setVisibility(View.VISIBLE);
				foundDevice4.setTag(false);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv4.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(true);
						break;
					}
				}
			} else {
				((ImageView) findViewById(R.id.img4)).setVisibility(View.INVISIBLE);
				foundDevice4.setTag(true);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv4.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(false);
						break;
					}
				}
			}
			break;
		case R.id.foundDevice5:
			if ((Boolean) foundDevice5.getTag()) {
				((ImageView) findViewById(R.id.img5)).setVisibility(View.VISIBLE);
				foundDevice5.setTag(false);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv5.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(true);
						break;
					}
				}
			} else {
				((ImageView) findViewById(R.id.img5)).setVisibility(View.INVISIBLE);
				foundDevice5.setTag(true);
				for (HasSearchPerson person : GlobalVariable.person_list) {
					if (((String) name_tv5.getTag()).equals(person.getPerson()
							.getPerson_ip())) {
						person.setHasChoose(false);
						break;
					}
				}
			}
			break;
		case R.id.next_bt:
			// hasChoosePerson is rebuilt from the picked flags on each press, so a peer unpicked
			// since the last press is dropped.
			getChooseperson();
			if (GlobalVariable.hasChoosePerson.isEmpty()) {
				Toast.makeText(ShowPeopleActivity.this,
						"Please choose the recipient!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(ShowPeopleActivity.this,
						FileActivity.class);
				// This screen stays open beneath FileActivity.
				startActivity(intent);
				overridePendingTransition(R.anim.fade,R.anim.hold);
			}
			break;
		default:
			break;
		}
	}

	private void sendData() {
		// One exit message carrying the local person is built and written to each listed peer.
		TCPMessage message = new TCPMessage();
		message.setPerson(GlobalVariable.person);
		message.setMessage_protocol(TCPMessageProtocol.MESSAGE_EXIT);
		for (HasSearchPerson person : GlobalVariable.person_list) {
			TCPSocketManager.writeObject(person.getPerson().getPerson_ip(), message);
		}
		// Teardown comes after the loop, because clearing person_list first would leave no one to
		// tell.
		ThreadManger.removeAll();
		TCPSocketManager.closeAllSocket();
		GlobalVariable.reciveTcpThread.closeSocket();
		GlobalVariable.person_list.clear();
		GlobalVariable.hasChoosePerson.clear();
		GlobalVariable.connectionState = false;
		GlobalVariable.num = 4;
	}

	private void getChooseperson() {
		// Cleared first so the result holds only peers picked right now.
		GlobalVariable.hasChoosePerson.clear();
		for (HasSearchPerson person : GlobalVariable.person_list) {
			if (person.isHasChoose()) {
				GlobalVariable.hasChoosePerson.add(person);
			}
		}
	}

	private void startView() {
		// In onCreate, searchView(2) then replaces this title with "Searching...".
		title_tv.setText("Air Share");
	}

	/*
	 * type为1是未找到朋友，2是正在找。
	 */
	private void searchView(int type) {
		switch (type) {
		case 1:
			// Only this case re-enables the centre image so the user can retry; case 2 does not
			// disable it, and any other type changes nothing.
			findViewById(R.id.centerImage).setClickable(true);
			prompt_tv1.setText("No search to friends");
			prompt_tv2.setText("Please click Retry");
			prompt_tv1.setVisibility(View.VISIBLE);
			prompt_tv2.setVisibility(View.VISIBLE);
			prompt_iv.setVisibility(View.VISIBLE);
			break;
		case 2:
			prompt_tv1.setVisibility(View.GONE);
			prompt_tv2.setVisibility(View.GONE);
			prompt_iv.setVisibility(View.GONE);
			title_tv.setText("Searching...");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled, because held-key repeats have a repeat
		// count above 0. This path goes to HomePageActivity, as the menu back does.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent backintent = new Intent(ShowPeopleActivity.this,
					HomePageActivity.class);
			backintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(backintent);
			// Here sendData runs after startActivity, the reverse of the menu back, though both
			// finish only after it.
			sendData();

			ShowPeopleActivity.this.finish();
			return true;
		}
		// Other keys, and back-key repeats, are reported unhandled without calling
		// super.onKeyDown.
		return false;
	}

}
