/*
 * Lazily builds one shared pair of UDP sockets: one bound to the send port that receives broadcast
 * datagrams into a single 4 MiB buffer, and an unbound one that answers the last sender on the
 * receive port. receiveData blocks for one datagram and records where it came from; sendReplyData
 * answers that address, so it needs an earlier receiveData. Any IO failure calls closeSocket,
 * which clears GlobalVariable.flag and, on a background thread, closes both sockets and drops the
 * instance, so once that thread has run the next getInstance binds new ones.
 */
package com.calvizo.socket.udp;

import android.util.Log;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.socket.SocketPortInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 
 * 单例模式，接收数据，并可向发送方回复信息
 */
public class ReceiveUDPData {

	private static DatagramSocket receiveSendDataScoket;
	private static DatagramSocket sendReplyDataSocket;
	private static DatagramPacket receiveSendDataPacket, sendReplyDataPacket;
	private static ReceiveUDPData receiveUDPData;
	private static byte[] buffer;
	//存放返回值的IP---就是群主发送信息的IP----我们进群之后给群主发送的信息
	private String receive_ip;
	

	/**
	 * 
	 * 单例模式-防止重复申请端口
	 */
	private ReceiveUDPData() {

	}

	/**
	 * 
	 * 初始化UDP
	 * @throws SocketException 
	 */
	private static void initUdpSocket() throws SocketException {
		buffer = new byte[SocketPortInfo.UDP_DATA_SIZE];
		receiveSendDataScoket = new DatagramSocket(
				SocketPortInfo.SEND_UDPDATA_PORT);
		receiveSendDataPacket = new DatagramPacket(buffer, buffer.length);
		sendReplyDataSocket = new DatagramSocket();
	}

	/**
	 * 
	 * 单例模式,获取方式
	 * @throws SocketException 
	 */
	public static ReceiveUDPData getInstance() throws SocketException {
		if (receiveUDPData == null) {
			initUdpSocket();
			receiveUDPData = new ReceiveUDPData();
		}
		return receiveUDPData;
	}

	/**
	 * 
	 * 接收消息
	 */
	public byte[] receiveData() {
		try {
			receiveSendDataScoket.receive(receiveSendDataPacket);
			// InetAddress.toString gives the host name, a slash, then the address; with no host
			// name the text starts with the slash, which substring(1) drops.
			receive_ip = receiveSendDataPacket.getAddress().toString()
					.substring(1);
			Log.e("SOCKET", receiveSendDataPacket.getAddress().toString()+"===="+receiveSendDataPacket.getSocketAddress().toString());
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
		}
		// Returns the shared buffer itself, which the next receive overwrites in place; after a
		// failure it still holds the previous contents.
		return buffer;
	}

	/**
	 * 
	 * 获取接收到的IP地址
	 * 
	 * @return
	 */
	public String getReceiveIp() {
		return receive_ip;
	}

	/**
	 * 
	 * 向指定IP发送回复信息
	 */
	public void sendReplyData(byte[] b) {
		try {
			sendReplyDataPacket = new DatagramPacket(b, b.length);
			// connect fixes the reply socket's peer; each reply reconnects it to the latest sender
			// on RECEIVE_UDPDATA_PORT, where SendUDPData listens for answers.
			sendReplyDataSocket.connect(InetAddress.getByName(receiveSendDataPacket
					.getAddress().getHostAddress()), SocketPortInfo.RECEIVE_UDPDATA_PORT);
			sendReplyDataSocket.send(sendReplyDataPacket);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			closeSocket();
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
		}
	}

	/**
	 * 
	 * 关闭发送端
	 */
	public void closeSocket() {
		GlobalVariable.flag=false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (receiveSendDataScoket != null&& (receiveSendDataScoket.isConnected() || !receiveSendDataScoket.isClosed())) {
					if (receiveSendDataScoket.isConnected())//异步问题
						receiveSendDataScoket.disconnect();
					receiveSendDataScoket.close();
				}
				
				receiveSendDataScoket = null;
				if (sendReplyDataSocket != null && (sendReplyDataSocket.isConnected() || !sendReplyDataSocket.isClosed())) {
					if (sendReplyDataSocket.isConnected())//异步问题
						sendReplyDataSocket.disconnect();
					sendReplyDataSocket.close();
				}
				sendReplyDataSocket = null;
				receiveUDPData = null;// 显示置为空，会有空指针异常？
			}
		}).start();
		
	}

}
