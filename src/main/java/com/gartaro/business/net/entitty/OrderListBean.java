package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 订单CODE与类型
 */
public class OrderListBean implements Serializable {
	/**回传代码**/
	public String code;
	
	private static final long serialVersionUID = -4229954698518614204L;
	/**
	 * status and orderType are numeric codes held as strings. Compare them with equals against
	 * literals like "2".
	 */
	public String orderId;
	/**订单状态
	 * 1已预约
	 * 2等待商家收件
	 * 3商家已收件
	 * 4等待商家送件
	 * 5已收货
	 * 6已取消
	 * */
	public String status;
	/**商品名称*/
	public String productName;
	/**商品总额*/
	public String orderTotal;
	/**创建时间*/
	public String createTime;
	/**商品图片*/
	public String productImg;
	/**订单类型  
	 * 1.洗衣店外洗
	 * 2.香包
	 * 3.航运的扩展
	 * **/
	public String orderType;
}
