/*
 * Shows DiscountTicket entries in list_discount rows with name, price, a use-code and a validity
 * range. Row backgrounds cycle through four drawables by position. The start and end dates are
 * each converted by changeDate from yyyy-MM-dd into a year/month/day form with Chinese unit
 * characters, then joined with "-".
 */
package com.gartaro.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.net.entitty.DiscountTicket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiscountListAdapter extends BaseAdapter {
	private Context context;
	private List<DiscountTicket> list;

	public DiscountListAdapter(List<DiscountTicket> list,
			Context c) {
		this.list = list;
		context = c;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getItemId, which is always 0, this returns the real ticket, so a caller can read
		// an entry back by position.
		return list.get(arg0);
	}

	public List<DiscountTicket> getList() {
		return list;
	}

	public void setList(List<DiscountTicket> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.list_discount, null, false);
			TextView amountTv = (TextView) convertView
					.findViewById(R.id.amountTv);
			TextView nameTv = (TextView) convertView
					.findViewById(R.id.textLine1);
			TextView codeTv = (TextView) convertView
					.findViewById(R.id.textLine2);
			TextView vaTextView = (TextView) convertView
					.findViewById(R.id.textLine3);
			View allView = convertView
					.findViewById(R.id.couponLy);
			holder = new ViewHolder();
			holder.amountTv = amountTv;
			holder.nameTv = nameTv;
			holder.codeTv = codeTv;
			holder.validateTv = vaTextView;
			holder.allView = allView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The background repeats every four rows, in the order cou_1, cou_3, cou_2, cou_4;
		// position 5 gives index 1 and so cou_3. The default branch is never reached for a
		// non-negative position.
		int index = position % 4;
		switch (index) {
		case 0:
			holder.allView.setBackgroundResource(R.drawable.cou_1);
			break;
		case 1:
			holder.allView.setBackgroundResource(R.drawable.cou_3);
			break;
		case 2:
			holder.allView.setBackgroundResource(R.drawable.cou_2);
			break;
		case 3:
			holder.allView.setBackgroundResource(R.drawable.cou_4);
			break;
		default:
			break;
		}
		DiscountTicket dt = list.get(position);
		holder.nameTv.setText(dt.couName);
		holder.amountTv.setText(dt.couPrice);
		// Each date is converted separately, so an empty end date gives a label that ends in "-"
		// followed by nothing.
		holder.validateTv.setText("有效期：" + changeDate(dt.couTime) + "-"
				+ changeDate(dt.couEndTime));
		holder.codeTv.setText("使用码" + dt.couCode);
		return convertView;
	}

	/**
	 * Null or empty input returns "". Input that fails to parse as yyyy-MM-dd is returned as it
	 * came, after the stack trace is printed. Both formatters are created fresh on each call.
	 */
	private static String changeDate(String date) {
		if (TextUtils.isEmpty(date)) {
			date = "";
		} else {
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date parse = s.parse(date);
				SimpleDateFormat s2 = new SimpleDateFormat("yyyy年MM月dd日");
				date = s2.format(parse);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return date;
	}

	private class ViewHolder {
		TextView amountTv;
		TextView nameTv;
		TextView codeTv;
		TextView validateTv;
		View allView;
	}

}
