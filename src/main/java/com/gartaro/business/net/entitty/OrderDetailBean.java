package com.gartaro.business.net.entitty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * status, shippingType and type hold numeric codes as strings. Compare them with string literals
 * such as "5", not with numbers.
 */
public class OrderDetailBean implements Serializable {
	/**回传代码**/
	public String code;
	
	private static final long serialVersionUID = -9006063454009097863L;
	
	/**发票*/
	public String	invoiceType;
	/**发票细节*/
	public String invoiceDetail;
	/**发票名字*/
	public String invoiceName;
	/**物流*/
	public String shipping;
	/**销售类型 (5:为线上已提货的订单,0:直接购买的订单)*/
	public String shippingType;
	/**商品金额*/
	public String productPrice;
	/**运费*/
	public String freight;
	/**发票号*/
	public String invoiceNo;
	/**状态 (1:已下达,2:生产,3:待出货,4:已出货)*/
	public String status;
	/**创建时间*/
	public String createTime;
	/**收件地址*/
	public String shippingAddress;
	/**收件人*/
	public String contactUser;
	/**邮编*/
	public String postcode;
	/**收件的电话号码*/
	public String contactTel;
	/**商家名称*/
	public String storeName;
	/**商家地址*/
	public String storeAdd;
	/**商家手机号*/
	public String storeMobile;
	/**详细信息*/
	public String comments;
	/**类型 (0:自由交易,1交易帐号)*/
	public String type;
	/**商品列表*/
	public ArrayList<GoodBean> itemList;
	
}
