package com.calvizo.inter;

/**
 * @Title: AppTaskInterFace.java   
 * @Package com.calvizo.inter 
 * @Description: 动态设置APPlist进度条的接口 
 */
public interface AppTaskInterFace {
	
	/**
	 * @Title: AppTaskInterFace.java   
	 * @Package com.calvizo.inter 
	 * @Description: 动态设置APPlist进度条 
	 */
	public void setProgress(String type_name,int position,int progress);
	
	/**
	 * @Title: AppTaskInterFace.java   
	 * @Package com.calvizo.inter 
	 * @Description: 动态取消APPlist进度条旋转 
	 */
	public void setCircleNone();
	
}
