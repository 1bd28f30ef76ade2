/*
 * Holds one application's details (icon bytes, name, saved path, package name, selection flag and
 * size) as a serializable bean. The only logic is in setApp_length, which also derives the
 * readable size text.
 */
package com.calvizo.bean;

import java.io.Serializable;

/**
 * 应用信息实体
 */
public class AppItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;  //序列化id
	// 图片
	private byte[] app_icon;
	/**
	 * 获取应用图标
	 * @return
	 */
	public byte[] getApp_icon() {
		return app_icon;
	}
	/**
	 * 设置应用图标
	 * @param app_icon
	 */
	public void setApp_icon(byte[] app_icon) {
		this.app_icon = app_icon;
	}
	// 应用名称
	private String app_name;
	/**
	 * 获取应用名称
	 * @return
	 */
	public String getApp_name() {
		return app_name;
	}
	/**
	 * 设置应用名称
	 * @param app_name
	 */
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
 
	// 应用路径
	private String app_savepath;
	/**
	 * 获取应用路径
	 * @return
	 */
	public String getApp_savepath() {
		return app_savepath;
	}
	/**
	 * 设置应用路径
	 * @param app_savepath
	 */
	public void setApp_savepath(String app_savepath) {
		this.app_savepath = app_savepath;
	}
	// 应用包名
	private String app_packagename;
	/**
	 * 获取应用包名
	 * @return
	 */
	public String getApp_packagename() {
		return app_packagename;
	}
	/**
	 * 设置应用包名
	 * @param app_packagename
	 */
	public void setApp_packagename(String app_packagename) {
		this.app_packagename = app_packagename;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	// 是否选中
	private boolean check;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
	//应用大小
	private long app_length;
	/**
	 * 获取应用大小
	 * @return
	 */
	public long getApp_length() {
		return app_length;
	}
	/**
	 * 设置应用大小
	 * @param app_length
	 */
	public void setApp_length(long app_length) {
		this.app_length = app_length;
		// Converts bytes to mebibytes by dividing by 1024 twice, then keeps at most the first four
		// characters of the float text, which truncates rather than rounds: 3500000 bytes gives
		// 3.3378603, shown as "3.33M"; 5242880 gives "5.0", shown as "5.0M".
		float num=(float) app_length/1024/1024;
		String s=String.valueOf(num);
		String str=s.substring(0, Math.min(4, s.length()));
		setSize(str + "M");
	}

	private String size;
	public String getSize() {
		return size;
	}
	/**
	 * setApp_length calls this with the derived text; calling it directly can leave the size text
	 * out of step with app_length.
	 */
	public void setSize(String size) {
		this.size = size;
	}
	
	
}
