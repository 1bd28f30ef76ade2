/*
 * Lists the apps chosen for sending from GlobalVariable.sendAppList in sendfileitem rows. Each row
 * shows the icon from GlobalVariable.savesendAppIcon at the same position and a shortened app
 * name. The row's CircleView is hidden on every bind, so these rows never show a progress circle.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;

public class SendAppAdapter extends BaseAdapter {
	private Context mContext;

	public SendAppAdapter(Context context) {
		this.mContext = context;

	}

	static class ViewHolder {
		CircleView circleView;
		TextView app_name;
		ImageView app_icon;

	}

	@Override
	public int getCount() {
		return GlobalVariable.sendAppList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sendfileitem, null);
			vh.circleView = (CircleView) convertView
					.findViewById(R.id.circle_progress);
			vh.app_icon = (ImageView) convertView.findViewById(R.id.send_icon);
			vh.app_name = (TextView) convertView.findViewById(R.id.send_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AppItemInfo info = GlobalVariable.sendAppList.get(position);

		// savesendAppIcon is read by the same index as sendAppList, so it must hold at least
		// getCount entries, in the same order.
		vh.app_icon
				.setImageDrawable(GlobalVariable.savesendAppIcon.get(position));

		String str = info.getApp_name();

		// An all-single-byte name of 14 chars such as "Calculator Pro" becomes "Calculator Pr..".
		// A multi-byte name of 16 or more bytes keeps only its first 6 chars plus "..".
		if (str.length() == str.getBytes().length) {

			if (str.getBytes().length >= 13) {

				str = str.substring(0, 13) + "..";

			}
		} else {

			if (str.getBytes().length >= 16) {

				str = str.substring(0, 6) + "..";

			}
		}

		vh.app_name.setText(str);

		vh.circleView.setVisibility(View.GONE);

		return convertView;
	}
}
