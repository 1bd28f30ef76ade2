/*
 * Lists received music files from GlobalVariable.receiveMucList in sendfileitem rows, each with a
 * fixed music icon, the track title and a CircleView. getView also keeps the parent AdapterView
 * and the first view bound to each position. getCircleView maps a position to the child currently
 * visible for it. changeCircleGone sets the circle in every stored view to 360 and then marks
 * every item unchecked.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.MusicItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiveMusicAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The map is filled only by getView and is keyed by position. A position that was never bound
	 * has no entry, so changeCircleGone cannot reach its row.
	 */
	private Map<Integer, View> map;
	// the list the rows are shown in
	private AdapterView<?> list;

	public ReceiveMusicAdapter(Context mContext) {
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
		return GlobalVariable.receiveMucList.size();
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
		// Keeps the first view shown at each position for changeCircleGone.
		list = (AdapterView<?>) parent;
		if (!map.containsKey(position)) {
			map.put(position, convertView);
		}
		MusicItem item = GlobalVariable.receiveMucList.get(position);
		vh.app_icon.setImageResource(R.drawable.muc);
		vh.app_name.setText(item.getTitle());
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
		// Subtracting the first visible position turns an adapter position into a child index:
		// position 10 with rows from 8 onward visible reads child 2.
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
		// Flags are cleared after the circles are updated, so the next getView for any of these
		// items also sets its circle to 360.
		for (MusicItem item : GlobalVariable.receiveMucList)
			item.setChecked(false);

	}

}
