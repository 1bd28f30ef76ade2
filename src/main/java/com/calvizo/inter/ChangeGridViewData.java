/*
 * Declares one callback, changeView, with no arguments or result.
 */
package com.calvizo.inter;

/**
 * GrideView数据禁用接口
 * 
 * 
 */
public interface ChangeGridViewData {

	public void changeView();
	
}
