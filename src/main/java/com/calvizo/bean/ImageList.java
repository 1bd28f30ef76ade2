/*
 * One album: a name and its images, in a list created with the object so getList never returns
 * null; setAllFalse clears each image's selection.
 */
package com.calvizo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：文件夹名及其中的照片
 */
public class ImageList implements Serializable {

	private static final long serialVersionUID = 1L;
	// 相册名
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	// 照片
	private List<ImageItem> list = new ArrayList<ImageItem>();
	/**
	 * Returns the live list, so callers add images to it directly.
	 */
	public List<ImageItem> getList() {
		return list;
	}
	/**
	 * 取消全部选中
	 */
	public void setAllFalse() {
		for (ImageItem item : list) {
			item.setChecked(false);
		}
	}
}
