/*
 * Lists document and folder entries from a list of OtherFileItem, one row each with an icon, a
 * shortened name and a check mark. Each time a row is bound, it also stores the file's current
 * length back into its item. It picks a folder or file icon from the File itself.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.OtherFileItem;
import com.calvizo.filetransfer.R;

import java.io.File;
import java.util.List;

/**
 * 文档的adapter
 * 
 */
public class OtherAdapter extends BaseAdapter{
	private List<OtherFileItem> mList;
	private Context mContext;

	public OtherAdapter(Context c, List<OtherFileItem> data) {
		mContext = c;
		mList = data;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.other_item, null);
			mViewHolder.other_file_img = (ImageView) convertView.findViewById(R.id.other_file_img);
			mViewHolder.other_name_tv = (TextView) convertView.findViewById(R.id.other_file_name);
			mViewHolder.other_file_check = (ImageView) convertView.findViewById(R.id.other_file_check);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		OtherFileItem mInfo = mList.get(position);
		File file = mInfo.getFile();
		// The length is refreshed on every bind, so the item holds a current length for each row
		// that has been shown; File.length gives 0 for a missing file.
		mInfo.setOther_length(file.length());
		boolean is_check = mList.get(position).isChecked();
		String file_name = file.getName();
		// A name whose chars each take one byte is cut once it reaches 13 bytes; for example,
		// 'annual_report.pdf' (17 chars) becomes 'annual_report..'. Any other name over 15 bytes
		// keeps 6 chars plus '..'.
		if(file_name.length()==file_name.getBytes().length){
			//说明是英文
			if(file_name.getBytes().length>=13){
				file_name = file_name.substring(0, 13)+"..";
			}
		}else{
			if(file_name.getBytes().length>15){
				file_name = file_name.substring(0, 6)+"..";
			}
		}
		mViewHolder.other_name_tv.setText(file_name);
		if(file.isDirectory()){
			mViewHolder.other_file_img.setImageResource(R.drawable.folder);
			// Folders get INVISIBLE, which unlike GONE still keeps the check mark's space in the
			// row.
			mViewHolder.other_file_check.setVisibility(View.INVISIBLE);
		}else{
			mViewHolder.other_file_img.setImageResource(R.drawable.filetype);
			mViewHolder.other_file_check.setVisibility(View.VISIBLE);
		}
		
		// A checked entry shows the pressed mark, even for a folder. An unchecked one gets the
		// default mark and keeps the visibility chosen above.
		if(is_check){
			mViewHolder.other_file_check.setImageResource(R.drawable.check_back_press);
			mViewHolder.other_file_check.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.other_file_check.setImageResource(R.drawable.check_back_def);
		}
		
		return convertView;
	}

	/**
	 * 内部类
	 */
	static class ViewHolder {
		ImageView other_file_img;
		TextView other_name_tv;
		ImageView other_file_check;
	}
}
