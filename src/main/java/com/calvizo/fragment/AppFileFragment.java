/*
 * Shows the apps the user installed in a grid for picking apps to send. The first visit loads them
 * on a background task into FileActivity.mList and drawablelist, which are then kept and reused on
 * later visits. setAdapter builds a FileAppAdapter over both lists and registers it in
 * GlobalVariable.sendAdapter under "APPS". The tap handler reads the same static lists by
 * position, so they must stay in the grid's order.
 */
package com.calvizo.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calvizo.adapter.FileAppAdapter;
import com.calvizo.bean.AppItemInfo;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.ImageUtils;
import com.calvizo.filetransfer.FileActivity;
import com.calvizo.filetransfer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calvizo.wifi.utils.ProgressDialogUtils;

/**
 * Lists the installed apps that are not system apps. A tap toggles the app in
 * GlobalVariable.sendAppList, its icon in GlobalVariable.savesendAppIcon at the same index, and
 * moves FileActivity's selection count.
 */
public class AppFileFragment extends Fragment {
	/**
	 * The inflated layout, kept for the lookups in initView.
	 */
	private View view;
	private GridView app_gv;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view.
		view=inflater.inflate(R.layout.fragment_app, null);
		initView();
		app_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes both FileActivity.mList and FileActivity.drawablelist.
				AppItemInfo appinfo=FileActivity.mList.get(position);
				// Unchecking removes the first send entry with the same package name together with
				// its icon, so the two send lists stay aligned.
				if(appinfo.isCheck()){
					appinfo.setCheck(false);
					view.findViewById(R.id.app_check).setVisibility(View.GONE);
					// An index loop, because the same index is removed from both lists.
					for (int i = 0; i < GlobalVariable.sendAppList.size(); i++) {
						// Matched by package name; the icon at the same index goes with it.
						if (appinfo.getApp_packagename().equals(GlobalVariable.sendAppList.get(i).getApp_packagename())) {
							GlobalVariable.sendAppList.remove(i);
							GlobalVariable.savesendAppIcon.remove(i);
							// Stops at the first match; the check flag keeps an app from being
							// added twice.
							break;
						}
					}
					FileActivity.reduceNum();
				}else{
					appinfo.setCheck(true);
					view.findViewById(R.id.app_check).setVisibility(View.VISIBLE);
					GlobalVariable.sendAppList.add(appinfo);
					// The icon comes from drawablelist at the tapped position, the same index the
					// app has in mList.
					GlobalVariable.savesendAppIcon.add(FileActivity.drawablelist.get(position));
					FileActivity.addNum();
				}
			}
		});
		return view;
	}
	
	private void initView() {
		app_gv=(GridView) view.findViewById(R.id.app_grid);
		// Apps are read only while the static list is null; after that the cached list is reused.
		if (FileActivity.mList==null) {
			// Shown before the work starts and dismissed only after the adapter is set.
			final ProgressDialogUtils dialogUtils=new ProgressDialogUtils(getActivity());
			new AsyncTask<Void, Void, Void>(){
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					dialogUtils.showDialog();
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// onPostExecute runs on the UI thread, so the grid can take the adapter here.
					setAdapter();
					dialogUtils.dissDialog();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// Runs off the UI thread; it calls getActivity(), so the fragment must still
					// be attached.
					getApps();
					return null;
				}
			}.execute();
		}else{
			setAdapter();
		}
	}

	private void setAdapter() {
		// A new adapter on each call; the map entry is replaced, so the latest one is what
		// GlobalVariable holds.
		FileAppAdapter app_adapter=new FileAppAdapter(getActivity(), FileActivity.mList, FileActivity.drawablelist);
		app_gv.setAdapter(app_adapter);
		GlobalVariable.sendAdapter.put("APPS", app_adapter);
	}

	/**
	 * Fills FileActivity.mList and FileActivity.drawablelist in the same order. Both are assigned
	 * at the end, so no half-filled list is seen.
	 */
	private void getApps() {
		PackageManager pm=getActivity().getPackageManager();
		List<AppItemInfo> list=new ArrayList<AppItemInfo>();
		List<Drawable> icons=new ArrayList<Drawable>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo app=info.applicationInfo;
			// Skips apps with FLAG_SYSTEM; updated system apps carry that flag too and are skipped
			// as well.
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM)!=0) {
				continue;
			}
			// Loaded once and used twice: as PNG bytes in the serializable AppItemInfo and as the
			// Drawable shown in the grid.
			Drawable icon=app.loadIcon(pm);
			AppItemInfo appinfo=new AppItemInfo();
			appinfo.setApp_icon(ImageUtils.Bitmap2Bytes(drawableToBitmap(icon)));
			appinfo.setApp_name(app.loadLabel(pm).toString());
			// sourceDir is the APK path; its file length is the size recorded below.
			appinfo.setApp_savepath(app.sourceDir);
			appinfo.setApp_packagename(info.packageName);
			appinfo.setApp_length(new File(app.sourceDir).length());
			list.add(appinfo);
			icons.add(icon);
		}
		// drawablelist is set before mList because a non-null mList is what initView takes as
		// loaded.
		FileActivity.drawablelist=icons;
		FileActivity.mList=list;
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap=Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable draws nothing on the canvas.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
