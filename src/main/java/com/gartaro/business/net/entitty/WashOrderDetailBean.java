package com.gartaro.business.net.entitty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 洗衣订单详情
 *
 */
public class WashOrderDetailBean implements Serializable
{
	/**
	 * All amounts, counts and status are strings. orderStatus uses the same 1-6 codes as
	 * WashOrderBean, so parse or compare these as strings.
	 */
	private static final long serialVersionUID = -1768472927583720896L;
	
	/**7订单id*/
	public String id;
	/**26优惠券*/
	public String couPrice;
	/**17创建时间*/
	public String createDate;
	/**3优惠*/
	public String discount;
	/**10预约完成时间*/
	public String finishTime;
	/**8收货时间*/
	public String orderTime;
	/**11订单编号*/
	public String orderCode;
	/**12订单状态 1.已预约、2.待收件、3.已收件、4.待送件、5 已配送、6.已取消*/
	public String orderStatus;
	/**33需要商品列表*/
	public ArrayList<WashOrderItem> orderItemList;
	/**9取货时间*/
	public String getCoatTime;
	/**14客户姓名*/
	public String person1Name;
	/**13客户手机*/
	public String person1phone;
	/**20店员姓名*/
	public String person2Name;
	/**19店员手机*/
	public String person2phone;
	/**5支付金额*/
	public String totalrealMoney;
	/**15用户地址*/
	public String user1Address;
	public String user1Name;
	public String user1phone;
	/**16店地址*/
	public String user2Address;
	public String user2Name;
	public String user2phone;
	/**21客户头像*/
	public String person1pic;
	/***18店员头像*/
	public String person2pic;
	/**22产品数量*/
	public String productNum;
	/**25订单总金额*/
	public String totalMoney;


}
