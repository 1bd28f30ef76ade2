package com.calvizo.inter;

/**
 * 动态设置ImgList进度条的接口
 * 
 * 
 */
public interface ImgTaskInterFace {

	/**
	 * 
	 * 动态设置ImgList进度条
	 */
	public void setProgress(String type_name,int position, int progress);

	/**
	 * 
	 * 动态取消ImgList进度条旋转
	 */
	public void setCircleNone();

}
