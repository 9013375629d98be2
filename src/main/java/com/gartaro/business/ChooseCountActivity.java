/*
 * Shows the user's coupons that are neither used nor expired and hands the one tapped back to the
 * screen that opened it. startActivity launches this screen for a result and passes the order bean
 * and price. onCreate reads them and wires the HTTP controller and the list, and onResume requests
 * the coupon list each time the screen comes up. The reply reaches getDiscountTicketList through
 * the listener's request id, which builds the adapter that onItemClick later reads.
 */
package com.gartaro.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartaro.business.adapter.DiscountListAdapter;
import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.DiscountTicket;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.WashOrderBean;
import com.google.gson.reflect.TypeToken;
import com.brarotro.common.activity.BaseTitleActivity;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.ZDevBeanUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCountActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	public String proPrice = "";
	private DiscountListAdapter adapter;
	/**
	 * Read in onCreate from the intent that startActivity fills, so loadDiscountTicketList can read
	 * its userId, also when the system rebuilds this screen after killing the process.
	 */
	private WashOrderBean dataBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topBtnLy.setVisibility(View.GONE);
		setTitleText("选择优惠券");
		proPrice = getIntent().getStringExtra("proPrice");
		dataBean = (WashOrderBean) getIntent().getSerializableExtra("dataBean");
		setContentView(R.layout.act_countlist);
		// initNetHelp must run before onResume calls loadDiscountTicketList, or netHelp would be
		// null; onCreate always precedes onResume, so this order meets that.
		initNetHelp();
		initView();
	}
	/**
	 * 获取可用的优惠券列表
	 */
	public void loadDiscountTicketList(){
		UmpLog.i("加载优惠券列表bsmApp802");
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userId", dataBean.userId));
		//优惠券状态01未使用0  02已使用1
		reqPairs.add(new BasicNameValuePair("status", "0"));
		// Request id REQ_DISCOUNTLIST routes the reply in onSuccess to getDiscountTicketList.
		netHelp.httpRequest(REQ_DISCOUNTLIST, reqPairs, true, ServiceId.COUPONLIST);
	}
	private UmpHttpController netHelp;
	private static final int REQ_DISCOUNTLIST = 7;
	/**
	 * Parses the couponList string into DiscountTicket objects and keeps only unused, unexpired
	 * ones. If parsing yields null, nothing changes. If the filtered list is empty, a toast is
	 * shown and the ListView keeps its previous adapter, or none on the first load.
	 */
	private void getDiscountTicketList(JSONObject body) throws JSONException {
		String discountTciceJson = body.getString("couponList");
		List<DiscountTicket> totalList = ZDevBeanUtils.json2List(discountTciceJson, new TypeToken<List<DiscountTicket>>(){}.getType());
		if (totalList != null) {
			List<DiscountTicket> actulList = new ArrayList<DiscountTicket>();
			for (DiscountTicket discountTicket : totalList) {
				// 只保留未使用且未过期的优惠券
				if(!discountTicket.isCounIsUsed() && !discountTicket.isCounIsPasted()) {
					actulList.add(discountTicket);
				}
			}
			if (actulList.size() == 0) {
				GlobalUtil.showToast(this, "抱歉，没有符合使用条件的优惠券.");
				return;
			}
			// A new adapter replaces the old one on every reload, so onItemClick reads from the
			// latest filtered list.
			adapter = new DiscountListAdapter(actulList , this);
			listView.setAdapter(adapter);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadDiscountTicketList();
	}
	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {
			@Override
			public void onSuccess(Head headBean, JSONObject body, HttpManager.QueuedRequest request) {
				try {
					// A reply without the couponList key throws here; the exception is only
					// printed and the list stays as it was.
					switch (request.requestId) {
					case REQ_DISCOUNTLIST:
						getDiscountTicketList(body);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		};
		netHelp.setNetListener(netListener);
	}
	private void initView(){
		listView = (ListView) this.findViewById(R.id.listViewId_ref);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// adapter is set by the time a click arrives, because the list only has rows after
		// setAdapter.
		DiscountTicket discountTicket = (DiscountTicket) adapter.getItem(position);
		if (discountTicket.isCounIsPasted()) {//过期
			GlobalUtil.showToast(this, "优惠券已过期");
		} else if (discountTicket.isCounIsUsed()) {//已使用
			GlobalUtil.showToast(this, "优惠券已使用过");
		} else {//可用
			// The ticket goes back under the "DiscountTicket" extra with RESULT_OK, to the
			// activity that started this one with request code 1642.
			Intent intent = new Intent();
			intent.putExtra("DiscountTicket", discountTicket);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	/**
	 * Opens the screen for a result, so the chosen coupon returns to washSureOrderActvitiy;
	 * dataBean must carry a userId, since loadDiscountTicketList sends it.
	 */
	public static void startActivity(WashSureOrderActvitiy washSureOrderActvitiy, String proPrice, WashOrderBean dataBean) {
		Intent intent = new Intent(washSureOrderActvitiy, ChooseCountActivity.class);
		intent.putExtra("proPrice", proPrice);
		intent.putExtra("dataBean", dataBean);
		washSureOrderActvitiy.startActivityForResult(intent, 1642);
	}
}
