/*
 * Converts between objects and JSON through one shared Gson; both readers log a JsonParseException
 * via UmpLog.e and return null, so callers must check for null.
 */
package com.brarotro.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json与对象互转
 */
public class ZDevBeanUtils {
	private static final Gson gson = new Gson();

	public static String bean2Json(Object bean) {
		return gson.toJson(bean);
	}

	/**
	 * Text that is not valid json for the class gives null.
	 */
	public static <T> T json2Bean(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			UmpLog.e("json解析失败:" + e.getMessage());
			return null;
		}
	}

	/**
	 * The type must describe a List, such as one built with a TypeToken; the cast to List<T> is
	 * unchecked.
	 */
	public static <T> List<T> json2List(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			UmpLog.e("json解析失败:" + e.getMessage());
			return null;
		}
	}
}
