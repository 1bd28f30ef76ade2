/*
 * Shows a grid of gallery images from a list of ImageItem, loading each picture from its file path
 * through Universal Image Loader. getView binds each cell, shows or hides its check mark from the
 * item's checked flag and records which image id the check view now shows. setViewChange then
 * hides the check mark for a given id among the cells that were bound.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvizo.bean.ImageItem;
import com.calvizo.filetransfer.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图库的adapter
 * 
 */
public class ImageAdapter extends BaseAdapter {
	private List<ImageItem> mList;
	private Context mContext;
	// each check view and the id of the image its row shows now
	private Map<ImageView, String> iv_map;

	/**
	 * The list is kept as given, so changes to it appear once the grid redraws.
	 */
	public ImageAdapter(Context c, List<ImageItem> data) {
		mContext = c;
		mList = data;
		iv_map = new HashMap<ImageView, String>();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero cells.
		return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_item_images_item_view, null);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.image_item);
			mViewHolder.check_img = (ImageView) convertView.findViewById(R.id.check);
			mViewHolder.img_name_tv = (TextView) convertView.findViewById(R.id.img_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ImageItem mItem = mList.get(position);
		String imgpath = mItem.getPath();
		ImageLoader.getInstance().displayImage("file://"+imgpath, mViewHolder.img);
		// This grid shows no names; the label stays in the layout but takes no space.
		mViewHolder.img_name_tv.setVisibility(View.GONE);
		if(mItem.isChecked()){
			mViewHolder.check_img.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.check_img.setVisibility(View.GONE);
		}
		
		// A recycled row's check view now stands for this id.
		iv_map.put(mViewHolder.check_img, mItem.getId());
		return convertView;
	}

	
	/**
	 * 隐藏指定id的选中标记
	 * @param id
	 */
	public void setViewChange(String id){
		// Takes effect only for ids a row shows now; otherwise it only logs.
		if(iv_map.containsValue(id)){
			for (Map.Entry<ImageView, String> entry : iv_map.entrySet()) {
				if (id.equals(entry.getValue())) {
					entry.getKey().setVisibility(View.GONE);
				}
			}
		}else{
			Log.e("TGA", "no delete imageview");
		}
	}
	
	/**
	 * 内部类
	 */
	static class ViewHolder {
		ImageView img;
		ImageView check_img;
		TextView img_name_tv;
	}
}
