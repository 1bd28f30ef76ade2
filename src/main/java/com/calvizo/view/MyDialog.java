/*
 * Lists everything queued for sending, gathered from the five GlobalVariable send lists, shows
 * their combined size in the title, and offers a button that cancels the whole selection. getData
 * builds one SendFileItem per queued entry and sums byte lengths into the length field, which
 * initData then turns into megabytes. Clearing empties the shared send lists. changeList then
 * walks the dialog's own items to untick the matching rows in the shared adapters and in
 * FileActivity's static lists, and finally unticks every row in several of those lists at once.
 */
package com.calvizo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calvizo.adapter.FileAppAdapter;
import com.calvizo.adapter.ImageAdapter;
import com.calvizo.adapter.MusicAdapter;
import com.calvizo.adapter.SendFileAdapter;
import com.calvizo.adapter.VideoAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.bean.SendFileItem;
import com.calvizo.bean.UtilTools;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyDialog extends Dialog implements View.OnClickListener {

	private ListView listView;
	private List<SendFileItem> mList;
	private SendFileAdapter adapter;
	private Button clear_bt;
	/**
	 * Kept for building SendFileAdapter in initData.
	 */
	private Context mContext;

	private TextView title_tv;
	/**
	 * Running byte total filled in by getData; nothing resets it, so each getData call adds onto
	 * the previous sum.
	 */
	private long length = 0;

	public MyDialog(Context context, int id) {
		super(context, id);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog);
		// The views must be looked up first because initData fills title_tv and listView.
		initView();
		initData();
		initListener();
	}

	private void initListener() {

		clear_bt.setOnClickListener(this);
		
	}

	private void initData() {
		// getData must run before the size text is built, as it is what fills length.
		mList = getData();
		adapter = new SendFileAdapter(mContext, mList);
		// Converts bytes to MB and keeps at most four characters of the float's text. For example,
		// 3,000,000 bytes gives 2.8610229, which is shown as "2.86MB".
		// The text is in plain digits, so 18 bytes shows as "0.00MB", not as the start of 1.7E-5.
		float p = (float)length / 1024 / 1024;
		String size = new BigDecimal(p + "").toPlainString();
		title_tv.setText("A total of " + size.substring(0, Math.min(4, size.length())) + "MB");
		listView.setAdapter(adapter);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.dialog_choosefile_list);
		title_tv = (TextView) findViewById(R.id.dialog_title_tv);
		clear_bt = (Button) findViewById(R.id.dialog_clear);
	}

	/**
	 * Item order is apps, images, music, videos, then other files. file_type is set to APPS to
	 * OTHERS in that order, and position is the index within the item's own source list. changeList switches
	 * on these same codes.
	 */
	private List<SendFileItem> getData() {

		List<SendFileItem> list = new ArrayList<SendFileItem>();

		for (int i = 0; i < GlobalVariable.sendAppList.size(); i++) {
			SendFileItem sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.APPS);
			// changeList does not use position; it matches items by the package name, id or path
			// stored below.
			sendFileItem.setPosition(i);
			sendFileItem.setApp_packname(GlobalVariable.sendAppList.get(i)
					.getApp_packagename());
			sendFileItem.setFile_name(GlobalVariable.sendAppList.get(i)
					.getApp_name());
			sendFileItem.setImg_bytes(GlobalVariable.sendAppList.get(i)
					.getApp_icon());
			list.add(sendFileItem);
			length += GlobalVariable.sendAppList.get(i).getApp_length();
		}

		for (int i = 0; i < GlobalVariable.sendImgList.size(); i++) {
			SendFileItem sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.IMAGES);
			sendFileItem.setPosition(i);
			sendFileItem.setImg_id(GlobalVariable.sendImgList.get(i).getId());
			sendFileItem.setFile_name(UtilTools
					.getImageName(GlobalVariable.sendImgList.get(i).getPath()));
			sendFileItem.setImg_bytes(GlobalVariable.sendImgList.get(i)
					.getImg_bytes());
			list.add(sendFileItem);
			length += GlobalVariable.sendImgList.get(i).getImg_length();

		}

		for (int i = 0; i < GlobalVariable.sendMucList.size(); i++) {
			SendFileItem sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.MUSICS);
			sendFileItem.setPosition(i);
			sendFileItem.setMuc_id(GlobalVariable.sendMucList.get(i).getId());
			sendFileItem.setFile_name(GlobalVariable.sendMucList.get(i)
					.getTitle());
			// Music items, like other-file items, get no image bytes.
			list.add(sendFileItem);
			length += GlobalVariable.sendMucList.get(i).getLength();
		}

		for (int i = 0; i < GlobalVariable.sendVideoList.size(); i++) {
			SendFileItem sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.VIDEOS);
			sendFileItem.setPosition(i);
			sendFileItem.setVdo_id(GlobalVariable.sendVideoList.get(i).getId());
			sendFileItem.setFile_name(GlobalVariable.sendVideoList.get(i)
					.getName());
			sendFileItem.setImg_bytes(GlobalVariable.sendVideoList.get(i)
					.getImg_byte());
			list.add(sendFileItem);
			length += GlobalVariable.sendVideoList.get(i).getLength();
		}

		for (int i = 0; i < GlobalVariable.sendOthList.size(); i++) {
			SendFileItem sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.OTHERS);
			sendFileItem.setPosition(i);
			// The absolute path is kept because changeList needs its parent directory to find the
			// file's row.
			sendFileItem.setFile_path(GlobalVariable.sendOthList.get(i)
					.getFile().getAbsolutePath());
			sendFileItem.setFile_name(GlobalVariable.sendOthList.get(i)
					.getFile().getName());
			list.add(sendFileItem);
			length += GlobalVariable.sendOthList.get(i).getOther_length();
		}

		return list;
	}

	@Override
	public void onClick(View v) {
		// Only clear_bt has this listener, so every click empties all five send queues and the
		// dialog's list; the list is emptied after changeList has unticked its items.
		GlobalVariable.sendAppList.clear();
		// Saved app icons are dropped along with the app queue.
		GlobalVariable.savesendAppIcon.clear();
		GlobalVariable.sendImgList.clear();
		GlobalVariable.sendMucList.clear();
		GlobalVariable.sendVideoList.clear();
		GlobalVariable.sendOthList.clear();
		this.dismiss();
		FileActivity.reduceNumm();
		// changeList reads only mList, whose items hold the ids, names and paths taken in getData,
		// so it still finds its rows after the global lists above are emptied.
		changeList();
		mList.clear();
		// Refreshes the list so it shows no rows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Unticks the selection wherever it is shown. For each dialog item it asks the adapter stored
	 * under that kind's key in GlobalVariable.sendAdapter to update the row. For images, videos
	 * and other files it also clears the checked flag on the matching FileActivity entry.
	 */
	private void changeList() {

		for (int i = 0; i < mList.size(); i++) {
			SendFileItem item = mList.get(i);
			switch (item.getFile_type()) {
			case SendFileItem.APPS:
				FileAppAdapter fileAppAdapter = (FileAppAdapter) GlobalVariable.sendAdapter
						.get("APPS");
				fileAppAdapter.setViewChange(item.getApp_packname());
				break;
			case SendFileItem.IMAGES:
				ImageAdapter imageAdapter = (ImageAdapter) GlobalVariable.sendAdapter
						.get("IMAGES");
				// Images are matched by id with equals, and the loop stops at the first match, so
				// only one entry per id is unticked.
				imageAdapter.setViewChange(item.getImg_id());
				for (int j = 0; j < FileActivity.imgitem_list.size(); j++) {
					if (FileActivity.imgitem_list.get(j).getId()
							.equals(item.getImg_id())) {
						FileActivity.imgitem_list.get(j).setChecked(false);
						break;
					}
				}
				break;
			case SendFileItem.MUSICS:
				MusicAdapter musicAdapter = (MusicAdapter) GlobalVariable.sendAdapter
						.get("MUSICS");
				// Music and video ids are passed as strings, the key form these adapters'
				// setViewChange takes.
				musicAdapter.setViewChange(item.getMuc_id() + "");
				break;
			case SendFileItem.VIDEOS:
				VideoAdapter videoAdapter = (VideoAdapter) GlobalVariable.sendAdapter
						.get("VIDEOS");
				videoAdapter.setViewChange(item.getVdo_id() + "");
				for (int j = 0; j < FileActivity.videoitem_list.size(); j++) {
					if (FileActivity.videoitem_list.get(j).getId() == item
							.getVdo_id()) {
						FileActivity.videoitem_list.get(j).setChecked(false);
						break;
					}
				}
				break;
			case SendFileItem.OTHERS:
				File selectFile = new File(item.getFile_path());
				// Other files are grouped in file_list by the absolute path of their parent
				// directory, and within that group are matched by file name.
				List<OtherFileItem> fllist = FileActivity.file_list
						.get(selectFile.getParentFile().getAbsolutePath());
				for (int j = 0; j < fllist.size(); j++) {
					if (fllist.get(j).getFile().getName()
							.equals(item.getFile_name())) {
						fllist.get(j).setChecked(false);
						break;
					}
				}
				break;
			}

		}

		// These four passes run whatever mList held: they untick every entry of FileActivity.mList
		// and music_list, and call setAllFalse on every entry of img_list and video_list.
		for (int i = 0; i < FileActivity.mList.size(); i++) {
			FileActivity.mList.get(i).setCheck(false);
		}

		for (int i = 0; i < FileActivity.music_list.size(); i++) {
			FileActivity.music_list.get(i).setChecked(false);
		}

		for (int i = 0; i < FileActivity.img_list.size(); i++) {
			FileActivity.img_list.get(i).setAllFalse();
		}

		for (int i = 0; i < FileActivity.video_list.size(); i++) {
			FileActivity.video_list.get(i).setAllFalse();
		}
	}

}
