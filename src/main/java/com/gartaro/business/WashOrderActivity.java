/*
 * Shows a read-only detail page for one wash order, passed in as a serialized WashOrderDetailBean.
 * onCreate calls initData before initView because initView fills every field from data. initView
 * branches on the orderStatus string and decides which sections appear. Statuses 1 and 6 show only
 * a label, status 2 adds the courier list, and statuses 3 to 5 also show the goods and payment
 * summary. A network listener routes the req_detail and req_interest responses by request id.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartaro.business.adapter.WashExpresserAdapter;
import com.gartaro.business.adapter.WashOrderItemAdapter;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.WashExpreserBean;
import com.gartaro.business.net.entitty.WashOrderDetailBean;
import com.gartaro.eshop.commonview.ScrollListView;
import com.brarotro.common.activity.BaseImageFeterActivity;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗件订单详细
 *
 */
public class WashOrderActivity extends BaseImageFeterActivity implements View.OnClickListener {

	/**
	 * Request ids the shared listener uses to tell the subscription response from the detail
	 * response.
	 */
	private static final int req_interest = 1953;// 订阅
	
	private static final int req_detail =2215;// 获取详情
	
	/**
	 * Twelve two-hour slots covering the day; slot i starts at hour 2*i, so index 5 gives
	 * "10:00--12:00".
	 */
	public static final String[] timesFormate = new String[] { "00:00--02:00",
			"02:00--04:00", "04:00--06:00", "06:00--08:00", "08:00--10:00",
			"10:00--12:00", "12:00--14:00", "14:00--16:00", "16:00--18:00",
			"18:00--20:00", "20:00--22:00", "22:00--24:00" };
	
	/**
	 * The same twelve slots in the same order as timesFormate, worded in Chinese.
	 */
	final	String[] times = { "0点到2点","2点到4点","4点到6点","6点到8点","8点到10点"
			,"10点到12点","12点到14点","14点到16点","16点到18点","18点到20点","20点到22点","22点到24点"};
	
	
	private UmpHttpController netHelp;
	private TextView w_adressPhoneTv;// 地址电话
	private ScrollListView goodDetailListview;// 商家产品ListView

	private View receiveLy;

	private TextView w_receiveTimeTv;// 收货时间

	private View receiveLy_line;
	
	// 商品订单明细
	private TextView w_goodAmountTv;// 商品金额
	private TextView w_goodPayAmountTv;// 实付金额

	private TextView w_goodCouponTv;//卡券抵扣
	private TextView w_goodDisCountTv;//折扣抵扣
	
	private View w_goodCouponLy;//卡券抵扣隐藏item
	private View w_goodDisCountLy;//折扣抵扣隐藏item
	
	private View w_goodCouponLy_line;
	private View w_goodDisCountLy_line;
	
