/*
 * Binds a list of wash orders to ListView rows, reusing row views through a ViewHolder kept in
 * each row's tag. Each row shows the customer name, address, order code, phone, fetch date and
 * time slot, and a status label. Tapping a row asks the WashOrderView to load the order's details
 * or, for users whose UserInfo reports isXiaoEr, opens WashSureOrderActvitiy with that order. The
 * check boxes read and write the isSeleted flags on the list's beans, and checking one clears the
 * flag on every order with a different id.
 */
package com.gartaro.business.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.WashOrderView;
import com.gartaro.business.WashSureOrderActvitiy;
import com.gartaro.business.net.entitty.WashOrderBean;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.UmpLog;

import java.util.ArrayList;
import java.util.List;

public class WashOrderListAdapter extends BaseAdapter {
	private List<WashOrderBean> list;
	private Activity context;
	private boolean isSendAd;
	private WashOrderView washOrderView;
	
	public WashOrderListAdapter(ArrayList<WashOrderBean> list, Activity context, boolean isSendAd
			, WashOrderView washOrderView) {
		this.list = list;
		this.context = context;
		this.isSendAd = isSendAd;
		this.washOrderView = washOrderView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * Returns the live list, so callers can read the isSeleted flags that the check boxes set.
	 */
	public List<WashOrderBean> getList() {
		return list;
	}
	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must notify
	 * before the ListView redraws.
	 */
	public void setList(List<WashOrderBean> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and findViewById run once per new row; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_worder, null);
			viewHolder = new ViewHolder();
			viewHolder.w_numberTv = (TextView)convertView.findViewById(R.id.w_numberTv);
			viewHolder.checkBoxId = (CheckBox)convertView.findViewById(R.id.checkBoxId);
			viewHolder.w_orderCodeTv = (TextView)convertView.findViewById(R.id.w_orderCodeTv);
			viewHolder.w_amountTv = (TextView)convertView.findViewById(R.id.w_amountTv);
			viewHolder.w_orderTv = (TextView)convertView.findViewById(R.id.w_orderTv);
			viewHolder.orderLy = convertView.findViewById(R.id.orderLy);
			viewHolder.w_timeTv = (TextView)convertView.findViewById(R.id.w_timeTv);
			viewHolder.w_statusTv = (TextView)convertView.findViewById(R.id.w_statusTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final boolean isXiaoer = UserInfo.getInstantce().isXiaoEr();

		
		// The listeners below capture this bean at bind time, and rebinding the row replaces them
		// with listeners for the new order.
		final WashOrderBean order = list.get(postion);
		viewHolder.orderLy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				washOrderView.loadOderDetailInfo(order.id);
			}
		});
		
		// A view keeps only its last click listener, so for this user type the detail-loading
		// listener set just above is replaced and a tap opens WashSureOrderActvitiy instead.
		if (isXiaoer) {
			viewHolder.checkBoxId.setVisibility(View.INVISIBLE);
			viewHolder.orderLy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WashSureOrderActvitiy.startActivity(context, order);
				}
			});
		}
		else {
			viewHolder.checkBoxId.setVisibility(View.VISIBLE);
		}
		// Only one order can be selected at a time
		viewHolder.checkBoxId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				// Checking sets this bean and clears every bean with another id, then
				// notifyDataSetChanged redraws the visible boxes from the flags; for example,
				// checking B while A is checked leaves only B true. Unchecking changes only this
				// bean, because the box already shows that state.
				if (checkBox.isChecked()) {
					order.isSeleted = true;
					for (WashOrderBean washOrderBean : list) {
						if (!washOrderBean.id.equals(order.id)) {
							washOrderBean.isSeleted = false;
							UmpLog.i(washOrderBean.id + "不选中");
						}
					}
					WashOrderListAdapter.this.notifyDataSetChanged();
				}
				else {
					order.isSeleted = false;
				}
			}
		});
		
		UmpLog.i(order.id + "设置选" + order.isSeleted);
		// The box is set from the flag on every bind, because a recycled row may still show the
		// previous order's check state.
		viewHolder.checkBoxId.setChecked(order.isSeleted);
		viewHolder.w_numberTv.setText(order.personname);
		viewHolder.w_statusTv.setText(order.personaddress);
		viewHolder.w_orderCodeTv.setText(order.orderCode);
		viewHolder.w_amountTv.setText(order.personphone);
		// The fetch time is an index that getOrderTimeByIndex turns into display text, shown two
		// spaces after the date.
		viewHolder.w_timeTv.setText(order.fetchDate + "  " + WashSureOrderActvitiy.getOrderTimeByIndex(order.fetchTime));
		
		// The label starts as unprocessed; only for non-XiaoEr users does status "2" switch it to
		// processed, so XiaoEr users see unprocessed for every status.
		String orderStatus = "未处理";
		if (!isXiaoer) {
			if ("2".equals(order.orderStatus)) {
				orderStatus = "已处理";
			}
		}
		else {
			if ("2".equals(order.orderStatus)) {
				orderStatus = "未处理";
			}
		}
		viewHolder.w_orderTv.setText(orderStatus);
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView w_numberTv;
		CheckBox checkBoxId;
		public TextView w_orderCodeTv;
		TextView w_amountTv;
		TextView w_orderTv;
		TextView w_timeTv;
		View orderLy;
		TextView w_statusTv;
	}
}
