/*
 * Lets a merchant pick one courier from a list and assign a wash order to them, either for pickup
 * or for delivery depending on the isSend extra. onCreate reads the extras, sets the button label
 * and title, then requests the courier list with request id 1. The shared listener turns that
 * response into expresserList and binds it to the list, and each tap stores the chosen row in
 * currentSeleted. Pressing the button sends an order-operation request with id NETASSGIN, which
 * needs a row to be chosen first. On success the screen shows a toast and closes.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaro.business.adapter.AAListExpresserAdapter;
import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Expresser;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.WashOrderBean;
import com.google.gson.reflect.TypeToken;
import com.brarotro.common.activity.BaseSaveActivity;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.ZDevBeanUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WashExpresserAssignActviity extends BaseSaveActivity implements View.OnClickListener{
	private static final String AAactivity = null;

	/**
	 * Request id that routes the assignment response to assginSuccess in the shared listener; the
	 * courier list request uses id 1.
	 */
	private  static final int NETASSGIN = 914;
	private UmpHttpController netHelp ;
	private ListView listView ; 
	private AAListExpresserAdapter adapter ; 
	
	private EditText themeEt; // 主题
	private EditText personSumEt ; // 人均
	private EditText amountEt  ; // 总消费
	private TextView finalTV ;
	private Button nextBtn ; 
	private WashOrderBean dataBean ; 
	private boolean isSend ; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topBtnLy.setVisibility(View.GONE);
		initNetHelp();
		// isSend decides both the title and the operationType sent later: "4" for delivery, "2"
		// for pickup.
		isSend = getIntent().getBooleanExtra("isSend", false);
		dataBean =(WashOrderBean) getIntent().getSerializableExtra("WashOrderBean") ; 
		setContentView(R.layout.frg_selectfriend);
		nextBtn = (Button) findViewById(R.id.nextBtnId) ; 
		nextBtn.setText("派单");
		// dataBean must be present in the intent, because its orderStatus is read here. Orders in
		// status "2" or "4" get the re-dispatch label, but the request sent is the same.
		if("2".equals(dataBean.orderStatus)||"4".equals(dataBean.orderStatus)){
			nextBtn.setText("重新派单");
		}
		nextBtn.setOnClickListener(this); 
		listView = (ListView) findViewById(R.id.listViewId) ;
		if(isSend){
			this.setTitleText("送件分派");
		}else{
			this.setTitleText("收件分派");
		}
		checkNum = 0 ;
		loadExpresserList();
	}
	/**
	 * The extra keys written here must match the ones onCreate reads back with getBooleanExtra and
	 * getSerializableExtra.
	 */
	public static void startActivity(Activity indexActivity,boolean isSend, WashOrderBean dataBean) {
		Intent intent = new Intent(indexActivity, WashExpresserAssignActviity.class);
		intent.putExtra("isSend", isSend) ; 
		intent.putExtra("WashOrderBean", dataBean) ; 
		indexActivity.startActivity(intent);
	}
	/**
	 * -1 means no courier has been chosen yet; requestAssginEx refuses to send while it is below
	 * zero.
	 */
	private int currentSeleted = -1 ;
	private void initNetHelp() {
		netHelp = new UmpHttpController(this);
		BaseNetLisenter netListener = new BaseNetLisenter(netHelp) {

			@Override
			public void onSuccess(Head headBean, JSONObject body, HttpManager.QueuedRequest request) {
				try {
					switch (request.requestId) {
					case 1://请求快递员列表
						getExpresserList(body);
						break;
					case NETASSGIN:
						assginSuccess(body);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					showJsonError();
					e.printStackTrace();
				}
			}
			// The response body is not read; a successful response is enough to confirm and close
			// the screen.
			private void assginSuccess(JSONObject body)  throws JSONException{ 
				Toast.makeText(WashExpresserAssignActviity.this, "操作成功", Toast.LENGTH_LONG).show();
				WashExpresserAssignActviity.this.finish();
			}
			// Each list response replaces expresserList and creates a new adapter and click
			// listener, so check marks set before a reload are dropped.
			private void getExpresserList (JSONObject body) throws JSONException{ 
				String string = body.getString("dataList");
				// The anonymous TypeToken subclass keeps the generic List<Expresser> type, so Gson
				// can build typed elements from the "dataList" string.
				expresserList  = ZDevBeanUtils.json2List(string,new TypeToken<List<Expresser>>() {}.getType());
				adapter = new AAListExpresserAdapter(expresserList, WashExpresserAssignActviity.this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Single choice: only the tapped row is checked and all others are
						// cleared. The position is later used directly as an index into
						// expresserList.
						currentSeleted = position ; 
						for (int i =0 ;i<expresserList.size();i++) {
							if(i==position){
								expresserList.get(i).isChecked = true ; 
							}else{
								expresserList.get(i).isChecked = false ; 
							}
						}
						// Redraws the rows so the adapter shows the new isChecked flags.
						adapter.notifyDataSetChanged(); 
					}
				});
			}
		};
		netHelp.setNetListener(netListener);
	}
	
	/**
	 * Null until the first list response arrives; it is read by the item-click listener and by
	 * requestAssginEx.
	 */
	private List<Expresser> expresserList ; 
	
	/**
	 * Sends the logged-in user's id as both userId and merchantsId. Request id 1 sends the reply
	 * to getExpresserList.
	 */
	private void loadExpresserList(){
		ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
		reqPairs.add(new BasicNameValuePair("userId", UserInfo.getInstantce().userId));
		reqPairs.add(new BasicNameValuePair("merchantsId", UserInfo.getInstantce().userId));
		netHelp.httpRequest(1, reqPairs, true, ServiceId.WASHEXPRESSERLIST);
	}

	private void loadPayDetail(){
	}
	private void loadReceiveList(){
	}
	private void loadReceiveDetail(){
	}

	@Override
	public void onClick(View v) {
		if(v==nextBtn){
			requestAssginEx();
		}
	}
	@Override
	public String getReadStatusName() {
		return null ;
	}

	private int checkNum = 0 ;

	// 将订单分派给选中的执行人
	private void requestAssginEx() {
		// A tap on the button before any row is chosen only shows a toast and sends nothing.
		if(currentSeleted<0){
			GlobalUtil.showToast(this, "请先选择执行人");
		}else{
			ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
			reqPairs.add(new BasicNameValuePair("userId", UserInfo.getInstantce().userId));
			reqPairs.add(new BasicNameValuePair("orderId", dataBean.id));
			if(isSend){
				reqPairs.add(new BasicNameValuePair("operationType", "4"));
			}else{
				reqPairs.add(new BasicNameValuePair("operationType", "2"));
			}
			// currentSeleted is the list position, so tapping the third row (position 2) sends
			// expresserList.get(2).userId.
			reqPairs.add(new BasicNameValuePair("personId", expresserList.get(currentSeleted).userId));
			netHelp.httpRequest(NETASSGIN, reqPairs, true, ServiceId.WASHORDEROP);
		}
	}

}
