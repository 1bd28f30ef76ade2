package com.calvizo.inter;

/**
 * @Title: SendTaskInterFace.java   
 * @Package com.calvizo.inter 
 * @Description: 总体设置进度条的接口 
 */
public interface SendTaskInterFace {
	
	/**
	 * @Title: SendTaskInterFace.java   
	 * @Package com.calvizo.inter 
	 * @Description: 设置总体进度条 
	 */
	public void changeProgress(int progress);
	
}
