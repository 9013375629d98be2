/*
 * Shows WashExpreserBean items in list_item_worder_expresser rows with phone, name, picture and a
 * status line. The inflater is built once in the constructor, and each row's ListItemView holder
 * is kept in the view tag. The isDone flag chooses between two fixed texts and two status
 * drawables.
 */
package com.gartaro.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.net.entitty.WashExpreserBean;
import com.brarotro.common.activity.BaseImageFeterActivity;

import java.util.List;

public class WashExpresserAdapter extends BaseAdapter {

	private List<WashExpreserBean> listItem;
	private BaseImageFeterActivity context;
	private LayoutInflater layoutInflater;

	public WashExpresserAdapter(List<WashExpreserBean> list,
			BaseImageFeterActivity context) {
		this.listItem = list;
		this.context = context;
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
		// The position doubles as the item id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_worder_expresser, null);
			listItemView = new ListItemView();
			listItemView.w_lpooneTv = (TextView) convertView.findViewById(R.id.w_lpooneTv);
			listItemView.w_lnameTv = (TextView) convertView.findViewById(R.id.w_lnameTv);
			listItemView.w_lExpressTv = (TextView) convertView.findViewById(R.id.w_lExpressTv);
			listItemView.w_limageExpressIv = (ImageView) convertView.findViewById(R.id.w_limageExpressIv);
			listItemView.w_limageIv = (ImageView) convertView.findViewById(R.id.w_limageIv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		WashExpreserBean m = listItem.get(position);
		listItemView.w_lpooneTv.setText(m.phone);
		listItemView.w_lnameTv.setText(m.Name);
		// This sets the placeholder on the activity's shared fetcher before every load, so it
		// applies to every later load through that fetcher, not just this row.
		this.context.mImageFetcher.setLoadingImage(R.drawable.e_passer);

		this.context.mImageFetcher.loadImage(m.pic, listItemView.w_limageIv);			
		// Both branches set the text and the drawable, so a recycled row never keeps the previous
		// item's status.
		if(m.isDone){
			listItemView.w_lExpressTv.setText("已完成使命");
			listItemView.w_limageExpressIv.setImageResource(R.drawable.d_s4);
		}else{
			listItemView.w_lExpressTv.setText("正坐火箭赶到您身边...");	
			listItemView.w_limageExpressIv.setImageResource(R.drawable.d_s3);
		}

	 
		return convertView;
	}

	public final class ListItemView {
		public ImageView w_limageIv, w_limageExpressIv;
		public TextView w_lpooneTv, 
		w_lnameTv, w_lExpressTv;
		 
	}
}
