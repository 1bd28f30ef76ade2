/*
 * Runs the screen that searches the local network for peers, shows up to five of them in picture
 * slots, and lets the user tap slots to pick recipients before opening the file screen. On create
 * it finds the views and redraws peers already in the shared GlobalVariable.person_list. It
 * installs HandlerManage.main_handler, resolves the local address, starts the TCP receive thread
 * and asks the group owner for peers. Network code then reports events through main_handler: a
 * found peer fills a slot, a leaving peer frees one, and the owner leaving ends the session. The
 * slot counter num, the shared list and the view tags must stay in step.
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
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class CopyOfShowPeopleActivity extends BaseActivity implements View.OnClickListener {
	private RippleBackground rippleBackground;
    private Button next_bt;
    private TextView title_tv;
    private ImageView persondevice_img;
    private TextView num_tv;
	/**
	 * The five slot pictures; each tag holds a Boolean that is true while the slot's peer is not
	 * chosen, and initView and removePerson reset it to true.
	 */
	private RoundImageView foundDevice1;
	private RoundImageView foundDevice2;
	private RoundImageView foundDevice3;
	private RoundImageView foundDevice4;
	private RoundImageView foundDevice5;
	/**
	 * Count of occupied slots, from 0 to 5; showPersonInfo adds one and updatePerson subtracts one
	 * when a slotted peer leaves.
	 */
	private int num=0;
	/**
	 * Each name view's tag holds its peer's address, which onClick uses to find the matching list
	 * entry.
	 */
	private TextView name_tv1;
	private TextView name_tv2;
	private TextView name_tv3;
	private TextView name_tv4;
	private TextView name_tv5;
	 /**
	  * The "no friends found, retry" prompt, shown or hidden as a group by searchView.
	  */
	 private ImageView  prompt_iv;
	 private TextView   prompt_tv1;
	 private TextView   prompt_tv2;
	
	
	/**
	 * updatePersonIp may return before an address exists and retry later, so initsocket runs with
	 * whatever GlobalVariable.localIpAdress holds at that moment.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		initView();
        startView();
        initHandler();
        updatePersonIp();
		initsocket();
		rippleBackground.startRippleAnimation();
        searchView(2);  
	}
    
	private void updatePersonIp() {
		Log.e("updatePersonIp", GlobalVariable.localIpAdress);
		// wait until a usable local address is available; until then look again shortly rather
		// than hold the UI thread
		if((GlobalVariable.localIpAdress = UtilTools.getLocalIp(this))==null||
				  (GlobalVariable.localIpAdress = UtilTools.getLocalIp(this)).equals("0.0.0.0")){
			// This Handler is bound to the calling thread's looper, so the check repeats there
			// every 500 ms until an address appears or the activity is finishing.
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
    	PersonUtils.updatePersonIpAdress(GlobalVariable.localIpAdress);
	}


	/**
	 * Starts networking only when no peers are known; if person_list already has entries, such as
	 * on return from another screen, nothing new is started.
	 */
	private void initsocket() {
		if (GlobalVariable.person_list.isEmpty()) {
			Log.e("initsocket", GlobalVariable.localIpAdress);
			//创建一个服务器端socket通信线程
			GlobalVariable.reciveTcpThread =new ReciveTcpThread(true);
		    new Thread(GlobalVariable.reciveTcpThread).start();
			//通知获取局域网人员列表
			if (!GlobalVariable.localIpAdress.equals(SocketPortInfo.GROUP_OWNER_IP)) {
				new Thread(new SendTCPData(SocketPortInfo.GROUP_OWNER_IP)).start();
				Timer timer = new Timer(); 
		//把要调度的任务告诉timer 						
				timer.schedule(new TimerTask() 
				{							
					@Override					
					public void run() 
					{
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
	

				/**
				 * 启动消息管理Handler
				 */
				private void initHandler() {   
					// Created on the thread that runs onCreate, so handleMessage runs there and
					// can change views directly; codes 0, 1, 2 and 5 change the screen state.
					HandlerManage.main_handler = new Handler() {
						public void handleMessage(Message msg) {
								super.handleMessage(msg);

								switch (msg.what) {
									case 0:
											// Code 0 carries a newly found peer, which starts
											// unchosen.
											Person person = (Person) msg.obj; 
											Log.e("TGA", GlobalVariable.localIpAdress+"----"+person.getPerson_ip());
											HasSearchPerson hp = new HasSearchPerson();
											hp.setHasChoose(false);
											hp.setPerson(person);
											// Only five slots exist: with num at 5, a sixth peer
											// is still added to person_list and counted in num_tv,
											// but gets no slot and stays hidden.
											if (num<5) {
												int id =UtilTools.getImgPosition();
												// The next slot in turn may still show a peer who
												// stayed; take a free one.
												for (int i = 0; i < 4 && findViewById(id).getVisibility() == View.VISIBLE; i++) {
													id = UtilTools.getImgPosition();
												}
												hp.setHasposition(true);
												// The position is a name view id, which
												// showPersonInfo and removePerson map to a slot;
												// after the retry loop the last id drawn is used
												// even if that slot is still visible.
												hp.setPosition(id);
												showPersonInfo(hp);
											}	
											// Every found peer is added, whether or not it got a
											// slot, so the list size can exceed num.
											GlobalVariable.person_list.add(hp);
												next_bt.setVisibility(View.VISIBLE);
												num_tv.setVisibility(View.VISIBLE);
												num_tv.setText(GlobalVariable.person_list.size() + "");						
										break;
									case 1:
										// Code 1 carries a peer that has left.
										updatePerson((Person)msg.obj);
										break;
									case 2:
										// Code 2 ends a search with no result: the ripple stops
										// and the retry prompt appears.
										rippleBackground.stopRippleAnimation();
										searchView(1);
										break;
									// Code 5 marks the connection as up and makes the centre image
									// clickable for a new search.
									case 5:       
										findViewById(R.id.centerImage).setClickable(true);
										GlobalVariable.connectionState = true;
										searchView(1);
										break;
								    case 6:
								    	Log.e("tga","come here");
										searchView(0);
									      break;
									
								}
							}

					};
	}
	
	
	/**
	 * Closes any socket and thread kept for the leaving peer, then either removes that one peer
	 * from screen and list or, if the owner left, ends the whole session.
	 */
	protected void updatePerson(Person exit_member) {
		if(TCPSocketManager.containsIp(exit_member.getPerson_ip())){
			TCPSocketManager.closePeopleSocket(exit_member.getPerson_ip());
			ThreadManger.remove(exit_member.getPerson_ip());
		}
		
		if (GlobalVariable.person_list!=null&&!GlobalVariable.person_list.isEmpty()) {
			// Any peer other than the group owner is removed alone; the loop stops at the first
			// entry with a matching address.
			if (!exit_member.getPerson_ip().equals(SocketPortInfo.GROUP_OWNER_IP)) {
				for (int i = 0;i<GlobalVariable.person_list.size();i++) {
			       if (GlobalVariable.person_list.get(i).getPerson().getPerson_ip().equals(exit_member.getPerson_ip())) {
			    	    if (GlobalVariable.person_list.get(i).isHasposition()) {
							removePerson(GlobalVariable.person_list.get(i));
							// num only drops for peers that held a slot; for example with six
							// peers and five slots, one slotted peer leaving gives num 4 and a
							// count of 5, and nothing here moves the hidden sixth peer into the
							// freed slot.
							num--;
						}
						Toast.makeText(this, exit_member.getPerson_name()+" has left", Toast.LENGTH_SHORT).show(); 
						GlobalVariable.person_list.remove(i);
						num_tv.setText(GlobalVariable.person_list.size() + "");
						if (GlobalVariable.person_list.size()>0) {
							num_tv.setVisibility(View.VISIBLE);
						}else {
							// With the list now empty, the count and the next button are hidden,
							// since there is no one left to choose.
							num_tv.setVisibility(View.GONE);
							next_bt.setVisibility(View.GONE); 
						}
						return;
					}
				  }	
			}else {
					// The group owner left: every socket and thread is closed, shared state is
					// cleared as in sendData, and the user goes back to the home page.
					ThreadManger.removeAll();
					TCPSocketManager.closeAllSocket();
					GlobalVariable.reciveTcpThread.closeSocket();
					GlobalVariable.person_list.clear();
					GlobalVariable.hasChoosePerson.clear();
					GlobalVariable.connectionState=false;
					GlobalVariable.num = 4;
					Toast.makeText(this, "The group created by"+exit_member.getPerson_name()+" has been dismissed",Toast.LENGTH_SHORT).show();
					GlobalVariable.person_list.clear();
					Intent intent = new Intent(CopyOfShowPeopleActivity.this, HomePageActivity.class);
					startActivity(intent);
					finish();
			}
		}
	
	}
	
	
	/**
	 * Hides the slot picture, name and, if chosen, the check mark for the peer's stored position,
	 * which must be one of the five name view ids.
	 */
	private void removePerson(HasSearchPerson hasSearchPerson) {
		 RoundImageView rly = null;
		 TextView  tv = null;
		 ImageView iv = null;
			switch (hasSearchPerson.getPosition()) {
			case R.id.person_name1:
				rly = foundDevice1;
				tv = name_tv1;
				iv =(ImageView) findViewById(R.id.img);
				break;
			case R.id.person_name2:
				rly = foundDevice2;
				tv = name_tv2;
				iv =(ImageView) findViewById(R.id.img2);
				break;
			case R.id.person_name3:
				rly = foundDevice3;
				tv = name_tv3;
				iv = (ImageView) findViewById(R.id.img3);
				break;
			case R.id.person_name4:
				rly = foundDevice4;
				tv = name_tv4;
				iv = (ImageView) findViewById(R.id.img4);
				break;
			case R.id.person_name5:
				rly = foundDevice5;
				tv = name_tv5;
				iv = (ImageView) findViewById(R.id.img5);
				break;

			}
		   rly.setVisibility(View.GONE);
		   // The freed slot starts unselected for whoever takes it next.
		   rly.setTag(true);
		   tv.setVisibility(View.GONE);
		   if (hasSearchPerson.isHasChoose()) {
			   iv.setVisibility(View.GONE);
			}
	}

	/**
	 * Decodes the peer's head picture from its raw bytes and shows it, with name and check mark,
	 * in the slot chosen by its position.
	 */
	protected void showPersonInfo(HasSearchPerson person) {
		Bitmap bitmap= BitmapFactory.decodeByteArray(person.getPerson().getPerson_headimg(), 0,
				person.getPerson().getPerson_headimg().length);
		  RoundImageView rly = null;
		  TextView  tv = null;
		  ImageView iv = null;
			switch (person.getPosition()) {
			case R.id.person_name1:
				rly = foundDevice1;
				tv = name_tv1;
				iv =(ImageView) findViewById(R.id.img);
				break;
			case R.id.person_name2:
				rly = foundDevice2;
				tv = name_tv2;
				iv =(ImageView) findViewById(R.id.img2);
				break;
			case R.id.person_name3:
				rly = foundDevice3;
				tv = name_tv3;
				iv = (ImageView) findViewById(R.id.img3);
				break;
			case R.id.person_name4:
				rly = foundDevice4;
				tv = name_tv4;
				iv = (ImageView) findViewById(R.id.img4);
				break;
			case R.id.person_name5:
				rly = foundDevice5;
				tv = name_tv5;
				iv = (ImageView) findViewById(R.id.img5);
				break;

			}
		    rly.setImageBitmap(bitmap);
		    // foundDevice makes the slot visible and plays its pop-in animation.
		    foundDevice(rly);
		    tv.setText(person.getPerson().getPerson_name());
		    tv.setVisibility(View.VISIBLE);
		    // The address stored here is what the slot click handlers compare against person_list
		    // entries.
		    tv.setTag(person.getPerson().getPerson_ip());
		    if (person.isHasChoose()) {
			   iv.setVisibility(View.VISIBLE);
			}
		   // Each call counts one occupied slot, including calls from checkPersonList that restore
		   // earlier peers.
		   num++;
	}

	/**
	 * Finds the views, marks all five slots unchosen, wires click listeners and then redraws peers
	 * kept from an earlier visit.
	 */
	private void initView() {
		rippleBackground=(RippleBackground)findViewById(R.id.content);
		title_tv = (TextView) findViewById(R.id.message_title);
		persondevice_img = (ImageView) findViewById(R.id.persondevice);
		persondevice_img.setOnClickListener(this);
		next_bt = (Button) findViewById(R.id.next_bt);
		if(GlobalVariable.person_list
				!=null&&GlobalVariable.person_list.size()>0){
				next_bt.setVisibility(View.VISIBLE);
			}
		next_bt.setOnClickListener(this);
		foundDevice1 = (RoundImageView) findViewById(R.id.foundDevice);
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
		ImageView button = (ImageView)findViewById(R.id.centerImage);
		button.setOnClickListener(this);
		name_tv1 = (TextView) findViewById(R.id.person_name1);
		name_tv2 = (TextView) findViewById(R.id.person_name2);
		name_tv3 = (TextView) findViewById(R.id.person_name3);
		name_tv4 = (TextView) findViewById(R.id.person_name4);
		name_tv5 = (TextView) findViewById(R.id.person_name5);
		num_tv = (TextView) findViewById(R.id.people_num);
		prompt_tv1 = (TextView) findViewById(R.id.mian_tv1);
		prompt_tv2 = (TextView) findViewById(R.id.mian_tv2);
		prompt_iv  = (ImageView) findViewById(R.id.main_iv);
		LinearLayout  menu_back =  (LinearLayout) findViewById(R.id.ib_back); 
		ImageView back =  (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.back);
	    menu_back.setOnClickListener(this);
	    // Must come after the name and count views are found, since showPersonInfo writes to them.
	    checkPersonList();
		if (GlobalVariable.stringBuilder==null) {
			GlobalVariable.stringBuilder = new StringBuilder();
		}
		
	}
	/**
	 * Restores the count and the slots of peers already in person_list; peers without a slot are
	 * counted but not drawn.
	 */
	private void checkPersonList() {
		if (GlobalVariable.person_list!=null&&GlobalVariable.person_list.size()>0) {
			Log.e("THH", "GlobalVariable.person_list no null");
			for ( HasSearchPerson person : GlobalVariable.person_list) {
				num_tv.setText(GlobalVariable.person_list.size() + "");
				num_tv.setVisibility(View.VISIBLE);
				if (person.isHasposition()) {
					showPersonInfo(person);
				}
			}
		}
		
	}

	/**
	 * Pops a slot in over 400 ms by scaling both axes from 0 up to 1.2 and back to 1.
	 */
	private void foundDevice(RoundImageView device) {
		AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setDuration(400);  //设置动画时间
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator()); //设置插值器
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator scaleXAnimator  =
                ObjectAnimator.ofFloat(device,"ScaleX",0f,1.2f,1f);  //xy轴缩放
        animatorList.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator  =
                ObjectAnimator.ofFloat(device,"ScaleY",0f,1.2f,1f);  //xy轴缩放
        animatorList.add(scaleYAnimator);
        animatorSet.playTogether(animatorList);  //一起执行
        // The view is made visible before the animation starts, so the scale begins at 0 and the
        // slot does not flash at full size.
        device.setVisibility(View.VISIBLE);
        animatorSet.start();
	
	}

	/**
	 * Handles the peer list button, back, a new search, the five slot toggles and the next button.
	 */
	@Override
	public void onClick(View v) {
		Intent backintent;
		switch (v.getId()) {
		case R.id.persondevice:
			startActivity(new Intent(this, PersonListActivity.class));
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		case R.id.ib_back:
			backintent = new Intent(this, CopyOfHomePageActivity.class);
			backintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// sendData tells every peer this device is leaving and clears shared state before the
			// home page starts and this screen finishes.
			sendData();
			startActivity(backintent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.centerImage:   
			rippleBackground.startRippleAnimation();
			searchView(2);
			// When GlobalVariable.flag is set, the request goes to the group owner; otherwise one
			// request goes to each address in GlobalVariable.no_connectin_people.
			if (!GlobalVariable.localIpAdress.equals(SocketPortInfo.GROUP_OWNER_IP)) {   
				if (GlobalVariable.flag) {	
				new Thread(new SendTCPData(SocketPortInfo.GROUP_OWNER_IP)).start();
				}else {
					for (String ip:GlobalVariable.no_connectin_people) {
						new Thread(new SendTCPData(ip)).start();
					}
				 }
			 }
			break;
		case R.id.foundDevice:
			Iterator<HasSearchPerson> iterator;
			HasSearchPerson person;
			// The tag, true while the slot is not chosen, decides the branch and flips with each
			// tap. The name view's tag, set in showPersonInfo, gives the address to match.
			if ((boolean) foundDevice1.getTag()) {
				findViewById(R.id.img).setVisibility(View.VISIBLE);
				foundDevice1.setTag(false);
					iterator = GlobalVariable.person_list.iterator();
					while (iterator.hasNext()) {
						person = iterator.next();
						if(((String) name_tv1.getTag()).equals((person.getPerson().getPerson_ip()))){
							person.setHasChoose(true);
					        break;
						}						
					}
			} else {
				findViewById(R.id.img).setVisibility(View.INVISIBLE);
				foundDevice1.setTag(true);
				iterator = GlobalVariable.person_list.iterator();
				while (iterator.hasNext()) {
					person = iterator.next();
					if(((String) name_tv1.getTag()).equals((person.getPerson().getPerson_ip()))){
						person.setHasChoose(false);
						break;
					}						
				}	
			}
			break;
		case R.id.foundDevice2:
			Iterator<HasSearchPerson> iterator2;
			HasSearchPerson person2;
			if ((boolean) foundDevice2.getTag()) {
				findViewById(R.id.img2).setVisibility(View.VISIBLE);
				foundDevice2.setTag(false);
				iterator2 = GlobalVariable.person_list.iterator();
				while (iterator2.hasNext()) {
					person2 = iterator2.next();
					if(((String) name_tv2.getTag()).equals((person2.getPerson().getPerson_ip()))){
						person2.setHasChoose(true);
						break;
					}						
				}	
			} else {
				findViewById(R.id.img2).setVisibility(View.INVISIBLE);
				foundDevice2.setTag(true);
				iterator2 = GlobalVariable.person_list.iterator();
				while (iterator2.hasNext()) {
					person2 = iterator2.next();
					if(((String) name_tv2.getTag()).equals((person2.getPerson().getPerson_ip()))){
						person2.setHasChoose(false);
						break;
					}						
				}
			}
			break;
		case R.id.foundDevice3:
			Iterator<HasSearchPerson> iterator3;
			HasSearchPerson person3;
			if ((boolean) foundDevice3.getTag()) {
				findViewById(R.id.img3).setVisibility(View.VISIBLE);
				foundDevice3.setTag(false);
				iterator3 = GlobalVariable.person_list.iterator();
				while (iterator3.hasNext()) {
					person3 = iterator3.next();
					if(((String) name_tv3.getTag()).equals((person3.getPerson().getPerson_ip()))){
						person3.setHasChoose(true);
						break;
					}						
				}
			} else {
				findViewById(R.id.img3).setVisibility(View.INVISIBLE);
				foundDevice3.setTag(true);
				iterator3 = GlobalVariable.person_list.iterator();
				while (iterator3.hasNext()) {
					person3 = iterator3.next();
					if(((String) name_tv3.getTag()).equals((person3.getPerson().getPerson_ip()))){
						person3.setHasChoose(false);
						break;
					}						
				}
			}
			
			break;
		case R.id.foundDevice4:
			Iterator<HasSearchPerson> iterator4;
			HasSearchPerson person4;
			if ((boolean) foundDevice4.getTag()) {
				findViewById(R.id.img4).setVisibility(View.VISIBLE);
				foundDevice4.setTag(false);
				iterator4 = GlobalVariable.person_list.iterator();
				while (iterator4.hasNext()) {
					person4 = iterator4.next();
					if(((String) name_tv4.getTag()).equals((person4.getPerson().getPerson_ip()))){
						person4.setHasChoose(true);
						break;
					}						
				}
			} else {
				findViewById(R.id.img4).setVisibility(View.INVISIBLE);
				foundDevice4.setTag(true);
				iterator4 = GlobalVariable.person_list.iterator();
				while (iterator4.hasNext()) {
					person4 = iterator4.next();
					if (((String) name_tv4.getTag()).equals((person4
							.getPerson().getPerson_ip()))) {
						person4.setHasChoose(false);
						break;
					}
				}

			}
			break;
		case R.id.foundDevice5:
			Iterator<HasSearchPerson> iterator5;
			HasSearchPerson person5;
			if ((boolean) foundDevice5.getTag()) {
				findViewById(R.id.img5).setVisibility(View.VISIBLE);
				foundDevice5.setTag(false);
				iterator5 = GlobalVariable.person_list.iterator();
				while (iterator5.hasNext()) {
					person5 = iterator5.next();
					if(((String) name_tv5.getTag()).equals((person5.getPerson().getPerson_ip()))){
						person5.setHasChoose(true);
						break;
					}						
				}
			} else {
				findViewById(R.id.img5).setVisibility(View.INVISIBLE);
				foundDevice5.setTag(true);
				iterator5 = GlobalVariable.person_list.iterator();
				while (iterator5.hasNext()) {
					person5 = iterator5.next();
					if(((String) name_tv5.getTag()).equals((person5.getPerson().getPerson_ip()))){
						person5.setHasChoose(false);
						break;
					}						
				}
			}
			
			break;
		case R.id.next_bt:
			// hasChoosePerson is rebuilt from the chosen flags on each tap; with none chosen the
			// user stays here with a prompt.
			getChooseperson();
			if (GlobalVariable.hasChoosePerson.isEmpty()) {
				Toast.makeText(this, "Please choose the recipient!", Toast.LENGTH_SHORT).show();
			} else {
				// This screen is not finished, so it stays on the back stack behind the file
				// screen.
				Intent intent = new Intent(CopyOfShowPeopleActivity.this, FileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);

			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Sends an exit message naming this device to every known peer, then closes all threads and
	 * sockets and resets the shared session state.
	 */
	private void sendData() {
		TCPMessage message = new TCPMessage();
		message.setPerson(GlobalVariable.person);
		message.setMessage_protocol(TCPMessageProtocol.MESSAGE_EXIT);
		for (HasSearchPerson hasSearchPerson : GlobalVariable.person_list) {
		    TCPSocketManager.writeObject(hasSearchPerson.getPerson().getPerson_ip(), message);
		}
		// The exit messages are written before the sockets are closed, since writeObject looks
		// each socket up by address.
		ThreadManger.removeAll();
		TCPSocketManager.closeAllSocket();
		GlobalVariable.reciveTcpThread.closeSocket();
		GlobalVariable.person_list.clear();
		GlobalVariable.hasChoosePerson.clear();
		GlobalVariable.connectionState=false;
		// GlobalVariable.num is a separate field from this screen's num, which a new screen starts
		// at 0.
		GlobalVariable.num = 4;
	}

	/**
	 * Copies every peer whose chosen flag is set into GlobalVariable.hasChoosePerson, clearing it
	 * first so earlier picks do not remain.
	 */
	private void getChooseperson() {   
		GlobalVariable.hasChoosePerson.clear();
		for (HasSearchPerson hasSearchPerson : GlobalVariable.person_list) {
			if (hasSearchPerson.isHasChoose()) {
				GlobalVariable.hasChoosePerson.add(hasSearchPerson);
			}
		}
	}
	
	private void startView() {
		title_tv.setText("Air Share");
	}

	/**
	 * 1 shows the retry prompt and makes the centre image clickable; 2 hides the prompt and sets
	 * the title to searching; any other value changes nothing.
	 */
	private void searchView(int flag){
		switch (flag) {
		case 1:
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

	/**
	 * The back key, on its first press and not on auto-repeat, starts the home page, sends the
	 * exit notice and finishes; unlike the back button, it starts the new screen before sendData
	 * runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent backintent;
			backintent = new Intent(this, HomePageActivity.class);
			backintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    startActivity(backintent);
			 sendData();
				finish();
			return true;
		}
		// Other keys return false without calling the superclass handler.
		return false;
	}

}
