package com.calvizo.inter;

/**
 * 
 * 动态设置VedioList进度条的接口
 */
public interface VideoTaskInterface {

	/**
	 * 
	 * 动态设置VedioList进度条
	 */
	public void setProgress(String type_name,int position, int progress);

	/**
	 * 
	 * 动态取消VedioList进度条旋转
	 */
	public void setCircleNone();

}
