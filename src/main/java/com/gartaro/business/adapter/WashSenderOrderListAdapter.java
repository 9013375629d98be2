/*
 * Binds wash orders to rows of the send-list layout, showing phone, order code, item count, name,
 * address, amounts with a yuan suffix, coupon price and discount percent. Like the other
 * wash-order adapter, it caches child views in a ViewHolder and keeps selection in the beans'
 * isSeleted flags, clearing the others when one is checked. For users whose UserInfo reports
 * isXiaoEr, the arrow and check box are hidden and no detail listener is attached here. Other
 * users tap a row to ask the WashOrderView for that order's details.
 */
package com.gartaro.business.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.WashOrderView;
import com.gartaro.business.net.entitty.WashOrderBean;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.UmpLog;

import java.util.ArrayList;
import java.util.List;

public class WashSenderOrderListAdapter extends BaseAdapter {
	private List<WashOrderBean> list;
	private Activity context;
	private boolean isSendAd;
	private WashOrderView washOrderView;
	
	public WashSenderOrderListAdapter(ArrayList<WashOrderBean> list, Activity context, boolean isSendAd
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
	 * Returns the live list, so callers can see which bean has isSeleted set.
	 */
	public List<WashOrderBean> getList() {
		return list;
	}
	/**
	 * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged.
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
		// Views are looked up once per new row, and recycled rows take their holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_worder_send, null);
			viewHolder = new ViewHolder();
			viewHolder.w_numberTv = (TextView)convertView.findViewById(R.id.w_numberTv);
			viewHolder.checkBoxId = (CheckBox)convertView.findViewById(R.id.checkBoxId);
			viewHolder.w_amountTv = (TextView)convertView.findViewById(R.id.w_amountTv);
			viewHolder.w_orderTv = (TextView)convertView.findViewById(R.id.w_orderTv);
			viewHolder.w_phoneTv = (TextView)convertView.findViewById(R.id.w_phoneTv);
			viewHolder.w_orderCodeTv = (TextView)convertView.findViewById(R.id.w_orderCodeTv);
			viewHolder.arrowRIv = (ImageView)convertView.findViewById(R.id.arrowRIv);
			viewHolder.orderLy = convertView.findViewById(R.id.orderLy);
			viewHolder.w_statusTv = (TextView)convertView.findViewById(R.id.w_statusTv);
			viewHolder.w_counTv = (TextView)convertView.findViewById(R.id.w_counTv);
			viewHolder.w_realAmountTv = (TextView)convertView.findViewById(R.id.w_realAmountTv);
			viewHolder.w_discountTv = (TextView)convertView.findViewById(R.id.w_discountTv);
			viewHolder.w_nameTv = (TextView)convertView.findViewById(R.id.w_nameTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		boolean isXiaoer = UserInfo.getInstantce().isXiaoEr();
		
		final WashOrderBean order = list.get(postion);
		// Non-XiaoEr users get a detail listener on the row; for XiaoEr users only the arrow hint
		// is hidden.
		if (isXiaoer) {
			viewHolder.arrowRIv.setVisibility(View.INVISIBLE);
		}
		else {
			viewHolder.orderLy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					washOrderView.loadOderDetailInfo(order.id);
				}
			});
		}
		
		if (isXiaoer) {
			viewHolder.checkBoxId.setVisibility(View.INVISIBLE);
		}
		else {
			viewHolder.checkBoxId.setVisibility(View.VISIBLE);
		}
		// Status "5" overrides the role check. The box is hidden and the bean's flag is cleared
		// during binding, so a selection of such an order is dropped the next time its row is
		// drawn.
		if ("5".equals(order.orderStatus)) {
			viewHolder.checkBoxId.setVisibility(View.INVISIBLE);
			order.isSeleted = false;
		}
		// Only one order can be selected at a time
		viewHolder.checkBoxId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox)v;
				// Checking selects this bean, clears each bean with another id and redraws the
				// list; for example, with A checked, checking C leaves only C selected. Unchecking
				// changes only this bean.
				if (checkBox.isChecked()) {
					order.isSeleted = true;
					for (WashOrderBean washOrderBean : list) {
						if (!washOrderBean.id.equals(order.id)) {
							washOrderBean.isSeleted = false;
							UmpLog.i(washOrderBean.id + "不选中");
						}
					}
					WashSenderOrderListAdapter.this.notifyDataSetChanged();
				}
				else {
					order.isSeleted = false;
				}
			}
		});
		
		UmpLog.i(order.id + "设置选" + order.isSeleted);
		// The box is set on every bind, because a recycled row keeps the last order's check state.
		viewHolder.checkBoxId.setChecked(order.isSeleted);
		viewHolder.w_phoneTv.setText(order.personphone);
		viewHolder.w_orderCodeTv.setText(order.orderCode);
		// The item count gets a piece suffix, and the money fields below get a yuan suffix.
		viewHolder.w_numberTv.setText(order.totalnums + "件");
		viewHolder.w_nameTv.setText(order.personname);
		viewHolder.w_statusTv.setText(order.personaddress);
		viewHolder.w_amountTv.setText(order.totalrealMoney + "元");
		
		viewHolder.w_counTv.setText(order.couPrice + "元");
		// The discount value is shown as given, followed by a percent sign.
		viewHolder.w_discountTv.setText(order.discount + "%");
		viewHolder.w_realAmountTv.setText(order.totalrealMoney + "元");
		
		// The label starts as unprocessed. For non-XiaoEr users, status "4" or "5" switches it to
		// processed. Every other status, and every status for XiaoEr users, stays unprocessed.
		String orderStatus = "未处理";
		if (isXiaoer) {
			if ("4".equals(order.orderStatus)) {
				orderStatus = "未处理";
			}
			
		}
		else {
			if ("3".equals(order.orderStatus)) {
				orderStatus = "未处理";
			}
			
			if ("4".equals(order.orderStatus)
					|| "5".equals(order.orderStatus)) {
				orderStatus = "已处理";
			}
		}
		viewHolder.w_orderTv.setText(orderStatus);
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so getView can rebind without searching the layout again.
	 */
	private class ViewHolder {
		TextView w_numberTv;
		CheckBox checkBoxId;
		TextView w_amountTv;
		TextView w_orderTv;
		View orderLy;
		TextView w_statusTv;
		public TextView w_discountTv;
		public TextView w_realAmountTv;
		public TextView w_counTv;
		public TextView w_phoneTv;
		public TextView w_orderCodeTv;
		public TextView w_nameTv;
		public ImageView arrowRIv;
	}
}
