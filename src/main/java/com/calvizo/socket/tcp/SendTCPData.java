/*
 * Runnable that opens a TCP connection to one peer's status port, registers the socket with
 * TCPSocketManager, starts a ReceiveTCPMessage reader on it, then sends this device's person info
 * as the first message. Reaching the group owner's address clears GlobalVariable.flag; a failed
 * connection to any other address is added to GlobalVariable.no_connectin_people.
 */
package com.calvizo.socket.tcp;

import android.util.Log;

import com.calvizo.bean.GlobalVariable;
import com.calvizo.bean.TCPMessage;
import com.calvizo.bean.TCPMessageProtocol;
import com.calvizo.socket.SocketPortInfo;
import com.calvizo.thread.ReceiveTCPMessage;

import java.net.Socket;

/**
 * 
 * app业务：连接其它人手机的tcp端口
 */
public class SendTCPData implements Runnable {
	
	private String ip;
	private Socket socket;
	
	public SendTCPData(String ip){
		this.ip=ip;
	}
	
	@Override
	public void run() {
		try {
			socket=new Socket(ip, SocketPortInfo.TGP_SOCKET_PORT);
			Log.e("TGA", "TCP端口连接成功！（客户端）");
			if(socket.isConnected()){
				//连接成功！
				if(ip.equals(SocketPortInfo.GROUP_OWNER_IP)){
					//监听点--由连接群主变为连接板子
					GlobalVariable.flag=false;
				}
				// add ignores an IP already held, so the write below then goes to that earlier
				// socket.
				TCPSocketManager.add(ip, socket);
				//保存套接字后开始接收消息
				new Thread(new ReceiveTCPMessage(socket)).start();
				//要发送彼此的身份
				TCPMessage tcpMessage=new TCPMessage();
				tcpMessage.setMessage_protocol(TCPMessageProtocol.MESSAGE_PERSON_INFO);//设置消息为第一次彼此发送信息
				tcpMessage.setPerson(GlobalVariable.person);
				TCPSocketManager.writeObject(ip, tcpMessage);
			}
		} catch(Exception e){
			// A peer that refuses or cannot be reached is recorded, so a retry connects to it again.
			e.printStackTrace();
			if(!ip.equals(SocketPortInfo.GROUP_OWNER_IP)){
				//如果不是连接群主的线程，就加入list
				GlobalVariable.no_connectin_people.add(ip);
			}
		}
	}

}
