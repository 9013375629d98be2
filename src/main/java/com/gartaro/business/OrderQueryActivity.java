/*
 * Collects order search criteria (order code, status, and start and end dates) and sends them as a
 * paged order-list request, opening the list screen when rows come back. On creation it builds the
 * views, attaches one network listener, and then asks for the merchant's profile so the user name
 * can be shown. That shared listener routes each reply by request id: 1 is the order list and
 * REQ_GETUSERINFO is the profile. The date fields' text watchers and click handling share isClear
 * and clearedEt, so a click right after clearing a date does not reopen the picker. The criteria
 * and results are gathered in queryBean and handed to OrderListActivity.
 */
package com.gartaro.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.gartaro.business.config.QueryBean;
import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Head;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderQueryActivity extends BaseTitleActivity implements
		View.OnClickListener, View.OnTouchListener {
	/** 是否为清除操作 */
	private boolean isClear = false;
	/** 被清除的日期输入框，只有它的下一次点击不弹出日期框 */
	private EditText clearedEt = null;
	/**
	 * Sent as reqNum, the number of rows per page; together with the fixed pageFlag of "1", each
	 * query asks only for the first page of four rows.
	 */
	final static String NUM_EACH = "4";
	/**
	 * 界面控件分别是: 订单编号输入框 用户名文本 商家名称文本 下单日期选择框1 下单日期选择框2 订单状态选择框 查询按钮
	 */
	private EditText orderEt;
	private TextView userNameTv;
	private TextView merNameTv;
	private EditText startTimeEt;
	private EditText endTimeEt;
	private EditText orderStatusEt;
	private Button nextBtn;

	/**
	 * Request id for the profile call; it must differ from the 1 used for the order list, because
	 * onSuccess picks the branch by requestId.
	 */
	private final static int REQ_GETUSERINFO = 2251;

	/** 存查询的全部信息 以查询条件，查询结果 */
	public QueryBean queryBean = new QueryBean();

	private UmpHttpController netHelp;

	private static final int DIALOG = 0;

	/**
	 * An empty string means no status filter; the status dialog sets it, where index 0 clears it
	 * and any other index takes the hobby_status entry at that index.
	 */
	private String orderStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("订单查询");
		setContentView(R.layout.act_orderquery);
		initView();
		initNetHelp();
		// This must follow initNetHelp, because loadUserInfo calls netHelp.httpRequest and netHelp
		// is still null before that.
		loadUserInfo();
	}

	/**
	 * 跳转到订单查询页面 先查询个人信息 再获取数据
	 * 
	 * @param indexActivity
	 */
	public static void startActivity(Activity indexActivity) {
		Intent intent = new Intent(indexActivity, OrderQueryActivity.class);
		indexActivity.startActivity(intent);
	}

	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {

			@Override
			public void onSuccess(Head headBean, JSONObject body,
					HttpManager.QueuedRequest request) {
				// Only ids 1 and REQ_GETUSERINFO are handled; a reply with any other id is ignored
				// here.
				switch (request.requestId) {
				case 1:
					try {
						// dataList is read as a JSON string and turned into beans; a missing
						// dataList or total throws JSONException, which goes to showJsonError, and
						// the list screen is not opened.
						String string = body
								.getString("dataList");
						List<OrderListBean> cardList = ZDevBeanUtils.json2List(
								string,
								new TypeToken<List<OrderListBean>>() {
								}.getType());
						// On a null or empty list only a toast appears; queryBean.cardList and
						// total then keep whatever an earlier successful query stored.
						if (cardList != null && cardList.size() > 0) {
							queryBean.cardList = cardList;
							queryBean.total = body
									.getString("total");
							OrderListActivity.startActivity(
									OrderQueryActivity.this, queryBean);
						} else {
							GlobalUtil
									.showToast(OrderQueryActivity.this, "未查询到相关订单数据");
						}

					} catch (JSONException e) {
						showJsonError();
						e.printStackTrace();
					}
					break;
				case REQ_GETUSERINFO:
					getUserInfo(body);
					break;
				}
			}

			/**
			 * 获取用户信息
			 * 
			 * @param body
			 */
			private void getUserInfo(JSONObject body) {
				// The whole body is mapped onto MerInfo and stored on the UserInfo singleton, so
				// later screens see it; only realName is shown here.
				MerInfo merInfo = ZDevBeanUtils.json2Bean(body.toString(),
						MerInfo.class);
				UserInfo.getInstantce().merInfo = merInfo;
				userNameTv.setText(merInfo.realName);
			}
		};
		netHelp.setNetListener(netListener);
	}

	private void initView() {
		orderEt = (EditText) findViewById(R.id.orderEt);
		userNameTv = (TextView) findViewById(R.id.userNameTv);
		merNameTv = (TextView) findViewById(R.id.merNameTv);
		startTimeEt = (EditText) findViewById(R.id.startTimeEt);
		// Each date field gets its own watcher bound to that field, so clearedEt records which of
		// the two was emptied.
		startTimeEt.addTextChangedListener(getTextChange(startTimeEt));
		endTimeEt = (EditText) findViewById(R.id.endTimeEt);
		endTimeEt.addTextChangedListener(getTextChange(endTimeEt));
		orderStatusEt = (EditText) findViewById(R.id.orderStatusEt);
		nextBtn = (Button) findViewById(R.id.queryBtn);
		nextBtn.setText("查询");
		nextBtn.setOnClickListener(this);
		/**
		 * 日期选择输入框设置点击监听
		 */
		startTimeEt.setOnClickListener(this);
		endTimeEt.setOnClickListener(this);
		orderStatusEt.setOnClickListener(this);

		/**
		 * 设置商家名
		 */
		merNameTv.setText(UserInfo.getInstantce().merchantsName);
	}

	/**
	 * 文本输入框内容变化事件监听
	 * 
	 * @return
	 */
	private TextWatcher getTextChange(final EditText field) {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("ss:" + s);
				System.out.println("start:" + start);
				System.out.println("before:" + before);
				System.out.println("count:" + count);

				/**
				 * 判断清除操作 宽松条件 存在其他输入法无before变化的清除
				 */
				if (s.length() == 0 && (before > 0)) {
					System.out.println("清除操作");
					isClear = true;
					clearedEt = field;
				} else {
					System.out.println("非清除操作");
					isClear = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// does nothing

			}

			@Override
			public void afterTextChanged(Editable s) {
				// does nothing

			}
		};

	}

	@Override
	public void onClick(View v) {
		// 查询按钮
		if (v == nextBtn) {
			queryOrder();
		} else if (v == orderStatusEt)// 订单状态点击事件
		{
			// 出现选择列表框
			showDialog(DIALOG);
		}
		// A builder is made on every click, including the query button and the status field.
		// showDateDialog only shows a dialog for the two date fields.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		/**
		 * 只有开始日期选择框、结束日期选择框点击事件才弹出日期选择框
		 */
		showDateDialog(v, builder);
	}

	/**
	 * 点击监听弹出日期选择框 
	 * @param v
	 * @param builder
	 */
	private void showDateDialog(View v, AlertDialog.Builder builder) {
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		builder.setView(view);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());// 设置系统当前时间
		// The picker opens on today's date. Calendar and DatePicker months are zero-based, which
		// is why the confirm handlers add 1 before formatting.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);// 初始化系统时间
		// If this field was just cleared, the click only resets isClear and no picker opens, so
		// clearing a date does not immediately ask for a new one.
		if (v == startTimeEt) {
			if (isClear && clearedEt == startTimeEt)
				isClear = false;
			else {
				startTimeEt.setSelection(startTimeEt.getText().length());
				builder.setTitle("选取起始时间");
				builder.setPositiveButton("确  定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								// With month index 0 and day 5, the format pads the month and day
								// to two digits as 01 and 05 after the four-digit year, giving
								// year-01-05.
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								startTimeEt.setText(sb);
								// After a start date is chosen, focus moves to the end field,
								// ready for the second date.
								endTimeEt.requestFocus();
								dialog.cancel();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}

		} else if (v == endTimeEt) {
			if (isClear && clearedEt == endTimeEt)
				isClear = false;
			else {
				endTimeEt.setSelection(endTimeEt.getText().length());
				builder.setTitle("选取结束时间");
				builder.setPositiveButton("确  定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								endTimeEt.setText(sb);
								dialog.cancel();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择订单类型");
			// Item 0 starts checked. Because onCreateDialog runs once per id and showDialog reuses
			// the result, the last choice stays checked on later opens.
			builder.setSingleChoiceItems(R.array.hobby, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String[] hobbies = getResources().getStringArray(
									R.array.hobby);
							String[] hobby_status = getResources()
									.getStringArray(R.array.hobby_status);
							orderStatusEt.setText(hobbies[which]);
							// Index 0 stands for no filter and sends an empty status. The hobby
							// and hobby_status arrays must therefore share length and order, or
							// the label and the sent code drift apart.
							if (which == 0)
								orderStatus = "";
							else
								orderStatus = hobby_status[which];
							dialog.cancel();
						}
					});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	public void loadUserInfo() {
		UmpLog.i("获取个人信息bsmApp1502");
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userId",
				UserInfo.getInstantce().userId));
		// The reply arrives in the shared listener under REQ_GETUSERINFO and fills the user name
		// via getUserInfo.
		netHelp.httpRequest(REQ_GETUSERINFO, reqPairs, true,
				ServiceId.GETUSERINFO);
	}

	/**
	 * 查询订单方法
	 */
	public void queryOrder() {
		// 组织请求参数
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		// 用户ID
		reqPairs.add(new BasicNameValuePair("userId",
				UserInfo.getInstantce().userId));
		// 订单编号
		queryBean.orderCode = orderEt.getText().toString();
		// Every criterion is both stored in queryBean and sent, so the list screen receives the
		// same filters that produced its rows. Empty fields are sent as empty strings, not left
		// out.
		reqPairs.add(new BasicNameValuePair("orderCode", orderEt
				.getText().toString()));
		// 订单状态
		queryBean.orderStatus = orderStatus;
		reqPairs.add(new BasicNameValuePair("orderStatus",
				orderStatus));
		// 开始日期
		queryBean.startDate = startTimeEt.getText().toString();
		reqPairs.add(new BasicNameValuePair("startDate",
				startTimeEt.getText().toString()));
		// 结束日期
		queryBean.overDate = endTimeEt.getText().toString();
		reqPairs.add(new BasicNameValuePair("overDate", endTimeEt
				.getText().toString()));
		// 分页(默认1)
		reqPairs.add(new BasicNameValuePair("pageFlag", "1"));
		// 每页条数
		reqPairs.add(new BasicNameValuePair("reqNum", NUM_EACH));

		// Id 1 matches the first case in onSuccess, which opens OrderListActivity.
		netHelp.httpRequest(1, reqPairs, true,
				ServiceId.GETORDERLIST);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal click handling still runs.
		return false;
	}

}
