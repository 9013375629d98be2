/*
 * Holds the service identifier strings sent with requests, one per operation. One group covers
 * login, user info, order and goods lists, verification codes, order detail and coupons. A second
 * group covers laundry orders, couriers, order operations, order details and clothing lists.
 */
package com.gartaro.business.config;

public class ServiceId {
	
	public static final String LOGINE = "bsmApp1501"; //登录
	

	public static final String GETUSERINFO = "bsmApp1502"; //获取用户信息
	public static final String GETORDERLIST = "bsmApp1503";	//获取订单列表	
	public static final String GETGOODLIST = "bsmApp1504";	//商品售卖列表	
	public static final String GETCODE = "bsmApp1505";	//获取验证码	
	public static final String REJUCT = "bsmApp1506";
	public static final String SENDGOOD = "bsmApp1507";
	public static final String ORDERDETAIL = "bsmApp1508";	//订单详情	
	public static final String COUPONLIST = "bsmApp802";	//优惠券列表
	
	//洗衣店
	public static final String WASHORDERLIST = "bsmApp1701"; //获取订单列表
	public static final String WASHEXPRESSERLIST = "bsmApp1702"; //快递员列表
	public static final String WASHORDEROP = "bsmApp1703";
	public static final String WASHORDERDETAILLIST = "bsmApp1704"; //洗衣店订单详情
	public static final String WASHGOODSLIST = "bsmApp1705"; //衣物列表

	
}
