/*
 * Shows the apps, images and other files chosen for sending in up to three grids, and sends them
 * over TCP to each receiver address in the colon-separated "ip" extra. At first at most three
 * SendTCPTask instances run; each message with what 0 reaching the handler stored in
 * HandlerManage.send_handler starts the next address not yet sent to. All tasks report through one
 * shared SendTaskInterFace, whose callback adds to one running total and redraws one progress bar
 * and percentage label. Tapping a grid item opens that file or launches that app.
 */
package com.calvizo.filetransfer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvizo.adapter.SendAppAdapter;
import com.calvizo.adapter.SendImgAdapter;
import com.calvizo.adapter.SendOtherAdapter;
import com.calvizo.bean.GlobalVariable;
import com.calvizo.handler.HandlerManage;
import com.calvizo.inter.SendTaskInterFace;
import com.calvizo.task.SendTCPTask;

import java.io.File;

public class SendFileActivity extends ActionBarActivity 
{
	//apps, images, others
	private LinearLayout apps_lin, imgs_lin, others_lin ;
	//apps, images, others gridview
	private GridView app_grid,img_grid, other_grid;
	//ips of receive devices
	private String ip ;
	//progress callback of the send tasks
	private SendTaskInterFace sendTaskInterFace ;
	//total length of upload files
	private long sum_length ;
	//percent of upload files
	private ProgressBar pb ;
	//length sent so far
	private long send_length = 0 ;
	//percent of upload files
	private TextView pb_tv ;
	//ip of  receive device
	private String[] split;
	//index of the last device a send task was started for
	private int sendnum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendfile);
		// init must come first because it sets ip and the views; initInterface must precede
		// sendData because every task is built with sendTaskInterFace.
		init() ;
		initInterface() ;
		// For example "a:b:c:d" yields four receiver addresses.
		split = ip.split(":") ;
		//开始发送
		sendData() ;
		initHandler() ;
	}
	//init handler
	private void initHandler()
	{
		HandlerManage.send_handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what) 
				{
					 //a transfer finished: start sending to the next device, if any
					 case 0 :
						 // sendnum holds the index of the last address started, so the
						 // pre-increment below picks the next unsent one; with four addresses,
						 // sendData leaves sendnum at 2, the first what-0 message starts split[3],
						 // and later messages fail this test and do nothing.
						 if(sendnum < split.length -1)
						 {
							 SendTCPTask sendTCPTask = new SendTCPTask(sendTaskInterFace) ;
							 sendTCPTask.execute(split[++sendnum]);
						 }
						 break;
				}
			}
		} ;
	}
	//开始发送
	private void sendData() 
	{
		//接受端不超过3台设备
		if(split.length <= 3)
		{
			// Three or fewer addresses all start at once, leaving sendnum at the last index so the
			// handler has nothing further to start.
			for (int i=0 ; i<split.length ; i++) 
			{
				sendnum = i ;
				SendTCPTask sendTCPTask = new SendTCPTask(sendTaskInterFace) ;
				sendTCPTask.execute(split[i]);
			}
		}else// > 3 台
		{
			// Only the first three start here, leaving sendnum at 2; the rest are started one by
			// one from the handler.
			for (int i=0 ; i<3  ; i++) 
			{
				sendnum = i ;
				SendTCPTask sendTCPTask = new SendTCPTask(sendTaskInterFace) ;
				sendTCPTask.execute(split[i]);
			}	
		 }
	}
	//初始化 SendTaskInterFace
	private void initInterface() 
	{
		sendTaskInterFace = new SendTaskInterFace()
		{
			@Override
			public void changeProgress(int progress) 
			{
				Progress(progress) ;
			} 
		};
	}
	/**
	 * 改变进度条
	 */
	protected synchronized void Progress(int progress) 
	{
		// Each reported value is added as an increment, so the bar shows the combined bytes of all
		// tasks; synchronized stops concurrent callers from losing an addition.
		send_length = send_length + (progress) ;
		//进度条 进度
		int pg = (int)((float)send_length/sum_length*360) ;
		//进度条文本,改成百分比
		int text = (int) (pg/360.0 * 100) ;
		pb_tv.setText(String.valueOf(text)+"%");
		pb.setProgress(pg);
	}
	//init
	private void init() 
	{
		GlobalVariable.headisvisible = true ;
		//apps,image,others
		apps_lin = (LinearLayout)findViewById(R.id.apps);
		imgs_lin = (LinearLayout)findViewById(R.id.imgs);
		others_lin = (LinearLayout)findViewById(R.id.others);
		//progressbar & percent
		pb = (ProgressBar)findViewById(R.id.h_progress);
		pb_tv = (TextView)findViewById(R.id.progress_txt);
		//check apps,image,others
		checketVisiable();
		//get ip                             
		ip = (String)getIntent().getCharSequenceExtra("ip") ;
		//total length of upload files
		sum_length = GlobalVariable.getSumLength(0) ;
	}
	/**
	 * 判断数据
	 */
	private void checketVisiable() 
	{
		//apps
		if(GlobalVariable.sendAppList != null && !GlobalVariable.sendAppList.isEmpty())
			appsGrid() ;
		else
			apps_lin.setVisibility(View.GONE); 
		//imgs
		if(GlobalVariable.sendImgList != null && !GlobalVariable.sendImgList.isEmpty())
			imgGrid() ;
		else
			imgs_lin.setVisibility(View.GONE);
		//others
		if(GlobalVariable.sendOthList != null && !GlobalVariable.sendOthList.isEmpty())
			otherGrid() ;  	
		else
			others_lin.setVisibility(View.GONE); 
	}
	//初始化其他
	private void otherGrid() 
	{
		other_grid = (GridView)findViewById(R.id.send_others_grid) ;
		SendOtherAdapter adapterOther = new SendOtherAdapter(this);
		other_grid.setAdapter(adapterOther);
		/**
		 * item点击事件  
		 */
		other_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				 //打开这个文件
				 Intent intent = new Intent(Intent.ACTION_VIEW);
				 // The clicked position is used directly as an index into sendOthList.
				 String path = GlobalVariable.sendOthList.get(position).getFile().getAbsolutePath();
				 File file = new File(path) ;
				 // The wildcard type lets the system offer any app able to view the file.
				 intent.setDataAndType(Uri.fromFile(file), "*/*");
				 startActivity(intent);
			}
		});
	}
	/**
	 * 初始化图片项
	 */
	private void imgGrid() 
	{
		img_grid = (GridView)findViewById(R.id.send_imgs_grid) ;
		SendImgAdapter adapterImg = new SendImgAdapter(this);
		img_grid.setAdapter(adapterImg);
		/**
		 * item click enent 
		 */
		img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				//打开图片
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// As with the other grid, position indexes sendImgList directly.
				String path = GlobalVariable.sendImgList.get(position).getPath(); 
				File file = new File(path);	
				intent.setDataAndType(Uri.fromFile(file), "image/*");
			    startActivity(intent);
			}
		});
	}
	/**
	 * 初始化应用项
	 */
	private void appsGrid() 
	{
		app_grid = (GridView)findViewById(R.id.send_apps_grid) ;
		SendAppAdapter appadapter = new SendAppAdapter(this);
		app_grid.setAdapter(appadapter);
		/**
		 * 打开程序   item 点击事件
		 */ 
		app_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				//动态启动该程序
				PackageManager pm = getPackageManager() ;
				Intent intent = pm.getLaunchIntentForPackage(GlobalVariable.sendAppList.get(position).getApp_packagename());
				// A package with no launch entry gives null here, so the user gets a toast
				// instead.
				if(intent !=null)
				{
					startActivity(intent);
				}else
				{
					Toast.makeText(getApplicationContext(), "Open the application failed!", Toast.LENGTH_SHORT).show() ;
				}
			}
		});
	}
}
