package com.calvizo.bean;

/** 此类用于tcp通信时的协议类别
 *   
 */
public class TCPMessageProtocol {
	
	/**
	 * 0 个人信息
	 */
	public final static int MESSAGE_PERSON_INFO=0;
	/**
	 * 1个人已选择文件
	 */
	public final static int MESSAGE_FILE_REMIND=1;
	/**
	 * 2文件详细信息
	 */
	public final static int MESSAGE_FILE_INFO=2;
	/**
	 * 3person_list的信息
	 */
	public final static int MESSAGE_PERSONLIST_INFO=3;
	/**
	 * 32应用
	 */
	public final static int MESSAGE_FILE_APP=32;
	/**
	 * 33图片
	 */
	public final static int MESSAGE_FILE_IMAGE=33;
	/**
	 * 34其它文件(文档、文件夹、压缩包)
	 */
	public final static int MESSAGE_FILE_OTHER=34;
	/**
	 * 35传输文件时——接收方传送的消息
	 */
	public final static int MESSAGE_FILE_RECEIVE=35;
	/**
	 * 36传输文件时——接收方传送的消息
	 */
	public final static int MESSAGE_FILE_REFUSE=36;
	/**
	 * 37退出时发给其他好友的信息
	 */
	public final static int MESSAGE_EXIT=37;
}
