/*
 * Presents a five-tab pager of file categories (apps, images, videos, music, others) from which
 * the user picks items, and sends the picked items to each chosen peer over TCP. The selection
 * lives in shared GlobalVariable lists, which initView creates when null before anything else here
 * reads them. The static addNum, reduceNum and reduceNumm need no activity reference and keep the
 * SEND button and badge in step with that selection. The static type field records the current
 * tab, and checkBack combines it with imgview_id and vdoview_id to decide what back does.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.bean.ImageList;
import com.calvizo.bean.MusicItem;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.TCPMessageProtocol;
import com.calvizo.bean.UtilTools;
import com.calvizo.bean.VideoItem;
import com.calvizo.bean.VideoList;
import com.calvizo.fragment.AppFileFragment;
import com.calvizo.fragment.ImageFileListFragment;
import com.calvizo.fragment.MusicFileFragment;
import com.calvizo.fragment.OtherFileFragment;
import com.calvizo.fragment.VideoFileFragment;
import com.calvizo.inter.ChangeGridViewData;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.view.MyDialog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv;
	private ImageView back_img;
	private LinearLayout back_lin;
	private ImageView persondevice_img;
	private ImageView file_img;
	private ViewPager mViewPager;
	private TabPageIndicator indicator; 
	public static List<AppItemInfo> mList;
	/**
	 * Tab captions, looked up by page position in getPageTitle; their order matches
	 * getFragmentData.
	 */
	private static final String[] TITLE = new String[] { "APPS", "IMAGES",
			"VIDEOS", "MUSIC", "OTHERS" };
	/**
	 * Static so the static counter methods can reach them; each initView call points them at the
	 * newest activity's views.
	 */
	private static Button send_bt;
	private static TextView file_num_tv;
	/**
	 * Mirrors GlobalVariable.file_num, which initView and onNewIntent load it from and every
	 * counter method writes back to.
	 */
	private static int num = 0;
	private TextView people_num_tv;
	public static List<Drawable> drawablelist;
	public static ArrayList<ImageList> img_list=new ArrayList<ImageList>();
	public static HashMap<String, List<OtherFileItem>> file_list;
	public static List<MusicItem> music_list;
	public static List<VideoList> video_list;
	public static List<ImageItem> imgitem_list=new ArrayList<ImageItem>();
	public static List<VideoItem> videoitem_list;
	/**
	 * When set to 1, back shows a fresh image list fragment in place of leaving the screen;
	 * vdoview_id does the same for videos.
	 */
	public static int imgview_id=0;
	public static int vdoview_id=0;
	/**
	 * Current tab name, written by the page listener and read by checkBack; being static, it keeps
	 * its last value across activity instances.
	 */
	public static String type="APPS";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file);
		initView();
		mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager(), getFragmentData()));
		// With five pages, a limit of 5 keeps every other page's fragment alive, so switching tabs
		// does not rebuild them.
		mViewPager.setOffscreenPageLimit(5);
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Positions follow getFragmentData, so 2 is videos and 3 is music; checkBack
				// compares against these exact strings, including "MUSICS".
				switch (arg0) {
				case 0:
					type="APPS";
					break;
				case 1:
					type="IMAGES";
					break;
				case 2:
					type="VIDEOS";
					break;
				case 3:
					type="MUSICS";
					break;
				case 4:
					type="OTHERS";
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

	}

	/**
	 * List order fixes tab positions: 0 apps, 1 images, 2 videos, 3 music, 4 others; music is
	 * created before video but added after it.
	 */
	private List<android.support.v4.app.Fragment> getFragmentData() {
		List<android.support.v4.app.Fragment> list = new ArrayList<android.support.v4.app.Fragment>();
		AppFileFragment appfrg = new AppFileFragment();
		ImageFileListFragment imgfrg = new ImageFileListFragment();
		MusicFileFragment	musicfrg = new MusicFileFragment();
		VideoFileFragment	videofrg = new VideoFileFragment();
		OtherFileFragment otherfrg = new OtherFileFragment();
		list.add(appfrg);
		list.add(imgfrg);
		list.add(videofrg);
		list.add(musicfrg);
		list.add(otherfrg);
		return list;
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.message_title);
		title_tv.setText("Files");
		back_img = (ImageView) findViewById(R.id.back);
		back_img.setImageResource(R.drawable.back);
		back_lin = (LinearLayout) findViewById(R.id.ib_back);
		back_lin.setOnClickListener(this);
		persondevice_img = (ImageView) findViewById(R.id.persondevice);
		persondevice_img.setImageResource(R.drawable.man);
		persondevice_img.setOnClickListener(this);
		file_img = (ImageView) findViewById(R.id.btn_title_setting);
		file_img.setVisibility(View.VISIBLE);
		file_img.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.file_viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
	
		// Restores the badge from the shared count so a recreated activity shows the same
		// selection; at 0 the button keeps its layout text.
		num = GlobalVariable.file_num;
		send_bt = (Button) findViewById(R.id.send_bt);
		send_bt.setOnClickListener(this);
		file_num_tv = (TextView) findViewById(R.id.file_num);
		if(num!=0){
			send_bt.setText("SEND(" + num + ")");
			file_num_tv.setText(num + "");
			file_num_tv.setVisibility(View.VISIBLE);
		}
	
		
		people_num_tv = (TextView) findViewById(R.id.people_num);
		people_num_tv.setText(GlobalVariable.hasChoosePerson.size() + "");
		people_num_tv.setVisibility(View.VISIBLE);
		// Later code calls isEmpty and size on these lists without null checks, so they must exist
		// before any click or new intent.
		if (null == GlobalVariable.sendAppList) {
			GlobalVariable.sendAppList = new ArrayList<>();
		}
		if (null == GlobalVariable.sendImgList) {
			GlobalVariable.sendImgList = new ArrayList<>();
		}
		if (null == GlobalVariable.sendOthList) {
			GlobalVariable.sendOthList = new ArrayList<>();
		}
		if (null == GlobalVariable.savesendAppIcon) {
			GlobalVariable.savesendAppIcon = new ArrayList<>();
		}
		if(null==GlobalVariable.sendMucList){
			GlobalVariable.sendMucList=new ArrayList<>();
		}
		if(null==GlobalVariable.sendVideoList){
			GlobalVariable.sendVideoList=new ArrayList<>();
		}
		if(null==GlobalVariable.sendAdapter){
			GlobalVariable.sendAdapter=new HashMap<>();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			checkBack();
			break;
		case R.id.persondevice:
			Intent it = new Intent(FileActivity.this, ChoosePeopleActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			
			break;
		case R.id.btn_title_setting:
			showMyDialog();
			break;
		case R.id.send_bt:
			if(isHasData()){
				// Reset the per-send state before writing to the peers, the list of those who
				// agreed included.
				GlobalVariable.sendnumpeople=0;
				issend=false;
				GlobalVariable.stringBuilder.setLength(0);
				sendData();
			}else{
				Toast.makeText(FileActivity.this, "Please choose the file you want to send", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void showMyDialog() {
		if(GlobalVariable.sendAppList.isEmpty() && GlobalVariable.sendImgList.isEmpty() &&
				GlobalVariable.sendMucList.isEmpty() && GlobalVariable.sendOthList.isEmpty()
				&& GlobalVariable.sendVideoList.isEmpty()){
			Toast.makeText(FileActivity.this, "Didn't choose any file", Toast.LENGTH_SHORT).show();
		}else{
			final MyDialog dialog=new MyDialog(FileActivity.this, R.style.MyDialog);
			dialog.show();
			// Stored globally so whichever code calls changeView can close this dialog.
			GlobalVariable.changeGridViewData=new ChangeGridViewData() {
				
				@Override
				public void changeView() {
					dialog.dismiss();
				}
			};
		}
		
	}

	// 后退事件处理
	private void checkBack() {
		// These three tabs have no inner view, so back always goes to ShowPeopleActivity and
		// finishes this activity.
		if(type.equals("APPS") || type.equals("MUSICS") || type.equals("OTHERS")){
			Intent intent = new Intent(FileActivity.this,
					ShowPeopleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			finish();
		}else if(type.equals("IMAGES")){
			// An image detail view shows in R.id.frg; back swaps a new list fragment into it and
			// stays here, leaving imgview_id unchanged.
			if(imgview_id==1){
				FragmentManager manager=getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();
				ImageFileListFragment imgfrg=new ImageFileListFragment();
				transaction.replace(R.id.frg,imgfrg);
				transaction.commit();
			}else{
				Intent intent = new Intent(FileActivity.this,
						ShowPeopleActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				finish();
			}
		}else if(type.equals("VIDEOS")){
			if (vdoview_id==1) {
				FragmentManager manager=getSupportFragmentManager();
				FragmentTransaction transaction=manager.beginTransaction();
				VideoFileFragment videofrg=new VideoFileFragment();
				transaction.replace(R.id.video, videofrg);
				transaction.commit();
			}else{
					// Unlike the other exits, this one starts ShowPeopleActivity without the zoom
					// transition.
					Intent intent = new Intent(FileActivity.this,
					ShowPeopleActivity.class);
					startActivity(intent);
					finish();
	        }
		}
	}
	/**
	 * True when at least one of the five send lists has an item.
	 */
	private boolean isHasData(){
		if(!GlobalVariable.sendAppList.isEmpty() ||  !GlobalVariable.sendImgList.isEmpty() ||
				!GlobalVariable.sendOthList.isEmpty() || !GlobalVariable.sendMucList.isEmpty()
				|| !GlobalVariable.sendVideoList.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Builds one MESSAGE_FILE_INFO message whose byte list holds the serialized lists by index: 0
	 * apps, 1 images, 2 others, 3 music, 4 videos.
	 */
	private void sendData(){
		TCPMessage message=new TCPMessage();
		message.setMessage_protocol(TCPMessageProtocol.MESSAGE_FILE_INFO);
		message.setPerson(GlobalVariable.person);
		ArrayList<byte[]> list=new ArrayList<byte[]>();
		list.add(UtilTools.getObjectBytes(GlobalVariable.sendAppList));
		list.add(UtilTools.getObjectBytes(GlobalVariable.sendImgList));
		list.add(UtilTools.getObjectBytes(GlobalVariable.sendOthList));
		list.add(UtilTools.getObjectBytes(GlobalVariable.sendMucList));
		list.add(UtilTools.getObjectBytes(GlobalVariable.sendVideoList));
		message.setObjectbytes(list);
		// The same message object goes to each chosen person's IP; with nobody chosen, nothing is
		// written.
		for(int i=0;i<GlobalVariable.hasChoosePerson.size();i++){
			TCPSocketManager.writeObject(GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip(), message);
			Log.e("TGA", "写入中");
		}
		
	}
	/**
	 * Shows num + 1 before incrementing, so both reads agree; num 2 becomes "SEND(3)", badge 3,
	 * file_num 3.
	 */
	public static void addNum() {
		send_bt.setText("SEND(" + (num + 1) + ")");
		num++;
		file_num_tv.setText(num + "");
		file_num_tv.setVisibility(View.VISIBLE);
		GlobalVariable.file_num=num;
	}

	/**
	 * Example: num 1 drops to 0, the button reads "SEND" and the badge hides; num 4 gives
	 * "SEND(3)".
	 */
	public static void reduceNum() {
			--num;
		if (num == 0) {
			send_bt.setText("SEND");
			file_num_tv.setVisibility(View.GONE);
		} else {
			send_bt.setText("SEND(" + num + ")");
			file_num_tv.setText(num + "");
		}
		GlobalVariable.file_num=num;
	}
	/**
	 * Zeroes the counter and badge at once; the send lists themselves are left as they are.
	 */
	public static void reduceNumm() {
		send_bt.setText("SEND");
		file_num_tv.setVisibility(View.GONE);
		num = 0; 
		GlobalVariable.file_num=0;
	}
	class VpAdapter extends FragmentPagerAdapter {
		private List<android.support.v4.app.Fragment> mList;
		public VpAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> list) {
			super(fm);
			mList=list;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE for any position.
			return TITLE[position % TITLE.length];
		}
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Recounts the static counter and GlobalVariable.file_num from the send lists, so the next
		// add or reduce starts from it. Example: 2 apps and 3 images show "SEND(5)".
		num=0;
		if(!GlobalVariable.sendAppList.isEmpty()){
			num=num+GlobalVariable.sendAppList.size();
		}
		if(!GlobalVariable.sendImgList.isEmpty()){
			num=num+GlobalVariable.sendImgList.size();
		}
		if(!GlobalVariable.sendMucList.isEmpty()){
			num=num+GlobalVariable.sendMucList.size();
		}
		if(!GlobalVariable.sendVideoList.isEmpty()){
			num=num+GlobalVariable.sendVideoList.size();
		}
		if(!GlobalVariable.sendOthList.isEmpty()){
			num=num+GlobalVariable.sendOthList.size();
		}
		// Same display rule as reduceNum, but the badge is also made visible, since it may have
		// been hidden earlier.
		if (num==0) {
			send_bt.setText("SEND");
			file_num_tv.setVisibility(View.GONE);
		} else {
			send_bt.setText("SEND(" + num + ")");
			file_num_tv.setText(num + "");
			file_num_tv.setVisibility(View.VISIBLE);
		}
		GlobalVariable.file_num=num;
	}
}
