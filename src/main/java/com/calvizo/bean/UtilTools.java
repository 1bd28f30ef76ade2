/*
 * Static helpers shared across the app: the Wi-Fi IPv4 address, cycling through five avatar slots,
 * Java serialization to and from bytes, file names from paths, pinyin initials and package checks.
 * getObject reads through MessageInputStream, so it returns only objects of the classes that
 * stream allows.
 */
package com.calvizo.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.calvizo.filetransfer.R;
import com.calvizo.socket.SocketPortInfo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calvizo.wifi.virtualwifi.WifiApAdmin;

/**
 * 工具类
 */
public class UtilTools {

	/**
	 * 获取本机在Wi-Fi网络中的IP地址，没有时为"0.0.0.0"
	 */
	public static String getLocalIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The int holds the address low byte first.
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		// The phone that holds the hotspot has no station address: it is the group owner
		if (ip == 0 && WifiApAdmin.isWifiApEnabled(wifiManager)) {
			// Only when there is no station address and the hotspot is on.
			return SocketPortInfo.GROUP_OWNER_IP;
		}
		// Each shift brings the next byte down and & 0xFF keeps it unsigned, so even a negative
		// int gives four parts of 0 to 255.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * 获取下一个头像位置 person_name1..5
	 * GlobalVariable.num holds the index of the slot given last; 4 (the last slot) or more starts
	 * again at the first.
	 */
	public static int getImgPosition() {
		// The array order is the cycle order.
		int[] positions = { R.id.person_name1, R.id.person_name2, R.id.person_name3, R.id.person_name4, R.id.person_name5 };
		// E.g. num 2 becomes 3 and gives person_name4; num 4 becomes 0 and gives person_name1.
		if (GlobalVariable.num >= 4) {
			GlobalVariable.num = 0;
		} else {
			GlobalVariable.num++;
		}
		return positions[GlobalVariable.num];
	}

	/**
	 * Map的值转为List
	 */
	public static List<HasSearchPerson> getList(Map<String, HasSearchPerson> map) {
		// A new list in the map's iteration order; changing it leaves the map untouched.
		return new ArrayList<HasSearchPerson>(map.values());
	}

	/**
	 * 对象序列化为字节数组，失败时返回null
	 */
	public static byte[] getObjectBytes(Object object) {
		byte[] buf;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// close flushes the object stream into bos, so the bytes are taken only after it.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			buf = bos.toByteArray();
		} catch (IOException e) {
			// Also null when the object or anything it references is not serializable, since
			// NotSerializableException is an IOException.
			buf = null;
		}
		return buf;
	}

	/**
	 * 字节数组还原为对象（只读MessageInputStream允许的类），失败时返回null
	 */
	public static Object getObject(byte[] buf) {
		Object object = null;
		try {
			// A rejected class throws InvalidClassException, an IOException, so the result is null
			// just as for broken bytes.
			ObjectInputStream ois = new MessageInputStream(new ByteArrayInputStream(buf));
			object = ois.readObject();
			ois.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 路径中的文件名
	 */
	public static String getImageName(String path) {
		// With no slash lastIndexOf gives -1, so the whole path is returned.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * 汉字转为拼音首字母，其他字符不变，如 "微信" 为 "wx"
	 */
	public static String converterToFirstSpell(String chines) {
		StringBuilder name = new StringBuilder();
		// Lowercase with no tone marks, so each reading starts with a plain letter.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chines.toCharArray()) {
			String[] pinyin = null;
			try {
				// A character with several readings returns them all; only the first is used.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// No pinyin: not a Chinese character.
			if (pinyin != null && pinyin.length > 0) {
				name.append(pinyin[0].charAt(0));
			} else {
				name.append(c);
			}
		}
		return name.toString();
	}

	/**
	 * 应用是否已安装
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra data; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
