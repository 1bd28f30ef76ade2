/*
 * Bundles a sender Person, a protocol code from TCPMessageProtocol, an optional list of Persons
 * and an optional list of raw byte arrays into one serializable message.
 */
package com.calvizo.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 此类用于tcp包含用户对象和通信协议
 */
public class TCPMessage implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private Person person;        //发送者
	private int message_protocol; //通信协议
	private ArrayList<Person> person_list;//要显示的人员数据

	public Person getPerson() {
		return person;
	}
	public void setPerson(Person person) {
		this.person = person;
	}
	public int getMessage_protocol() {
		return message_protocol;
	}
	public void setMessage_protocol(int message_protocol) {
		this.message_protocol = message_protocol;
	}
	public ArrayList<Person> getPerson_list() {
		return person_list;
	}
	public void setPerson_list(ArrayList<Person> person_list) {
		this.person_list = person_list;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * This is read and written through getObjectbytes and setObjectbytes; both lists stay null
	 * until they are set.
	 */
	private ArrayList<byte[]> list;//应用文件信息

	public ArrayList<byte[]> getObjectbytes() {
		return list;
	}
	public void setObjectbytes(ArrayList<byte[]> list) {
		this.list = list;
	}
	
}
