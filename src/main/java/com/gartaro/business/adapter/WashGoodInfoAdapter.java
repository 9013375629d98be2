/*
 * Lets the user pick a quantity for each WashGoodInfo in list_item_wgood rows, either with the
 * plus/minus buttons or by typing into an EditText. Every change in the text passes through a
 * TextWatcher. The watcher writes the parsed number into the good's chooseSum and asks the host
 * WashSureOrderActvitiy to recompute the total. The buttons only rewrite the text and depend on
 * that watcher for the update. Each row's current watcher is stored in its EditText's tag, so the
 * next bind can remove it before binding another good.
 */
package com.gartaro.business.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartaro.business.R;
import com.gartaro.business.WashSureOrderActvitiy;
import com.gartaro.business.net.entitty.WashGoodInfo;

import java.util.List;

public class WashGoodInfoAdapter extends BaseAdapter {

	private List<WashGoodInfo> listItem;
	private Activity context;
	private LayoutInflater layoutInflater;

	public WashGoodInfoAdapter(List<WashGoodInfo> list,
			Activity context) {
		this.listItem = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	public List<WashGoodInfo> getListItem() {
		return listItem;
	}

	public void setListItem(List<WashGoodInfo> listItem) {
		this.listItem = listItem;
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView assumes the context passed in is a WashSureOrderActvitiy; any other Activity
		// makes this cast throw ClassCastException.
		final WashSureOrderActvitiy sAc =(WashSureOrderActvitiy) context;
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_wgood, null);
			listItemView = new ListItemView();
			listItemView.w_lgoodNameTv = (TextView) convertView.findViewById(R.id.goodName);	
			listItemView.prcieTv = (TextView) convertView.findViewById(R.id.prcieTv);
			listItemView.sumEt = (EditText) convertView.findViewById(R.id.sumEt);
			// "0" is written before any watcher is attached, so it does not reset chooseSum.
			listItemView.sumEt.setText("0");
			listItemView.addBtn = (ImageButton) convertView.findViewById(R.id.addBtn);
			listItemView.subBtn = (ImageButton) convertView.findViewById(R.id.subBtn);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final ListItemView view = listItemView;
		final WashGoodInfo goodInfo = listItem.get(position);
		listItemView.w_lgoodNameTv.setText(goodInfo.productName);
		listItemView.prcieTv.setText("单价:"+goodInfo.productPrice+"元");
		// Fresh listeners on every bind capture this position's good and this row's EditText,
		// replacing the ones left by the row's previous item.
		listItemView.addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				operSum(true, view.sumEt, goodInfo);
			}
		});
		listItemView.subBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				operSum(false,view.sumEt, goodInfo);
			}
		});
		// drop the watcher left by the previous item bound to this recycled row
		Object tag = listItemView.sumEt.getTag();
		if (tag != null) {
			listItemView.sumEt.removeTextChangedListener((TextWatcher) tag);
		}
		// a recycled row shows this good's own count; no watcher is attached yet, so chooseSum stays
		listItemView.sumEt.setText("" + goodInfo.chooseSum);
		// Runs for every text change, including those made by operSum. Text that is not an
		// integer, such as "" after the field is cleared, sets chooseSum to 0 and still refreshes
		// the total.
		TextWatcher w = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				try {
					int num = Integer.parseInt(text);
					goodInfo.chooseSum=num;
					sAc.updateGoodTotolAmount();
				} catch (NumberFormatException e) {
					e.printStackTrace();
					goodInfo.chooseSum=0;
					sAc.updateGoodTotolAmount();
				}
			}
		};
		// The watcher is attached only after the setText above, so showing the stored count does
		// not write it back or refresh the total.
		listItemView.sumEt.addTextChangedListener(w);
		// Keeping the watcher in the tag is what lets the removal step find it on the row's next
		// bind.
		listItemView.sumEt.setTag(w);
		return convertView;
	}

	/**
	 * Reads the current text, computes the new count and writes it back; that write fires the
	 * watcher, which updates chooseSum and the total. Plus on "3" gives "4", minus on "3" gives
	 * "2", and minus on "0" stays "0". Empty or unparsable text becomes "0" for plus and "1" for
	 * minus.
	 */
	private void operSum(boolean isAdd,EditText sumEt, WashGoodInfo good) {
		String string = sumEt.getText().toString();
		int total=0;
		if (TextUtils.isEmpty(string)) {
			if(isAdd){
				sumEt.setText(""+total);	
			}else{
				total=1;
				sumEt.setText(""+total);	
			}
			
		} else {
			try {
				int intValue;
				if(isAdd){
					intValue = Integer.parseInt(string)+1;
					total=intValue;
				}else{					
					intValue= Integer.parseInt(string);
					// never go below zero
					if(intValue>=1){
						total=intValue-1;
					}
				}
				sumEt.setText(total+"");
			} catch (NumberFormatException e) {
				if(isAdd){
					total=0;
					sumEt.setText(""+total);	
				}else{
					total=1;
					sumEt.setText(""+total);	
				}
				e.printStackTrace();
			}
		}

	}

	public final class ListItemView {
		public TextView  w_lgoodNameTv,  w_lnumberTv,prcieTv;
		public EditText sumEt;
		public ImageButton addBtn,subBtn;
	}
}
