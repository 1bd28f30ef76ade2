/*
 * Streams local files to the host named in params[0], opening a new TCP connection to
 * SocketPortInfo.SEND_TCP_DATA_SOCKET for each file. doInBackground walks five shared lists in
 * GlobalVariable in a fixed order (apps, images, sendMucList, videos, others) and passes each path
 * to sendData. Progress is reported as a 0 before each non-empty list, then one byte count per
 * chunk written. onProgressUpdate relays these to the SendTaskInterFace on the UI thread. After
 * all lists are done, onPostExecute posts what=0 to send_handler, whether or not any transfer
 * failed.
 */
package com.calvizo.task;

import android.os.AsyncTask;
import android.os.Message;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.handler.HandlerManage;
import com.calvizo.inter.SendTaskInterFace;
import com.calvizo.socket.SocketPortInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class SendTCPTask extends AsyncTask<String, Integer, Void> {

	private SendTaskInterFace sendTaskInterFace;

	public SendTCPTask(SendTaskInterFace sendTaskInterFace) {
		this.sendTaskInterFace = sendTaskInterFace;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Message msg = HandlerManage.send_handler.obtainMessage();
		msg.what = 0;
		HandlerManage.send_handler.sendMessage(msg);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Each publishProgress call carries a single value, so values[0] is either the 0 sent at a
		// list start or the size of the chunk just written.
		sendTaskInterFace.changeProgress(values[0]);
	}

	@Override
	protected Void doInBackground(String... params) {
		// 将五个列表根据不同的类型展开,分别执行文件传输
		// 传输list
		if (GlobalVariable.sendAppList != null
				&& !GlobalVariable.sendAppList.isEmpty()) {
			// Reporting 0 marks where one list's transfer begins; chunk reports are never 0,
			// because read returns at least one byte until it returns -1.
			this.publishProgress(0);
			for (int i = 0; i < GlobalVariable.sendAppList.size(); i++) {
				Socket socket = null;
				// A failure on one file is caught and logged, and the loop moves to the next file,
				// so one unreadable path or refused connection does not stop the rest.
				try {
					socket = new Socket(params[0], SocketPortInfo.SEND_TCP_DATA_SOCKET);
					sendData(socket, GlobalVariable.sendAppList.get(i)
							.getApp_savepath());
					socket.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (GlobalVariable.sendImgList != null
				&& !GlobalVariable.sendImgList.isEmpty()) {
			this.publishProgress(0);
			for (int i = 0; i < GlobalVariable.sendImgList.size(); i++) {
				Socket socket = null;
				try {
					socket = new Socket(params[0], SocketPortInfo.SEND_TCP_DATA_SOCKET);
					sendData(socket, GlobalVariable.sendImgList.get(i)
							.getPath());
					socket.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (GlobalVariable.sendMucList != null
				&& !GlobalVariable.sendMucList.isEmpty()) {
			this.publishProgress(0);
			for (int i = 0; i < GlobalVariable.sendMucList.size(); i++) {
				Socket socket = null;
				try {
					socket = new Socket(params[0], SocketPortInfo.SEND_TCP_DATA_SOCKET);
					sendData(socket, GlobalVariable.sendMucList.get(i)
							.getFileUrl());
					socket.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (GlobalVariable.sendVideoList != null
				&& !GlobalVariable.sendVideoList.isEmpty()) {
			this.publishProgress(0);
			for (int i = 0; i < GlobalVariable.sendVideoList.size(); i++) {
				Socket socket = null;
				try {
					socket = new Socket(params[0], SocketPortInfo.SEND_TCP_DATA_SOCKET);
					sendData(socket, GlobalVariable.sendVideoList.get(i)
							.getPath());
					socket.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (GlobalVariable.sendOthList != null
				&& !GlobalVariable.sendOthList.isEmpty()) {
			this.publishProgress(0);
			for (int i = 0; i < GlobalVariable.sendOthList.size(); i++) {
				Socket socket = null;
				try {
					socket = new Socket(params[0], SocketPortInfo.SEND_TCP_DATA_SOCKET);
					// Entries in sendOthList hold File objects, so the absolute path is taken
					// here; the other lists expose a path string directly.
					sendData(socket, GlobalVariable.sendOthList.get(i)
							.getFile().getAbsolutePath());
					socket.close();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;

	}

	/**
	 * Copies the file in chunks of up to 4 MiB, so a 10 MiB file takes at least three writes and
	 * three progress reports. Only raw bytes are sent, with no name or length, so the receiver can
	 * find the file's end only when the stream closes. That happens when dos is closed in the
	 * finally block.
	 */
	private void sendData(Socket socket, String filepath) throws IOException {
		File file = new File(filepath);
		FileInputStream fis = new FileInputStream(file);
		DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
		byte[] buf = new byte[4 * 1024 * 1024];// 传输缓冲区
		int len = 0;
		try {
			while ((len = fis.read(buf, 0, buf.length)) != -1) {
				dos.write(buf, 0, len);
				publishProgress(len);
				dos.flush();
			}
		} finally {
			fis.close();
			dos.close();
		}
	}

}
