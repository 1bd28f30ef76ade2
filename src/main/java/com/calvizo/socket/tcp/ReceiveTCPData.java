/*
 * Keeps one shared listening socket on the device's Wi-Fi address and the TCP port. It is created
 * on first request, and closing it also clears it, so the next request binds afresh.
 */
package com.calvizo.socket.tcp;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.socket.SocketPortInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * 
 * 本机的TCP监听端口（连接状态）
 */
public class ReceiveTCPData {

	private static ServerSocket serverSocket;

	/**
	 * Opened once on this device's Wi-Fi address and handed out until tcpSocketclose.
	 */
	public static ServerSocket getServerSocket() throws IOException {
		if (serverSocket == null) {
			serverSocket = new ServerSocket();
			// Reuse must be set before bind, so a port just closed can be bound again at once.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(GlobalVariable.localIpAdress,
					SocketPortInfo.TGP_SOCKET_PORT));
		}
		return serverSocket;
	}

	//关闭监听，下次获取时重新打开
	public static void tcpSocketclose() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
		}
	}
}
