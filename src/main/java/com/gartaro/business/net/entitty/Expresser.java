/*
 * Serializable holder for a courier's ID, name, picture and mobile number, plus an isChecked flag
 * that starts false.
 */
package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 快递员
 *
 */
public class Expresser implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String userId;
	public String userName;
	public String userPic;
	public String mobile;
	public boolean isChecked=false;
}
