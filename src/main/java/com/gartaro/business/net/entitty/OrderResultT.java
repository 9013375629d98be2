/*
 * Pairs an int type flag with the OrderListBean it refers to.
 */
package com.gartaro.business.net.entitty;

/**
 * 支付订单接口返回
 */
public class OrderResultT
{
	/**0：商品详情，1：订单详情列表**/
	public int type;
	public OrderListBean postion;
}
