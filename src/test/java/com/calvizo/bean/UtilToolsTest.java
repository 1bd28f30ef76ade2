/*
 * Checks, under Robolectric, the static helpers in UtilTools and the media scanners that the
 * transfer screens rely on. Slot assignment is checked against the two ways the shared counter
 * GlobalVariable.num is reset. The five send lists are serialised, wrapped in a TCPMessage,
 * serialised again and read back in the sender's order. Songs and videos are found from files
 * written to external storage, through a stub MediaStore provider. Results land in shared
 * GlobalVariable lists, so these tests read and leave shared state.
 */
package com.calvizo.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.calvizo.filetransfer.R;
import com.calvizo.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The bean utilities behind jobs 7, 9, 10 and 11: peer slots, the five send lists of protocol 2,
 * received APK names, and the songs and videos offered for sending.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilToolsTest {

	/**
	 * Five calls walk the five name slots in order and the sixth wraps back to the first. Setting
	 * num to 4 or to 5 makes the next call give the first slot again, so both resets restart the
	 * cycle.
	 */
	@Test
	public void slotsCycleFromTheFirstAfterEitherReset() {
		int[] slots = { R.id.person_name1, R.id.person_name2, R.id.person_name3, R.id.person_name4, R.id.person_name5 };
		GlobalVariable.num = 4; // ShowPeopleActivity's reset
		for (int round = 0; round < 2; round++) {
			for (int slot : slots) {
				assertEquals(slot, UtilTools.getImgPosition());
			}
		}
		GlobalVariable.num = 5; // MainActivity's reset
		assertEquals(R.id.person_name1, UtilTools.getImgPosition());
		assertEquals(R.id.person_name2, UtilTools.getImgPosition());
	}

	/**
	 * Each item gets a value for the fields the receiving side reads, so each assertion below
	 * shows that a field survived two rounds of serialisation.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void fiveSendListsSurviveProtocolTwo() {
		AppItemInfo app = new AppItemInfo();
		app.setApp_name("微信");
		app.setApp_length(1572864);
		ImageItem img = new ImageItem();
		img.setId("7");
		img.setPath("/sdcard/DCIM/a.jpg");
		img.setImg_bytes(new byte[] { 1, 2, 3 });
		img.setImg_length(300);
		OtherFileItem other = new OtherFileItem();
		other.setFile(new File("/sdcard/doc.pdf"));
		other.setOther_length(40);
		MusicItem song = new MusicItem();
		song.setId(3);
		song.setFileUrl("/sdcard/Music/t.mp3");
		song.setLength(5);
		VideoItem video = new VideoItem();
		video.setId(4);
		video.setName("v.mp4");
		video.setTime("83000");
		video.setLength(1000);
		// The order FileActivity.sendData writes, inside the message that travels
		ArrayList<byte[]> bytes = new ArrayList<byte[]>();
		bytes.add(UtilTools.getObjectBytes(new ArrayList<AppItemInfo>(Collections.singletonList(app))));
		bytes.add(UtilTools.getObjectBytes(new ArrayList<ImageItem>(Collections.singletonList(img))));
		bytes.add(UtilTools.getObjectBytes(new ArrayList<OtherFileItem>(Collections.singletonList(other))));
		bytes.add(UtilTools.getObjectBytes(new ArrayList<MusicItem>(Collections.singletonList(song))));
		bytes.add(UtilTools.getObjectBytes(new ArrayList<VideoItem>(Collections.singletonList(video))));
		TCPMessage sent = new TCPMessage();
		sent.setObjectbytes(bytes);
		// The whole message is turned to bytes and back, as it would cross the socket, before its
		// five inner byte arrays are read.
		List<byte[]> list = ((TCPMessage) UtilTools.getObject(UtilTools.getObjectBytes(sent))).getObjectbytes();

		// Read as BaseActivity.agreeReceive reads them
		GlobalVariable.receiveAppList = (List) UtilTools.getObject(list.get(0));
		GlobalVariable.receiveImgList = (List) UtilTools.getObject(list.get(1));
		GlobalVariable.receiveOthList = (List) UtilTools.getObject(list.get(2));
		GlobalVariable.receiveMucList = (List) UtilTools.getObject(list.get(3));
		GlobalVariable.receiveVideoList = (List) UtilTools.getObject(list.get(4));
		// The size text is derived from the length: 1572864 bytes is 1.5 times 1048576, shown as
		// 1.5M.
		assertEquals("1.5M", GlobalVariable.receiveAppList.get(0).getSize());
		assertEquals("7", GlobalVariable.receiveImgList.get(0).getId());
		assertArrayEquals(new byte[] { 1, 2, 3 }, GlobalVariable.receiveImgList.get(0).getImg_bytes());
		assertEquals("a.jpg", UtilTools.getImageName(GlobalVariable.receiveImgList.get(0).getPath()));
		assertEquals(new File("/sdcard/doc.pdf"), GlobalVariable.receiveOthList.get(0).getFile());
		assertEquals(3, GlobalVariable.receiveMucList.get(0).getId());
		assertEquals("83000", GlobalVariable.receiveVideoList.get(0).getTime());
		// With argument 1 the sum covers the five receive lists just filled: 1572864 + 300 + 40 +
		// 5 + 1000 = 1574209.
		assertEquals(1572864 + 300 + 40 + 5 + 1000, GlobalVariable.getSumLength(1));
		// A class that no message carries is not read
		assertNull(UtilTools.getObject(UtilTools.getObjectBytes(
				new ArrayList<Object>(Collections.singletonList(new HashMap<String, String>())))));
	}

	@Test
	public void receivedApkIsNamedByFirstSpell() {
		// Each Chinese character becomes the first letter of its pinyin and other characters pass
		// through. 微信 gives w and x; in A支付宝2.apk the A, the 2 and .apk stay, and the three
		// characters give z, f and b.
		assertEquals("wx", UtilTools.converterToFirstSpell("微信"));
		assertEquals("Azfb2.apk", UtilTools.converterToFirstSpell("A支付宝2.apk"));
	}

	@Test
	public void songsAndVideosFoundAndGroupedByFolder() throws IOException {
		// Registers the stub provider under the media authority, so the MediaStore queries made by
		// AudioUtils and VideoUtils are answered from it.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		Context context = RuntimeEnvironment.getApplication();
		File tune = write("Music/Tune.mp3", 10);
		// notes.txt lies in the music folder but is not audio, so it must not be listed as a song.
		write("Music/notes.txt", 5);
		File a = write("Movies/a.mp4", 2048);
		write("Movies/b.3gp", 10);
		write("DCIM/Camera/c.mkv", 10);
		// Only a.mp4 is given a duration; b.3gp gets none, which is read back as 0.
		ShadowMediaMetadataRetriever.addMetadata(a.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "83000");

		List<MusicItem> songs = AudioUtils.getAllSongs(context);
		assertEquals(1, songs.size());
		// Title and type together rebuild the file name, and the length is the 10 bytes written.
		assertEquals("Tune.mp3", songs.get(0).getTitle() + songs.get(0).getType());
		assertEquals(tune.getAbsolutePath(), songs.get(0).getFileUrl());
		assertEquals(10, songs.get(0).getLength());

		List<VideoList> folders = VideoUtils.getVideos(context);
		// Videos are grouped by parent folder name: Movies holds a.mp4 and b.3gp, and Camera holds
		// c.mkv. Camera comes first here.
		assertEquals(2, folders.size());
		assertEquals("Camera", folders.get(0).getName());
		assertEquals(1, folders.get(0).getList().size());
		VideoList movies = folders.get(1);
		assertEquals("Movies", movies.getName());
		assertEquals(2, movies.getList().size());
		// Within Movies, a.mp4 comes first; its length is the 2048 bytes written and its time the
		// 83000 given as metadata.
		VideoItem first = movies.getList().get(0);
		assertEquals(a.getAbsolutePath(), first.getPath());
		assertEquals("a.mp4", first.getName());
		assertEquals(2048, first.getLength());
		assertEquals("83000", first.getTime());
		assertEquals("0", movies.getList().get(1).getTime());
	}

	/**
	 * Writes a zero-filled file of the given length under external storage, creating missing
	 * folders, so the scanners find a real file of known size.
	 */
	private static File write(String path, int length) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[length]);
		out.close();
		return file;
	}
}
