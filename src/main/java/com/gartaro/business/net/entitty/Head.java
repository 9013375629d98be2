/*
 * Head section of a reply, filled from JSON by field name; BaseNetLisenter checks code and type to
 * decide success.
 */
package com.gartaro.business.net.entitty;

public class Head {
	public String message;//返回消息
	public String domain;//返回domain
	public String code;//返回CODE 
	public String type;//返回类型
	@Override
	public String toString() {
		return "Head [message=" + message + ", domain=" + domain + ", code="
				+ code + ", type=" + type + "]";
	}
	
	
}
