/*
 * Builds a two-level list of received content: each group row shows one category name, and its
 * single child holds a FollowListView fed by an adapter for that category. When a child view is
 * first made, its inner adapter is also stored in GlobalVariable.receiveAdapter under the category
 * name, so getAdapter can hand it out later. Tapping an item opens the received file from the
 * wosodown folder on external storage once the item's CircleView progress is in the finished
 * range, and shows a toast otherwise. The constructor empties the shared adapter map first.
 */
package com.calvizo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.UtilTools;
import com.calvizo.filetransfer.R;
import com.calvizo.view.CircleView;
import com.calvizo.view.FollowListView;

import java.io.File;
import java.util.List;

/**
 * 我的内容显示
 * 
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * Category names, one per group, in display order; getChildView compares them with APPS,
	 * IMAGES, MUSICS, VIDEOS and OTHERS.
	 */
	private List<String> panrent_list;    //父

	public MyExpandableAdapter(Context c,List<String> panrent_list) {
		mContext = c;
		this.panrent_list = panrent_list;
		// A screen left by back keeps its adapters registered; this screen's children register
		// anew.
		clearAdapter();
	}

	@Override
	public int getGroupCount() {
		// The group count follows the list's size at each call.
		return panrent_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;  //子只有一个
	}


	/**
	 * Each group's child is a view type of its own, so the list hands each group back the child
	 * that it made, whose adapter GlobalVariable.receiveAdapter holds.
	 */
	@Override
	public int getChildTypeCount() {
		return panrent_list.size();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Group 2 gets child type 2, so every type stays between 0 and the type count minus 1.
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder mViewHolder;
		// A recycled group row reuses its holder and only its text changes.
		if (convertView == null) {
			mViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.panrentitem, null);
			mViewHolder.parent_name = (TextView) convertView.findViewById(R.id.panrent_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		String parent_type = panrent_list.get(groupPosition);
		mViewHolder.parent_name.setText(parent_type);
		return convertView;
	}
	
	
	

	/**
	 * A new inner adapter is built each time a child view is made; a child view handed back is
	 * returned as it is. Only the first one for each type name goes into
	 * GlobalVariable.receiveAdapter.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.childgrid, null);
			mViewHolder.followListView = (FollowListView) convertView.findViewById(R.id.expand_grid);
		} else {
			return convertView;
		}
		
		
		// A name that matches none of the five checks below leaves the child list with no adapter
		// and no click handler.
		String parent_type = panrent_list.get(groupPosition);
		//根据不同的类别展示不同的内容
		if("APPS".equals(parent_type)){
			ReceiveAppsAdapter mAdapter = new ReceiveAppsAdapter(mContext);
			mViewHolder.followListView.setAdapter(mAdapter);
			// Only the first adapter per name is kept. If this child is made again before
			// clearAdapter, getAdapter still returns the older adapter, not the one now shown.
			if(!GlobalVariable.receiveAdapter.containsKey(parent_type)){
				GlobalVariable.receiveAdapter.put(parent_type, mAdapter);
			}
			mViewHolder.followListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// The tapped cell's own CircleView decides: a progress from 340 through 360
					// counts as finished. For example, 350 opens or installs the app and 120 shows
					// the wait toast. Position indexes GlobalVariable.receiveAppList, so the grid
					// must list apps in that list's order.
					Log.e("TGA", "you click");
					//判断是否传输完成
					if(((CircleView)view.findViewById(R.id.circle_progress)).getProgress()<=360&&((CircleView)view.findViewById(R.id.circle_progress)).getProgress()>=340){
						//防止出现多次安装
						if(UtilTools.isInstalled(mContext, GlobalVariable.receiveAppList.get(position).getApp_packagename())){
							// An app that is already installed is launched instead of installed
							// again; a package with no launch intent gets a failure toast.
							Intent mIntent = mContext.getPackageManager().getLaunchIntentForPackage(GlobalVariable.receiveAppList.get(position).getApp_packagename());
							if(mIntent!=null){
								mContext.startActivity(mIntent);
							}else{
								Toast.makeText(mContext, "Open the application failed!", Toast.LENGTH_SHORT).show();
							}
						}else{
							// An app that is not installed gets an install request for the
							// received APK, found under wosodown by the name
							// UtilTools.converterToFirstSpell makes from the app name.
							Intent install = new Intent(Intent.ACTION_VIEW);
							String apkFullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ "/wosodown/"
									+  UtilTools.converterToFirstSpell(GlobalVariable.receiveAppList.get(position).getApp_name());
							File f = new File(apkFullPath);
							install.setDataAndType(Uri.fromFile(f),"application/vnd.android.package-archive");
							mContext.startActivity(install);
						}
					}else{
						Toast.makeText(mContext, "Transmission, please later", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// These are separate ifs, not else-ifs, but the names differ, so at most one branch
		// applies to a group.
		if("IMAGES".equals(parent_type)){
			ReceiveImgAdapter mAdapter = new ReceiveImgAdapter(mContext);
			mViewHolder.followListView.setAdapter(mAdapter);
			if(!GlobalVariable.receiveAdapter.containsKey(parent_type)){
				GlobalVariable.receiveAdapter.put(parent_type, mAdapter);
			}
			//打开图库
			mViewHolder.followListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//判断是否传输完成
					if(((CircleView)view.findViewById(R.id.circle_progress_img)).getProgress()<=360&&((CircleView)view.findViewById(R.id.circle_progress_img)).getProgress()>=340){
						// This is the same finished-range test, read from circle_progress_img. The
						// file name comes from the item's path through UtilTools.getImageName, and
						// position indexes GlobalVariable.receiveImgList.
						Intent it = new Intent(Intent.ACTION_VIEW);
						String imgFullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/wosodown/"
								+  UtilTools.getImageName(GlobalVariable.receiveImgList.get(position).getPath());
						File f = new File(imgFullPath);
						it.setDataAndType(Uri.fromFile(f),"image/*");
						mContext.startActivity(it);
					}else{
						Toast.makeText(mContext, "Transmission, please later", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		if("MUSICS".equals(parent_type)){
			ReceiveMusicAdapter mAdapter = new ReceiveMusicAdapter(mContext);
			mViewHolder.followListView.setAdapter(mAdapter);
			if(!GlobalVariable.receiveAdapter.containsKey(parent_type)){
				GlobalVariable.receiveAdapter.put(parent_type, mAdapter);
			}
			//打开音频
			mViewHolder.followListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//判断是否传输完成
					if(((CircleView)view.findViewById(R.id.circle_progress)).getProgress()<=360&&((CircleView)view.findViewById(R.id.circle_progress)).getProgress()>=340){
						Intent it = new Intent(Intent.ACTION_VIEW);
						String imgFullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/wosodown/"
								+  UtilTools.getImageName(GlobalVariable.receiveMucList.get(position).getFileUrl());
						File f = new File(imgFullPath);
						it.setDataAndType(Uri.fromFile(f),"audio/*");
						mContext.startActivity(it);
					}else{
						Toast.makeText(mContext, "Transmission, please later", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		if("VIDEOS".equals(parent_type)){
			// Videos show one per row, and VideoAdapter is given GlobalVariable.receiveVideoList
			// itself.
			mViewHolder.followListView.setNumColumns(1);
			VideoAdapter mAdapter = new VideoAdapter(mContext, GlobalVariable.receiveVideoList,true);
			mViewHolder.followListView.setAdapter(mAdapter);
			if(!GlobalVariable.receiveAdapter.containsKey(parent_type)){
				GlobalVariable.receiveAdapter.put(parent_type, mAdapter);
			}
			//打开视频
			mViewHolder.followListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//判断是否传输完成
					if(((CircleView)view.findViewById(R.id.video_cir)).getProgress()<=360&&((CircleView)view.findViewById(R.id.video_cir)).getProgress()>=340){
						// The video layout's circle is video_cir, so progress is read from there.
						Intent it = new Intent(Intent.ACTION_VIEW);
						String imgFullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/wosodown/"+  UtilTools.getImageName(GlobalVariable.receiveVideoList.get(position).getPath());
						File f = new File(imgFullPath);
						it.setDataAndType(Uri.fromFile(f),"video/*");
						mContext.startActivity(it);
					}else{
						Toast.makeText(mContext, "Transmission, please later", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		if("OTHERS".equals(parent_type)){
			ReceiveOtherAdapter mAdapter = new ReceiveOtherAdapter(mContext);
			mViewHolder.followListView.setAdapter(mAdapter);
			if(!GlobalVariable.receiveAdapter.containsKey(parent_type)){
				GlobalVariable.receiveAdapter.put(parent_type, mAdapter);
			}
			//打开文件
			mViewHolder.followListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					//判断是否传输完成
					if(((CircleView)view.findViewById(R.id.circle_progress)).getProgress()<=360&&((CircleView)view.findViewById(R.id.circle_progress)).getProgress()>=340){
						Intent it = new Intent(Intent.ACTION_VIEW);
						String imgFullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/wosodown/"+  GlobalVariable.receiveOthList.get(position).getFile().getName();
						File f = new File(imgFullPath);
						it.setDataAndType(Uri.fromFile(f),"text/*");
						mContext.startActivity(it);
					}else{
						Toast.makeText(mContext, "Transmission, please later", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// A fresh child is returned after its adapter and handler are set; the list then hands it
		// back for this same group.
		return convertView;
	}

	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 根据类型返回不同的adapter
	 * @param page_name
	 * @return
	 */
	public BaseAdapter getAdapter(String page_name){
		// The log lines only report on the map. The result is the map's entry for the name, which
		// is present only once that group's child view has been made since the last clearAdapter.
		Log.e("NAME", page_name);
		if(GlobalVariable.receiveAdapter == null){
			Log.e("TTTTTT", "map is null");
		}else{
			Log.e("TTTTTT", GlobalVariable.receiveAdapter.toString());
		}
		if(GlobalVariable.receiveAdapter.containsKey(page_name)){
			Log.e("TTTTTTTTT", "ok");
		}else{
			Log.e("TTTTTTTTT", "no");
		}
		return GlobalVariable.receiveAdapter.get(page_name);
	}
	
	/**
	 * 清空adapter数据
	 */
	public void clearAdapter(){
		// This empties the map shared through GlobalVariable, which drops entries from any other
		// instance of this adapter as well.
		GlobalVariable.receiveAdapter.clear();
	}
	

	/**
	 * 内部类
	 */
	static class GroupViewHolder {
		TextView parent_name;
	}
	
	static class ChildViewHolder {
		FollowListView followListView;
	}
}
