/*
 * Shows GoodBean items in list_item_good rows, each with the good's name, count, unit price, total
 * price and picture. Every row also shows the code and creation time of a single OrderDetailBean
 * passed in at construction. The order fields are therefore the same on every row; only the good's
 * fields change with position. Pictures load through the activity's mImageFetcher into each row's
 * ImageView.
 */
package com.gartaro.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.net.entitty.GoodBean;
import com.gartaro.business.net.entitty.OrderDetailBean;
import com.brarotro.common.activity.BaseImageFeterActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodBeanListAdapter extends BaseAdapter {

	private BaseImageFeterActivity context;
	private List<GoodBean> list;
	/**
	 * Held for the adapter's lifetime; setList replaces only the goods, so after it the rows still
	 * show this order's code and time.
	 */
	private OrderDetailBean orderBean;
	
	public GoodBeanListAdapter(List<GoodBean> list,BaseImageFeterActivity c, OrderDetailBean orderBean) {
		this.list = list;
		context = c;
		this.orderBean = orderBean;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	public List<GoodBean> getList() {
		return list;
	}

	public void setList(ArrayList<GoodBean> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; later binds reuse the holder stored
		// in the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.list_item_good, null, false);
			ImageView imgView = (ImageView) convertView.findViewById(R.id.goodPicIc);
			holder = new ViewHolder();
			holder.goodNameTv = (TextView) convertView.findViewById(R.id.goodNameTv);
			holder.orderTv = (TextView) convertView.findViewById(R.id.orderTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.numTv = (TextView) convertView.findViewById(R.id.numTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			holder.sumPriceTv = (TextView) convertView.findViewById(R.id.sumPriceTv);
			holder.imgView = imgView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodBean good = list.get(position);
		// Read from orderBean rather than from the good, so every position shows identical values
		// here.
		holder.orderTv.setText(orderBean.code);
		holder.timeTv.setText(orderBean.createTime);
		holder.goodNameTv.setText(good.productName);
		holder.numTv.setText(good.count);
		// Prices are shown as the currency sign followed by the raw field values, with no
		// formatting or rounding.
		holder.priceTv.setText("￥"+good.salePrice);
		holder.sumPriceTv.setText("￥"+good.sumPrice);
		this.context.mImageFetcher.loadImage(good.productImg,
				holder.imgView);
		return convertView;
	}

	private class ViewHolder {
		public TextView goodNameTv,orderTv,numTv,priceTv,sumPriceTv;
		public ImageView imgView;
		TextView timeTv;
	}




}
