/*
 * Serializable laundry item with ID, name and price as strings, plus chooseSum, the chosen
 * quantity, which defaults to zero.
 */
package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 洗衣清单
 *
 */
public class WashGoodInfo implements Serializable
{
	private static final long serialVersionUID = 207305354077042218L;

	/**商品ID*/
	public String productId;
	/**商品名字*/
	public String productName;
	/**商品价格*/
	public String productPrice;
	/***选择的商品数量*/
	public int chooseSum;
	
}
