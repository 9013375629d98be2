/*
 * Callback contract for request outcomes, plus constants for the success result type and code.
 */
package com.brarotro.common.net;

public interface NetListener {
	
	
	//正确的返回结果类型
	public static String SUCCESSTYPE = "S";
	
	//正确的代码
	public static String SUCCESSCODE = "00000000";
	
	/**
	 * 网络返回的结果回调处理部分
	 */
	public void onRequestSuccess(HttpManager.QueuedRequest qr);

	public void onRequestFailure(HttpManager.QueuedRequest qr);
}
