/*
 * Wraps one private SharedPreferences file for strings, booleans and serialized objects. Objects
 * are Java-serialized, turned into an uppercase hex string by bytesToHexString and stored as a
 * string. readObject reverses this with StringToBytes and an ObjectInputStream. POS ids are kept
 * in five slots, UmpPosId0 to UmpPosId4, each holding the id, a comma and a ten-digit yyMMddHHmm
 * stamp. savePosID fills or refreshes a slot, and the read methods split the stamp off again.
 */
package com.brarotro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 用于存储数据的帮助类
 */
public class SaveDataHelp { 
	
	/**
	 * Name of the SharedPreferences file shared by every read and write in this class.
	 */
	private static final String FILENAME = "UmpayWalletConfig";
	
	public static final String KEY_UMPUUID = "umpuuid";//存储手机的UUID
	public static final String KEY_APP_CONFIG = "appConfig";
	public static final String KEY_ISFIRSTUSE = "is_FristUse";//是否第一个使用
	public static final String KEY_TERMINALID = "UmpterminalId";
	
	public static final String KEY_UMPPOSID = "UmpPosId";
	public static final String KEY_UMPVER = "UmpnewestUmpVer";
	public static final String KEY_UMPSEQ = "UmpnewestUmpSeq";
	public static final String KEY_UPOPVER = "UmpnewestUpopVer";
	public static final String KEY_UPOPSEQ = "UmpnewestUpopSeq";
	public static final String KEY_TIME_KEYUPDATE = "UmpTime";
	public static final String Key_isFirstLoading = "isFirstLoading12";//是否首次启动软件
	/**
	 * 设备ID :
	 */
	public static final String KEY_UMPDEVICEID = "deviceId";

