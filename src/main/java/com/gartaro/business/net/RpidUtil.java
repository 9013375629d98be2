/*
 * Builds a 16-character request ID from "A", the month and day, the time of day to the millisecond
 * and a terminal part taken from the saved terminal ID. Each part is written in base 36 (digits
 * 0-9, then A-Z) and zero-padded to 2, 6 and 7 characters. Conversion works by recursive division
 * by the base.
 */
package com.gartaro.business.net;

import android.content.Context;
import android.text.TextUtils;

import com.brarotro.common.util.SaveDataHelp;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RpidUtil {

	/**
	 * The character at index n stands for digit value n, so conversions work for bases 2 to 36.
	 */
	private final static String TABLE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static String currentTerId = null;

	/**
	 * Left-pads with zeros up to targetLength; null yields targetLength zeros, and longer input
	 * comes back untruncated.
	 */
	private static String addZeroFrontOfString(String toDeal, int targetLength) {
		if (toDeal == null) {
			String rtn = "";
			for (int i = 0; i < targetLength; i++) {
				rtn = rtn + "0";
			}
			return rtn;
		}
		String rtn = toDeal;
		if (toDeal.length() < targetLength) {
			int base = toDeal.length();
			for (int i = 0; i < (targetLength - base); i++) {
				rtn = "0" + rtn;
			}
		}
		return rtn;
	}

	public static String get36String(int dec, int base, int targetLength) {
		String tmpString = baseString(dec, base);
		return addZeroFrontOfString(tmpString, targetLength);
	}

	private static String baseString(int dec, int base) {
		if (dec == 0) {
			return "0";
		} else {
			return baseString2(dec, base);
		}
	}

	/**
	 * Recurses on dec / base first, so higher digits come out before dec % base. dec must be
	 * non-negative, because a negative remainder is not a valid TABLE index.
	 */
	public static String baseString2(int dec, int base) {
		String rtn = "";
		if (dec == 0) {
		} else {
			rtn = rtn + baseString2(dec / base, base)
					+ TABLE.charAt(dec % base);
		}
		return rtn;
	}

	private static String baseString(BigInteger dec, int base) {
		if (dec.signum() == 0) {
			return "0";
		} else {
			return baseString2(dec, base);
		}
	}

	public static String baseString2(BigInteger dec, int base) {
		String rtn = "";
		if (dec.signum() == 0) {
		} else {
			rtn = rtn + baseString2(dec.divide(BigInteger.valueOf(base)), base)
					+ TABLE.charAt(dec.mod(BigInteger.valueOf(base))
							.shortValue());
		}
		return rtn;
	}

	public static String datetimeMd() {
		SimpleDateFormat nowDate = new SimpleDateFormat("MMdd");
		return nowDate.format(new Date());
	}

	/**
	 * The hhmmssSSS value uses the 12-hour clock and is at most 125959999, below 36^6, so six
	 * digits fit. For example, 010000000 parses to 10000000, which is 5YC1S and is padded to
	 * 05YC1S. Any failure leaves 000000.
	 */
	public static String get36DatetimeMills() {
		String out = "000000";
		try {
			SimpleDateFormat nowDate = new SimpleDateFormat("hhmmssSSS");
			String mStringToday = nowDate.format(new Date());
			out = get36String(Integer.parseInt(mStringToday), 36, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static String getTer36String(Context con) {
		String out = "";
		//终端号的读取
		RpidUtil.currentTerId = SaveDataHelp.readData(con, SaveDataHelp.KEY_TERMINALID);
		String terminalId = RpidUtil.currentTerId;
		// Without a terminal ID of at least ten characters, the part becomes ZZZ plus four random
		// base-36 digits, which keeps it seven characters long.
		if (TextUtils.isEmpty(terminalId) || terminalId.length() < 10) {
			Random rd = new Random();  
			StringBuffer sb = new StringBuffer(4); 
			for(int i = 0; i < 4; i++){  
				int number = rd.nextInt(36);  
				sb.append(TABLE.charAt(number));  
			}  
			return "ZZZ"+sb.toString();  
		}
		int len = terminalId.length();
		// The last ten characters must be decimal digits. Their value is at most 9999999999, below
		// 36^7, so seven digits fit; for example, 0000000036 gives 10, padded to 0000010.
		long terminalNum = Long.parseLong(terminalId.substring(len - 10, len));
		out = get36String(terminalNum, 36, 7);
		return out;
	}

	private static String get36String(Long dec, int base, int targetLength) {
		String tmpString = baseString(dec, base);
		return addZeroFrontOfString(tmpString, targetLength);
	}

	private static String baseString(Long dec, int base) {
		if (dec == 0) {
			return "0";
		} else {
			return baseString2(dec, base);
		}
	}

	private static String baseString2(Long dec, int base) {
		String rtn = "";
		if (dec == 0) {
		} else {
			rtn = rtn + baseString2(dec / base, base)
					+ TABLE.charAt((int) (dec % base));
		}
		return rtn;
	}

	public static String getMonthAndDay() {
		String out = "00";
		try {
			String date = datetimeMd();
			// MMdd values up to 1231 stay below 36^2 = 1296, so the result has at most two digits,
			// and the padding guarantees two.
			out = baseString(Integer.parseInt(date), 36);
			if (out.length() < 2) {
				out = "0" + out;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	public static String getRpid(Context con) {
		StringBuffer sb = new StringBuffer();
		sb.append("A");
		sb.append(getMonthAndDay());
		sb.append(get36DatetimeMills());
		sb.append(getTer36String(con));
		return sb.toString();
	}

	public static void main(String[] args) {
	}

}
