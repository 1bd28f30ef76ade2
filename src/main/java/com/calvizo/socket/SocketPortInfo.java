/*
 * Port numbers, buffer size and IP strings shared by the UDP and TCP classes. UDP_DATA_SIZE is 4
 * MiB and sizes each receive and copy buffer in these classes. The two IP strings are read from
 * system properties once, when the interface is initialized.
 */
package com.calvizo.socket;

public interface SocketPortInfo {
	
	/**
	 * 发送信息使用的UDP端口
	 */
	public static final int SEND_UDPDATA_PORT=8888;
	
	/**
	 * 发送文件使用的TCP端口
	 */
	public static final int SEND_TCP_DATA_SOCKET=7777;
	
	/**
	 * 接收信息使用的UDP端口
	 */
	public static final int RECEIVE_UDPDATA_PORT=9999;
	
	/**
	 * 连接状态使用的TCP连接端口
	 */
	public static final int TGP_SOCKET_PORT=9988;
	
	/**
	 * udp数据量
	 */
	public static final int UDP_DATA_SIZE=4*1024*1024;
	
	/**
	 * 群主（热点）的IP，系统属性 airshare.group.ip 可改
	 */
	public static final String GROUP_OWNER_IP=System.getProperty("airshare.group.ip","192.168.43.1");
	
	/**
	 * UDP广播地址，系统属性 airshare.broadcast.ip 可改
	 */
	public static final String BROADCAST_IP=System.getProperty("airshare.broadcast.ip","192.168.43.255");
	
}
