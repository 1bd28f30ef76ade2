/*
 * Serializable record of one song as filled by AudioUtils.getAllSongs: media store id, title,
 * artist, album, path, extension and size in bytes, plus a selection flag. It is in
 * MessageInputStream's allowed list, so new field types must be ones that list accepts.
 */
package com.calvizo.bean;

import java.io.Serializable;

/**
 * 音乐实体
 */
public class MusicItem implements Serializable {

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
	// 标题
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	// 类型（扩展名，如 .mp3）
	private String type;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	// 歌手
	private String singer;
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	// 专辑
	private String album;
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	// 路径
	private String fileUrl;
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	// 大小
	private long length;
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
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
