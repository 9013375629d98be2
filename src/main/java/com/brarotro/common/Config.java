/*
 * Compile-time switches for test and debug modes, plus the base addresses for service calls and
 * images.
 */
package com.brarotro.common;

public class Config {
	public static final boolean  TEST = false;
	public static final boolean DEBUG = false;
	/** 接口URL **/
	public static final String NET_URL = "https://service.example/app";

	public static final String NET_IMAGE_URL = "https://service.example/res/r/bsm";
}
