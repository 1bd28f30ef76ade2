/*
 * Serves one accepted peer connection on its own thread, reading serialized TCPMessage objects and
 * branching on their protocol. A person-info greeting registers the socket in TCPSocketManager and
 * this thread in ThreadManger under the sender's ip, and shows the person through main_handler.
 * When this device holds the group-owner address, it also answers with the full member list. A
 * member-list message starts outbound SendTCPData connections to listed peers. Exit notices go to
 * main_handler as what=1, and all other traffic goes to base_handler.
 */
package com.calvizo.thread;

import android.os.Message;
import android.util.Log;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.HasSearchPerson;
import com.calvizo.bean.MessageInputStream;
import com.calvizo.bean.Person;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.TCPMessageProtocol;
import com.calvizo.handler.HandlerManage;
import com.calvizo.socket.tcp.SendTCPData;
import com.calvizo.socket.tcp.TCPSocketManager;
import com.calvizo.socket.SocketPortInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;
import java.util.ArrayList;

/*
 * 用户创建连接之前，监听回复消息，目的是为了存储其他的Socket来管理
 * */
public class ReceiveTCPMessage extends Thread {

	private Socket socket;
	private ObjectInputStream ois;

	private boolean running = true;

	public ReceiveTCPMessage(Socket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			if (this.socket.isClosed()) {
				Log.e("SOCKET", "is closed");
			}
			ois = new MessageInputStream(socket.getInputStream());
			while (running) {
				Log.e("TGA", "准备读取数据！");
				Object obj = ois.readObject();
				Log.e("TGA", "读到数据.....");
				TCPMessage message = (TCPMessage) obj;
				if (message.getMessage_protocol() == TCPMessageProtocol.MESSAGE_PERSON_INFO) {
					Log.e("TGA", "存储Socket到Map集合中去"
							+ message.getPerson().getPerson_ip());
					// 将当前用户的Socket存储在MAP集合中
					TCPSocketManager.add(message.getPerson().getPerson_ip(),
							socket);
					// 将当前线程存储到集合中
					ThreadManger.add(message.getPerson().getPerson_ip(), this);
					
					//更新列表
					Message msg =HandlerManage.main_handler.obtainMessage();
					msg.what=0;
					msg.obj=message.getPerson();
					HandlerManage.main_handler.sendMessage(msg);
					
					// Only the device whose own address equals the group-owner address replies, so
					// in this code the member list is sent only by the owner.
					if(GlobalVariable.localIpAdress.equals(SocketPortInfo.GROUP_OWNER_IP)){
						sendPersonListInfo(message.getPerson().getPerson_ip());
					}
				} else if (message.getMessage_protocol() == TCPMessageProtocol.MESSAGE_PERSONLIST_INFO) {
					ArrayList<Person> list = message.getPerson_list();
					// 判断当前和之前的用户的关系，
					for (int i = 0; i < list.size(); i++) {
						// The owner is skipped because this list arrives over a connection to the
						// owner that already exists. Every listed person, the owner included, is
						// still posted to the UI as what=0.
						if (!list.get(i).getPerson_ip()
								.equals(SocketPortInfo.GROUP_OWNER_IP)) {
							new Thread(new SendTCPData(list.get(i)
									.getPerson_ip())).start();
						}

						Message msg = HandlerManage.main_handler
								.obtainMessage();
						msg.what = 0;
						msg.obj = list.get(i);
						HandlerManage.main_handler.sendMessage(msg);

					}
				} else if (message.getMessage_protocol() == TCPMessageProtocol.MESSAGE_EXIT) {
					Message msg = HandlerManage.main_handler.obtainMessage();
					msg.what = 1;
					msg.obj = message.getPerson();
					HandlerManage.main_handler.sendMessage(msg);
				} else {
					Log.e("TGA", "准备启用Handler");
					Message msg = HandlerManage.base_handler.obtainMessage();
					msg.obj = message;
					HandlerManage.base_handler.sendMessage(msg);
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list as this device's own person followed by each entry of person_list. It writes
	 * the list to the socket registered for ip, which the greeting branch stored just before
	 * calling here.
	 */
	private void sendPersonListInfo(String ip) {
		ArrayList<Person> list = new ArrayList<Person>();
		list.add(GlobalVariable.person);
		for (HasSearchPerson hp : GlobalVariable.person_list) {
			list.add(hp.getPerson());
		}
		TCPMessage message = new TCPMessage();
		message.setPerson(GlobalVariable.person);
		message.setPerson_list(list);
		message.setMessage_protocol(TCPMessageProtocol.MESSAGE_PERSONLIST_INFO);
		TCPSocketManager.writeObject(ip, message);
	}

	/**
	 * Clears running and closes ois so the blocked readObject throws and run returns. As with the
	 * client reader, ois must already exist.
	 */
	public void threadInterrupt() throws IOException {
		running = false;
		ois.close();
		this.interrupt();
	}
}
