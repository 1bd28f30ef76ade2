/*
 * One video folder: a display name and its videos, in a list created with the object so it is
 * never null; setAllFalse unchecks each video.
 */
package com.calvizo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹中的视频
 */
public class VideoList implements Serializable {

	private static final long serialVersionUID = 1L;
	// 文件夹名
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	// 视频
	private List<VideoItem> list = new ArrayList<VideoItem>();
	/**
	 * Returns the live list; getVideos adds to it directly.
	 */
	public List<VideoItem> getList() {
		return list;
	}
	/**
	 * 取消全部选中
	 */
	public void setAllFalse() {
		for (VideoItem item : list) {
			item.setChecked(false);
		}
	}
}
