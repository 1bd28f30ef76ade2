/*
 * Serializable record of one image from the media store: its id as a string, file path, optional
 * thumbnail bytes, size in bytes and a selection flag. It is in MessageInputStream's allowed list,
 * so it can be read back from another device.
 */
package com.calvizo.bean;

import java.io.Serializable;

/**
 * 照片实体
 */
public class ImageItem implements Serializable {

	/**
	 * Fixed version id checked on reading; keeping it lets bytes written before a compatible
	 * change still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	// 媒体库中的id
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	// 路径
	private String path;
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	// 缩略图
	private byte[] img_bytes;
	public byte[] getImg_bytes() {
		return img_bytes;
	}
	public void setImg_bytes(byte[] img_bytes) {
		this.img_bytes = img_bytes;
	}
	// 大小
	private long img_length;
	public long getImg_length() {
		return img_length;
	}
	public void setImg_length(long img_length) {
		this.img_length = img_length;
	}
	// 是否选中
	private boolean checked;
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
