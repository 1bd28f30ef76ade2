/*
 * Lists the people already chosen, read from GlobalVariable.hasChoosePerson, each as a rounded
 * head image and a name. The shared list is read on every call, so the rows follow it whenever the
 * list view redraws.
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

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.HasSearchPerson;
import com.calvizo.bean.ImageUtils;
import com.calvizo.filetransfer.R;

/**
 * 已选联系人的adapter
 *
 */
public class PersonHasChooseListAdapter extends BaseAdapter {
	private Context mContext;
	
	public PersonHasChooseListAdapter(Context c){
		mContext = c;
	}

	@Override
	public int getCount() {
		// The shared list must exist when this is called; its size is the row count.
		return GlobalVariable.hasChoosePerson.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.peronlist_item, null);
			mViewHolder.head_img = (ImageView) convertView.findViewById(R.id.item_head_img);
			mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.item_name_tv);
			mViewHolder.box = (ImageView) convertView.findViewById(R.id.item_check_cb);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		HasSearchPerson mPerson = GlobalVariable.hasChoosePerson.get(position);
		// The stored head image bytes are decoded afresh on every bind, recycled rows included,
		// and the bitmap goes through ImageUtils.makeRoundCorner before it is shown.
		Bitmap bitmap = BitmapFactory.decodeByteArray(mPerson.getPerson().getPerson_headimg(), 0, mPerson.getPerson().getPerson_headimg().length);
		Bitmap mBitmap = ImageUtils.makeRoundCorner(bitmap);
		mViewHolder.head_img.setImageBitmap(mBitmap);
		mViewHolder.name_tv.setText(mPerson.getPerson().getPerson_name());
		// The shared row layout has a check box, but this list of chosen people never shows it.
		mViewHolder.box.setVisibility(View.GONE);
		return convertView;
	}
	

	/**
	 * 内部类
	 */
	static class ViewHolder {
		ImageView head_img;
		TextView name_tv;
		ImageView box;
	}
}
