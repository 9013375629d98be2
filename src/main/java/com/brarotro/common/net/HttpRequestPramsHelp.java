/*
 * Builds the request body string: a JSON object with a "head" made from a ReqSvcHeader built for
 * the context, a "body" holding the name-value pairs, and the service id.
 */
package com.brarotro.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.brarotro.common.entity.ReqSvcHeader;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.ZDevBeanUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestPramsHelp {
	public String getParams(Context context,String servieId,ArrayList<BasicNameValuePair> nameValuePairs){
		String reqJson = "";
		JSONObject js = new JSONObject();
		try {
			ReqSvcHeader reqHeader = new ReqSvcHeader(context);
			//HEAD
			JSONObject reqSvcHeaderJson = new JSONObject(ZDevBeanUtils.bean2Json(reqHeader));
			js.put("head", reqSvcHeaderJson);
			//BODY
			JSONObject body = new JSONObject();
			boolean isHasUserId = false;
			// Later pairs with the same name overwrite earlier ones. An empty userId pair is
			// replaced by the stored user's id, and only a non-empty one counts as given, so an
			// empty pair with stored id 42 writes 42 twice.
			for(BasicNameValuePair b : nameValuePairs){
				if("userId".equals(b.getName())){
					if(!TextUtils.isEmpty(b.getValue())){
						body.put(b.getName(), b.getValue());
						isHasUserId = true;
					}else{
						body.put("userId", UserInfo.getInstantce().userId);
					}
				}else{
					body.put(b.getName(), b.getValue());
				}

			}
			//自动加上userId
			if(!isHasUserId && !TextUtils.isEmpty(UserInfo.getInstantce().userId)){
				body.put("userId", UserInfo.getInstantce().userId);
			}
			js.put("body", body);
			//serviceId
			js.put("serviceId", servieId);
			reqJson = js.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure yields an empty string, which callers still send as the body.
			return "";
		}
		return reqJson;
	}
}
