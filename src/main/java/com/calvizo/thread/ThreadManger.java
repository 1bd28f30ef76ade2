package com.calvizo.thread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 用于管理具体的线程
 * */
public class ThreadManger {

	private static HashMap<String, ReceiveTCPMessage> threadsByIp = new HashMap<String, ReceiveTCPMessage>();

	// 添加线程
	public static void add(String Ip, ReceiveTCPMessage thread) {
		threadsByIp.put(Ip, thread);
	}

	// 获取线程
	public static ReceiveTCPMessage getThread(String Ip) {
		return threadsByIp.get(Ip);
	}

	// 移除线程
	public static void remove(String Ip) {
		try {
			// Only peers that greeted this device (protocol 0) have a thread here; the socket of
			// one reached through SendTCPData ends its reader when it is closed.
			if (threadsByIp.containsKey(Ip)) {
				threadsByIp.get(Ip).threadInterrupt();
			}
			threadsByIp.remove(Ip);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void removeAll() {
		if (!threadsByIp.isEmpty()) {
			ArrayList<ReceiveTCPMessage> threads = new ArrayList<ReceiveTCPMessage>();
			for (String ip : threadsByIp.keySet()) {
				threads.add(threadsByIp.get(ip));
			}

			for (ReceiveTCPMessage thread : threads) {
				try {
					thread.threadInterrupt();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
