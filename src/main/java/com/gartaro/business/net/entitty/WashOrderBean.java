/*
 * Serializable laundry order whose amounts, dates and status are kept as strings, except the int
 * fetchTime. It has an isSeleted flag for selection that starts false, and getOrderStatusName
 * turns the status code into a display label.
 */
package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 洗衣订单
 *
 */
public class WashOrderBean implements Serializable
{
	private static final long serialVersionUID = 7521498572834635504L;
	
	/**订单CODE*/
	public String orderCode;
	/**8订单id*/
	public	 String id;
	/**15取货时间**/
	public String fetchDate;
	/**12创建订单时间*/
	public	 String createDate;
	/**4优惠券*/
	public String  couPrice;
	/**6订单总金额*/
	public	 String totalmoney;
	/**3优惠金额*/
	public	 String discount;
	/**5支付金额*/
	public	 String totalrealMoney;
	/**17商品数量*/
	public String totalnums;
	/**2状态 
	 * 1.已预约、2.待收件、3.已收件、4.待送件、5 已配送、6.已取消*/
	public String orderStatus;
	/**9 用户 ID*/
	public	 String userId;
	/**16取货时间点**/
	public int fetchTime;
	/**13收件人姓名*/
	public	 String personname;
	/**14 收件人电话*/
	public	 String personphone;
	/**1收件人地址*/
	public String personaddress;
	
	/**是否选中*/
	public boolean isSeleted=false;
	
	/**得到订单状态
	 * 1.已预约、2.待收件、3.已收件、4.待送件、5 已配送、6.已取消**/
	public String getOrderStatusName() {
		String result="";
		// Codes 1 and 6 share this branch, so 6 is told apart inside it. Any code outside 1 to 6,
		// including null, yields an empty string.
		if("1".equals(orderStatus)||"6".equals(orderStatus)){
			if("6".equals(orderStatus)){
				result="已取消";
			}else{
				result="已预约";
			}
		}else if("2".equals(orderStatus)){
			result="等待商家收件";
		}else if("3".equals(orderStatus)){
			result="商家已收件";
		}else if("4".equals(orderStatus)){
			result="等待商家送件";
		}else if("5".equals(orderStatus)){
			result="已收货";
		}
		return result;
	}
}
