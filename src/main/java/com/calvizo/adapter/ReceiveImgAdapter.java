/*
 * Shows the received images held in GlobalVariable.receiveImgList as sendimgitem rows, each with
 * the decoded image and a CircleView. getView records the parent AdapterView and the first view
 * bound to each position. getCircleView uses that parent to find the on-screen row for a position.
 * changeCircleGone walks the stored views, sets each circle to 360 and then clears every item's
 * checked flag.
 */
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

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiveImgAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Keys are positions and values are the first row view bound at that position. Entries are
	 * only ever added here, never removed.
	 */
	private Map<Integer, View> map;
	// the list the rows are shown in
	private AdapterView<?> list;

	public ReceiveImgAdapter(Context mContext) {
		this.mContext = mContext;
		map = new HashMap<Integer, View>();
	}

	static class ViewHolder {
		ImageView img;
		CircleView circleView;
	}

	@Override
	public int getCount() {
		return GlobalVariable.receiveImgList.size();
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
					R.layout.sendimgitem, null);
			vh.img = (ImageView) convertView.findViewById(R.id.send_file_img);
			vh.circleView = (CircleView) convertView
					.findViewById(R.id.circle_progress_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		// Only the first view shown at a position is kept, for changeCircleGone; recycling may later
		// bind it to another position.
		list = (AdapterView<?>) parent;
		if (!map.containsKey(position)) {
			map.put(position, convertView);

		}
		ImageItem item = GlobalVariable.receiveImgList.get(position);
		// BitmapFactory returns null for bytes it cannot decode, and the ImageView is then left
		// empty.
		Bitmap bitmap = BitmapFactory.decodeByteArray(item.getImg_bytes(), 0,
				item.getImg_bytes().length);

		vh.img.setImageBitmap(bitmap);
		// Only unchecked items get their circle set to 360 here. A checked item's row keeps
		// whatever progress its circle already had, including progress left over from a recycled
		// row.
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
		Log.e("TTTT", position + "");
		Log.e("AAAA", map.toString());
		// The child index is relative to the first visible row: position 7 with first visible
		// position 4 reads child 3. A position that is off screen gives an index outside the
		// children, so getChildAt returns null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : (CircleView) row.findViewById(
				R.id.circle_progress_img);
	}

	public void changeCircleGone() {

		List<Integer> cir_list = new ArrayList<Integer>();
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			cir_list.add((Integer) it.next());
		}

		for (Integer i : cir_list) {
			CircleView circleView = (CircleView) map.get(i).findViewById(
					R.id.circle_progress_img);
			circleView.setProgress(360);
		}
		for (ImageItem item : GlobalVariable.receiveImgList)
			item.setChecked(false);

	}

}
