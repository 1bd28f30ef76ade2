/*
 * Lists the files in GlobalVariable.sendOthList, reading the shared list on every call. Each row
 * shows a generic file icon and the file name, cut short when it is long, with its progress circle
 * hidden. Code that changes the list must call notifyDataSetChanged.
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
import com.calvizo.bean.OtherFileItem;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

public class SendOtherAdapter extends BaseAdapter {

	private Context mContext;
	
	public SendOtherAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The count follows the shared list directly, so that list must be non-null.
		return GlobalVariable.sendOthList.size();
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
			// Shares the sendfileitem layout with SendMusicAdapter; children are cached in the tag
			// once per inflated row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sendfileitem, null);
			vh.app_icon = (ImageView) convertView.findViewById(R.id.send_icon);
			vh.app_name = (TextView) convertView.findViewById(R.id.send_name);
			vh.circleView = (CircleView) convertView.findViewById(R.id.circle_progress);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		OtherFileItem otherItem = GlobalVariable.sendOthList.get(position);
		// Every file gets the same generic icon, whatever its type.
		vh.app_icon.setImageResource(R.drawable.filetype);
		String name = otherItem.getFile().getName();
		// shorten long names; a byte count above the char count means multi-byte characters
		if(name.length() == name.getBytes().length){
			// For an ASCII name of 13 or more characters, the first 13 are kept plus "..":
			// "holiday_photos_2.zip" becomes "holiday_photo..". A name of exactly 13 characters
			// keeps all of them and still gets "..".
			if(name.getBytes().length >= 13){
			name = name.substring(0,13) + "..";
			}
		}else{
			// Names with multi-byte characters are cut only above 15 bytes, to their first 6
			// characters plus "..": a name of 8 three-byte characters has 24 bytes and is cut.
			if(name.getBytes().length>15){
				name = name.substring(0,6) + "..";
			}
		}
		vh.app_name.setText(name);
		// The circle is always hidden here, also on recycled rows.
		vh.circleView.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder{
		ImageView app_icon;
		TextView app_name;
		CircleView circleView;
	}
}
