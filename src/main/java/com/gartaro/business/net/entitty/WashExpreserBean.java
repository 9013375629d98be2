/*
 * Plain holder for a laundry courier's name, phone and picture; isDone marks selection and is left
 * false by both constructors.
 */
package com.gartaro.business.net.entitty;

/**
 * 洗衣快递员
 */
public class WashExpreserBean {
	/**名字**/
	public String Name;
	/**手机**/
	public String phone;
	/**头像**/
	public String pic;
	/**是否被选择**/
	public boolean isDone=false;
	
	/**初始化详情**/
	public WashExpreserBean(String name, String pic, String phone) {
		super();
		Name = name;
		this.pic = pic;
		this.phone = phone;
	}

	public WashExpreserBean() {
		super();
	}

}
