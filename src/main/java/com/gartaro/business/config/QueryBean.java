/*
 * Serializable holder for an order query: order code, status, start and end date, a total, and the
 * list of OrderListBean results.
 */
package com.gartaro.business.config;

import com.gartaro.business.net.entitty.OrderListBean;

import java.io.Serializable;
import java.util.List;

public class QueryBean implements Serializable{
	private static final long serialVersionUID = -7594525390703864991L;
	
	public List<OrderListBean> cardList;
	public String orderCode;
	public String orderStatus;
	public String startDate;
	public String overDate;
	public String total;
	
	
}
