/*
 * Stateless static helpers for toasts, field error hints, date strings, yuan and fen conversion,
 * whole-string regex checks, the soft keyboard and network state.
 */
package com.brarotro.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 公共工具方法
 */
public class GlobalUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int rId) {
		Toast.makeText(context, rId, Toast.LENGTH_SHORT).show();
	}

	/** 在输入框上显示错误提示，并让它获得焦点 */
	public static void showErrorHint(EditText editText, String msg) {
		// Focus comes first so the error popup appears at this field.
		editText.requestFocus();
		editText.setError(msg);
	}

	public static void showErrorHint(EditText editText, int rId) {
		showErrorHint(editText, editText.getContext().getString(rId));
	}

	/** 当天日期 yyyyMMdd */
	public static String getCurrentDate() {
		return getStrOfCalender(Calendar.getInstance(), "yyyyMMdd");
	}

	public static String getStrOfCalender(Calendar calendar, String pattern) {
		// A new formatter per call, since SimpleDateFormat keeps mutable state.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/** 设备标识，取不到时为null */
	public static String getIMEI(Context context) {
		// Returns the Settings.Secure ANDROID_ID string, not a telephony id.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 元转分："12.5" -> "1250" */
	public static String convertYuanTofen(String yuan) {
		// BigDecimal keeps the value exact: "12.345" moves to 1234.5 and rounds half-up to "1235";
		// text that is not a number throws NumberFormatException.
		return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/** 分转元："2500" -> "25.00"，withSymbol时前加"￥" */
	public static String convertFenToYuan(String fen, boolean withSymbol) {
		// For example "5" becomes "0.05", and "1234.5" becomes 12.345, which rounds half-up to
		// "12.35".
		String yuan = new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
		return withSymbol ? "￥" + yuan : yuan;
	}

	public static boolean validateMoblie(String mobile) {
		return StringUtils.isMobileNumber(mobile);
	}

	public static boolean matchingText(String regex, String text) {
		// Pattern.matches needs the whole text to match, and a null text gives false instead of
		// throwing.
		return text != null && Pattern.matches(regex, text);
	}

	/** 18位身份证号，末位可为X */
	public static boolean checkIdentity(String identity) {
		return matchingText("\\d{17}[\\dXx]", identity);
	}

	/** 卡有效期 MM/yy，且未过期 */
	public static boolean checkValidity(Context context, String validity) {
		if (!matchingText("(0[1-9]|1[0-2])/\\d{2}", validity)) {
			return false;
		}
		// For "02/27" this builds "202702" and compares it as text with the current yyyyMM; equal
		// lengths make text order match date order, and the current month passes.
		return ("20" + validity.substring(3) + validity.substring(0, 2)).compareTo(getStrOfCalender(Calendar.getInstance(), "yyyyMM")) >= 0;
	}

	/** 金额：最多两位小数 */
	public static boolean isValideAmount(String amount) {
		// Rejects "12.", ".5" and "1.234"; accepts "12" and "12.50".
		return matchingText("\\d+(\\.\\d{1,2})?", amount);
	}

	public static void hideSoftInput2(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active.
		return info != null && info.isConnected();
	}
}
