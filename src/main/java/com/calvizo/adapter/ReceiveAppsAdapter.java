package com.calvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows GlobalVariable.receiveAppList; callers fetch the CircleView of the row that shows a
 * position.
 */
public class ReceiveAppsAdapter extends BaseAdapter {
	private Context mContext;
	private Map<Integer, View> map;
	// the list the rows are shown in
	private AdapterView<?> list;

	public ReceiveAppsAdapter(Context mContext) {
		this.mContext = mContext;
		map = new HashMap<Integer, View>();
	}

	static class ViewHolder {
		CircleView circleView;
		TextView app_name;
		ImageView app_icon;
	}

	@Override
	public int getCount() {
		return GlobalVariable.receiveAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sendfileitem, null);
			vh.circleView = (CircleView) convertView
					.findViewById(R.id.circle_progress);
			vh.app_icon = (ImageView) convertView.findViewById(R.id.send_icon);
			vh.app_name = (TextView) convertView.findViewById(R.id.send_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		// Only the first view shown at a position is stored, for changeCircleGone; because rows are
		// recycled, that view can later be bound to another position while still mapped here.
		list = (AdapterView<?>) parent;
		if (!map.containsKey(position)) {
			map.put(position, convertView);
		}
		AppItemInfo info = GlobalVariable.receiveAppList.get(position);
		Bitmap bitmap = BitmapFactory.decodeByteArray(info.getApp_icon(), 0,
				info.getApp_icon().length);

		vh.app_icon.setImageBitmap(bitmap);

		String str = info.getApp_name();

		// Equal lengths mean every character is one byte in the default charset. Such names keep
		// 13 characters plus ".."; other names of 16 or more bytes keep 6, e.g. 8 three-byte
		// characters (24 bytes) show as the first 6 plus "..".
		if (str.length() == str.getBytes().length) {

			if (str.getBytes().length >= 13) {

				str = str.substring(0, 13) + "..";

			}
		} else {

			if (str.getBytes().length >= 16) {

				str = str.substring(0, 6) + "..";

			}
		}
		vh.app_name.setText(str);
		// Unchecked items get 360, matching changeCircleGone; checked items keep whatever progress
		// the view already holds.
		if (!info.isCheck()) {
			vh.circleView.setProgress(360);
		}

		return convertView;
	}

	/**
	 * The circle of the row that shows position now, or null while no row shows it. Throws before
	 * getView has run.
	 */
	public CircleView getCircleView(int position) {

		Log.e("MAP", map.toString() + "------" + map.size());
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : (CircleView) row.findViewById(
				R.id.circle_progress);
	}

	/**
	 * Sets every stored circle to 360 and clears all check flags, so rows bound later also get
	 * 360.
	 */
	public void changeCircleGone() {
		List<Integer> cir_list = new ArrayList<Integer>();
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			cir_list.add((Integer) it.next());
		}

		for (Integer i : cir_list) {
			CircleView circleView = (CircleView) map.get(i).findViewById(
					R.id.circle_progress);
			circleView.setProgress(360);
		}
		for (AppItemInfo info : GlobalVariable.receiveAppList)
			info.setCheck(false);
	}

}
