/*
 * Adapter for a list of video folders, reading FileActivity.video_list as it stands when the
 * adapter is built; each row shows a folder's name and its video count. getView recycles rows,
 * keeping their TextViews in a ViewHolder stored in the view's tag.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvizo.bean.VideoList;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.util.List;

/**
 * 视频文件夹的adapter
 * One row per video folder of FileActivity.video_list: its name and how many videos it holds.
 */
public class VideoListAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoList> mList;

	public VideoListAdapter(Context c) {
		mContext = c;
		mList = FileActivity.video_list;
	}

	@Override
	public int getCount() {
		// Zero both when the list is null, as after clearData, and when it is empty.
		return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// No item or id is exposed; getView reads mList directly by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A row is inflated only when the list has none to recycle; the TextViews found here go
		// into the tag so later binds skip findViewById.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_folder, null);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.folder_name);
			mViewHolder.num = (TextView) convertView.findViewById(R.id.folder_num);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		VideoList mItem = mList.get(position);
		mViewHolder.name.setText(mItem.getName());
		// E.g. a folder with 3 videos shows (3).
		mViewHolder.num.setText("(" + mItem.getList().size() + ")");
		return convertView;
	}

	/**
	 * Shows no rows any more; FileActivity.video_list is left as it is.
	 */
	public void clearData() {
		mList = null;
		// Makes the list ask getCount again, which now returns 0.
		notifyDataSetChanged();
	}

	/**
	 * 内部类
	 */
	static class ViewHolder {
		TextView name;
		TextView num;
	}
}
