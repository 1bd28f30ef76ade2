/*
 * Static Handler slots that callers assign and use directly, such as rec_handler in
 * ReceiveTCPTask; destory removes pending callbacks and messages from main_handler, base_handler
 * and send_handler, skipping any that is still null.
 */
package com.calvizo.handler;

import android.os.Handler;

/**
 * Handler注册
 * 
 */
public class HandlerManage {
	//该handler用于传送给底层用户数据信息
	public static Handler main_handler;
	//该handler用于接收底层   
	public static Handler base_handler;
	//该handler专门用于界面数据的更新
	public static Handler rec_handler;
	//该handler专门用于界面数据的更新
	public static Handler home_handler;
	//该handler专门用于界面数据的更新
	public static Handler send_handler;
	
	//关闭handler消息队列
	public void destory(){
		if(main_handler!=null){
			main_handler.removeCallbacksAndMessages(null);
		}
		if(base_handler!=null){
			base_handler.removeCallbacksAndMessages(null);
		}
		if(send_handler!=null){
			send_handler.removeCallbacksAndMessages(null);
		}
	}
}
