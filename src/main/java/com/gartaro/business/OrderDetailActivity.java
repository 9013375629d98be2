/*
 * Shows one order's goods in a list, with the receiver's and seller's details below it. The order
 * arrives as the serialized OrderDetailBean extra that startActivity puts in. initView fills two
 * footer views from it and then attaches the goods adapter.
 */
package com.gartaro.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartaro.business.adapter.GoodBeanListAdapter;
import com.gartaro.business.net.entitty.OrderDetailBean;
import com.brarotro.common.activity.BaseImageFeterActivity;
import com.brarotro.common.entity.UserInfo;

public class OrderDetailActivity extends BaseImageFeterActivity {
	private OrderDetailBean orderBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_orderdetail);
		// The extra is required, since initView reads its fields right away.
		orderBean = (OrderDetailBean) getIntent().getSerializableExtra("OrderDetailBean");
		setTitleText("订单详情");
		initView();
	}
	private void initView() {
		ListView listView = (ListView) findViewById(R.id.listView);
		View reciverView = View.inflate(this, R.layout.reciveinfo, null);
		TextView reciceerTv = (TextView) reciverView.findViewById(R.id.reciceerTv);
		reciceerTv.setText(orderBean.contactUser);
		TextView addressTv = (TextView) reciverView.findViewById(R.id.addressTv);
		addressTv.setText(orderBean.shippingAddress);
		TextView phoneTv = (TextView) reciverView.findViewById(R.id.phoneTv);
		phoneTv.setText(orderBean.contactTel);
		// Footers are added before setAdapter because older Android versions reject addFooterView
		// once an adapter is set; the receiver block is added first, so it sits above the seller
		// block.
		listView.addFooterView(reciverView);
		
		View sellerView = View.inflate(this, R.layout.sellinfo, null);
		TextView shopNameTv = (TextView) sellerView.findViewById(R.id.shopNameTv);
		shopNameTv.setText(orderBean.storeName);
		TextView companyNameTv = (TextView) sellerView.findViewById(R.id.companyNameTv);
		// The company name comes from the logged-in user in UserInfo, not from the order bean.
		companyNameTv.setText(UserInfo.getInstantce().merchantsName);
		TextView merPhoneTv = (TextView) sellerView.findViewById(R.id.merPhoneTv);
		merPhoneTv.setText(orderBean.storeMobile);
		listView.addFooterView(sellerView);
		listView.setAdapter(new GoodBeanListAdapter(orderBean.itemList, this, orderBean));
	}
	public static void startActivity(OrderListActivity orderListActivity,
			OrderDetailBean orderBean) {
		Intent intent = new Intent(orderListActivity, OrderDetailActivity.class);
		intent.putExtra("OrderDetailBean", orderBean);
		orderListActivity.startActivity(intent);
	}
}
