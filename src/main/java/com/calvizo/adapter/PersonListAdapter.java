/*
 * Binds a list of HasSearchPerson entries to peronlist_item rows, each showing a rounded head
 * image, the person's name and a check box image. getView reuses rows through a ViewHolder kept in
 * the row's tag. On every bind it decodes the person's head image bytes again and picks the box
 * drawable from isHasChoose.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.HasSearchPerson;
import com.calvizo.bean.ImageUtils;
import com.calvizo.filetransfer.R;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {

	static class ViewHolder {

		ImageView head_img;
		TextView name_tv;
		ImageView box;

	}

	/**
	 * The constructor stores the caller's list itself rather than a copy, so changes the caller
	 * makes to it show up once the list view rebinds.
	 */
	private List<HasSearchPerson> mList;
	private Context mContext;

	public PersonListAdapter(Context context, List<HasSearchPerson> list) {
		this.mContext = context;
		this.mList = list;

	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so no rows are requested in either case.
		return mList != null && mList.size() != 0 ? mList.size() : 0;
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
					R.layout.peronlist_item, null);
			vh.head_img = (ImageView) convertView
					.findViewById(R.id.item_head_img);
			vh.name_tv = (TextView) convertView.findViewById(R.id.item_name_tv);
			vh.box = (ImageView) convertView.findViewById(R.id.item_check_cb);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		HasSearchPerson hasSearchperson = mList.get(position);

		Bitmap bitmap = BitmapFactory.decodeByteArray(hasSearchperson
				.getPerson().getPerson_headimg(), 0, hasSearchperson
				.getPerson().getPerson_headimg().length);
		Bitmap bp = ImageUtils.makeRoundCorner(bitmap);

		vh.head_img.setImageBitmap(bp);
		vh.name_tv.setText(hasSearchperson.getPerson().getPerson_name());

		// Both branches set a drawable because a recycled row still carries the previous person's
		// box image, which would otherwise show through.
		if (hasSearchperson.isHasChoose()) {
			vh.box.setImageResource(R.drawable.check_back_press);
		} else {
			vh.box.setImageResource(R.drawable.check_back_def);
		}

		return convertView;
	}

}
