/*
 * Describes one file queued for sending: its type, the recipient position, and whichever
 * identifier fits that type.
 */
package com.calvizo.bean;

public class SendFileItem {


	
	/**
	 * 0 应用  1照片  2音乐  3视频  4其他(文档、压缩包)
	 */
	public static final int APPS=0;
	public static final int IMAGES=1;
	public static final int MUSICS=2;
	public static final int VIDEOS=3;
	public static final int OTHERS=4;
	
	/**
	 * This field is reached through getApp_packname and setApp_packname, not through accessors
	 * named after the field.
	 */
	private String file_packname;//当发送应用信息时 保存包名
	
	/**
	 * Holds one of APPS to OTHERS (0 to 4); which of the id, path, package and image fields are
	 * set depends on this value.
	 */
	private int file_type;//文件类型
	
	private String file_name;//保存的文件名
	
	private int position; //发送的用户
 	
	private byte[] img_bytes;//发送的图片，只限于发送的图片对象，应用信息等其他文件 不限于此。
	
	private String img_id;//发送图片时，保存图片的id

	private String file_path;//非图片、应用时，保存路径
	
	/**
	 * muc_id and vdo_id are ints that default to 0, whereas img_id is a String that defaults to
	 * null.
	 */
	private int muc_id;//发送音乐时，保存音乐的id
	
	private int vdo_id;//发送视频时，保存视频的id

	
	public byte[] getImg_bytes() {
		return img_bytes;
	}
	public void setImg_bytes(byte[] img_bytes) {
		this.img_bytes = img_bytes;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public int getFile_type() {
		return file_type;
	}
	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getApp_packname() {
		return file_packname;
	}
	public void setApp_packname(String app_packname) {
		this.file_packname = app_packname;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public int getMuc_id() {
		return muc_id;
	}
	public void setMuc_id(int muc_id) {
		this.muc_id = muc_id;
	}
	public int getVdo_id() {
		return vdo_id;
	}
	public void setVdo_id(int vdo_id) {
		this.vdo_id = vdo_id;
	}
	
	
	
}
