/*
 * Builds the local user's Person from saved preferences and keeps the shared GlobalVariable.person
 * up to date with a new name, head image or IP.
 */
package com.calvizo.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.calvizo.filetransfer.R;

public class PersonUtils {
	 /**
	  * 创建当前的Person实体
	  * @param context
	  * @return
	  */
		public static Person creatPeople(Context context) {
			// The head image is stored as a drawable resource id that defaults to head0; the name
			// defaults to "user" followed by the device model.
			SharedPreferences sp=context.getSharedPreferences("AirShare", Context.MODE_PRIVATE);
			int headimg=sp.getInt("headimg", R.drawable.head0);
			String username=sp.getString("username", "user"+Build.MODEL);
			Bitmap bmp=ImageUtils.compressImageFromFile(context,headimg);
			Person person=new Person();
			person.setPerson_headimg(Person.getImgBytes(bmp));
			person.setPerson_name(username);
			// Looks up the local IP only when none is cached yet, and reuses the cached value on
			// later calls.
			if(GlobalVariable.localIpAdress==null||GlobalVariable.localIpAdress ==""){
				GlobalVariable.localIpAdress=UtilTools.getLocalIp(context);
	    		Log.e("SSSSS", GlobalVariable.localIpAdress);
			}else{
				
	    		Log.e("aaaaa", GlobalVariable.localIpAdress);
				}
			person.setPerson_ip(GlobalVariable.localIpAdress);
			
			return person;
			
		}
		/**
		 * 更新当前的Person用户名
		 * @param name
		 * @return	是否更新成功
		 */
		public static boolean updatePersonName(String name) {
			// Each update method returns false and changes nothing when GlobalVariable.person is
			// null, so the result of creatPeople must be stored there first; creatPeople does not
			// assign it itself.
			boolean issuccess=false;
			if(GlobalVariable.person!=null){
				GlobalVariable.person.setPerson_name(name);
				issuccess=true;
			}
			return issuccess;
			
		}
		/**
		 * 更新当前Person的头像
		 * @param context
		 * @param headimg
		 * @return
		 */
		public static boolean updatePersonHead(Context context,int headimg) {
			boolean issuccess=false;
			if(GlobalVariable.person!=null){
				Bitmap bmp=ImageUtils.compressImageFromFile(context,headimg);
				GlobalVariable.person.setPerson_headimg(Person.getImgBytes(bmp));
				issuccess=true;
			}
			return issuccess;
			
		}
		/**
		 * 更新当前Person的ip地址
		 * @param Ip
		 * @return
		 */
		public static boolean updatePersonIpAdress(String Ip) {
			boolean issuccess=false;
			if(GlobalVariable.person!=null){
				GlobalVariable.person.setPerson_ip(Ip);
				issuccess=true;
			}
			return issuccess;
			
		}

		
		
}