	private WashOrderDetailBean data ; 
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("订单详情");
		setContentView(R.layout.act_worder);
		// initData must run first; initView reads data straight away.
		initData() ; 
		 initView();
		initNetHelp();
	}

	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {
			@Override
			public void onSuccess(Head headBean, JSONObject body,
					HttpManager.QueuedRequest request) {
				// A JSONException thrown by any handler shows the generic JSON error instead of
				// crashing.
				try {
					switch (request.requestId) {
					case req_detail:
						getOrderDetail(body); 
						break;
					case req_interest:// 订阅成功
						GlobalUtil.showToast(WashOrderActivity.this, "感谢关注");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					showJsonError();
					e.printStackTrace();
				}
			}

			private void getOrderDetail(JSONObject body)
					throws JSONException {
			}

		};
		netHelp.setNetListener(netListener);
	}

	private void loadDetail() {
	}

	@Override
	public void onClick(View v) {
	
	}

	private void interstActive() {
	}

	private void initView() {
		String orderStatus ;
		TextView w_numberTv = (TextView) findViewById(R.id.w_numberTv);
		TextView w_orderStatusTv = (TextView) findViewById(R.id.w_orderStatusTv);
		TextView w_appointTimeTv = (TextView) findViewById(R.id.w_appointTimeTv);
		TextView w_adressTv = (TextView) findViewById(R.id.w_adressTv);
		TextView w_nameTv = (TextView) findViewById(R.id.w_nameTv);
		TextView w_adressTv2 = (TextView) findViewById(R.id.w_adressTv2);
		TextView w_nameTv2 = (TextView) findViewById(R.id.w_nameTv2);
		TextView w_goodOrderTv = (TextView) findViewById(R.id.w_goodOrderTv);
		 w_goodPayAmountTv = (TextView) findViewById(R.id.w_goodPayAmountTv);
		 w_adressPhoneTv = (TextView) findViewById(R.id.w_adressPhoneTv);
		TextView w_adressPhoneTv2 = (TextView) findViewById(R.id.w_adressPhoneTv2);
		//收货时间
		w_receiveTimeTv = (TextView) findViewById(R.id.w_receiveTimeTv);
		//商品金额
		w_goodAmountTv = (TextView) findViewById(R.id.w_goodAmountTv);
		//折扣抵扣
		w_goodDisCountTv = (TextView) findViewById(R.id.w_goodDisCountTv);
		//卡券抵扣
		w_goodCouponTv = (TextView) findViewById(R.id.w_goodCouponTv);
		View expressLy = findViewById(R.id.expressLy);
		receiveLy = findViewById(R.id.receiveLy);
		View w_sendAdressLy = findViewById(R.id.w_sendAdressLy);

		receiveLy_line = findViewById(R.id.receiveLy_line);

		View goodDetailAllLy = findViewById(R.id.goodDetailAllLy);
		
		w_goodCouponLy = findViewById(R.id.w_goodCouponLy);
		w_goodDisCountLy = findViewById(R.id.w_goodDisCountLy);
		w_goodCouponLy_line = findViewById(R.id.w_goodCouponLy_line);
		w_goodDisCountLy_line = findViewById(R.id.w_goodDisCountLy_line);
		
		final View	goodDetailLy = findViewById(R.id.goodDetailLy);

		ScrollListView expressListview = (ScrollListView) findViewById(R.id.expressListview);
		goodDetailListview = (ScrollListView) findViewById(R.id.goodDetailListview);
    	goodDetailListview.addFooterView(new View(this), null, true);

		orderStatus = data.orderStatus ;
		// orderTime must be a numeric string from "0" to "11". "3" shows "06:00--08:00"; other
		// values throw from parseInt or from the array index.
		w_appointTimeTv.setText(data.createDate+" "+getOrderTimeByIndex(data.orderTime));
		w_nameTv.setText(data.user1Name);
		w_adressTv.setText(data.user1Address);
		w_adressPhoneTv.setText(data.user1phone);
		// The second contact block is hidden when there is no second name, but its text fields are
		// still filled.
		if(TextUtils.isEmpty(data.user2Name)){
			w_sendAdressLy.setVisibility(View.GONE);
		}
		w_nameTv2.setText(data.user2Name);
		w_adressTv2.setText(data.user2Address);
		w_adressPhoneTv2.setText(data.user2phone);

		// Cancelled ("6") and booked ("1") orders only set the status label; the courier and goods
		// sections keep their layout visibility.
		if ("1".equals(orderStatus) || "6".equals(orderStatus)) {// 已经取消和已经预约
			if("6".equals(orderStatus)){
				w_orderStatusTv.setText("已取消");
			}else{
				w_orderStatusTv.setText("已预约");
			}
		} else if ("2".equals(orderStatus)) {
			w_orderStatusTv.setText("等待商家收件");
			setExpresserInfo(expressLy,expressListview,Integer.parseInt(orderStatus));
		} else if ("3".equals(orderStatus)) {// 商家已经收件
			
			w_orderStatusTv.setText("商家已收件");
			// Statuses 3, 4 and 5 share setGoodsDetailListInfo, which also fills the courier list.
			// Any status not listed leaves the label as the layout defines it.
			setGoodsDetailListInfo(w_goodOrderTv, expressLy, goodDetailAllLy,
					goodDetailLy, expressListview,orderStatus);

		}else if ("4".equals(orderStatus)) {//04 待商家送件 
			
			w_orderStatusTv.setText("等待商家送件");
			setGoodsDetailListInfo(w_goodOrderTv, expressLy, goodDetailAllLy,
					goodDetailLy, expressListview,orderStatus);

		}  else if ("5".equals(orderStatus)) {// 已收货
			w_orderStatusTv.setText("已收货");
			setGoodsDetailListInfo(w_goodOrderTv, expressLy, goodDetailAllLy,
					goodDetailLy, expressListview,orderStatus);

		} 

	}
	
	public static String getOrderTimeByIndex(String index){
		// Parses the slot index and uses the int overload, so "0" returns "00:00--02:00".
		return getOrderTimeByIndex(Integer.parseInt(index));
	}
	public static String getOrderTimeByIndex(int index){
		return timesFormate[index];
	}
	
	private void setGoodsDetailListInfo(TextView w_goodOrderTv, View expressLy,
			View goodDetailAllLy, final View goodDetailLy,
			ScrollListView expressListview,String orderStatus) {
		
		// Shows the receive-time row and its divider, which only orders from status 3 onward
		// reach.
		receiveLy_line.setVisibility(View.VISIBLE);
		receiveLy.setVisibility(View.VISIBLE);
		w_receiveTimeTv.setText(data.getCoatTime);
		
		setExpresserInfo(expressLy,expressListview,Integer.parseInt(orderStatus));
		goodDetailAllLy.setVisibility(View.VISIBLE);
		// Tapping the summary row shows or hides the item breakdown; each tap flips the current
		// visibility.
		goodDetailAllLy.setOnClickListener(new View.OnClickListener() {
			// 点击显示隐藏商品详情
			@Override
			public void onClick(View v) {
				if (goodDetailLy.getVisibility() == View.GONE) {
					goodDetailLy.setVisibility(View.VISIBLE);
				} else {
					goodDetailLy.setVisibility(View.GONE);
				}
			}
		});
		w_goodOrderTv.setText(data.orderCode);//订单编号
		// Amounts are shown as received with the yuan suffix; nothing is computed here.
		w_goodAmountTv.setText(data.totalMoney+"元");//总金额
		w_goodPayAmountTv.setText(data.totalrealMoney+"元");// 实付
		//有值时才显示卡券抵扣、折扣抵扣行
		if(!TextUtils.isEmpty(data.couPrice)){//卡券抵扣
			w_goodCouponLy_line.setVisibility(View.VISIBLE);
			w_goodCouponLy.setVisibility(View.VISIBLE);
			w_goodCouponTv.setText(data.couPrice+"元");
		}
		if(!TextUtils.isEmpty(data.discount)){//折扣抵扣
			w_goodDisCountLy.setVisibility(View.VISIBLE);
			w_goodDisCountLy_line.setVisibility(View.VISIBLE);
			w_goodDisCountTv.setText(data.discount+"%");
		}
		// Lists the order's items through WashOrderItemAdapter.
		goodDetailListview
				.setAdapter(new WashOrderItemAdapter(data.orderItemList, this));
	}

	// 设置配送人员列表
	private void setExpresserInfo(View expressLy,
			ScrollListView expressListview,int oStatus) {
		// Builds the courier rows with person2 first and then person1, skipping any with an empty
		// name. person1 is marked done for status above 2, and person2 only at status 5. At status
		// 3 only person1 is done; at status 2 neither is.
		expressLy.setVisibility(View.VISIBLE);
		List<WashExpreserBean> tList = new ArrayList<WashExpreserBean>() ;
		if(!TextUtils.isEmpty(data.person2Name)){
			WashExpreserBean er = new WashExpreserBean(data.person2Name,data.person2pic,data.person2phone) ;
			if(oStatus==5){
				er.isDone =true ;
			}
			tList.add(er);
		}
		if(!TextUtils.isEmpty(data.person1Name)){
			WashExpreserBean er = new WashExpreserBean(data.person1Name,data.person1pic,data.person1phone) ;
			tList.add(er);
			if(oStatus>2){
				er.isDone = true;
			}
		}
		expressListview.setAdapter(new WashExpresserAdapter(tList, this));
	}
	private void initData() {
		intent = this.getIntent();
		// Reads the key that startActivity writes; data stays null if the activity is started
		// without it.
		data = (WashOrderDetailBean) intent.getSerializableExtra("WashOrderDetailBean");	
	}
	/**
	 * Puts the detail bean in the intent under the key initData reads back.
	 */
	public static void startActivity(Activity context,WashOrderDetailBean orginData) {
		Intent intent = new Intent(context, WashOrderActivity.class);
		intent.putExtra("WashOrderDetailBean", orginData);
		context.startActivity(intent);
	}
}
