/*
 * Keeps one TCP socket per peer IP in a static map, plus one ObjectOutputStream per IP that
 * writeObject creates on first use and reuses afterwards, so every object sent to a peer goes
 * through a single serialization stream. add and writeObject are synchronized on the class; the
 * other methods read or change the maps without that lock. closePeopleSocket and closeAllSocket
 * close the sockets and streams and drop their entries from both maps.
 */
package com.calvizo.socket.tcp;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 按IP管理TCP套接字及其对象输出流
 */
public class TCPSocketManager {
	
	private static HashMap<String, Socket> hm = new HashMap<String, Socket>();
	private static HashMap<String, ObjectOutputStream> ioHm = new HashMap<String, ObjectOutputStream>();

	/**
	 * A later add for the same IP is ignored and the first socket stays registered.
	 */
	public synchronized static void add(String ip,Socket socket){
		if(!hm.containsKey(ip)){
			hm.put(ip, socket);
		}
	}
	
	/**
	 * 
	 * 获取指定的套接字
	 */
	public static Socket getSocket(String ip){
		return hm.get(ip);
	}
	
	//关闭指定人的套接字
	public static void closePeopleSocket(String ip){
		try {
			// Expects a socket for ip. Its stream exists only once writeObject has run for ip.
			hm.get(ip).close();
			if (ioHm.containsKey(ip)) {
				ioHm.get(ip).close();
			}
			ioHm.remove(ip);
			hm.remove(ip);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void closeAllSocket() {
		try {
			if (!hm.isEmpty()) {
				// 关闭socket
				List<Socket> list = new ArrayList<Socket>();
				Iterator<String> iterator = hm.keySet().iterator();
				String ip;
				while (iterator.hasNext()) {
					ip = iterator.next();
					list.add(hm.get(ip));
				}
				// 开始关闭
				for (Socket socket : list) {
					socket.close();
				}
				// 清空集合
				hm.clear();
				List<ObjectOutputStream> oos_list=new ArrayList<ObjectOutputStream>();
				Iterator<String> oos_it=ioHm.keySet().iterator();
				while(oos_it.hasNext()){
					oos_list.add(ioHm.get(oos_it.next()));
				}
				for(ObjectOutputStream oos : oos_list){
					oos.close();
				}
				ioHm.clear();
			}
		} catch (IOException e) {
		}
	}
	
	public synchronized static void writeObject(String ip,Object object){
		try {
			ObjectOutputStream oos;
			// A listed peer that was never reached has no socket, so nothing is written to it.
			if(!hm.containsKey(ip)){
				return;
			}
			if(ioHm.containsKey(ip)){
				oos=ioHm.get(ip);
			}else{
				// Built once per socket because each new ObjectOutputStream writes a stream
				// header, which the reading ObjectInputStream expects only at the start of the
				// stream.
				oos=new ObjectOutputStream(hm.get(ip).getOutputStream());
				ioHm.put(ip, oos);
			}
			oos.writeObject(object);
			oos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	public static boolean containsIp(String ip){
		return hm.containsKey(ip);
	}
}
