/*
 * Shows the images in GlobalVariable.sendImgList as thumbnails, reading that shared list on every
 * call instead of keeping a copy. Each row decodes the item's stored image bytes and hides its
 * progress circle. Code that changes the list has to call notifyDataSetChanged so the count and
 * the rows match it again.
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

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

public class SendImgAdapter extends BaseAdapter {

	private Context mContext;
	
	public SendImgAdapter(Context context){
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// The count follows the shared list directly, so that list must be non-null before the
		// adapter is attached.
		return GlobalVariable.sendImgList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Children are looked up once per inflated row and cached in its tag for recycled rows.
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sendimgitem, null);
			vh.img = (ImageView) convertView.findViewById(R.id.send_file_img);
			vh.circleView = (CircleView) convertView.findViewById(R.id.circle_progress_img);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		ImageItem img_item = GlobalVariable.sendImgList.get(position);
		// The bytes are decoded again on every bind, with no cache, and must be non-null.
		Bitmap bitmap = BitmapFactory.decodeByteArray(img_item.getImg_bytes(), 0, img_item.getImg_bytes().length);
		vh.img.setImageBitmap(bitmap);
		// This adapter always hides the circle, whatever a recycled row showed before.
		vh.circleView.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder{
		ImageView img;
		CircleView circleView;
	}
}
