/*
 * Feeds WashOrderItem rows to a list view and reuses recycled row views through a holder kept in
 * each view's tag. The three TextViews are therefore looked up only once per view.
 */
package com.gartaro.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.net.entitty.WashOrderItem;

import java.util.ArrayList;

/**
 * 洗衣订单的衣物明细：名称、件数、单价
 */
public class WashOrderItemAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied; after changing the list the caller must call
	 * notifyDataSetChanged.
	 */
	private ArrayList<WashOrderItem> listItem;
	private LayoutInflater layoutInflater;

	public WashOrderItemAdapter(ArrayList<WashOrderItem> list, Activity context) {
		this.listItem = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			// Inflated without a parent, so layout params from the row's root element are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.list_item_worder_goods, null);
			listItemView = new ListItemView();
			listItemView.w_lgoodNameTv = (TextView) convertView.findViewById(R.id.w_lgoodNameTv);
			listItemView.w_lnumberTv = (TextView) convertView.findViewById(R.id.w_lnumberTv);
			listItemView.prcieTv = (TextView) convertView.findViewById(R.id.prcieTv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		WashOrderItem item = listItem.get(position);
		listItemView.w_lgoodNameTv.setText(item.productName);
		// For example a count of 3 shows "3件", and a price of 12.5 shows "单价:12.5元".
		listItemView.w_lnumberTv.setText(item.productNum + "件");
		listItemView.prcieTv.setText("单价:" + item.productPrice + "元");
		return convertView;
	}

	public final class ListItemView {
		public TextView w_lgoodNameTv, w_lnumberTv, prcieTv;
	}
}
