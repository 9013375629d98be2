/*
 * Base listener for JSON replies to requests sent through a UmpHttpController. Both callbacks
 * first close the controller's waiting dialog. A successful transfer is parsed into a Head bean
 * and a body object, then passed to onSuccess or onFailed. A transport failure or an unparsable
 * reply only shows a short toast.
 */
package com.gartaro.business.net;

import android.widget.Toast;

import com.gartaro.business.net.entitty.Head;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.NetListener;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.ZDevBeanUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回Json处理
 */
public abstract class BaseNetLisenter implements NetListener {
 
    //为true时所有返回都交给onSuccess处理
    private boolean isAllBack = false;
	/**
	 * Must be set before any callback runs, because both callbacks use it to close the dialog and
	 * as the toast context.
	 */
	private UmpHttpController netHelp;
	 
	/**所属的网络控制器**/
    public UmpHttpController getNetHelp() {
		return netHelp;
	}

	public void setNetHelp(UmpHttpController netHelp) {
		this.netHelp = netHelp;
	}


	@Override
	public void onRequestFailure(HttpManager.QueuedRequest request) {
		netHelp.closeWaiteDialog();
		Toast.makeText(netHelp.context, "网络异常", Toast.LENGTH_SHORT).show();
	}


	public BaseNetLisenter(UmpHttpController netHelp) {
		 this.netHelp=netHelp;
	}
	/**手动开放全部返回**/
	public void setTempAllBack(boolean isAllBack) {
		this.isAllBack = isAllBack;
	}
	@Override
	public void onRequestSuccess(HttpManager.QueuedRequest request) {
		netHelp.closeWaiteDialog();
		try {
			// The request's result must hold the raw reply text as a String.
			String jsonText=(String) request.result;
			JSONObject root = new JSONObject(jsonText);//解析
			JSONObject body;
			// A reply without a body still reaches the handlers, with an empty object in its
			// place.
			if(root.has("body")){
				body = root.getJSONObject("body");
			}else{
				body=new JSONObject();
			}
			
			// Unlike body, head is required: if it is absent, getJSONObject throws and the reply
			// ends in showJsonError.
			Head headBean=ZDevBeanUtils.json2Bean(root.getJSONObject("head").toString(), Head.class);
			UmpLog.i("解析出head数据:"+headBean.toString());
			// Success needs both code SUCCESSCODE and type SUCCESSTYPE. When isAllBack is true, these
			// checks are skipped and every parsed reply goes to onSuccess.
			if (isAllBack||(SUCCESSCODE.equals(headBean.code)&&SUCCESSTYPE.equals(headBean.type))) {//访问成功
				onSuccess(headBean,body,request);
			} else {
				onFailed(headBean,body,request);
			}

		} catch (JSONException e) {
			showJsonError();
			e.printStackTrace();
		}
	}
	
	public void showJsonError() {
		Toast.makeText(netHelp.context, "返回数据解析异常", Toast.LENGTH_SHORT).show();
	}
	
	public void onFailed(Head headBean, JSONObject body, HttpManager.QueuedRequest request) {
		Toast.makeText(netHelp.context, headBean.message, Toast.LENGTH_SHORT).show();
	}
	
	public abstract void onSuccess(Head headBean, JSONObject body, HttpManager.QueuedRequest request);
	
}
