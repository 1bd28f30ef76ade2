/*
 * Lists the tracks in GlobalVariable.sendMucList, reading the shared list on every call. Each row
 * shows the same music icon and the track title, with its progress circle hidden. Code that
 * changes the list must call notifyDataSetChanged to refresh the rows.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.MusicItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

public class SendMusicAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Caches the three child views found once per inflated row, stored in the row's tag.
	 */
	class ViewHolder{
		ImageView app_icon;
		TextView app_name;
		CircleView circleView;
	}
	
	public SendMusicAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		
	}

	@Override
	public int getCount() {
		// The count follows the shared list directly, so that list must be non-null.
		return GlobalVariable.sendMucList.size();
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
		if(convertView==null){
			vh = new ViewHolder();
			// Uses the same sendfileitem layout and ids as SendOtherAdapter.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sendfileitem, null);
			vh.circleView = (CircleView) convertView.findViewById(R.id.circle_progress);
			vh.app_icon = (ImageView) convertView.findViewById(R.id.send_icon);
			vh.app_name = (TextView) convertView.findViewById(R.id.send_name);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		MusicItem musicItem = GlobalVariable.sendMucList.get(position);
		
		// Every track gets the same fixed icon, since no per-track image is read.
		vh.app_icon.setImageResource(R.drawable.muc);
		
		vh.app_name.setText(musicItem.getTitle());
		// The circle is always hidden here, also on recycled rows.
		vh.circleView.setVisibility(View.GONE);
		return convertView;
	}

}
