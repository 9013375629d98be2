/*
 * Wraps android.util.Log; String.valueOf turns a null message into the text "null", which Log
 * would not take as null.
 */
package com.brarotro.common.util;

import android.util.Log;

/**
 * 日志输出
 */
public class UmpLog {
	private static final String TAG = "UmpLog";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
