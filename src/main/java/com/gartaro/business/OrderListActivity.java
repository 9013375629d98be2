/*
 * Shows a paged list of orders with pull-to-refresh at both ends. The first rows and the query
 * filters arrive in a QueryBean extra. Pulling down resets to page 1 and queries again, and
 * pulling up asks for the next page while the total count says more rows remain. Every list
 * request uses id 1, and the listener appends its rows to queryBean.cardList, advances pageIndex
 * and ends the spinner kept in refreshView. Detail replies open OrderDetailActivity, and a
 * non-null PopActivity.result on return from another screen reloads the list.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartaro.business.adapter.AAListAdapter;
import com.gartaro.business.config.QueryBean;
import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.OrderDetailBean;
import com.gartaro.business.net.entitty.OrderListBean;
import com.google.gson.reflect.TypeToken;
import com.brarotro.common.activity.BaseTitleActivity;
import com.brarotro.common.entity.MerInfo;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.ZDevBeanUtils;
import com.brarotro.pulltorefresh.library.PullToRefreshBase;
import com.brarotro.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseTitleActivity implements
		View.OnClickListener, View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private QueryBean queryBean;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * The number of matching orders, parsed once from the QueryBean; the pull-up check compares
	 * the pages requested so far against it.
	 */
	private int total = 0;
	/**
	 * The page number the next queryOrder sends. It starts at 2, so the first pull-up requests
	 * page 2; reSet drops it to 1, and each list reply adds one.
	 */
	private int pageIndex = 2;
	private static final int DIALOG = 0;
	private AAListAdapter baseAdapter;
	private static final int REQ_GETUSERINFO = 2251;
	private static final int REQ_ORDERDETAIL = 2226;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("我的订单列表");
		setContentView(R.layout.act_orderlist);
		queryBean = (QueryBean) getIntent().getSerializableExtra("QueryBean");
		// queryBean.total must be a decimal integer string, or parseInt throws and onCreate stops
		// here.
		total = Integer.parseInt(queryBean.total);
		initView();
		initNetHelp();
	}

	public static void startActivity(Activity indexActivity,
			QueryBean queryBean) {
		Intent intent = new Intent(indexActivity, OrderListActivity.class);
		intent.putExtra("QueryBean", queryBean);
		indexActivity.startActivity(intent);
	}

	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {
			@Override
			public void onSuccess(Head headBean, JSONObject body,
					HttpManager.QueuedRequest request) {
				switch (request.requestId) {
				case REQ_ORDERDETAIL:
					getOrderDetail(body);
					break;
				case 1:
					// 上下拉刷新情况
					try {
						// Worked example: a pull-down sets 1, page 1 is requested, and this makes
						// it 2, ready for the next pull-up. It advances before parsing, so it also
						// advances when dataList is missing.
						pageIndex += 1;
						System.out.println("当前" + pageIndex);
						// The spinner is stopped before parsing, so it ends even if the body lacks
						// dataList.
						refreshView.onRefreshComplete();
						String str = body.getString("dataList");
						List<OrderListBean> list = ZDevBeanUtils.json2List(str,
								new TypeToken<List<OrderListBean>>() {
								}.getType());
						// A null or empty page leaves the list as it is; new rows are appended
						// after earlier pages, never replacing them.
						if (list != null && list.size() > 0) {
							queryBean.cardList.addAll(list);
							updateList();
						}
					} catch (JSONException e) {
						showJsonError();
						e.printStackTrace();
					}
					break;
				case REQ_GETUSERINFO:
					getUserInfo(body);
					break;
				default:
					break;
				}
			}

			@Override
			public void onRequestFailure(HttpManager.QueuedRequest request) {
				// Any failed request, not only a list load, ends the spinner; refreshView is set
				// in initView, so it is non-null here.
				refreshView.onRefreshComplete();
				super.onRequestFailure(request);
			}

			@Override
			public void onFailed(Head headBean, JSONObject body,
					HttpManager.QueuedRequest request) {
				super.onFailed(headBean, body, request);
				refreshView.onRefreshComplete();
			}

			private void getUserInfo(JSONObject body) {
				MerInfo mUserInfo = ZDevBeanUtils.json2Bean(body.toString(),
						MerInfo.class);
			}
		};
		netHelp.setNetListener(netListener);
	}

	private UmpHttpController netHelp;
	private PullToRefreshBase<ListView> refreshView;

	/**
	 * The adapter gets the same cardList instance each time, so both appended and cleared rows
	 * show after notifyDataSetChanged.
	 */
	private void updateList() {
		baseAdapter.setList(queryBean.cardList);
		baseAdapter.notifyDataSetChanged();
	}

	protected void getOrderDetail(JSONObject body) {
		OrderDetailBean orderBean = ZDevBeanUtils.json2Bean(body.toString(), OrderDetailBean.class);
		OrderDetailActivity.startActivity(this, orderBean);
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.redinfo_list);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		baseAdapter = getListViewAdapter();
		listView.setAdapter(baseAdapter);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);
		// A reload after PopActivity ends its refresh on the list before any pull has set it.
		refreshView = pullToRefreshListView;
		listView.setOnItemClickListener(this);
	}

	private AAListAdapter getListViewAdapter() {
		return new AAListAdapter(queryBean.cardList, this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void loadUserInfo() {
		UmpLog.i("获取个人信息bsmApp1502");
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userId",
				UserInfo.getInstantce().userId));
		netHelp.httpRequest(REQ_GETUSERINFO, reqPairs, true, ServiceId.GETUSERINFO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any child activity that finishes, and reloads only when PopActivity.result is
		// non-null, whatever requestCode and resultCode are.
		if (PopActivity.result != null) {
			UmpLog.i("验收与拒收成功，刷新订单");
			reSet();
			queryOrder();
		}
	};

	public void queryOrder() {
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userId",
				UserInfo.getInstantce().userId));
		// The filters come unchanged from the QueryBean given at startup, so every page uses the
		// same query.
		reqPairs.add(new BasicNameValuePair("orderCode", queryBean.orderCode));
		reqPairs.add(new BasicNameValuePair("orderStatus",
				queryBean.orderStatus));
		reqPairs.add(new BasicNameValuePair("startDate", queryBean.startDate));
		reqPairs.add(new BasicNameValuePair("overDate", queryBean.overDate));
		reqPairs.add(new BasicNameValuePair("pageFlag", "" + pageIndex));
		// The page size is the one onPullUpToRefresh counts with.
		reqPairs.add(new BasicNameValuePair("reqNum", OrderQueryActivity.NUM_EACH));
		netHelp.httpRequest(1, reqPairs, true, ServiceId.GETORDERLIST);
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
	};
	
	/**
	 * Clears the rows and sets pageIndex to 1 so the following queryOrder fetches the first page;
	 * the list shows empty until the reply arrives.
	 */
	private void reSet(){
		pageIndex = 1;
		queryBean.cardList.clear();
		updateList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Kept so the listener can end this spinner when the reply or a failure arrives.
		this.refreshView = refreshView;
		UmpLog.i("下拉刷新开始!");
		reSet();
		queryOrder();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refreshView = refreshView;
		UmpLog.i("上拉加载开始！");
		int pageSize = Integer.parseInt(OrderQueryActivity.NUM_EACH);
		// For example, with total 10, pageIndex 3 gives (3-1)*4 = 8 < 10, so it loads. pageIndex 4
		// gives 12, and with total 8 pageIndex 3 gives 8, so it stops.
		if ((pageIndex - 1) * pageSize < total) {
			queryOrder();
		} else {
			UmpLog.i("没有更多数据了不用联网");
			GlobalUtil.showToast(this, "没有更多的数据了");
			// Posted to the view's queue, so onRefreshComplete runs after this callback has
			// returned rather than inside it.
			refreshView.post(new Runnable() {
				@Override
				public void run() {
					refreshView.onRefreshComplete();
				}
			});
		}
	}
	/**
	 * The reply comes back under REQ_ORDERDETAIL, and getOrderDetail turns it into an
	 * OrderDetailBean and opens OrderDetailActivity.
	 */
	public void loadDetailInfo(OrderListBean currentData) {
		UmpLog.i("获取订单详情bsmApp1508");
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userId",
				UserInfo.getInstantce().userId));
		reqPairs.add(new BasicNameValuePair("orderId", currentData.orderId));
		netHelp.httpRequest(REQ_ORDERDETAIL, reqPairs, true, ServiceId.ORDERDETAIL);
	}
}
