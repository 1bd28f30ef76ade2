package com.calvizo.filetransfer;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.bean.MusicItem;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.bean.PersonUtils;
import com.calvizo.bean.VideoItem;
import com.calvizo.socket.tcp.ReceiveTCPData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The first commit's other screens are registered and open with their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@After
	public void tearDown() throws Exception {
		ReceiveTCPData.tcpSocketclose();
	}

	@Test
	public void otherScreensOpen() throws Exception {
		Peer.wifiAt("127.0.0.1");
		GlobalVariable.person = PersonUtils.creatPeople(RuntimeEnvironment.getApplication());
		// The send lists as FileActivity leaves them for ChooseFileActivity
		GlobalVariable.sendAppList = new ArrayList<AppItemInfo>();
		GlobalVariable.sendImgList = new ArrayList<ImageItem>();
		GlobalVariable.sendMucList = new ArrayList<MusicItem>();
		GlobalVariable.sendVideoList = new ArrayList<VideoItem>();
		GlobalVariable.sendOthList = new ArrayList<OtherFileItem>();
		Class<?>[] screens = { MainActivity.class, CopyOfShowPeopleActivity.class,
				CopyOfHomePageActivity.class, ChooseFileActivity.class };
		for (Class<?> screen : screens) {
			ReceiveTCPData.tcpSocketclose();
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			assertNotNull(screen.getName(), activity.findViewById(android.R.id.content));
		}
	}
}
