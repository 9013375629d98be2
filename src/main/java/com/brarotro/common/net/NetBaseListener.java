/*
 * Base listener bound to an Activity: success and failure both close the wait dialog of the
 * subclass's controller, failure also shows a long toast, and neither acts once the activity is
 * finishing.
 */
package com.brarotro.common.net;

import android.app.Activity;
import android.widget.Toast;

import com.brarotro.common.util.UmpLog;

public abstract  class  NetBaseListener implements NetListener {
	
	private Activity activity;
	
	@Override
	public void onRequestSuccess(HttpManager.QueuedRequest httpQr) {
		// The result is cast to String, so it must hold text.
		UmpLog.i("网络返回",(String)httpQr.result);
		if(activity.isFinishing()){
			UmpLog.e("Activity已经结束掉了");
			return;
		}
		getHttpController().closeWaiteDialog();
	}

	@Override
	public void onRequestFailure(HttpManager.QueuedRequest qr) {
		if(activity.isFinishing()){
			UmpLog.e("Activity已经结束掉了");
			return;
		}
		getHttpController().closeWaiteDialog();
		Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
	}
	
	public NetBaseListener(Activity activity) {
		this.activity = activity;
	}
	
	public abstract UmpHttpController getHttpController();
	
}
