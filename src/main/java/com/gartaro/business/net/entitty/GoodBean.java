/*
 * Serializable holder for one product line: name, code, ID, sale price, image, count and total
 * price, all kept as strings.
 */
package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 商品，香包
 *
 */
public class GoodBean implements Serializable {
	
	private static final long serialVersionUID = 1690643797943428862L;
	
	public String productName;
	public String productCode;
	public String productId;
	public String salePrice;
	public String productImg;
	public String count;
	public String sumPrice;
}
