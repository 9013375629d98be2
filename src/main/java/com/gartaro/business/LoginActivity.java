/*
 * Signs a user in: initView prefills the name saved at the last login, onClick checks the fields,
 * and startLogin sends the name and password. The listener stores the reply's token, user id, type
 * and merchant name in the shared UserInfo singleton and saves or clears the remembered name. It
 * then opens the washing-merchant or order-query screen by user type and closes this one. A result
 * under REQUEST_CODE skips the fields and logs in with the name and password it carries.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Head;
import com.brarotro.common.activity.BaseActivityManage;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.DataCheckUtil;
import com.brarotro.common.util.SaveDataHelp;
import com.brarotro.common.util.UmpLog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button loginBtn;
	private CheckBox saveUserNameCb;
	private EditText userNameEt;
	private EditText loginPwdEt;
	private static final int REQUEST_CODE = 124;
	private UmpHttpController netHelp;
	public static final int TYPE_DIALOGLOGIN = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; Android throws if they are
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		BaseActivityManage.initImageLoader(getApplicationContext());
		initView();
		initNetHelp();
	}
	
	private void initView() {
		loginBtn = (Button) findViewById(R.id.loginBtn);
		saveUserNameCb = (CheckBox) findViewById(R.id.saveUserNameCb);
		userNameEt = (EditText) findViewById(R.id.userNameEt);
		loginPwdEt = (EditText) findViewById(R.id.loginPwdEt);
		// "last" holds the name saved after the previous successful login, or an empty string when
		// the box was unchecked.
		String last = SaveDataHelp.readData(this, "last");
		userNameEt.setText(last);
		loginBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request 124 logs in, and such a result is expected to carry an
		// intent with both extras.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			String userName = data.getStringExtra("userName");
			String loginPwd = data.getStringExtra("loginPwd");
			startLogin(userName, loginPwd);
		}
	}
	
	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {
			@Override
			public void onSuccess(Head headBean, JSONObject body, HttpManager.QueuedRequest request) {
				// Every reply whose id is not LOADMYBASICINFO is handled as a login reply, which
				// covers the id 1 that startLogin uses.
				if (request.requestId == LOADMYBASICINFO) {
					getMyBasicInfoDisplay(body);
				}else {
					try {
						UserInfo userInfo = UserInfo.getInstantce();
						userInfo.merchantsName = body.getString("merchantsName");
						userInfo.token  = body.getString("token");
						userInfo.userId  = body.getString("userId");
						userInfo.userType  = body.getString("userType");
						// The saved name is the userName field set by startLogin, that is, the
						// name actually sent, not what the text box holds when the reply arrives.
						if (saveUserNameCb.isChecked()) {
							SaveDataHelp.saveData(LoginActivity.this, "last", userName);
						} else {
							SaveDataHelp.saveData(LoginActivity.this, "last", "");
						}
						// User types "2" and "3" go to WashMerActivity; any other type value goes
						// to OrderQueryActivity.
						if ("3".equals(userInfo.userType) ||"2".equals(userInfo.userType)) {
							WashMerActivity.startActivity(LoginActivity.this);
						} else {
							OrderQueryActivity.startActivity(LoginActivity.this);
						}
						LoginActivity.this.finish();
					} catch (JSONException e) {
						Toast.makeText(netHelp.context, "返回数据解析异常", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		};
		netHelp.setNetListener(netListener);
	}
	
	private void getMyBasicInfoDisplay(JSONObject body) {
	}

	/**
	 * Each check returns false to stop the login; once both pass, the name and password are taken
	 * as typed from the text boxes.
	 */
	private void startLogin() {
		if (!DataCheckUtil.checkUserName(userNameEt, "")) {
			return;
		}
		if (!DataCheckUtil.checkLoginPwd(loginPwdEt, 0, false)) {
			return;
		}
		startLogin(userNameEt.getText().toString(), loginPwdEt.getText().toString());
	}
	private static final int LOADMYBASICINFO = 93;
	private void loadMyBasicInfo() {
		UmpLog.i("加载个人详细信息");
		ArrayList<BasicNameValuePair> reqPair = new ArrayList<BasicNameValuePair>();
		reqPair.add(new BasicNameValuePair("userId", UserInfo.getInstantce().userId));
		netHelp.httpRequest(LOADMYBASICINFO, reqPair, true, ServiceId.GETUSERINFO);
	}
	
	private String userName;
	private void startLogin(String userName, String password) {
		this.userName = userName;
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userName", userName));
		reqPairs.add(new BasicNameValuePair("passWord", password));
		reqPairs.add(new BasicNameValuePair("remoteIp", "10.225.12.123"));
		netHelp.httpRequest(1, reqPairs, true, ServiceId.LOGINE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			startLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * The type value, for example TYPE_DIALOGLOGIN, travels as the "type" extra.
	 */
	protected static void startActivity(FragmentActivity context, int type) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
