/*
 * AsyncTask that opens a server socket on the file port before starting, then in the background
 * accepts one connection per expected file, walking the received app, image, music, video and
 * other lists in that order. Each connection's bytes are streamed into a file under a folder on
 * external storage, and every chunk publishes two values on a 0 to 360 scale: one for the current
 * file and one for all files together. Progress goes to the matching list's callback and the
 * overall bar; at the end each callback stops its spinner, elapsed time and total size are shown,
 * and rec_handler gets an empty message 0.
 */
package com.calvizo.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.UtilTools;
import com.calvizo.handler.HandlerManage;
import com.calvizo.inter.AppTaskInterFace;
import com.calvizo.inter.ImgTaskInterFace;
import com.calvizo.inter.MusicTaskInterface;
import com.calvizo.inter.OtherTaskInterFace;
import com.calvizo.inter.VideoTaskInterface;
import com.calvizo.socket.SocketPortInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 
 *持续接收TCP连接，将数据写入文件，更新进度条，全部接收完成后通知界面
 */
public class ReceiveTCPTask extends
		AsyncTask<String, Integer, Void> {

	private ServerSocket serverSocket;
	
	/**
	 * Values for send_type_name, which picks the list callback that onProgressUpdate calls.
	 */
	private static final int APP=0;
	private static final int IMG=1;
	private static final int MUSIC=2;
	private static final int VIDEO=3;
	private static final int OTHER=4;
	
	private ProgressBar pb;
	private TextView pb_tv;
	private TextView time_tv;
	private TextView size_tv;
	//如果接收类型大于3，则为other数组
	private int send_type_name;

	//当前文件的大小
	private long sum_length;
	//记录全部的文件的大小
	private long three_sum_length;
	
	//接收字节
	private long receive_length = 0;
	
	//当前接收的文件序号
	private int position=0;

	private String file_path;
	
	private long starttime,endtime;
	
	private AppTaskInterFace appTaskInterFace;
	
	private ImgTaskInterFace imgTaskInterFace;
	
	private OtherTaskInterFace otherTaskInterFace;
	
	private MusicTaskInterface musicTaskInterface;
	
	private VideoTaskInterface videoTaskInterface;
	
	/**
	 * Must be called before execute: the callbacks are used without null checks in
	 * onProgressUpdate and onPostExecute.
	 */
	public void registInterface(AppTaskInterFace appTaskInterFace,ImgTaskInterFace imgTaskInterFace,OtherTaskInterFace otherTaskInterFace,MusicTaskInterface musicTaskInterface,VideoTaskInterface videoTaskInterface){
		this.appTaskInterFace=appTaskInterFace;
		this.imgTaskInterFace=imgTaskInterFace;
		this.otherTaskInterFace=otherTaskInterFace;
		this.musicTaskInterface=musicTaskInterface;
		this.videoTaskInterface=videoTaskInterface;
	};

	public ReceiveTCPTask(ProgressBar pb,TextView progress_tv,TextView time_tv,TextView size_tv) {
		this.pb = pb;
		this.pb_tv=progress_tv;
		this.time_tv=time_tv;
		this.size_tv=size_tv;
		
		// Received files are written here; mkdir creates only this last folder, not missing
		// parents.
		file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/wosodown";
		File mActualLocationDir = new File(file_path);
		if(!mActualLocationDir.exists()){
			mActualLocationDir.mkdir();
		}
		// The overall total of the received files (type 1) is read once here. Every progress
		// update divides by it.
		three_sum_length=GlobalVariable.getSumLength(1);
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground returns; if onPreExecute cancelled the task
		// it is not called, so neither the callbacks nor rec_handler hear the end.
		super.onPostExecute(result);
		pb_tv.setVisibility(View.GONE);
		endtime=System.currentTimeMillis();
		// Milliseconds to seconds, then cut to four characters: 12345 ms gives 12.345, shown as
		// 12.3; 2000 ms gives 2.0, shown whole.
		double time=(double)(endtime-starttime)/1000;
		String s_time=time+"";
		time_tv.setText("Time:"+s_time.substring(0, Math.min(4, s_time.length()))+"s");
		time_tv.setVisibility(View.VISIBLE);
		// Bytes to megabytes by two divisions by 1024: 5,242,880 bytes gives 5.0, shown as 5.0MB.
		float size=(float) three_sum_length/1024;
		size=size/1024;
		// Plain digits, so a size under 1 KB reads 0.00 and not the start of 1.7E-5.
		String s_size=new BigDecimal(size+"").toPlainString();
		s_size=s_size.substring(0, Math.min(4, s_size.length()));
		// Cutting at four characters can stop on the point: 123.5 becomes 123., then 123.0.
		if(s_size.endsWith(".")){
			s_size=s_size+"0";
		}
		size_tv.setText("Size:"+s_size+"MB");
		size_tv.setVisibility(View.VISIBLE);
		appTaskInterFace.setCircleNone();
		imgTaskInterFace.setCircleNone();
		otherTaskInterFace.setCircleNone();
		musicTaskInterface.setCircleNone();
		videoTaskInterface.setCircleNone();
		//发送消息，通知界面接收结束
		HandlerManage.rec_handler.sendEmptyMessage(0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// Bound before the background work starts so doInBackground can accept at once;
			// doInBackground closes it after the last list.
			serverSocket = new ServerSocket(SocketPortInfo.SEND_TCP_DATA_SOCKET);
		} catch (IOException e) {
			e.printStackTrace();
			// The port is still in use, so nothing can be received: doInBackground does not run.
			cancel(true);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		Log.e("TGA", values[0]+"");
		// Uses the current position and send_type_name, which the background loop sets before each
		// file.
		switch(send_type_name){
		case APP:
			appTaskInterFace.setProgress("APPS", position, values[0]);
			break;
		case IMG:
			imgTaskInterFace.setProgress("IMAGES", position, values[0]);
			break;
		case MUSIC:
			musicTaskInterface.setProgress("MUSICS", position, values[0]);
			break;
		case VIDEO:
			videoTaskInterface.setProgress("VIDEOS", position, values[0]);
			break;
		case OTHER:
			otherTaskInterFace.setProgress("OTHERS", position, values[0]);
			break;
		}
		// values[1] runs 0 to 360 and is turned into a percent: 180 gives 50%, 90 gives 25%; the
		// bar itself gets the raw value.
		int f=(int)((double)values[1]/360*100);
		pb_tv.setText(f+"%");
		pb.setProgress(values[1]);
	}

	@Override
	protected Void doInBackground(String... params) {
		starttime=System.currentTimeMillis();
		// Each list is skipped when null or empty. Connections are matched to entries only by
		// arrival order: the i-th accepted connection is saved under the i-th entry's name and
		// length.
		if (GlobalVariable.receiveAppList != null && !GlobalVariable.receiveAppList.isEmpty()) {
			send_type_name=APP;
			for (int i = 0; i < GlobalVariable.receiveAppList.size(); i++) {
				position=i;
				try {
					Socket socket = serverSocket.accept();
					// Set after accept and before any bytes arrive, so every progress value for
					// this connection divides by this entry's length.
					sum_length=GlobalVariable.receiveAppList.get(i).getApp_length();
					// Apps are saved under the first-spell form of their name. Other types keep
					// their file name.
					sendData(socket, UtilTools.converterToFirstSpell(GlobalVariable.receiveAppList.get(i).getApp_name()));
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		if (GlobalVariable.receiveImgList != null && !GlobalVariable.receiveImgList.isEmpty()) {
			send_type_name=IMG;
			for (int i = 0; i < GlobalVariable.receiveImgList.size(); i++) {
				position=i;
				try {
					Socket socket = serverSocket.accept();
					sum_length=GlobalVariable.receiveImgList.get(i).getImg_length();
					sendData(socket, UtilTools.getImageName(GlobalVariable.receiveImgList.get(i).getPath()));
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		if (GlobalVariable.receiveMucList != null && !GlobalVariable.receiveMucList.isEmpty()) {
			send_type_name=MUSIC;
			for (int i = 0; i < GlobalVariable.receiveMucList.size(); i++) {
				position=i;
				try {
					Socket socket = serverSocket.accept();
					sum_length=GlobalVariable.receiveMucList.get(i).getLength();
					sendData(socket, UtilTools.getImageName(GlobalVariable.receiveMucList.get(i).getFileUrl()));
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		if (GlobalVariable.receiveVideoList != null && !GlobalVariable.receiveVideoList.isEmpty()) {
			send_type_name=VIDEO;
			for (int i = 0; i < GlobalVariable.receiveVideoList.size(); i++) {
				position=i;
				try {
					Socket socket = serverSocket.accept();
					sum_length=GlobalVariable.receiveVideoList.get(i).getLength();
					sendData(socket, GlobalVariable.receiveVideoList.get(i).getName());
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		if (GlobalVariable.receiveOthList != null && !GlobalVariable.receiveOthList.isEmpty()) {
			send_type_name=OTHER;
			for (int i = 0; i < GlobalVariable.receiveOthList.size(); i++) {
				position=i;
				try {
					Socket socket = serverSocket.accept();
					sum_length=GlobalVariable.receiveOthList.get(i).getOther_length();
					sendData(socket, GlobalVariable.receiveOthList.get(i).getFile().getName());
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	private void sendData(Socket socket, String path) throws IOException {
		File baseDir = new File(file_path);
		File target = new File(baseDir, path);
		// Rejects names that resolve outside the download folder, such as ones with ../ segments;
		// the connection is closed and the IOException sends the loop on to the next entry.
		if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
			socket.close();
			throw new IOException("Invalid file name: " + path);
		}
		DataInputStream dis = new DataInputStream(socket.getInputStream());
		FileOutputStream fos = new FileOutputStream(target);
		// Reads up to 4 MiB per call; read can return fewer bytes, and every call that returns
		// data publishes progress.
		byte[] buffer = new byte[SocketPortInfo.UDP_DATA_SIZE];
		int len;
		//每发完一个文件就重新初始化
		int one_receive_length=0;
		try {
			// 读入文件
			while (true) {
				len = dis.read(buffer, 0, buffer.length);
				if(len == -1)
					break;
				fos.write(buffer, 0, len);
				// one_receive_length counts this file and receive_length all files so far; 250 of
				// 1,000 expected bytes gives 250/1000*360 = 90 for the file bar.
				one_receive_length=one_receive_length+len;
				receive_length=receive_length+len;
				//每写入一段数据，发送更新进度（单个文件和总体，满值360）
				publishProgress((int)((float)one_receive_length/sum_length*360),(int)((float)receive_length/three_sum_length*360));
				fos.flush();
			}
		} finally {
			// Reached after read returns -1, which means the sender has ended its stream, and
			// also when a read or write throws.
			dis.close();
			fos.close();
		}
	}
}
