package com.calvizo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.MusicItem;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频的adapter
 * 
 */
public class MusicAdapter extends BaseAdapter {
	private Context mContext;
	private Map<String, ImageView> iv_map;    //根据id找到当前view

	/**
	 * This adapter holds no list of its own. Count and rows come from the static
	 * FileActivity.music_list.
	 */
	public MusicAdapter(Context c) {
		mContext = c;
		iv_map = new HashMap<String, ImageView>();
	}

	@Override
	public int getCount() {
		return (FileActivity.music_list != null && !FileActivity.music_list.isEmpty()) ? FileActivity.music_list.size() : 0;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.musicitem, null);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.music_name);
			mViewHolder.author = (TextView) convertView.findViewById(R.id.music_author);
			mViewHolder.check_img = (ImageView) convertView.findViewById(R.id.music_check);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		MusicItem mItem = FileActivity.music_list.get(position);
		// Title and type are joined with no separator.
		mViewHolder.name.setText(mItem.getTitle()+mItem.getType());
		// Singer and album are joined with "|".
		mViewHolder.author.setText(mItem.getSinger()+"|"+mItem.getAlbum());
		if(mItem.isChecked()){
			mViewHolder.check_img.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.check_img.setVisibility(View.GONE);
		}
		
		// The numeric id becomes a String key, e.g. 42 gives "42", so it matches the String id
		// given to setViewChange.
		if(!iv_map.containsKey(mItem.getId()+"")){
			iv_map.put(mItem.getId()+"", mViewHolder.check_img);
		}
		return convertView;
	}
	
	/**
	 * 隐藏指定id的选中标记
	 * @param id
	 */
	public void setViewChange(String id){
		// Takes effect only for ids already drawn at least once; otherwise it only logs.
		if(iv_map.containsKey(id)){
			iv_map.get(id).setVisibility(View.GONE);
		}else{
			Log.e("TGA", "no delete imageview");
		}
	}

	/**
	 * 内部类
	 */
	static class ViewHolder {
		TextView name;
		TextView author;
		ImageView check_img;
	}
}
