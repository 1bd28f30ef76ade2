/*
 * Accepts TCP connections on the server socket from ReceiveTCPData and starts a ReceiveTCPMessage
 * thread for each one. closeSocket clears listening and closes the sockets on a separate thread.
 * Closing the server socket makes a blocked accept throw, which ends run.
 */
package com.calvizo.thread;

import android.util.Log;

import com.calvizo.socket.tcp.ReceiveTCPData;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/*
 * TCP接收请求线程
 * */
public class ReciveTcpThread implements Runnable {

	private boolean listening = true;
	private ServerSocket serverSocket;
	/**
	 * Holds only the most recently accepted socket, so closeSocket closes just that one; earlier
	 * connections stay with their reader threads.
	 */
	private Socket socket;

	public ReciveTcpThread(boolean listening) {
		this.listening = listening;
	}

	@Override
	public void run() {
		try {
			serverSocket = ReceiveTCPData.getServerSocket();
			while (listening) {
				Log.e("TGA", "TCP服务器开启监听（服务器）");
				socket = serverSocket.accept();
				Log.e("TGA", "TCP端口连接成功！（服务器）");
				if (socket.isConnected()) {
					// 以socket对象启动一个线程
					new ReceiveTCPMessage(socket).start();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void closeSocket() {
		listening = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (socket != null && !socket.isClosed()) {
						socket.close();
					}
					socket = null;
					if (serverSocket != null && !serverSocket.isClosed()) {
						serverSocket.close();
					}
					serverSocket = null;
					ReceiveTCPData.tcpSocketclose();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
