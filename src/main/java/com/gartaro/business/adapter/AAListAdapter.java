/*
 * Shows an OrderListActivity's orders in list_item_order rows, with four action buttons per row.
 * Each inflated row gets its ViewHolder and four AddListener objects once, and they are kept in
 * the view tag. On every bind, getView points those listeners at the current order, so a recycled
 * row's buttons act on the order it now shows. The detail button calls back into the activity, and
 * the other three open PopActivity with a type constant. Which buttons are visible depends on the
 * order's status and orderType strings. The status label comes from two parallel string-array
 * resources.
 */
package com.gartaro.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gartaro.business.OrderListActivity;
import com.gartaro.business.PopActivity;
import com.gartaro.business.R;
import com.gartaro.business.net.entitty.OrderListBean;

import java.util.List;

public class AAListAdapter extends BaseAdapter {
	private OrderListActivity context;
	private List<OrderListBean> list;

	public AAListAdapter(List<OrderListBean> cardList, OrderListActivity c) {
		list = cardList;
		context = c;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	public List<OrderListBean> getList() {
		return list;
	}

	public void setList(List<OrderListBean> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflation and the findViewById lookups run only for a new row; a recycled row gets its
		// holder and listeners back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_order, null,
					false);
			holder = new ViewHolder();
			holder.orderTv = (TextView) convertView.findViewById(R.id.orderTv);
			holder.amountTv = (TextView) convertView.findViewById(R.id.amountTv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
			holder.timeTv= (TextView) convertView.findViewById(R.id.timeTv);
			holder.orderBtn= (Button) convertView.findViewById(R.id.btnOrder);
			holder.sendBtn= (Button) convertView.findViewById(R.id.btnSend);
			holder.checkBtn= (Button) convertView.findViewById(R.id.btnCheck);
			holder.rejectBtn= (Button) convertView.findViewById(R.id.btnReject);
			holder.olistener = new AddListener(1);
			holder.slistener = new AddListener(2);
			holder.clistener = new AddListener(3);
			holder.rlistener = new AddListener(4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each listener's currentData is reassigned on every bind, not only at inflation; without
		// this, a recycled row's buttons would act on whichever order that row showed before.
		final OrderListBean order = list.get(position);
		holder.olistener.currentData = order;
		holder.orderBtn.setOnClickListener(holder.olistener);
		holder.clistener.currentData = order;
		holder.checkBtn.setOnClickListener(holder.clistener);
		holder.slistener.currentData = order;
		holder.sendBtn.setOnClickListener(holder.slistener);
		holder.rlistener.currentData = order;
		holder.rejectBtn.setOnClickListener(holder.rlistener);

		holder.orderTv.setText(order.code);
		holder.amountTv.setText("￥"+order.orderTotal);
		holder.statusTv.setText(getStatusName(order.status));
		holder.timeTv.setText(order.createTime);
		//rejectBtn
		if("2".equals(order.orderType)){
			holder.rejectBtn.setVisibility(View.INVISIBLE);
		}else{
			if("12".equals(order.status) || "66".equals(order.status)){
				holder.rejectBtn.setVisibility(View.VISIBLE);
			}else{
				holder.rejectBtn.setVisibility(View.INVISIBLE);
			}
		}
		//checkBtn
		if("12".equals(order.status) || "66".equals(order.status)){
			holder.checkBtn.setVisibility(View.VISIBLE);
		}else{
			holder.checkBtn.setVisibility(View.INVISIBLE);
		}
		//sendBtn
		if("11".equals(order.status)){
			holder.sendBtn.setVisibility(View.VISIBLE);
		}else{
			holder.sendBtn.setVisibility(View.INVISIBLE);
		}

		
		return convertView;
	}

	private class ViewHolder {
		TextView orderTv,amountTv,statusTv,timeTv;
		Button orderBtn;
		Button sendBtn;
		Button checkBtn,rejectBtn;
		AddListener olistener;
		AddListener slistener;
		AddListener clistener;
		AddListener rlistener;
	}

	/**
	 * The action code is fixed at construction and picks the branch in onClick. currentData is a
	 * public field that getView sets before each bind.
	 */
	private class AddListener implements View.OnClickListener {
		public OrderListBean currentData;
		private int action;

		public AddListener(int action) {
			this.action = action;
		}

		/**
		 * The mapping is not sequential: send (2) opens TYPE_SEND, check (3) TYPE_CHECK, reject (4)
		 * TYPE_REJECT.
		 */
		@Override
		public void onClick(View v) {
			// Action 1 hands the order back to the activity instead of opening PopActivity; any
			// action outside 1 to 4 does nothing.
			if(action==1){
				context.loadDetailInfo(currentData);
			}else if(action==2){
				startOp(PopActivity.TYPE_SEND);
			}else if(action==3){
				startOp(PopActivity.TYPE_CHECK);
			}else if(action==4){
				startOp(PopActivity.TYPE_REJECT);
			}
		}
		private void startOp(int typeSend){
			PopActivity.startActivity(context,currentData,typeSend);
		}
	}
	private final String posivite="+";  
	private final String negative="-";
	/**
	 * Finds the index of status in hobby_status and returns the hobby entry at that same index, so
	 * the two arrays must be in the same order and hobby at least as long. An unmatched code comes
	 * back unchanged, e.g. "99" returns "99", and a null status returns null. Both arrays are read
	 * from resources again on every call.
	 */
	public String getStatusName(String status){
		 String[] nameArray =context.getResources().getStringArray( R.array.hobby); 
		 String[] valueArray=context.getResources().getStringArray(R.array.hobby_status);
		 for(int i=0;i<valueArray.length;i++){
			 if(valueArray[i].equals(status)){
				 status=nameArray[i];
				 break;
			 }
		 }
		return status;
	}
}
