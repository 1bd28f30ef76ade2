/*
 * Lazily builds one shared pair of UDP sockets: a broadcast-enabled sender and a receiver bound to
 * the receive port with a 4 MiB reply buffer. Callers set a packet with setDataPacket, send it
 * with sendData, then may block in acceptData for a reply, which ReceiveUDPData sends to this
 * port. Any failure calls closeSocket, which closes both sockets on the calling thread and drops
 * the instance, so the next getInstance binds fresh ones.
 */
package com.calvizo.socket.udp;

import android.util.Log;

import com.calvizo.socket.SocketPortInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 
 * 单例模式，广播发送信息，并接收对方的回复信息
 */
public class SendUDPData {

	private static DatagramSocket send_udpSocket, accept_udpSocket;
	private DatagramPacket send_udpPacket;
	private static DatagramPacket accept_udppacket;
	private static byte[] buffer;
	private static SendUDPData sendUDPData;

	/**
	 * 
	 * 单例模式不允许非该类调用
	 */
	private SendUDPData() {
	}

	/**
	 * 
	 * 初始化UDP
	 * 
	 * @throws SocketException
	 */
	private static void initUdpSocket() throws SocketException {
		// The sending socket takes any free local port; setBroadcast lets it send to the broadcast
		// address.
		send_udpSocket = new DatagramSocket();
		send_udpSocket.setBroadcast(true);
		accept_udpSocket = new DatagramSocket(
				SocketPortInfo.RECEIVE_UDPDATA_PORT);
		buffer = new byte[SocketPortInfo.UDP_DATA_SIZE];
		accept_udppacket = new DatagramPacket(buffer, buffer.length);
	}

	/**
	 * 
	 * 单例模式，获取该类的唯一实例
	 * 
	 * @throws SocketException
	 */
	public static SendUDPData getInstance() throws SocketException {
		if (sendUDPData == null) {
			initUdpSocket();
			sendUDPData = new SendUDPData();
		}
		return sendUDPData;
	}

	/**
	 * 
	 * 设置发送的信息
	 */
	public void setDataPacket(byte[] b) {
		// The packet goes to the broadcast address (SocketPortInfo.BROADCAST_IP) on port 8888, where
		// ReceiveUDPData listens.
		try {
			// 使用广播地址
			send_udpPacket = new DatagramPacket(b, b.length,
					InetAddress.getByName(SocketPortInfo.BROADCAST_IP),
					SocketPortInfo.SEND_UDPDATA_PORT);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			closeSocket();
		}
	}

	/**
	 * 
	 * 发送信息
	 */
	public void sendData() {
		try {
			if (send_udpSocket != null) {
				Log.e("TGA", "send_udpSocket is no null");
				// Needs a packet from an earlier successful setDataPacket call.
				send_udpSocket.send(send_udpPacket);
			} else {
				Log.e("TGA", "send_udpSocket is null");
			}
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
		}

	}

	/**
	 * 
	 * 接收返回信息
	 * 
	 * @return
	 */
	public byte[] acceptData() {
		try {
			accept_udpSocket.receive(accept_udppacket);
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
		}
		// Returns the shared buffer, refilled in place by each receive; the reply's length is not
		// passed back.
		return buffer;
	}

	/**
	 * 
	 * 关闭发送端
	 */
	public void closeSocket() {
		// Unlike ReceiveUDPData.closeSocket, this runs on the calling thread and leaves
		// GlobalVariable untouched.
		if (accept_udpSocket != null && (accept_udpSocket.isConnected() || !accept_udpSocket.isClosed())) {
			if (accept_udpSocket.isConnected())//异步问题
				accept_udpSocket.disconnect();
			accept_udpSocket.close();
		}
		
		accept_udpSocket = null;

		if (send_udpSocket != null && (send_udpSocket.isConnected() || !send_udpSocket.isClosed())) {
			if (send_udpSocket.isConnected())//异步问题
				send_udpSocket.disconnect();
			send_udpSocket.close();
		}
		send_udpSocket = null;
		
		sendUDPData = null;// 显示置为空，会有空指针异常？
	}

}
