/*
 * Shows the receiving side of a transfer as an expandable list with one group per non-empty
 * received category, starts a ReceiveTCPTask, and then sends the TCPMessage from the intent to the
 * peer ip. The task gets five static progress listeners. Each one finds its category's child
 * adapter through MyExpandableAdapter and moves that item's CircleView. A message on
 * HandlerManage.rec_handler marks the transfer as finished, and only after that does the continue
 * button clear the shared GlobalVariable receive lists and return to ShowPeopleActivity. The order
 * in onCreate matters: initView reads the intent extras and builds the listeners before the task
 * and the send use them.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvizo.adapter.MyExpandableAdapter;
import com.calvizo.adapter.ReceiveAppsAdapter;
import com.calvizo.adapter.ReceiveImgAdapter;
import com.calvizo.adapter.ReceiveMusicAdapter;
import com.calvizo.adapter.ReceiveOtherAdapter;
import com.calvizo.adapter.VideoAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.TCPMessage;
import com.calvizo.handler.HandlerManage;
import com.calvizo.inter.AppTaskInterFace;
import com.calvizo.inter.ImgTaskInterFace;
import com.calvizo.inter.MusicTaskInterface;
import com.calvizo.inter.OtherTaskInterFace;
import com.calvizo.inter.VideoTaskInterface;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.task.ReceiveTCPTask;
import com.calvizo.view.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecFileActivity extends ActionBarActivity{
	private Button countinue_bt;
	private TextView time_tv;
	private TextView size_tv;
	private MyExpandableAdapter adapter;
	private ExpandableListView listView;
	private List<String> mList;
	private String ip;
	private TextView pb_tv;
	private TCPMessage tcpMessage;
	private ProgressBar pb;
	/**
	 * Starts false and is set true only by rec_handler, so the continue button shows the wait
	 * toast until that handler has received a message.
	 */
	private boolean isClicked = false;

	/**
	 * These are static, so each listener is built only while its field is still null and is then
	 * reused by later instances of this activity.
	 */
	private static AppTaskInterFace appTaskInterFace;
	private static ImgTaskInterFace imgTaskInterFace;
	private static OtherTaskInterFace otherTaskInterFace;
	private static MusicTaskInterface musicTaskInterface;
	private static VideoTaskInterface videoTaskInterface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call has to come
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendfile2);
		initView();
		initHandler();
		ReceiveTCPTask receiveTCPTask = new ReceiveTCPTask(pb, pb_tv, time_tv, size_tv);
		// The listeners exist at this point only because initView, through initLinsitener, has
		// already run.
		receiveTCPTask.registInterface(appTaskInterFace, imgTaskInterFace, otherTaskInterFace, musicTaskInterface, videoTaskInterface);
		receiveTCPTask.execute();
		Log.e("TGA", "准备发送的ip地址为" + ip + "本机的ip地址为：" + GlobalVariable.localIpAdress);
		// ip and tcpMessage were read from the intent in initView, and the message goes out only
		// after the receive task has been started.
		TCPSocketManager.writeObject(ip, tcpMessage);
	}
	private void initHandler() {
		// A Handler built with no looper binds to the thread that runs onCreate, so handleMessage
		// runs on the UI thread. The content of the message is ignored; any arrival counts as
		// completion.
		HandlerManage.rec_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isClicked = true;
			}
		};
	}
	private void initView() {
		GlobalVariable.headisvisible = true;

		// Created only when it is missing, so the setCircleNone callbacks can call containsKey on
		// it without a null check.
		if (GlobalVariable.receiveAdapter == null) {
			GlobalVariable.receiveAdapter = new HashMap<>();
		}

		listView = (ExpandableListView) findViewById(R.id.send_expandlist);
		pb = (ProgressBar) findViewById(R.id.h_progress);
		pb_tv = (TextView) findViewById(R.id.progress_txt);
		time_tv = (TextView) findViewById(R.id.use_time);
		size_tv = (TextView) findViewById(R.id.use_size);
		countinue_bt = (Button) findViewById(R.id.countiinue_bt);
		countinue_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isClicked == false) {
					Toast.makeText(RecFileActivity.this, "Sending the file, please wait", Toast.LENGTH_SHORT).show();
				} else {
					// Clearing the shared lists and the adapter means the next session's
					// checketVisiable starts with no groups left over from this one.
					GlobalVariable.receiveAppList.clear();
					GlobalVariable.receiveImgList.clear();
					GlobalVariable.receiveMucList.clear();
					GlobalVariable.receiveVideoList.clear();
					GlobalVariable.receiveOthList.clear();
					adapter.clearAdapter();
					Intent intent = new Intent(RecFileActivity.this, ShowPeopleActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		// This must run before MyExpandableAdapter is built, because it fills mList, which
		// supplies the group names.
		checketVisiable();

		ip = (String) getIntent().getCharSequenceExtra("ip");
		tcpMessage = (TCPMessage) getIntent().getSerializableExtra("message");

		adapter = null;
		adapter = new MyExpandableAdapter(this, mList);
		listView.setAdapter(adapter);
		initLinsitener();
		// 展开所有分组
		int count = listView.getCount();
		// Right after setAdapter every group is collapsed, so getCount equals the group count. For
		// example, two non-empty categories give a count of 2, and groups 0 and 1 are expanded.
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
		// 设置分组项的点击监听事件
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the default expand and collapse toggle
				// never runs and the groups stay open.
				return true;
			}
		});
		// 设置子项的点击监听事件
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks unhandled, so the list's default handling
				// applies.
				return false;
			}
		});
	}

	private void initLinsitener() {
		if (appTaskInterFace == null) {
			appTaskInterFace = new AppTaskInterFace() {
				@Override
				public void setProgress(String name, int position, int progress) {

					// name is the group key, for example "APPS", and position is the item within
					// that group. A missing adapter or view is logged and the update is skipped.
					ReceiveAppsAdapter ad = (ReceiveAppsAdapter) adapter.getAdapter(name);
					if (ad == null) {
						Log.e("TGA", "adapter is null");
					} else {
						CircleView cv = ad.getCircleView(position);
						if (cv == null) {
							Log.e("TGA", "cv is null");
						} else {
							cv.setProgress(progress);
						}
					}

				}

				@Override
				public void setCircleNone() {
					// The shared map is checked for the key first, so the cast and
					// changeCircleGone run only for a category that has an entry there.
					if (GlobalVariable.receiveAdapter.containsKey("APPS")) {
						((ReceiveAppsAdapter) adapter.getAdapter("APPS")).changeCircleGone();
					}

				}
			};
		}
		if (imgTaskInterFace == null) {
			imgTaskInterFace = new ImgTaskInterFace() {
				@Override
				public void setProgress(String name, int position, int progress) {
					// The same lookup as the apps listener, but with no null checks on the adapter
					// or its view.
					ReceiveImgAdapter ad = (ReceiveImgAdapter) adapter.getAdapter(name);
					CircleView cv = ad.getCircleView(position);
					cv.setProgress(progress);
				}

				@Override
				public void setCircleNone() {
					if (GlobalVariable.receiveAdapter.containsKey("IMAGES")) {
						((ReceiveImgAdapter) adapter.getAdapter("IMAGES")).changeCircleGone();
					}

				}
			};
		}
		if (musicTaskInterface == null) {
			musicTaskInterface = new MusicTaskInterface() {
				@Override
				public void setProgress(String name, int position, int progress) {
					ReceiveMusicAdapter ad = (ReceiveMusicAdapter) adapter.getAdapter(name);
					CircleView cv = ad.getCircleView(position);
					cv.setProgress(progress);
				}

				@Override
				public void setCircleNone() {
					if (GlobalVariable.receiveAdapter.containsKey("MUSICS")) {
						((ReceiveMusicAdapter) adapter.getAdapter("MUSICS")).changeCircleGone();
					}

				}
			};
		}
		if (videoTaskInterface == null) {
			videoTaskInterface = new VideoTaskInterface() {
				@Override
				public void setProgress(String name, int position, int progress) {
					VideoAdapter ad = (VideoAdapter) adapter.getAdapter(name);
					CircleView cv = ad.getCircleView(position);
					cv.setProgress(progress);
				}

				@Override
				public void setCircleNone() {
					if (GlobalVariable.receiveAdapter.containsKey("VIDEOS")) {
						((VideoAdapter) adapter.getAdapter("VIDEOS")).changeCircleGone();
					}

				}
			};
		}
		if (otherTaskInterFace == null) {
			otherTaskInterFace = new OtherTaskInterFace() {
				@Override
				public void setProgress(String name, int position, int progress) {
					ReceiveOtherAdapter ad = (ReceiveOtherAdapter) adapter.getAdapter(name);
					CircleView cv = ad.getCircleView(position);
					cv.setProgress(progress);
				}

				@Override
				public void setCircleNone() {
					if (GlobalVariable.receiveAdapter.containsKey("OTHERS")) {
						((ReceiveOtherAdapter) adapter.getAdapter("OTHERS")).changeCircleGone();
					}

				}
			};
		}
	}

	private void checketVisiable() {

		// Groups are added in a fixed order and null or empty lists are skipped. For example, if
		// only the image and video lists hold items, mList becomes ["IMAGES", "VIDEOS"].
		mList = new ArrayList<String>();
		if (GlobalVariable.receiveAppList == null || GlobalVariable.receiveAppList.isEmpty()) {

		} else {
			mList.add("APPS");
		}

		if (GlobalVariable.receiveImgList == null || GlobalVariable.receiveImgList.isEmpty()) {

		} else {
			mList.add("IMAGES");

		}

		if (GlobalVariable.receiveMucList == null || GlobalVariable.receiveMucList.isEmpty()) {

		} else {
			mList.add("MUSICS");

		}

		if (GlobalVariable.receiveVideoList == null || GlobalVariable.receiveVideoList.isEmpty()) {

		} else {
			mList.add("VIDEOS");

		}

		if (GlobalVariable.receiveOthList == null || GlobalVariable.receiveOthList.isEmpty()) {

		} else {
			mList.add("OTHERS");

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeats of a held key fall through. Returning true
		// stops the default back handling, so this screen is replaced by ShowPeopleActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			Intent intent = new Intent(this, ShowPeopleActivity.class);
			startActivity(intent);
			finish();
			return true;
		}

		return false;
	}

}
