/*
 * Builds a 16-character request id from "A", the month and day in base 36, the 12-hour time with
 * milliseconds in base 36, and a 7-character terminal part taken from the stored terminal id.
 * Recursive helpers for int, Long and BigInteger turn a number into digits from TABLE. A padding
 * helper left-fills the result with zeros to a fixed width.
 */
package com.brarotro.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.brarotro.common.util.SaveDataHelp;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * rpid生成工具类
 */
public class RpidUtil {

	private static final String TABLE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static String currentTerId = null;

	/**
	 * A null input becomes expLength zeros; a longer string is returned unchanged, so the width is
	 * only a minimum.
	 */
	private static String addZeroFrontOfString(String baseString, int expLength) {
		if (baseString == null) {
			baseString = "";
			for (int i = 0; i < expLength; i++) {
				baseString += "0";
			}
			return baseString;
		}

		if (baseString.length() < expLength) {
			int length = baseString.length();
			for (int i = 0; i < (expLength - length); i++) {
				baseString = "0" + baseString;
			}
		}
		return baseString;
	}

	public static String get36String(int n, int depth, int expLength) {
		String baseString = baseString(n, depth);
		return addZeroFrontOfString(baseString, expLength);
	}

	private static String baseString(int n, int depth) {
		return n == 0 ? "0" : baseString2(n, depth);
	}

	/**
	 * 将数字转换为36进位的字符串
	 * 
	 * @param n
	 * @param depth
	 * @return baseString
	 */
	public static String baseString2(int n, int depth) {
		// n must be non-negative and depth at most 36 to stay inside TABLE; e.g. 1231 in base 36
		// is 34 then 7, giving "Y7".
		return (n == 0) ? "" : baseString2(n / depth, depth) + TABLE.charAt(n % depth);
	}

	private static String baseString(BigInteger n, int depth) {
		return n.signum() == 0 ? "0" : baseString2(n, depth);
	}

	/**
	 * 将数字转换为36进位的字符串
	 * 
	 * @param n
	 * @param depth
	 * @return baseString
	 */
	public static String baseString2(BigInteger n, int depth) {
		return (n.signum() == 0) ? "" : baseString2(n.divide(BigInteger.valueOf(depth)), depth)
				+ TABLE.charAt(n.mod(BigInteger.valueOf(depth)).shortValue());
	}

	/**
	 * MMdd日期格式
	 * 
	 * @return
	 */
	public static String datetimeMd() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd");// 设置日期格式
		return dateFormat.format(new Date());// new Date()为获取当前系统时间
	}

	/**
	 * 获取36进制的时分秒毫秒
	 * 
	 * @return
	 */
	public static String get36DatetimeMills() {
		String datetime = null;
		try {
			// hh is the 12-hour clock, so the value is at most 125959999, which fits in an int and
			// needs at most six base-36 digits since 36^6 is 2176782336.
			SimpleDateFormat dateFormat = new SimpleDateFormat("hhmmssSSS");// 设置日期格式
			datetime = dateFormat.format(new Date());// new Date()为获取当前系统时间
			datetime = get36String(Integer.parseInt(datetime), 36, 6);
		} catch (Exception e) {
			datetime = "000000";
			e.printStackTrace();
		}
		return datetime;
	}

	public static String getTer36String(Context context) {
		currentTerId = SaveDataHelp.readData(context, SaveDataHelp.KEY_TERMINALID);
		// A missing or short id falls back to "ZZZ" plus four random symbols, the same 7-character
		// width as the normal path.
		if (TextUtils.isEmpty(currentTerId) || currentTerId.length() < 10) {
			// 如果id是空的
			Random r = new Random();
			/** 构建字符 */
			final StringBuffer sBuffer = new StringBuffer(4);
			for (int i = 0; i < 4; i++) {
				int ch = r.nextInt(36);
				sBuffer.append(TABLE.charAt(ch));
			}
			return "ZZZ" + sBuffer.toString();
		} else {
			// 否则，取十进制id的最后10位，转化为36进制
			int length = currentTerId.length();
			// The last ten digits are at most 9999999999, below 36^7, so they fit in seven base-36
			// digits; non-digit content makes parseLong throw out of this method.
			long id = Long.parseLong(currentTerId.substring(length - 10, length));
			// id is boxed to Long, so this call picks the private Long overload rather than the
			// int one.
			return get36String(id, 36, 7);
		}
	}

	private static String get36String(Long n, int depth, int expLength) {
		String baseString = baseString(n, depth);
		return addZeroFrontOfString(baseString, expLength);
	}

	private static String baseString(Long n, int depth) {
		return n == 0 ? "0" : baseString2(n, depth);
	}

	/**
	 * 将数字转换为36进位的字符串
	 * 
	 * @param n
	 * @param depth
	 * @return baseString
	 */
	private static String baseString2(Long n, int depth) {
		return (n == 0) ? "" : baseString2(n / depth, depth) + TABLE.charAt((int) (n % depth));
	}

	/**
	 * 获取36进制的月和日，
	 * 
	 * @return 2个字符，例如“0A”,"L0","J1"
	 */
	public static String getMonthAndDay() {
		String md = null;
		try {
			md = datetimeMd();
			// MMdd is at most 1231, below 36^2, so one pad digit is enough; e.g. 0101 parses as
			// 101 and becomes "2T".
			md = baseString(Integer.parseInt(md), 36);
			if (md.length() < 2) {
				md = "0" + md;
			}
		} catch (Exception e) {
			md = "00";
			e.printStackTrace();
		}
		return md;
	}
	/**
	 * 生成rpid,<code>
	 * A+mmdd36进制+hmsS36进制+terminal
	 * </code>
	 * @param context
	 * @return
	 */
	public static String getRpid(Context context) {
		StringBuffer rpidSb = new StringBuffer();
		rpidSb.append("A");
		rpidSb.append(RpidUtil.getMonthAndDay());
		rpidSb.append(RpidUtil.get36DatetimeMills());
		rpidSb.append(RpidUtil.getTer36String(context));
		return rpidSb.toString();
	}
	public static void main(String[] args) {
	}
}
