package com.calvizo.inter;

/**
 * 动态设置MusicList进度条的接口
 * 
 * 
 */
public interface MusicTaskInterface {

	/**
	 * 
	 * 动态设置MusicList进度条
	 */
	public void setProgress(String type_name,int position, int progress);

	/**
	 * 
	 * 动态取消MusicList进度条旋转
	 */
	public void setCircleNone();

}
