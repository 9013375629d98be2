/*
 * Serializable line of a laundry order: product name, price and quantity, all kept as strings.
 */
package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 洗衣订单详情
 *
 */
public class WashOrderItem implements Serializable
{
	private static final long serialVersionUID = 207305354077042218L;

	/**产品数量*/
	public String productNum;
	/**商品价格*/
	public String productPrice;
	/**商品列表中的商品名字*/
	public  String productName;
}
