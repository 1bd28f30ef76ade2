package com.calvizo.inter;

/**
 * 动态设置OthList进度条的接口
 * 
 * 
 */
public interface OtherTaskInterFace {

	/**
	 * 
	 * 动态设置OtherList进度条
	 */
	public void setProgress(String type_name,int position, int progress);

	/**
	 * 
	 * 动态取消OtherList进度条旋转
	 */
	public void setCircleNone();

}
