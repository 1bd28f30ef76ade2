/*
 * Keeps the application's shared state in static fields: the local user, the found friends, the
 * chosen recipients, the per-type send and receive file lists with their adapters, and counters
 * for the transfer screens. Any class reads and writes these fields directly with no locking, so
 * each field holds whatever the last writer left. getSumLength totals the byte lengths of either
 * the send lists or the receive lists, and multiplies the send total by the number of chosen
 * friends.
 */
package com.calvizo.bean;

import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

import com.calvizo.inter.ChangeGridViewData;
import com.calvizo.thread.ReciveTcpThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalVariable {

	/**
	 * 存储全局变量
	 */
	
	public static boolean connectionState = false;
	public static boolean isWifiApEnabled=false;//是否热点
	public static boolean headisvisible=false;//热点上的头像是否显示
	public static Person person=null;//用户实体
	public static ChangeGridViewData changeGridViewData;//更新热点上的头像布局
	public static boolean flag=true;
	public static String localIpAdress=null;  //自己的ip
	/**
	 * saveperson and person_list are separate containers, so adding to or removing from one does
	 * not change the other.
	 */
	public static Map<String,HasSearchPerson> saveperson=new HashMap<String,HasSearchPerson>(); //保存已搜索的好友列表
	public static List<HasSearchPerson> person_list=new ArrayList<HasSearchPerson>();  //好友列表
	public static List<String> no_connectin_people=new ArrayList<String>();  //未连接的，即重新发送
	public static int num=4;    //界面的布局
	public static int sendnumpeople=0;  //已接收TCP或发送tcp,人数	
	public static List<HasSearchPerson> hasChoosePerson=new ArrayList<HasSearchPerson>();  //选中的好友
	public static int file_num=0;  //选择的文件总数
	/**
	 * This is created when the class is first loaded, so touching any GlobalVariable field
	 * constructs this thread object.
	 */
	public static ReciveTcpThread reciveTcpThread=new ReciveTcpThread(true);
	
	////////////////////////////////////发送应用文件/////////////////////////////////////////
	public static List<Drawable> savesendAppIcon=null;
	
	
	public static Map<String,BaseAdapter> sendAdapter;
	public static Map<String,BaseAdapter> receiveAdapter;
	
	
	
	//发送的应用文件信息
	public static List<AppItemInfo> sendAppList;
	//发送的文档文件信息
	public static List<OtherFileItem> sendOthList;
	//发送的音频文件信息
	public static List<MusicItem> sendMucList;
	//发送的照片文件信息
	public static List<ImageItem> sendImgList;
	//发送的视频文件信息
	public static List<VideoItem> sendVideoList;
	
	
	
	/////////////////////////////////////接收应用文件/////////////////////////////////
	public static List<AppItemInfo> receiveAppList;
	//接收的文档文件信息
	public static List<OtherFileItem> receiveOthList;
	//接收的音频文件信息
	public static List<MusicItem> receiveMucList;
	//接收的照片文件信息
	public static List<ImageItem> receiveImgList;
	//接收的视频文件信息
	public static List<VideoItem> receiveVideoList;
	
	//////////////////////////////////////////////////////////////////////////////////
	private static List<Integer> numlist;
	/**
	 * Builds a fresh list holding 1 to 5 on each call and overwrites the stored field, so two
	 * callers never get the same list instance.
	 */
	public static List<Integer> getNumlist() {
		numlist=new ArrayList<Integer>();
		numlist.add(1);
		numlist.add(2);
		numlist.add(3);
		numlist.add(4);
		numlist.add(5);
		return numlist;
	}
	public static StringBuilder stringBuilder;

	
	/**
	 * 获取要传送文件的总的大小
	 * @param type
	 * 0 发送信息  1 接收信息
	 */
	public static long getSumLength(int type)
	{
		// Type 0 gives the send total and type 1 the receive total; any other value leaves the sum
		// at 0.
		long sum_length=0;
		if(type==0){
			sum_length=sendSumLength();
		}else if(type==1){
			sum_length=receiveSumlength();
		}
		return sum_length;
	}
	
	//接收的总长度
	private static long receiveSumlength()
	{
		// Each null or empty list is skipped and adds nothing, and the others are summed in full,
		// so the result is the total bytes across all five received file types.
		long sum_length=0;
		if(receiveAppList!=null&&!receiveAppList.isEmpty())
		{
			for (int i = 0; i < receiveAppList.size(); i++) {
				sum_length+=receiveAppList.get(i).getApp_length();
			}
		}
		if(receiveImgList!=null&&!receiveImgList.isEmpty())
		{
			for (int i = 0; i < receiveImgList.size(); i++) {
				sum_length+=receiveImgList.get(i).getImg_length();
			}
		}
		if(receiveOthList!=null&&!receiveOthList.isEmpty())
		{
			for (int i = 0; i < receiveOthList.size(); i++) {
				sum_length+=receiveOthList.get(i).getOther_length();
			}
		}
		if(receiveMucList!=null&&!receiveMucList.isEmpty())
		{
			for (int i = 0; i < receiveMucList.size(); i++) {
				sum_length+=receiveMucList.get(i).getLength();
			}
		}
		if(receiveVideoList!=null&&!receiveVideoList.isEmpty())
		{
			for (int i = 0; i < receiveVideoList.size(); i++) {
				sum_length+=receiveVideoList.get(i).getLength();
			}
		}
		return sum_length;
	}
	//发送的总长度（乘以选中的好友数）
	private static long sendSumLength()
	{
		long sum_length=0;
		if(sendAppList!=null&&!sendAppList.isEmpty())
		{
			for (int i = 0; i < sendAppList.size(); i++) {
				sum_length+=sendAppList.get(i).getApp_length();
			}
		}
		if(sendImgList!=null&&!sendImgList.isEmpty())
		{
			for (int i = 0; i < sendImgList.size(); i++) {
				sum_length+=sendImgList.get(i).getImg_length();
			}
		}
		if(sendOthList!=null&&!sendOthList.isEmpty())
		{
			for (int i = 0; i < sendOthList.size(); i++) {
				sum_length+=sendOthList.get(i).getOther_length();
			}
		}
		if(sendMucList!=null&&!sendMucList.isEmpty())
		{
			for (int i = 0; i < sendMucList.size(); i++) {
				sum_length+=sendMucList.get(i).getLength();
			}
		}
		if(sendVideoList!=null&&!sendVideoList.isEmpty())
		{
			for (int i = 0; i < sendVideoList.size(); i++) {
				sum_length+=sendVideoList.get(i).getLength();
			}
		}
		// The per-recipient total is counted once per chosen friend: two files of 100 bytes sent
		// to three friends give 600, and with no friend chosen the result is 0.
		return sum_length*hasChoosePerson.size();
	}
}
