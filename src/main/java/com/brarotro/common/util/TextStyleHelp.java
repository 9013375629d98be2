/*
 * Does nothing: the constructor and two-string method have empty bodies.
 */
package com.brarotro.common.util;

public class TextStyleHelp {
	
	public TextStyleHelp() {
	}
	
	// 空实现
	public void setSpecialHint(String foreSpecial, String normal) {
	}
}
