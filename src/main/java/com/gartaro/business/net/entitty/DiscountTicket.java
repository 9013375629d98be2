package com.gartaro.business.net.entitty;

import java.io.Serializable;

/**
 * 优惠券
 *
 */
public class DiscountTicket implements Serializable {

	private static final long serialVersionUID = -7662064671884403473L;
	
	/**id	主键	*/
	public String id;
	/**优惠券编码	*/
	public String couCode;
	/**券ID */
	public String couId;	
	/**优惠券名称*/
	public String couName;
	/**优惠券图片*/
	public String couPic;
	/**使用规则详情	*/
	public String couTime;
	/**优惠券的使用结束时间	*/
	public String couEndTime;
	/**优惠券金额	*/
	public String couPrice;
	/**是否使用Y使用N	未使用*/
	public String couIsuse;	
	/**优惠券是否已到期	*/
	public String couIsPast;

	
	/**优惠券是否已使用	 */
	public boolean isCounIsUsed(){
		// "Y" or "y" means used. Anything else, including null, counts as unused.
		return "Y".equals(couIsuse)||"y".equals(couIsuse);
	}
	
	/**优惠券是否已到期	 */
	public boolean isCounIsPasted(){
		// "Y" or "y" means expired. Anything else, including null, counts as not expired.
		return "Y".equals(couIsPast)||"y".equals(couIsPast);
	}
}
