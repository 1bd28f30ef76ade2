/*
 * Browses folders of external storage and lets the user tick files for sending. Each visited
 * folder's listing is cached in FileActivity.file_list, keyed by absolute path, so ticks survive
 * moving back and forth, and nowPath names the folder shown. A row of breadcrumb TextViews in lin
 * holds one crumb per level. Each crumb's level index is both its view id and its child position,
 * and save_num_id maps that index to a path. Tapping a crumb reloads that folder from the cache
 * and drops deeper crumbs. File taps add to or remove from GlobalVariable.sendOthList and move
 * FileActivity's counter.
 */
package com.calvizo.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvizo.adapter.OtherAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OtherFileFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private ListView other_lv;
	private List<OtherFileItem> fileitem_list;
	private View view;
	private LinearLayout lin;
	private TextView filemenu_tv;
	/**
	 * Static, so shared by every instance; it counts the crumbs, which also makes it the next
	 * crumb's id and child index in lin.
	 */
	private static int num_id = 0;
	private static String nowPath;
	private Map<Integer, String> save_num_id;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.other, null);
		other_lv = (ListView) view.findViewById(R.id.other_lv);
		other_lv.setOnItemClickListener(this);
		lin = (LinearLayout) view.findViewById(R.id.other_lin);
		checkBackVisibile();
		save_num_id = new HashMap<Integer, String>();
		showFiles();
		return view;
	}

	private void showFiles() {
		// A non-empty cache is kept, so folders listed by an earlier instance are reused with
		// their ticks.
		if (FileActivity.file_list == null || FileActivity.file_list.isEmpty()) {
			FileActivity.file_list = new HashMap<String, List<OtherFileItem>>();
		}
		File root = new File(path);
		nowPath = root.getAbsolutePath();
		// Resets the crumb count so the root crumb gets id and index 0.
		num_id = 0;
		addText(root);
		// listFiles() returns null on an I/O error; addFileList then shows the folder empty.
		addFileList(root.listFiles());
	}

	private void addFileList(File[] files) {
		// A folder that can't be read gives null; it opens empty, so that the crumb added for it
		// and the list shown agree.
		if (files == null) {
			files = new File[0];
		}
		// A cached listing is reused as is, keeping its ticks; only a path not yet in the cache is
		// listed.
		if (!isSave()) {
			List<OtherFileItem> filelist = new ArrayList<OtherFileItem>();
			for (int i = 0; i < files.length; i++) {
				OtherFileItem fi = new OtherFileItem();
				fi.setFile(files[i]);
				fi.setChecked(false);
				filelist.add(fi);
			}
			FileActivity.file_list.put(nowPath, filelist);
		}
		changeFileItemList();
	}

	/**
	 * nowPath must already be a key in FileActivity.file_list; every path reached by a folder tap
	 * or a crumb has been listed before this runs.
	 */
	private void changeFileItemList() {
		if (fileitem_list != null) {
			fileitem_list = null;
		}
		fileitem_list = FileActivity.file_list.get(nowPath);
		other_lv.setAdapter(new OtherAdapter(getActivity(), fileitem_list));
		checkBackVisibile();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OtherFileItem file_item = fileitem_list.get(position);
		File file = file_item.getFile();

		if (file.isDirectory()) {
			if (!file_item.isChecked()) {
				nowPath = file.getAbsolutePath();
				if (isSave()) {
					fileitem_list = FileActivity.file_list.get(nowPath);
					other_lv.setAdapter(new OtherAdapter(getActivity(),
							fileitem_list));
				} else {
					addFileList(file.listFiles());
				}
				// The crumb is added after the list is shown, taking the current num_id, one past
				// the parent's crumb.
				addText(file);
			}

		} else {
			// Unticking leaves the mark visible and only switches it back to the default image.
			if (file_item.isChecked()) {
				
				((ImageView) view.findViewById(R.id.other_file_check)).setImageResource(R.drawable.check_back_def);
				((ImageView) view.findViewById(R.id.other_file_check))
						.setVisibility(View.VISIBLE);
				file_item.setChecked(false);
				// Matches by absolute path and removes only the first match.
				for (int i = 0; i < GlobalVariable.sendOthList.size(); i++) {
					if (file_item.getFile().getAbsolutePath()
							.equals(GlobalVariable.sendOthList.get(i).getFile().getAbsolutePath())) {
						GlobalVariable.sendOthList.remove(i);
						break;
					}
				}
				FileActivity.reduceNum();
			} else {
				((ImageView) view.findViewById(R.id.other_file_check)).setImageResource(R.drawable.check_back_press);
				((ImageView) view.findViewById(R.id.other_file_check))
						.setVisibility(View.VISIBLE);
				file_item.setChecked(true);
				GlobalVariable.sendOthList.add(file_item);
				FileActivity.addNum();
			}

		}
	}

	private boolean isSave() {
		if (FileActivity.file_list.containsKey(nowPath)) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// A crumb's id is its level index, so it looks up that folder's path directly.
		nowPath = save_num_id.get(v.getId());

		changeFileItemList();
		changeTextMenu(v.getId());
	}

	private void changeTextMenu(int id) {
		List<Integer> del_list = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, String>> it = save_num_id.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> en = it.next();
			if (en.getKey() > id) {
				del_list.add(en.getKey());
			}
		}
		// num_id still holds the old count here. Example: with crumbs 0 to 3 (num_id 4) and crumb
		// 1 tapped, removeViews(2, 2) removes crumbs 2 and 3, and the loop below drops their keys,
		// bringing num_id to 2.
		lin.removeViews(id + 1, num_id - id - 1);
		for (int i = 0; i < del_list.size(); i++) {
			save_num_id.remove(del_list.get(i));
			num_id--;
		}

	}

	private void checkBackVisibile() {

	}

	private void addText(File menuFile) {
		filemenu_tv = new TextView(getActivity());

		Drawable drawable = getResources().getDrawable(R.drawable.file);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		filemenu_tv.setCompoundDrawables(null, null, drawable, null);
		filemenu_tv.setTextSize(12);
		filemenu_tv.setGravity(Gravity.CENTER);
		filemenu_tv.setText(menuFile.getName());
		// The same number is the child index in lin and the key in save_num_id, and these stay in
		// step because crumbs are only added at the end and trimmed from the end.
		filemenu_tv.setId(num_id);
		lin.addView(filemenu_tv, num_id);
		save_num_id.put(num_id, menuFile.getAbsolutePath());
		filemenu_tv.setOnClickListener(this);
		num_id++;
	}
}
