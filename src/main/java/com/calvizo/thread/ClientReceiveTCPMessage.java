/*
 * Reads serialized TCPMessage objects from one socket on its own thread until threadInterrupt
 * stops it or the stream fails. A person-info message registers this socket in TCPSocketManager
 * under the sender's ip. Every other message is posted to base_handler to be handled there.
 */
package com.calvizo.thread;

import android.os.Message;
import android.util.Log;

import com.calvizo.bean.MessageInputStream;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.TCPMessageProtocol;
import com.calvizo.handler.HandlerManage;
import com.calvizo.socket.tcp.TCPSocketManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.Socket;

/*
 * 用户创建连接之前，监听回复消息，目的是为了存储其他的Socket来管理
 * */
public class ClientReceiveTCPMessage extends Thread {

	private Socket socket;
	private ObjectInputStream ois;

	private boolean running = true;

	public ClientReceiveTCPMessage(Socket socket) {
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
				// Blocks until a whole object arrives; end of stream or a closed socket throws,
				// which leaves the loop through the catch blocks.
				Object obj = ois.readObject();
				Log.e("TGA", "读到数据.....");
				TCPMessage message = (TCPMessage) obj;
				if (message.getMessage_protocol() == TCPMessageProtocol.MESSAGE_PERSON_INFO) {
					Log.e("TGA", "存储Socket到Map集合中去"
							+ message.getPerson().getPerson_ip());
					TCPSocketManager.add(message.getPerson().getPerson_ip(),
							socket);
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
	 * Closing ois makes a pending readObject throw, which ends run. Call this only after run has
	 * created ois, because ois is null before that.
	 */
	public void threadInterrupt() throws IOException {
		running = false;
		ois.close();
		this.interrupt();
	}

}
