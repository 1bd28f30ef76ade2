/*
 * Sends one UDP payload 30 times at 500 ms intervals, about 15 seconds in all. Unless
 * closeAfterSend is set, AcceptRelyData first starts listening for a reply and posts the replying
 * Person to main_handler as what=0. With closeAfterSend, the socket is closed after the last send
 * instead. If person_list is still empty at the end, what=2 is posted to main_handler.
 */
package com.calvizo.thread;

import android.os.Message;
import android.util.Log;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.Person;
import com.calvizo.handler.HandlerManage;
import com.calvizo.socket.udp.SendUDPData;

import java.io.IOException;
import java.io.StreamCorruptedException;

// 发送UDP数据线程
public class SendUdpThread implements Runnable {

	private SendUDPData udpData;
	private byte[] buffer; // 发送的数据
	private boolean closeAfterSend = false;

	public SendUdpThread(SendUDPData udpData, byte[] buffer,
			boolean closeAfterSend) {
		this.udpData = udpData;
		this.buffer = buffer;
		this.closeAfterSend = closeAfterSend;
	}

	@Override
	public void run() {
		if (!closeAfterSend) {
			new Thread(new AcceptRelyData()).start();
		}

		udpData.setDataPacket(buffer);

		for (int i = 0; i < 30; i++) {
			udpData.sendData();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (closeAfterSend) {
			udpData.closeSocket();
		}
		
		if (GlobalVariable.person_list.isEmpty()) {
			Message msg = HandlerManage.main_handler.obtainMessage();
			msg.what = 2;
			HandlerManage.main_handler.sendMessage(msg);
		}
	}

	// 发送数据的接收包子线程
	public class AcceptRelyData implements Runnable {

		@Override
		public void run() {
			Log.e("TGA", "开始接受回复数据");
			// Waits for a single reply only; later replies are not read by this thread.
			byte[] data = udpData.acceptData();
			Person person;
			try {
				Log.e("TGA", "接受到回复数据");
				person = Person.getpersonObject(data);
				Message msg = HandlerManage.main_handler.obtainMessage();
				msg.what = 0;
				msg.obj = person;
				HandlerManage.main_handler.sendMessage(msg);

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
