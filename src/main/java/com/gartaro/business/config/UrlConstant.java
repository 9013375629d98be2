/*
 * Holds an app key and secret pair and the base URL that images load from.
 */
package com.gartaro.business.config;

public class UrlConstant {
	public static final String RONG_KEY_APP = "YOUR_RONG_APP_KEY";
	public static final String RONG_KEY_SECRET = "YOUR_RONG_APP_SECRET";
	
	public static final String IMAGEURL = "http://203.0.113.10:8080/shequ/r/bsm/";
}