	/**
	 * 保存数据
	 * 
	 * @param context
	 *            程序上下文
	 * @param key
	 *            存储的变量名
	 * @param value
	 *            存储的值
	 */
	public static void saveData(Context context, String key, String value) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				FILENAME, Context.MODE_PRIVATE).edit();
		sharedata.putString(key, value);
		// commit writes the change to storage before returning, so a readData call right after
		// sees it.
		sharedata.commit();
	}
	
	/**
	 * 保存一个POS ID
	 * 始终保持最新存在的5个PosId
	 */
	public static void savePosID(Context context, String posId) {
		// Slot 0 is the fallback target. min starts at the largest long, so the first stamped slot
		// seen becomes the oldest so far.
		int rightIndex = 0;
		long min = Long.MAX_VALUE;
		if(posId != null){
			for(int i = 0;i<5;i++){
				String key = KEY_UMPPOSID+i;
				String record = SaveDataHelp.readData(context, key);
				// A record without a comma, including an unset slot read as "", yields "" here and
				// counts as empty.
				String savedvalue = deleteTimeFromVaule(record);
				if(posId.equals(savedvalue)){//如果存在
					UmpLog.i("SaveDataHelp","保存设备号"+posId);
					SaveDataHelp.saveData(context, key, addTimeToValue(posId));//保存最新时间
					return;
				}
				// Slots are scanned in order, so the first empty slot wins and no later slot is
				// checked for a match.
				if(TextUtils.isEmpty(savedvalue)){//如果当前位置内容为空，则存储的位置为当前位置
					rightIndex = i;
					break;
				}else{//寻找最小时间的位置
					// The yyMMddHHmm stamp is compared as a ten-digit number, so within one
					// century a later minute is a larger value. With five full slots, the smallest
					// one is overwritten.
					long time = Long.parseLong(getTimeFromVaule(record));
					if(time<min){
						min = time;
						rightIndex = i;
					}
				}
			}
			// Reached only when no slot matched. rightIndex is the first empty slot, or the oldest
			// stamp when all five are set.
			String key = KEY_UMPPOSID+rightIndex;
			UmpLog.i("SaveDataHelp","保存设备号"+posId);
			SaveDataHelp.saveData(context, key, addTimeToValue(posId));
			
		}
	}
	
	/**
	 * 获得全部PosId
	 * @return 返回全部值，顺序排列。
	 * 如果某个参数为空（不足5个），则为空值
	 */
	public static String[] readAllPosId(Context context){
		// Missing slots come back as "", since readData returns "" for an absent key and
		// deleteTimeFromVaule keeps only the text before the comma.
		String[] v = new String[5];
		for(int i = 0;i<v.length;i++){
			v[i] = readData(context, KEY_UMPPOSID+i);
			v[i] = deleteTimeFromVaule(v[i]);
		}
		return v;
	}
	
	/**
	 * 包含时间
	 * @return
	 */
	public static String[] readAllPosIdAndTime(Context context){
		String[] v = new String[5];
		for(int i = 0;i<v.length;i++){
			v[i] = readData(context, KEY_UMPPOSID+i);
		}
		return v;
	}
	
	/**
	 * 读取最近使用的设备号
	 * 
	 * @return
	 */
	public static String readLastPosId(Context context){
		String[] v = readAllPosIdAndTime(context);
		
		// Starting at time 0 makes any stamped slot beat it. If no slot has a stamp, rightIndex
		// stays 0 and slot 0's value, or "" if empty, is returned. Ties keep the lower slot
		// because only a strictly larger stamp moves rightIndex.
		long time = 0;
		int rightIndex = 0;
		for(int i = 0;i<v.length;i++){
			String value = getTimeFromVaule(v[i]);
			if(!TextUtils.isEmpty(value)){
				long itime = Long.parseLong(value);
				if(time<itime){
					time = itime;
					rightIndex = i;
				}
			}
		}
		return deleteTimeFromVaule(v[rightIndex]);
	}
	
	private static String addTimeToValue(String vaule){
		Calendar time = Calendar.getInstance();
		Date d = time.getTime();
		// Minute precision: two saves in the same minute get equal stamps.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");//小写的mm表示的是分钟
		String timeStr = sdf.format(d);
		vaule += ","+timeStr;
		return vaule;
	}
	
	public static String getTimeFromVaule(String vaule){
		// Returns everything after the first comma. For "A,B" this is "B", and a value without a
		// comma gives "".
		int index = vaule.indexOf(",");
		if(index<0){
			return "";
		}
		return vaule.substring(index+1, vaule.length());
	}
	
	public static String deleteTimeFromVaule(String v1){
		// Returns everything before the first comma. A value without a comma gives "" rather than
		// the whole value.
		int index1 = v1.indexOf(",");
		if(index1<0){
			return "";
		}
		return v1.substring(0, index1);
	}

	/**
	 * 获得数据
	 * 
	 * @param context
	 *            程序上下文
	 * @param key
	 *            需要获取的值的key
	 * @return key对应的Value
	 */
	public static String readData(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		if (sharedata.contains(key)) {// 判断是否有key
			return sharedata.getString(key, "");// 返回key的值，如果no,返回""
		} else
			return "";
	}

	/**
	 * 获得布尔数据
	 * 
	 * @param context
	 *            程序上下文
	 * @param key
	 *            需要获取的值的key
	 * @return key对应的Value
	 */
	public static boolean readBooleanData(Context context, String key,boolean defValue) {
		SharedPreferences sharedata = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		if (sharedata.contains(key)) {// 判断是否有key
			return sharedata.getBoolean(key, defValue);// 返回key的值，如果no,返回defValue
		} 
		return defValue;
	}

	/**
	 * 保存布尔数据
	 * 
	 * @param context
	 *            程序上下文
	 * @param key
	 *            存储的变量名
	 * @param value
	 *            存储的值
	 */
	public static void saveBooleanData(Context context, String key, boolean value) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				FILENAME, Context.MODE_PRIVATE).edit();
		sharedata.putBoolean(key, value);
		sharedata.commit();
	}

	/**
	 * 保存复杂数据
	 * 
	 * @param context
	 *            程序上下文
	 * @param key
	 *            存储的变量名
	 * @param obj
	 *            存储的值
	 */
	public static void saveObject(Context context, String key, Object obj) {
		try {
			SharedPreferences.Editor sharedata = context.getSharedPreferences(
					FILENAME, Context.MODE_PRIVATE).edit();// 打开配置文件
			// 序列化用的字节缓存
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 将对象序列化写入byte缓存
			ObjectOutputStream os = new ObjectOutputStream(bos);
			// writeObject throws an IOException for a value that is not serializable. The catch
			// logs it and nothing is stored.
			os.writeObject(obj);
			// 将序列化的数据转为16进制保存
			String bytesToHexString = bytesToHexString(bos.toByteArray());
			sharedata.putString(key, bytesToHexString);
			sharedata.commit();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}

	}

	/**
	 * 二进制数组转十六进制字符串
	 * 
	 * @param bArray
	 *            byte字符串(足位)
	 * @return 16进制字符串
	 */
	public static String bytesToHexString(byte[] bArray) {
		if (bArray == null) {
			return null;
		}
		if (bArray.length == 0) {
			return "";
		}
		// Each byte becomes two uppercase hex digits, so the result is twice the array length.
		// 0xFF & widens a negative byte to 0-255: -1 gives "FF", and 10 gives "a", which is padded
		// and upper-cased to "0A".
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());// 此处.toUpperCase()为返回大写
		}
		return sb.toString();
	}

	/**
	 * 获得复杂数据
	 * 
	 * @param context
	 *            程序上下文
	 * @param key
	 *            需要获取的值的key
	 * @return key对应的Value
	 */
	public static Object readObject(Context context, String key) {
		Object tObject = null;
		try {
			SharedPreferences sharedata = context.getSharedPreferences(
					FILENAME, Context.MODE_PRIVATE);
			// Returns null when the key is absent, holds an empty string, or its text cannot be
			// read back into an object. Any exception is only printed.
			if (sharedata.contains(key)) {
				String tString = sharedata.getString(key, "");
				if (TextUtils.isEmpty(tString)) {
					return null;
				} else {
					// StringToBytes reverses the bytesToHexString encoding used by saveObject.
					byte[] s2byteData = StringToBytes(tString);
					ByteArrayInputStream bis = new ByteArrayInputStream(
							s2byteData);

					// 将序列化的数据转化为对象
					ObjectInputStream ois = new ObjectInputStream(bis);
					tObject = ois.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return tObject;
	}

	/**
	 * 16进制表示的字符串转换为字节数组
	 * 
	 * @param data
	 *            16进制表示的字符串
	 * @return byte[] 字节数组
	 */
	public static byte[] StringToBytes(String data) {
		// Upper-casing lets lowercase hex be read too. Trimming happens before the length check,
		// so surrounding spaces don't make the length odd.
		data = data.toUpperCase();
		data = data.trim();
		byte[] retData = null;

		// An odd count of hex digits cannot form whole bytes, so null is returned.
		if (data.length() % 2 != 0) {
			return retData;
		}

		retData = new byte[data.length() / 2];
		// Each pass reads two characters, advancing i twice. For "0A", the high digit gives 0*16
		// and the low digit 'A' - 55 gives 10, stored at index i/2 = 0.
		for (int i = 0; i < data.length(); i++) {
			int int_ch; // 两位16进制数转化后的10进制数
			char hex_char1 = data.charAt(i); // 两位16进制数中的第一位(高位*16)
			int int_ch2;// 两位16进制数中的第二位(低位)
			// Any character outside 0-9 and A-F makes the whole result null.
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch = (hex_char1 - 48) * 16; //// 0 的Ascll - 48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch = (hex_char1 - 55) * 16; //// A 的Ascll - 65
			else
				return null;
			i++;
			char hex_char2 = data.charAt(i); // / 两位16进制数中的第二位(低位)
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch2 = (hex_char2 - 48); // // 0 的Ascll - 48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch2 = hex_char2 - 55; // // A 的Ascll - 65
			else
				return null;
			int_ch = int_ch + int_ch2;
			// The cast keeps the low eight bits, so "FF" gives 255 and is stored as byte -1.
			retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
		}
		return retData;
	}
}
