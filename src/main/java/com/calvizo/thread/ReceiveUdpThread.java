/*
 * Listens for UDP announcements while GlobalVariable.flag is set, turning each packet into a
 * Person and posting it to main_handler. An exit notice is posted as what=1, and any other peer is
 * posted as what=0 to be added.
 */
package com.calvizo.thread;

import android.os.Message;
import android.util.Log;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.Person;
import com.calvizo.handler.HandlerManage;
import com.calvizo.socket.udp.ReceiveUDPData;

import java.io.IOException;
import java.io.StreamCorruptedException;

/*
 * UDP数据接收线程
 * */
public class ReceiveUdpThread implements Runnable {

	private ReceiveUDPData udpData;

	public ReceiveUdpThread(ReceiveUDPData udpData) {
		this.udpData = udpData;
	}

	@Override
	public void run() {
		while (GlobalVariable.flag) {

			Log.e("TGA", "启动监听...");

			byte[] data = udpData.receiveData();

			// flag is checked again because receiveData blocks; data that arrives after the flag
			// was cleared is dropped.
			if (GlobalVariable.flag) {
				try {
					// 设置成功后发送成功消息通知UI主线程更新用户列表
					Person person = Person.getpersonObject(data);

					if (person.isIsexit()) {
						// 用户退出消息
						Message msg = HandlerManage.main_handler
								.obtainMessage();
						msg.what = 1;
						msg.obj = person;
						HandlerManage.main_handler.sendMessage(msg);
					} else {

						// Announcements carrying this device's own address are ignored. For other
						// peers, when the claimed address differs from getReceiveIp, the claimed
						// address is replaced by getReceiveIp before posting.
						if (!GlobalVariable.localIpAdress.equals(person
								.getPerson_ip())) {
							if (!udpData.getReceiveIp().equals(
									person.getPerson_ip())) {
								person.setPerson_ip(udpData.getReceiveIp());
							}
							Message msg = HandlerManage.main_handler
									.obtainMessage();
							msg.what = 0;
							msg.obj = person;
							HandlerManage.main_handler.sendMessage(msg);

							Log.e("TGA", "回复数据发送成功!");
						}
					}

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
}
