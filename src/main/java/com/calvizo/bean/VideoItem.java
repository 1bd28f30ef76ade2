/*
 * Serializable record of one video as built by VideoUtils.getVideos: media store id, display name,
 * path, size in bytes and as text, duration as text, an optional thumbnail and a selection flag.
 * It is in MessageInputStream's allowed list, so new field types must be ones that list accepts.
 */
package com.calvizo.bean;

import java.io.Serializable;

/**
 * 视频实体
 */
public class VideoItem implements Serializable {

	/**
	 * Fixed version id checked when a serialized copy is read back.
	 */
	private static final long serialVersionUID = 1L;
	// 媒体库中的id
	private int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	// 文件名
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	// 路径
	private String path;
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	// 大小的文字，如 "1.5M"
	private String size;
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	// 时长（毫秒）的文字
	private String time;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	// 大小
	private long length;
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	// 缩略图，未生成时为null
	private byte[] img_byte;
	public byte[] getImg_byte() {
		return img_byte;
	}
	public void setImg_byte(byte[] img_byte) {
		this.img_byte = img_byte;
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
