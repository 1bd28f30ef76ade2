/*
 * Discovery screen that finds peers on the local network and lets the user pick which of them will
 * receive files. onCreate binds the views, starts UDP and TCP receiver threads, obtains the UDP
 * sender and shows the searching state. Found peers fill five fixed slots, each made of a
 * RoundImageView, a name TextView and a check image. Selection lives in the shared
 * GlobalVariable.saveperson map (keyed by IP) and the hasChoosePerson list. The Next button copies
 * chosen peers into hasChoosePerson, opens FileActivity and starts a TCP connection per peer.
 * Either back path runs sendData, which tears down threads and sockets and clears that shared
 * state.
 */
package com.calvizo.filetransfer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.calvizo.bean.UtilTools;
import com.calvizo.socket.tcp.SendTCPData;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.socket.udp.ReceiveUDPData;
import com.calvizo.socket.udp.SendUDPData;
import com.calvizo.thread.ReceiveUdpThread;
import com.calvizo.thread.ReciveTcpThread;
import com.calvizo.thread.SendUdpThread;
import com.calvizo.thread.ThreadManger;
import com.calvizo.view.RippleBackground;
import com.calvizo.view.RoundImageView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RippleBackground rippleBackground;
    private ImageView persondevice_img;

    private Button next_bt;
    /**
     * Each slot's tag holds a Boolean: true means unselected and false means selected, so a click
     * toggles between them.
     */
    private RoundImageView foundDevice1, foundDevice2, foundDevice3, foundDevice4, foundDevice5;
    private ReceiveUDPData receiveUDPData;
    private SendUDPData udpData;
    private ReciveTcpThread reciveTcpThread;
    /**
     * Each name view's tag holds its peer's IP string, the key used to find that peer in
     * GlobalVariable.saveperson; prompt_tv1, prompt_tv2 and prompt_iv make up the "nothing found"
     * message.
     */
    private TextView title_tv, name_tv1, name_tv2, name_tv3, name_tv4, name_tv5, prompt_tv1, prompt_tv2;
    private ImageView prompt_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_page);
        // initView must run before startView and searchView, because both use fields that initView
        // assigns.
        initView();
        startView();
        // Waits on its own thread, not this one, until a local address exists, and then records
        // it as this device's address.
        initPersonInfo();
        // Receivers start before the UDP sender is obtained, so no incoming packet is missed while
        // the sender is created.
        initsocket();
        rippleBackground.startRippleAnimation();
        sendUdpData();
        // Replaces the "Air Share" title set by startView with "Searching...", hides the prompts
        // and stops the center image from taking clicks.
        searchView(2);
    }

    //检查本机网络是否打开
    private void initPersonInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms with no upper bound; an interrupt is only printed, and the
                // loop keeps waiting.
                while (UtilTools.getLocalIp(MainActivity.this).equals("0.0.0.0")) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reads the address a second time instead of keeping the value the loop just
                // tested.
                GlobalVariable.localIpAdress = UtilTools.getLocalIp(MainActivity.this);
                PersonUtils.updatePersonIpAdress(GlobalVariable.localIpAdress);
            }
        }).start();
    }


    private void initsocket() {
        try {
            // 启动UDP接收器
            receiveUDPData = ReceiveUDPData.getInstance();

            new Thread(new ReceiveUdpThread(receiveUDPData)).start();

            // 启动TCP接收器
            reciveTcpThread = new ReciveTcpThread(true);

            new Thread(reciveTcpThread).start();

        } catch (SocketException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes one peer from every place that holds it: its TCP socket, the saveperson map, the
     * hasChoosePerson list and any slot whose name tag equals its IP.
     */
    protected void updatePerson(Person person) {

        if (TCPSocketManager.containsIp(person.getPerson_ip())) {
            TCPSocketManager.closePeopleSocket(person.getPerson_ip());
        }

        if (GlobalVariable.saveperson.containsKey(person.getPerson_ip())) {
            GlobalVariable.saveperson.remove(person.getPerson_ip());
        }

        // Unlike the other methods here, this one allows hasChoosePerson to be null.
        if (GlobalVariable.hasChoosePerson != null) {
            for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                if (GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip().equals(person.getPerson_ip())) {
                    GlobalVariable.hasChoosePerson.remove(i);
                    // Stops after the first match, so the index shift caused by remove never skips
                    // an element; only one entry per IP is removed.
                    break;
                }


            }
        }

        // The null check skips slots that were never filled; each slot is tested on its own, so
        // every slot holding this IP is cleared.
        if (name_tv1.getTag() != null && ((String) name_tv1.getTag()).equals(person.getPerson_ip())) {
            foundDevice1.setVisibility(View.GONE);
            // Resets the slot to unselected, so a peer later shown in this slot starts without a
            // check mark.
            foundDevice1.setTag(true);
            name_tv1.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the check image's layout space.
            findViewById(R.id.img).setVisibility(View.INVISIBLE);

        }

        if (name_tv2.getTag() != null && ((String) name_tv2.getTag()).equals(person.getPerson_ip())) {
            foundDevice2.setVisibility(View.GONE);
            foundDevice2.setTag(true);
            name_tv2.setVisibility(View.GONE);
            findViewById(R.id.img2).setVisibility(View.INVISIBLE);
        }

        if (name_tv3.getTag() != null && ((String) name_tv3.getTag()).equals(person.getPerson_ip())) {
            foundDevice3.setVisibility(View.GONE);
            foundDevice3.setTag(true);
            name_tv3.setVisibility(View.GONE);
            findViewById(R.id.img3).setVisibility(View.INVISIBLE);
        }

        if (name_tv4.getTag() != null && ((String) name_tv4.getTag()).equals(person.getPerson_ip())) {
            foundDevice4.setVisibility(View.GONE);
            foundDevice4.setTag(true);
            name_tv4.setVisibility(View.GONE);
            findViewById(R.id.img4).setVisibility(View.INVISIBLE);
        }

        if (name_tv5.getTag() != null && ((String) name_tv5.getTag()).equals(person.getPerson_ip())) {
            foundDevice5.setVisibility(View.GONE);
            foundDevice5.setTag(true);
            name_tv5.setVisibility(View.GONE);
            findViewById(R.id.img5).setVisibility(View.INVISIBLE);
        }

    }

    // 显示到屏幕
    protected void showPersonInfo(final Person person) {
        // Decodes the peer's raw head-image bytes into the bitmap shown in the chosen slot.
        Bitmap bitmap = BitmapFactory.decodeByteArray(person.getPerson_headimg(), 0, person.getPerson_headimg().length);
        RoundImageView device = null;
        TextView nameView = null;

        int position = UtilTools.getImgPosition();
        // getImgPosition returns a name view id, and that id chooses the slot; for example,
        // R.id.person_name3 fills foundDevice3 and name_tv3.
        switch (position) {
            case R.id.person_name1:
                device = foundDevice1;
                nameView = name_tv1;

                break;

            case R.id.person_name2:
                device = foundDevice2;
                nameView = name_tv2;

                break;

            case R.id.person_name3:
                device = foundDevice3;
                nameView = name_tv3;

                break;

            case R.id.person_name4:
                device = foundDevice4;
                nameView = name_tv4;

                break;

            case R.id.person_name5:
                device = foundDevice5;
                nameView = name_tv5;

                break;

            default:
                break;
        }

        device.setImageBitmap(bitmap);
        foundDevice(device);
        nameView.setText(person.getPerson_name());
        nameView.setVisibility(View.VISIBLE);
        // The IP tag links this slot back to its saveperson entry for the click handlers,
        // onNewIntent and updatePerson.
        nameView.setTag(person.getPerson_ip());


    }


    private void initView() {
        rippleBackground = (RippleBackground) findViewById(R.id.content);
        title_tv = (TextView) findViewById(R.id.message_title);


        persondevice_img = (ImageView) findViewById(R.id.persondevice);
        persondevice_img.setOnClickListener(this);

        next_bt = (Button) findViewById(R.id.next_bt);

        // The button is shown only when peers were already saved before this screen was created;
        // otherwise it keeps the layout's visibility.
        if (GlobalVariable.saveperson != null) {
            if (GlobalVariable.saveperson.size() > 0)
                next_bt.setVisibility(View.VISIBLE);
        }
        next_bt.setOnClickListener(this);

        foundDevice1 = (RoundImageView) findViewById(R.id.foundDevice);
        // Every slot starts as unselected.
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

        ImageView centerImage = (ImageView) findViewById(R.id.centerImage);
        centerImage.setOnClickListener(this);

        name_tv1 = (TextView) findViewById(R.id.person_name1);
        name_tv2 = (TextView) findViewById(R.id.person_name2);
        name_tv3 = (TextView) findViewById(R.id.person_name3);
        name_tv4 = (TextView) findViewById(R.id.person_name4);
        name_tv5 = (TextView) findViewById(R.id.person_name5);


        prompt_tv1 = (TextView) findViewById(R.id.mian_tv1);
        prompt_tv2 = (TextView) findViewById(R.id.mian_tv2);
        prompt_iv = (ImageView) findViewById(R.id.main_iv);

        LinearLayout menu_back = (LinearLayout) findViewById(R.id.ib_back);
        ImageView back_img = (ImageView) findViewById(R.id.back);
        back_img.setImageResource(R.drawable.back);
        menu_back.setOnClickListener(this);

        // Created once and kept in the shared GlobalVariable, so its contents outlive this
        // activity instance.
        if (GlobalVariable.stringBuilder == null) {
            GlobalVariable.stringBuilder = new StringBuilder();
        }
    }


    /**
     * Pops a slot in: over 400 ms both axes scale 0 to 1.2 to 1, an overshoot that settles at full
     * size.
     */
    private void foundDevice(RoundImageView device) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(device, "ScaleX", 0f, 1.2f, 1f);
        animatorList.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(device, "ScaleY", 0f, 1.2f, 1f);
        animatorList.add(scaleYAnimator);
        animatorSet.playTogether(animatorList);

        // Made visible before the animation starts, so the growth from zero is seen.
        device.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.ib_back:

                Intent backintent = new Intent(this, HomePageActivity.class);
                // SINGLE_TOP reuses HomePageActivity if it is already on top instead of creating
                // another instance.
                backintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(backintent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                // Teardown runs after the home screen is started and before this activity
                // finishes.
                sendData();
                finish();
                break;
            case R.id.persondevice:
                Intent pintent = new Intent(this, PersonListActivity.class);
                startActivity(pintent);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;

            case R.id.centerImage:
                // Restarts discovery; the center image takes clicks only after searchView(1) has
                // enabled it, since searchView(2) disables it.
                rippleBackground.startRippleAnimation();
                sendUdpData();
                searchView(2);
                break;

            case R.id.foundDevice:
                // Toggle: tag true shows the check, marks the saveperson entry chosen and stores
                // false; the next click reverses each step.
                if ((boolean) foundDevice1.getTag()) {
                    findViewById(R.id.img).setVisibility(View.VISIBLE);
                    foundDevice1.setTag(false);
                    GlobalVariable.saveperson.get((String) name_tv1.getTag()).setHasChoose(true);
                } else {
                    findViewById(R.id.img).setVisibility(View.INVISIBLE);
                    foundDevice1.setTag(true);
                    GlobalVariable.saveperson.get((String) name_tv1.getTag()).setHasChoose(false);

                }


                break;

            case R.id.foundDevice2:

                if ((boolean) foundDevice2.getTag()) {
                    findViewById(R.id.img2).setVisibility(View.VISIBLE);
                    foundDevice2.setTag(false);
                    GlobalVariable.saveperson.get((String) name_tv2.getTag()).setHasChoose(true);
                } else {
                    findViewById(R.id.img2).setVisibility(View.INVISIBLE);
                    foundDevice2.setTag(true);
                    GlobalVariable.saveperson.get((String) name_tv2.getTag()).setHasChoose(false);

                }


                break;

            case R.id.foundDevice3:
                if ((boolean) foundDevice3.getTag()) {
                    findViewById(R.id.img3).setVisibility(View.VISIBLE);
                    foundDevice3.setTag(false);
                    GlobalVariable.saveperson.get((String) name_tv3.getTag()).setHasChoose(true);
                } else {
                    findViewById(R.id.img3).setVisibility(View.INVISIBLE);
                    foundDevice3.setTag(true);
                    GlobalVariable.saveperson.get((String) name_tv3.getTag()).setHasChoose(false);
                }

                break;

            case R.id.foundDevice4:
                if ((boolean) foundDevice4.getTag()) {
                    findViewById(R.id.img4).setVisibility(View.VISIBLE);
                    foundDevice4.setTag(false);
                    GlobalVariable.saveperson.get((String) name_tv4.getTag()).setHasChoose(true);
                } else {
                    findViewById(R.id.img4).setVisibility(View.INVISIBLE);
                    foundDevice4.setTag(true);
                    GlobalVariable.saveperson.get((String) name_tv4.getTag()).setHasChoose(false);
                }
                break;
            case R.id.foundDevice5:
                if ((boolean) foundDevice5.getTag()) {
                    findViewById(R.id.img5).setVisibility(View.VISIBLE);
                    foundDevice5.setTag(false);
                    GlobalVariable.saveperson.get((String) name_tv5.getTag()).setHasChoose(true);
                } else {
                    findViewById(R.id.img5).setVisibility(View.INVISIBLE);
                    foundDevice5.setTag(true);
                    GlobalVariable.saveperson.get((String) name_tv5.getTag()).setHasChoose(false);
                }
                break;
            case R.id.next_bt:


                // Chosen peers are merged into hasChoosePerson first; if the list is still empty,
                // a toast is shown and the screen stays.
                getChooseperson();
                if (GlobalVariable.hasChoosePerson.isEmpty()) {
                    Toast.makeText(this, "Please choose the recipient!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(this, FileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                // Connections start after FileActivity is launched, each on its own thread.
                connectionPerson();

                break;
            default:
                break;
        }
    }

    /**
     * Shuts discovery down: it stops managed threads, closes every TCP socket and both receivers,
     * announces exit over UDP and resets the shared selection state.
     */
    private void sendData() {

        ThreadManger.removeAll();
        TCPSocketManager.closeAllSocket();
        // Both receivers stay null when initsocket could not bind the UDP port.
        if (receiveUDPData != null) {
            reciveTcpThread.closeSocket();
            receiveUDPData.closeSocket();
        }

        // The exit flag is set before getPersonBytes serializes the person, so the packet carries
        // it.
        GlobalVariable.person.setIsexit(true);
        // udpData stays null when sendUdpData could not bind its port.
        if (udpData != null) {
            // The bytes are produced on this thread before the send thread starts, so the clears
            // below cannot change them.
            new Thread(new SendUdpThread(udpData, GlobalVariable.person.getPersonBytes(GlobalVariable.person),
                    true)).start();
        }
        // Clears both the saved peers and the chosen list, so a later search starts from an empty
        // selection.
        GlobalVariable.saveperson.clear();
        GlobalVariable.hasChoosePerson.clear();
        GlobalVariable.connectionState = false;
        GlobalVariable.num = 5;

    }

    // 连接对方
    private void connectionPerson() {
        // Skips any IP that already has a socket in TCPSocketManager, so repeated Next clicks do
        // not open a second connection.
        for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
            if (!TCPSocketManager.containsIp(GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip())) {

                Log.e("OOOOO", GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip());

                new Thread(new SendTCPData(GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip())).start();
            }
        }
    }


    /**
     * Adds each saveperson entry whose hasChoose is set and whose IP is not yet listed; it never
     * removes anything. For example, with A listed and B newly chosen, the list becomes [A, B].
     */
    private void getChooseperson() {

        for (HasSearchPerson item : UtilTools.getList(GlobalVariable.saveperson)) {
            if (item.isHasChoose()) {
                boolean hasChoose = false;
                for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                    if (item.getPerson().getPerson_ip().equals(GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip())) {
                        hasChoose = true;
                        break;
                    }
                }
                if (!hasChoose)
                    GlobalVariable.hasChoosePerson.add(item);
            }
        }
    }

    /**
     * Obtains the shared UDP sender; on SocketException the assignment is skipped, so udpData
     * keeps its earlier value, which is null the first time.
     */
    private void sendUdpData() {
        try {
            udpData = SendUDPData.getInstance();
        } catch (SocketException e) {
            e.printStackTrace();

            Toast.makeText(this, "Please close all other applications and try again!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void startView() {
        title_tv.setText("Air Share");
    }


    /**
     * State 1 shows the "nothing found" prompts and enables retry on the center image; state 2 is
     * the searching state; any other value changes nothing.
     */
    private void searchView(int state) {


        switch (state) {
            case 1:
                findViewById(R.id.centerImage).setClickable(true);
                prompt_tv1.setText("No search to friends");
                prompt_tv2.setText("Please click Retry");
                prompt_tv1.setVisibility(View.VISIBLE);
                prompt_tv2.setVisibility(View.VISIBLE);
                prompt_iv.setVisibility(View.VISIBLE);
                break;

            case 2:
                findViewById(R.id.centerImage).setClickable(false);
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("TGA", "OnNewIntent");
        if (name_tv1.getVisibility() == View.VISIBLE) {
            // For example, if slot 2's peer was chosen and has since been unchosen, its check
            // image is hidden, its tag goes back to true and its entry leaves hasChoosePerson.
            if (!GlobalVariable.saveperson.get((String) name_tv1.getTag()).isHasChoose()) {
                findViewById(R.id.img).setVisibility(View.INVISIBLE);
                foundDevice1.setTag(true);

                for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                    if (GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip().equals((String) name_tv1.getTag())) {
                        GlobalVariable.hasChoosePerson.remove(i);
                        break;
                    }
                }
            } else {
                findViewById(R.id.img).setVisibility(View.VISIBLE);
                foundDevice1.setTag(false);
            }
        }
        if (name_tv2.getVisibility() == View.VISIBLE) {
            if (!GlobalVariable.saveperson.get((String) name_tv2.getTag()).isHasChoose()) {
                findViewById(R.id.img2).setVisibility(View.INVISIBLE);
                foundDevice2.setTag(true);
                for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                    if (GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip().equals((String) name_tv2.getTag())) {
                        GlobalVariable.hasChoosePerson.remove(i);
                        break;
                    }
                }
            } else {
                findViewById(R.id.img2).setVisibility(View.VISIBLE);
                foundDevice2.setTag(false);
            }
        }
        if (name_tv3.getVisibility() == View.VISIBLE) {
            if (!GlobalVariable.saveperson.get((String) name_tv3.getTag()).isHasChoose()) {
                findViewById(R.id.img3).setVisibility(View.INVISIBLE);
                foundDevice3.setTag(true);
                for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                    if (GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip()
                            .equals((String) name_tv3.getTag())) {
                        GlobalVariable.hasChoosePerson.remove(i);
                        break;
                    }
                }
            } else {
                findViewById(R.id.img3).setVisibility(View.VISIBLE);
                foundDevice3.setTag(false);
            }
        }
        if (name_tv4.getVisibility() == View.VISIBLE) {
            if (!GlobalVariable.saveperson.get((String) name_tv4.getTag()).isHasChoose()) {
                findViewById(R.id.img4).setVisibility(View.INVISIBLE);
                foundDevice4.setTag(true);
                for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                    if (GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip()
                            .equals((String) name_tv4.getTag())) {
                        GlobalVariable.hasChoosePerson.remove(i);
                        break;
                    }
                }
            } else {
                findViewById(R.id.img4).setVisibility(View.VISIBLE);
                foundDevice4.setTag(false);
            }
        }
        if (name_tv5.getVisibility() == View.VISIBLE) {
            if (!GlobalVariable.saveperson.get((String) name_tv5.getTag()).isHasChoose()) {
                findViewById(R.id.img5).setVisibility(View.INVISIBLE);
                foundDevice5.setTag(true);
                for (int i = 0; i < GlobalVariable.hasChoosePerson.size(); i++) {
                    if (GlobalVariable.hasChoosePerson.get(i).getPerson().getPerson_ip().equals((String) name_tv5.getTag())) {
                        GlobalVariable.hasChoosePerson.remove(i);
                        break;
                    }
                }
            } else {
                findViewById(R.id.img5).setVisibility(View.VISIBLE);
                foundDevice5.setTag(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here; sockets and threads are torn down only by sendData on the two
        // back paths.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 lets a held Back key act only once; unlike the ib_back path, no
        // transition animation is set.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent backintent = new Intent(this, HomePageActivity.class);
            backintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(backintent);
            sendData();
            finish();
            return true;
        }

        // Keys other than Back are reported as unhandled.
        return false;
    }
}
