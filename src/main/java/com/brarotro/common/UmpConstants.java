/*
 * Shared constants: resource type names, server response keys and result codes, client
 * identification values, SMS code categories and download result flags. It also maps a bank card
 * type code to a display name.
 */
package com.brarotro.common;

public class UmpConstants {
	
	/** xml布局 */
	public final static String LAYOUT = "layout";
	
	/** 样式 */
	public final static String STYLE = "style";
	
	/** id */
	public final static String ID = "id";
	
	/** drawable */
	public final static String DRAWABLE = "drawable";
	
	/** raw */
	public final static String RAW = "raw";
	
	/** \u5b58\u5361\u7c7b\u578b */
	public static String CARDTYPE_DEBIT = "0";
	
	/** \u8d37\u8bb0\u5361 */
	public static String CARDTYPE_CREDIT = "1";
	
	/** \u94f6\u884c\u5361\u7684\u7c7b\u578b\u4e2d\u6587\u540d */
	public static String getCardTypeNameByCardType(String cardType) {
		// The constant sits on the left of equals, so a null cardType falls through to the empty
		// string instead of throwing. A value equal to CARDTYPE_CREDIT gets the credit name, one
		// equal to CARDTYPE_DEBIT gets the debit name, and anything else gets "". Both constants
		// are non-final, so reassigning them changes this mapping.
		return CARDTYPE_CREDIT.equals(cardType) ? "\u4fe1\u7528\u5361" : (CARDTYPE_DEBIT.equals(cardType) ? "\u50a8\u84c4\u5361"
				: "");
	}
	
	/** 返回码 */
	public final static String RETCODE = "retCode";
	
	/** 返回信息 */
	public final static String RETMSG = "retMsg";
	
	/** 返回成功 */
	public final static String RESULTCODE_SUCCESS = "0000";
	
	/** APPID */
	public final static String APPID = "600002";
	
	/** 客户端类型 */
	public final static String CLIENTTYPE = "1";

	/** 操作系统类型 */
	public final static String OSTYPE = "AND";

	/** 本地安装包的Minetype */
	public final static String MIMETYPE_APK = "application/vnd.android.package-archive";

	// 类型的标记
	/** 中国银联支付 **/
	public final static int KEY_TYPE_UMP = 1;
	/** 中國銀聯手机号码重复 **/
	public final static String RESULTCODE_UNREGIST = "00060402";

	/** 重新登录码 **/
	public final static String RESULTCODE_SESSION_TIMEOUT = "00152000";
	/** 重新登录码，踢线 **/
	public final static String RESULTCODE_SESSION_KICKLINE = "00152999";
	
	
	/**验证码类型
	 * 普通验证码*/
	public final static String SMSCODE_NORMAL = "011";
	
	/**绑卡获取验证码*/
	public final static String SMSCODE_BINDCARD = "012";
	/**支付获取的验证吗*/
	public final static String SMSCODE_PAYMENT = "013";
	
	public final static String WechatAppID = "WECHAT_APP_ID_PLACEHOLDER";
	
	/**
	 * Download result flags: 1 means success and 0 means failure.
	 */
	public static final int FILE_DOWNLOAD_SUCCESSED = 1;//文件下载成功
	
	public static final int FILE_DOWNLOAD_FAILED = 0;//文件下载失败
	
}
