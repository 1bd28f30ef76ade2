/*
 * Fills a list of installed-app rows from a list of AppItemInfo and a matching list of icons, one
 * row per entry. getView binds each row and records which package name its check mark view now
 * shows. setViewChange uses that record to hide the check mark of a given package without
 * rebuilding the list. The icon list is read by the same position as the data list, so both must
 * keep the same length and order.
 */
package com.calvizo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.AppItemInfo;
import com.calvizo.filetransfer.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用的adapter
 * 
 */
public class FileAppAdapter extends BaseAdapter{
	private List<AppItemInfo> mList;
	private Context mContext;
	private Map<ImageView, String> iv_map;    //each check view and the package name its row shows now
	private List<Drawable> dralist;

	/**
	 * Both lists are kept as given; index i of dralist is the icon drawn for index i of data.
	 */
	public FileAppAdapter(Context c, List<AppItemInfo> data,List<Drawable> dralist) {
		mContext = c;
		mList = data;
		this.dralist = dralist;
		iv_map = new HashMap<ImageView, String>();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the list shows nothing instead of failing on
		// size.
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

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.appitem, null);
			mViewHolder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			mViewHolder.app_size = (TextView) convertView.findViewById(R.id.app_size);
			mViewHolder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			mViewHolder.app_check = (ImageView) convertView.findViewById(R.id.app_check);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		AppItemInfo mInfo = mList.get(position);
		// An icon list shorter than the data list fails here, since it is read at the same
		// position.
		mViewHolder.app_icon.setImageDrawable(dralist.get(position));
		String app_name = mInfo.getApp_name();
		// Equal char and byte counts mean each char took one byte, as in an ASCII name. For
		// example, 'Calculator Pro' (14 chars) becomes 'Calculator Pr..', while a name that takes
		// more bytes is cut to 6 chars plus '..' once it passes 15 bytes.
		if(app_name.length()==app_name.getBytes().length){
			//说明是英文
			if(app_name.getBytes().length>=13){
				app_name = app_name.substring(0, 13) + "..";
			}
		}else{
			if(app_name.getBytes().length>15){
				app_name = app_name.substring(0, 6)+"..";
			}
		}
		mViewHolder.app_name.setText(app_name);
		mViewHolder.app_size.setText(mInfo.getSize());
		// The check mark follows the item's flag on every bind, so a recycled row never keeps the
		// previous item's mark.
		if(mInfo.isCheck()){
			mViewHolder.app_check.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.app_check.setVisibility(View.GONE);
		}
		// A recycled row's check view now stands for this package name.
		iv_map.put(mViewHolder.app_check, mInfo.getApp_packagename());
		return convertView;
	}
	
	/**
	 * 隐藏指定包名的选中标记
	 * @param packagename
	 */
	public void setViewChange(String packagename){
		// Takes effect only for package names a row shows now; otherwise it only logs.
		if(iv_map.containsValue(packagename)){
			for (Map.Entry<ImageView, String> entry : iv_map.entrySet()) {
				if (packagename.equals(entry.getValue())) {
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
		TextView app_name;
		TextView app_size;
		ImageView app_icon;
		ImageView app_check;
	}
}
