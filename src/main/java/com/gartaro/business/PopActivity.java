/*
 * Shows one order in a dialog-style screen and performs one action on it: ship it with an invoice
 * number, verify it with a code, or reject it, chosen by the type extra. startActivity clears the
 * static result and launches with request code 1603. initdata reads the order and type, initView
 * adapts the input and button to that type, and a button press sends the matching request. On
 * success the listener shows a toast and sets RESULT_OK; for verify and reject it also leaves an
 * OrderResultT in the static result for the caller, then it finishes.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.OrderListBean;
import com.gartaro.business.net.entitty.OrderResultT;
import com.brarotro.common.bitmap.ImageFetcher;
import com.brarotro.common.bitmap.UmpImageFetcherSetting;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PopActivity extends Activity implements View.OnClickListener {

	/**
	 * Action types passed through the type extra; initdata falls back to TYPE_SEND when the extra
	 * is absent.
	 */
	public static final int TYPE_REJECT = 10;
	public static final int TYPE_CHECK = 11;
	public static final int TYPE_SEND = 12;
	/**
	 * The three ids must stay distinct, since onSuccess routes on them.
	 */
	private static final int REQ_CODE = 1627;
	private static final int REQ_REJUCT = 1629;
	private static final int REQ_SEND = 1615;

	/**
	 * 用来返回参数给父窗口
	 */
	public static OrderResultT result = null;

	public ImageFetcher mImageFetcher;

	public ImageFetcher mImageFetcher2;

	public void initImageFetcher(int imageWidth, int height) {
		// Both fetchers are built with the same width and height.
		mImageFetcher = new UmpImageFetcherSetting(this)
				.getImageFetcher(imageWidth, height);
		mImageFetcher2 = new UmpImageFetcherSetting(this)
				.getImageFetcher(imageWidth, height);
	}

	/**
	 * 界面控件
	 */
	private Button sendBtn;
	private TextView orderTv;
	private TextView goodNameTv;
	private ImageView goodPicIc;
	private EditText numberEt;
	/**
	 * 网络服务
	 */
	private UmpHttpController netHelp;

	private OrderListBean orderListBean;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// initdata and initImageFetcher must run before initView, since initView reads type and
		// orderListBean and its posted task uses mImageFetcher.
		initdata();
		initImageFetcher();
		setContentView(R.layout.act_pop);
		initView();
		initNetHelp();

	}

	private void initdata() {
		orderListBean = (OrderListBean) getIntent().getSerializableExtra(
				"OrderListBean");
		type = getIntent().getIntExtra("type", TYPE_SEND);
	}

	private void initView() {
		sendBtn = (Button) findViewById(R.id.btnSend);
		orderTv = (TextView) findViewById(R.id.orderTv);
		goodNameTv = (TextView) findViewById(R.id.goodNameTv);
		goodPicIc = (ImageView) findViewById(R.id.goodPicIc);
		numberEt = (EditText) findViewById(R.id.numberEt);
		sendBtn.setOnClickListener(this);
		if (type == TYPE_SEND) {
			// 默认初始化
		} else if (type == TYPE_CHECK) {
			numberEt.setHint("验证码");
			sendBtn.setText("验证");
			sendBtn.setBackgroundResource(R.drawable.btn_white_dgreen);
		} else if (type == TYPE_REJECT) {
			// Rejecting needs no input, so the field is hidden and rejectGoods never reads it.
			numberEt.setVisibility(View.GONE);
			sendBtn.setText("拒收");
			sendBtn.setBackgroundResource(R.drawable.btn_white_blue);
		}
		orderTv.setText(orderListBean.code);
		goodNameTv.setText(orderListBean.productName);

		// 加载图片
		goodPicIc.post(new Runnable() {

			@Override
			public void run() {
				// This runs from the view's message queue, after onCreate has returned, and loads
				// the product image into the icon.
				mImageFetcher.loadImage(orderListBean.productImg, goodPicIc);
			}
		});
	}

	private void sendGoods() {
		UmpLog.i("发货bsmApp1507");
		ArrayList<BasicNameValuePair> reqPair = new ArrayList<BasicNameValuePair>();
		String invoiceNo = numberEt.getText().toString();
		/**
		 * 发货单号不能为空
		 */
		if (TextUtils.isEmpty(invoiceNo)) {
			// An empty invoice number stops here and no request is sent; checkGoods applies the
			// same rule to the code.
			GlobalUtil.showToast(this, "请输入发货单号");
		} else {
			reqPair.add(new BasicNameValuePair("userId",
					UserInfo.getInstantce().userId));
			reqPair.add(new BasicNameValuePair("invoiceNo",
					invoiceNo));
			reqPair.add(new BasicNameValuePair("orderId",
					orderListBean.orderId));
			netHelp.httpRequest(REQ_SEND, reqPair, true,
					ServiceId.SENDGOOD);
		}
	}

	private void checkGoods() {
		UmpLog.i("验证bsmApp1505");
		ArrayList<BasicNameValuePair> reqPair = new ArrayList<BasicNameValuePair>();
		String verifyCode = numberEt.getText().toString();
		/**
		 * 验证码不能为空
		 */
		if (TextUtils.isEmpty(verifyCode)) {
			GlobalUtil.showToast(this, "请输入验证码");
		} else {
			reqPair.add(new BasicNameValuePair("userId",
					UserInfo.getInstantce().userId));
			reqPair.add(new BasicNameValuePair("verifyCode",
					verifyCode));
			reqPair.add(new BasicNameValuePair("orderId",
					orderListBean.orderId));
			netHelp.httpRequest(REQ_CODE, reqPair, true,
					ServiceId.GETCODE);
		}
	}

	private void rejectGoods() {
		UmpLog.i("拒收bsmApp1506");
		ArrayList<BasicNameValuePair> reqPair = new ArrayList<BasicNameValuePair>();
		reqPair.add(new BasicNameValuePair("userId",
				UserInfo.getInstantce().userId));
		reqPair.add(new BasicNameValuePair("orderId",
				orderListBean.orderId));
		netHelp.httpRequest(REQ_REJUCT, reqPair, true,
				ServiceId.REJUCT);
	}

	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {

			@Override
			public void onSuccess(Head headBean, JSONObject body,
					HttpManager.QueuedRequest request) {
				// The branch is chosen by request id, which is why REQ_SEND, REQ_CODE and
				// REQ_REJUCT must stay distinct.
				if (request.requestId == REQ_SEND) {
					GlobalUtil.showToast(PopActivity.this, "发货成功");
					setResult(RESULT_OK);
					finish();
				} else if (request.requestId == REQ_CODE) {
					GlobalUtil.showToast(PopActivity.this, "验证成功");
					setResult(RESULT_OK);
					result = new OrderResultT();
					result.type = TYPE_CHECK;
					result.postion = orderListBean;
					finish();
				} else if (request.requestId == REQ_REJUCT) {
					GlobalUtil.showToast(PopActivity.this, "拒收成功");
					setResult(RESULT_OK);
					result = new OrderResultT();
					result.type = TYPE_REJECT;
					result.postion = orderListBean;
					finish();
				} else {
					// A reply with any other id is read for merchantsName, token and userId into
					// the UserInfo singleton. If a later key is missing, the fields set before it
					// stay written and a parse-error toast appears.
					try {
						// 商家名称
						UserInfo info = UserInfo.getInstantce();
						info.merchantsName = body
								.getString("merchantsName");
						info.token = body.getString("token");
						info.userId = body.getString("userId");
					} catch (JSONException e) {
						Toast.makeText(netHelp.context, "返回数据解析异常",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}

			}
		};
		netHelp.setNetListener(netListener);
	}

	public void initImageFetcher() {
		// Integer.MAX_VALUE is passed as both width and height to the fetcher settings.
		this.initImageFetcher(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == sendBtn) {
			if (type == TYPE_SEND) {
				sendGoods();
			} else if (type == TYPE_CHECK) {
				checkGoods();
			} else if (type == TYPE_REJECT) {
				rejectGoods();
			}

		}
	}

	/**
	 * 开始该界面
	 * 
	 * @param context
	 * @param currentData
	 * @param typeSend
	 */
	public static void startActivity(Activity context,
			OrderListBean currentData, int typeSend) {
		// Clearing result before launch stops a value from an earlier order being read after this
		// one.
		result = null;
		Intent intent = new Intent(context, PopActivity.class);
		intent.putExtra("type", typeSend);
		intent.putExtra("OrderListBean", currentData);
		// The caller is told it finished through onActivityResult with request code 1603 and
		// RESULT_OK.
		context.startActivityForResult(intent, 1603);
	}

}
