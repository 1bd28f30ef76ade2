/*
 * Serializable record of one browsed file: the File, its size and a selection flag. File is in
 * MessageInputStream's allowed list, so the object can be read back from another device.
 */
package com.calvizo.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 文件浏览器中的一个文件（文档、压缩包等）
 */
public class OtherFileItem implements Serializable {

	private static final long serialVersionUID = 1L;
	// 文件
	private File file;
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	// 是否选中
	private boolean checked;
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	// 文件大小
	private long other_length;
	public long getOther_length() {
		return other_length;
	}
	public void setOther_length(long other_length) {
		this.other_length = other_length;
	}
}
