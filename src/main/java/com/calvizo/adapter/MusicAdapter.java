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
	private Map<ImageView, String> iv_map;    //each check view and the id its row shows now

	/**
	 * This adapter holds no list of its own. Count and rows come from the static
	 * FileActivity.music_list.
	 */
	public MusicAdapter(Context c) {
		mContext = c;
		iv_map = new HashMap<ImageView, String>();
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
		
		// The numeric id becomes a String, e.g. 42 gives "42", so it matches the String id given
		// to setViewChange. A recycled row's check view now stands for this id.
		iv_map.put(mViewHolder.check_img, mItem.getId()+"");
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
		TextView name;
		TextView author;
		ImageView check_img;
	}
}
