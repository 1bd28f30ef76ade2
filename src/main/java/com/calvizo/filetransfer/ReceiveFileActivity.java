/*
 * Shows received files in up to three grids for apps, images and other files, and hides a grid
 * when its GlobalVariable list is null or empty. It then starts a ReceiveTCPTask with the peer ip.
 * Each grid that is shown gets a per-instance progress listener, which updates that row's
 * CircleView through the grid's own adapter. Listeners for hidden grids stay null and are
 * registered as null, as are the music and video slots. Tapping an item whose circle reads 360
 * opens the received file from the wosodown folder on external storage; any other value shows a
 * wait toast.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvizo.adapter.ReceiveAppsAdapter;
import com.calvizo.adapter.ReceiveImgAdapter;
import com.calvizo.adapter.ReceiveOtherAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.UtilTools;
import com.calvizo.inter.AppTaskInterFace;
import com.calvizo.inter.ImgTaskInterFace;
import com.calvizo.inter.OtherTaskInterFace;
import com.calvizo.task.ReceiveTCPTask;
import com.calvizo.view.CircleView;

import java.io.File;

public class ReceiveFileActivity extends BaseActivity {
	private LinearLayout apps_lin;
	private LinearLayout imgs_lin;
	private LinearLayout others_lin;
	private GridView app_grid;
	private GridView img_grid;
	private GridView other_grid;
	private String ip;
	private ProgressBar pb;
	private TextView pb_tv;
	
	/**
	 * These stay null when the matching grid is hidden, because only the grid builders assign
	 * them.
	 */
	private  OtherTaskInterFace otherTaskInterFace;
	private  ImgTaskInterFace imgTaskInterFace;
	private  AppTaskInterFace appTaskInterFace;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendfile);
		init();
		// init must run first, since it assigns the listeners and ip used here. This layout has no
		// time or size views, so those arguments are null.
		ReceiveTCPTask  receiveTCPTask=new ReceiveTCPTask(pb, pb_tv,null,null);
		receiveTCPTask.registInterface(appTaskInterFace, imgTaskInterFace, otherTaskInterFace,null,null);
		// Unlike RecFileActivity, this screen passes the peer ip to the task's execute call.
		receiveTCPTask.execute(ip);
	}


	private void init() {
		GlobalVariable.headisvisible = true;
		apps_lin = (LinearLayout) findViewById(R.id.apps);
		imgs_lin = (LinearLayout) findViewById(R.id.imgs);
		others_lin = (LinearLayout) findViewById(R.id.others);
		
		
		pb = (ProgressBar) findViewById(R.id.h_progress);
		pb_tv = (TextView) findViewById(R.id.progress_txt);

		// This calls the grid builders, so every listener that will exist is set once init
		// returns.
		checketVisiable();

		ip = (String) getIntent().getCharSequenceExtra("ip");

	}

	private void checketVisiable() {

		if (GlobalVariable.receiveAppList == null || GlobalVariable.receiveAppList.isEmpty()) {
			apps_lin.setVisibility(View.GONE);
		} else {

			appsGrid();
		}

		if (GlobalVariable.receiveImgList == null || GlobalVariable.receiveImgList.isEmpty()) {
			imgs_lin.setVisibility(View.GONE);
		} else {

			imgGrid();
		}

		if (GlobalVariable.receiveOthList == null || GlobalVariable.receiveOthList.isEmpty()) {
			others_lin.setVisibility(View.GONE);
		} else {
			otherGrid();
		}

	}

	private void otherGrid() {
		other_grid = (GridView) findViewById(R.id.send_others_grid);
		// Declared final so the anonymous listener can capture this grid's adapter.
		final ReceiveOtherAdapter adapter = new ReceiveOtherAdapter(this);
		other_grid.setAdapter(adapter);
		otherTaskInterFace = new OtherTaskInterFace() {
			@Override
			public void setProgress(String name,final int position, int progress) {
				  CircleView cv = adapter.getCircleView(position);
				  // null while the grid shows no row for that position
				  if (cv != null) {
					  cv.setProgress(progress);
				  }
			}

			@Override
			public void setCircleNone() {
				
			}

		};
		other_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			CircleView cv=(CircleView) view.findViewById(R.id.circle_progress);
				// A value of 360 counts as complete; a partial value such as 180 shows the toast
				// instead.
				if(cv.getProgress()==360){
					Intent intent = new Intent("android.intent.action.VIEW");
					// The path is the external storage root, then "/wosodown/", then the name of
					// the File in the list entry. The grid position is used directly as the index
					// into receiveOthList.
					String filePath=Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/wosodown/"
							+ GlobalVariable.receiveOthList.get(position).getFile().getName();
					File file = new File(filePath);
					intent.setDataAndType(Uri.fromFile(file), "*/*");
					startActivity(intent);
				}else{
					Toast.makeText(ReceiveFileActivity.this, "Transmission, please later",Toast.LENGTH_SHORT).show();
				}
				
				
				
			}

		});
		
	}

	private void imgGrid() {
		img_grid = (GridView) findViewById(R.id.send_imgs_grid);
		final ReceiveImgAdapter adapter =new ReceiveImgAdapter(this);
		img_grid.setAdapter(adapter);
		imgTaskInterFace = new ImgTaskInterFace() {
			@Override
			public void setProgress(String name,final int position, int progress) {
				  CircleView cv = adapter.getCircleView(position);
				  // null while the grid shows no row for that position
				  if (cv != null) {
					  cv.setProgress(progress);
				  }
			}

			@Override
			public void setCircleNone() {
				
			}

		};
		img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			   // Image cells use the circle_progress_img id, not the circle_progress id used in
			   // the other grids.
			   CircleView cv=(CircleView) view.findViewById(R.id.circle_progress_img);
				if(cv.getProgress()==360){
					 Intent intent = new Intent("android.intent.action.VIEW");  
					 String filePath=Environment
								.getExternalStorageDirectory().getAbsolutePath()
								+ "/wosodown/"
								+ UtilTools.getImageName(GlobalVariable.receiveImgList.get(position).getPath());
						File file = new File(filePath);
				        intent.setDataAndType(Uri.fromFile(file), "image/*");  
				        startActivity(intent);
				}else{
					Toast.makeText(ReceiveFileActivity.this, "Transmission, please later",Toast.LENGTH_SHORT).show();
				}
				
			
				
				
				
			}
		
		});
		
	}


	private void appsGrid() {
		app_grid = (GridView) findViewById(R.id.send_apps_grid);
		final ReceiveAppsAdapter adapter = new ReceiveAppsAdapter(this);
		app_grid.setAdapter(adapter);
		 appTaskInterFace = new AppTaskInterFace() {
			@Override
			public void setProgress(String name,final int position, int progress) {
				 Log.e("POSITION", position+"");
				  CircleView cv = adapter.getCircleView(position);
				  // null while the grid shows no row for that position
				  if (cv != null) {
					  cv.setProgress(progress);
				  }
			}

			@Override
			public void setCircleNone() {
				
			}

		}	;
		app_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				
				 CircleView cv=(CircleView) view.findViewById(R.id.circle_progress);
					if(cv.getProgress()==360){
						 // The installed check uses the package name of the list entry at the
						 // tapped position.
						 if (UtilTools.isInstalled(ReceiveFileActivity.this, GlobalVariable.receiveAppList.get(position).getApp_packagename())) {	
								Intent intent = ReceiveFileActivity.this.getPackageManager().getLaunchIntentForPackage(GlobalVariable.receiveAppList.get(position).getApp_packagename());
								
							
								// getLaunchIntentForPackage returns null for a package with no
								// launchable activity, which leads to the failure toast.
								if (intent != null) 
									  {  
								           ReceiveFileActivity.this.startActivity(intent);  
								  }else{  
									 
									  Toast.makeText(getApplicationContext(), "Open the application failed!", Toast.LENGTH_SHORT).show(); } } 
								         else {  // 如果该应用未安装，则打开安装包
									  
									
									 Intent intent = new Intent("android.intent.action.VIEW");  
								     // The APK's file name is built from the app name through
								     // UtilTools.converterToFirstSpell.
								     String filePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/wosodown/"+UtilTools.converterToFirstSpell(GlobalVariable.receiveAppList.get(position).getApp_name());
								  
								      File file = new File(filePath);
								  
								     // The Android package archive MIME type routes the file to
								     // the system package installer.
								     intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
								  
								     startActivity(intent);  
								  }  
							
					
						
						
						
					}else{
						Toast.makeText(ReceiveFileActivity.this, "Transmission, please later",Toast.LENGTH_SHORT).show();
					}
					
				
			}

		});
		

		
	}
	

}
