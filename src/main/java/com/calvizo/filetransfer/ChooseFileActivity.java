/*
 * Shows and clears the user's current send selection. getData flattens the five global send lists
 * into one SendFileItem list in the order apps, images, music, videos, others. initView stores
 * that list in mList before onCreate hands it to SendFileAdapter. Clear all empties both that list
 * and the global send lists, then resets the check flags on FileActivity's static lists so the
 * picker no longer shows anything selected.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvizo.adapter.SendFileAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.SendFileItem;
import com.calvizo.bean.UtilTools;

import java.util.ArrayList;
import java.util.List;

public class ChooseFileActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back_lin;
	private ListView listView;
	private TextView person_tv;
	private List<SendFileItem> mList;
	private TextView clear_tv;
	private SendFileAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosefile);
		initView();
		adapter = new SendFileAdapter(this, mList);
		listView.setAdapter(adapter);
	}

	/**
	 * Each item keeps its index within its own source list as position, so type plus position
	 * points back to the source entry. For example, two apps and one image give positions 0 and 1
	 * for the apps and 0 for the image. Music items get no image bytes, and others carry a file
	 * path instead of an id.
	 */
	private List<SendFileItem> getData() {
		List<SendFileItem> list = new ArrayList<SendFileItem>();
		SendFileItem sendFileItem;
		for (int i = 0; i < GlobalVariable.sendAppList.size(); i++) {
			sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.APPS);
			sendFileItem.setPosition(i);
			sendFileItem.setApp_packname(GlobalVariable.sendAppList.get(i)
					.getApp_packagename());
			sendFileItem.setFile_name(GlobalVariable.sendAppList.get(i)
					.getApp_name());
			sendFileItem.setImg_bytes(GlobalVariable.sendAppList.get(i)
					.getApp_icon());
			list.add(sendFileItem);
		}
		for (int i = 0; i < GlobalVariable.sendImgList.size(); i++) {
			sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.IMAGES);
			sendFileItem.setPosition(i);
			sendFileItem.setImg_id(GlobalVariable.sendImgList.get(i).getId());
			sendFileItem.setFile_name(UtilTools
					.getImageName(GlobalVariable.sendImgList.get(i).getPath()));
			sendFileItem.setImg_bytes(GlobalVariable.sendImgList.get(i)
					.getImg_bytes());
			list.add(sendFileItem);
		}
		for (int i = 0; i < GlobalVariable.sendMucList.size(); i++) {
			sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.MUSICS);
			sendFileItem.setPosition(i);
			sendFileItem.setMuc_id(GlobalVariable.sendMucList.get(i).getId());
			sendFileItem.setFile_name(GlobalVariable.sendMucList.get(i)
					.getTitle());
			list.add(sendFileItem);
		}
		for (int i = 0; i < GlobalVariable.sendVideoList.size(); i++) {
			sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.VIDEOS);
			sendFileItem.setPosition(i);
			sendFileItem.setVdo_id(GlobalVariable.sendVideoList.get(i).getId());
			sendFileItem.setFile_name(GlobalVariable.sendVideoList.get(i)
					.getName());
			sendFileItem.setImg_bytes(GlobalVariable.sendVideoList.get(i)
					.getImg_byte());
			list.add(sendFileItem);
		}
		for (int i = 0; i < GlobalVariable.sendOthList.size(); i++) {
			sendFileItem = new SendFileItem();
			sendFileItem.setFile_type(SendFileItem.OTHERS);
			sendFileItem.setPosition(i);
			sendFileItem.setFile_path(GlobalVariable.sendOthList.get(i)
					.getFile().getAbsolutePath());
			sendFileItem.setFile_name(GlobalVariable.sendOthList.get(i)
					.getFile().getName());
			list.add(sendFileItem);
		}
		return list;
	}

	/**
	 * This must run before the adapter is created in onCreate, because it fills mList through
	 * getData.
	 */
	private void initView() {
		listView = (ListView) this.findViewById(R.id.choosefile_list);
		back_lin = (LinearLayout) this.findViewById(R.id.list_back);
		back_lin.setOnClickListener(this);
		person_tv = (TextView) this.findViewById(R.id.list_name);
		person_tv.setText("The selected file");
		clear_tv = (TextView) this.findViewById(R.id.clearall);
		clear_tv.setOnClickListener(this);
		mList = getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_back:
			// Back reopens FileActivity explicitly and finishes this screen instead of relying on
			// the back stack.
			Intent intent = new Intent(ChooseFileActivity.this,
					FileActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.clearall:
			// mList is the list given to the adapter, so clearing it and then notifying empties
			// the view; savesendAppIcon is cleared together with the app list.
			mList.clear();
			GlobalVariable.sendAppList.clear();
			GlobalVariable.savesendAppIcon.clear();
			GlobalVariable.sendImgList.clear();
			GlobalVariable.sendMucList.clear();
			GlobalVariable.sendVideoList.clear();
			GlobalVariable.sendOthList.clear();
			FileActivity.reduceNumm();
			adapter.notifyDataSetChanged();
			changeList();
			break;
		}
	}

	/**
	 * 将原始文件列表check设置为false
	 */
	private void changeList() {

		// Selections live as flags on FileActivity's static lists, so they are reset item by item;
		// images and videos use setAllFalse, and file_list is cleared rather than unchecked.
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
		FileActivity.file_list.clear();
	}
}
