/*
 * Shows the other received files from GlobalVariable.receiveOthList in sendfileitem rows, each
 * with a fixed file icon, a shortened file name and a CircleView. getView stores the parent
 * AdapterView and the first view bound to each position. getCircleView resolves a position to its
 * visible child. changeCircleGone sets each stored circle to 360 and then marks every item
 * unchecked.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.OtherFileItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiveOtherAdapter extends BaseAdapter {
	private Context mContext;
	private Map<Integer, View> map;
	// the list the rows are shown in
	private AdapterView<?> list;

	public ReceiveOtherAdapter(Context mContext) {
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
		return GlobalVariable.receiveOthList.size();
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
			vh.app_icon = (ImageView) convertView.findViewById(R.id.send_icon);
			vh.app_name = (TextView) convertView.findViewById(R.id.send_name);
			vh.circleView = (CircleView) convertView
					.findViewById(R.id.circle_progress);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Only the first view at a position is stored, for changeCircleGone; recycling may later
		// bind it to another position.
		list = (AdapterView<?>) parent;
		if (!map.containsKey(position)) {
			map.put(position, convertView);
		}

		OtherFileItem item = GlobalVariable.receiveOthList.get(position);
		vh.app_icon.setImageResource(R.drawable.filetype);
		String str = item.getFile().getName();

		// A name counts as single-byte when its char count equals its byte count in the platform
		// charset, as plain ASCII does under UTF-8. Such a name of 13 or more bytes keeps 13 chars
		// plus "..", so "holiday_photo.jpg" becomes "holiday_photo..". A name of exactly 13 chars
		// still gets ".." appended. Any other name of 16 or more bytes keeps only its first 6
		// chars plus "..".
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
		// Checked items keep the progress their circle already shows, even on a row recycled from
		// another position.
		if ((!item.isChecked())) {
			vh.circleView.setProgress(360);

		}
		return convertView;
	}

	/**
	 * The circle of the row that shows position now, or null while no row shows it. Throws before
	 * getView has run.
	 */
	public CircleView getCircleView(int position) {
		Log.e("YYYYY", position + "===" + map.toString());
		// Position 5 with first visible position 2 reads child 3. A row scrolled out of view gives
		// null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : (CircleView) row.findViewById(
				R.id.circle_progress);
	}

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

		// Clearing the flags last means later binds of these items also draw their circle at 360.
		for (OtherFileItem item : GlobalVariable.receiveOthList)
			item.setChecked(false);
	}

}
