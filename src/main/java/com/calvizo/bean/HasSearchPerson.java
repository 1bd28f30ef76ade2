/*
 * Wraps a found Person with the screen state kept for it: whether it is chosen, whether a layout
 * position has been assigned, and that position.
 */
package com.calvizo.bean;

public class HasSearchPerson {

	/**
	 * 已搜索到的好友，保存在map<String,HasSearchPerson>中
	 */
	
	private Person person;  //实体类
	private boolean hasChoose;// 保存是否选中
	private boolean hasposition;// 保存是否己分配位置
	/**
	 * This defaults to 0, so check hasposition before treating it as assigned.
	 */
	private int position;// 保存用户分配位置

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public boolean isHasChoose() {
		return hasChoose;
	}

	public void setHasChoose(boolean hasChoose) {
		this.hasChoose = hasChoose;
	}

	public boolean isHasposition() {
		return hasposition;
	}

	public void setHasposition(boolean hasposition) {
		this.hasposition = hasposition;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
