/*
 * Sends form-pair requests through the shared HttpManagerJson for one Activity and routes the
 * replies to a NetListener. httpRequest keeps one NetOpTimes record per requestId, optionally
 * shows a loading dialog, and passes the pairs, the record and resHandler to the manager. Replies
 * come back as Messages on resHandler. Failures go straight to the listener. Successful replies
 * are parsed first, so that a session-timeout or kicked-out retCode closes the dialog and is
 * handled instead of the success callback. Cancelling only sets a flag on the requestId's record.
 * Dismissing the dialog by any path sets it, and so does cancelRequestById.
 */
package com.brarotro.common.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.brarotro.common.R;
import com.brarotro.common.UmpConstants;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class UmpHttpController {

    /**
     * Stays null after the one-argument constructor, so setNetListener must be called before any
     * reply arrives; handleMessage calls it without a null check.
     */
    private NetListener netListener = null;

    /**
     * Used to build the dialogs and the toast, and its isFinishing state gates the session
     * handling.
     */
    public Activity context = null;

    /**
     * Created without a Looper, so it is bound to the thread that builds the controller. Results
     * are handled on that thread. what MSGCODE_HTTP_ERROR means failure and MSGCODE_HTTP_RESPONSE
     * means success; any other value is ignored.
     */
    private Handler resHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            HttpManager.QueuedRequest obj = (HttpManager.QueuedRequest) msg.obj;
            switch (msg.what) {
                case HttpManagerJson.MSGCODE_HTTP_ERROR:
                    netListener.onRequestFailure(obj);
                    break;
                case HttpManagerJson.MSGCODE_HTTP_RESPONSE:
                    // A response counts as success only when obj really is a QueuedRequest.
                    // Otherwise it goes to the failure callback. A reply whose retCode says the
                    // session timed out or was kicked out goes to that handling instead.
                    if (msg.obj instanceof HttpManager.QueuedRequest) {
                        // the reply is parsed once for both session checks
                        Map<String, String> reply = HttpDataRecUtil.xmlDataToMap((String) obj.result);
                        // Timeout is tested before kick-out, so a reply triggers at most one of
                        // them, and neither kind reaches onRequestSuccess.
                        if (isSessionTimeOut(reply)) {
                            sessionTimeOutDo(obj);
                        } else if (isSessionKickLine(reply)) {
                            sessionKickLineDo(obj);
                        } else {
                            netListener.onRequestSuccess(obj);
                        }
                    } else {
                        // Also reached when msg.obj is null, because casting null above succeeds
                        // while instanceof gives false.
                        netListener.onRequestFailure(obj);
                    }
                    break;
            }
        }

        /**
         * 封装session超时，基本功能
         *
         * @param obj
         */
        private void sessionTimeOutDo(HttpManager.QueuedRequest obj) {
            UmpLog.i("网络返回", (String) obj.result);
            // isNeedParentOpFirst only decides whether showLoginPageWhenTimeOut runs before the
            // listener's callback. Any other listener gets only that default, which closes the
            // loading dialog.
            if (netListener instanceof NetListenerWithSessionTimeOut) {
                // 若是该子类需要  父类在该方法前先处理一部分基本功能
                if (((NetListenerWithSessionTimeOut) netListener).isNeedParentOpFirst()) {
                    UmpLog.i("session异常， 父类处理");
                    showLoginPageWhenTimeOut();
                } else {
                    UmpLog.i("session异常， 子类自己处理不让父类处理");
                }
                // 无论如何 子类都要处理  session异常
                ((NetListenerWithSessionTimeOut) netListener).onSessionTimeOut(obj);
            } else {
                UmpLog.i("session异常， 父类处理");
                showLoginPageWhenTimeOut();
            }

        }

        /**
         * session 被踢下线， 基本功能------实现同上
         *
         * @param obj
         */
        private void sessionKickLineDo(HttpManager.QueuedRequest obj) {
            UmpLog.i("网络返回", (String) obj.result);

            if (netListener instanceof NetListenerWithSessionTimeOut) {
                // 若是该子类需要  父类在该方法前先处理一部分基本功能(这里比较特殊  先do，再回调)
                if (((NetListenerWithSessionTimeOut) netListener).isNeedParentOpFirst()) {
                    UmpLog.i("session异常被T线下， 父类先处理");
                    showLoginPageWhenKickedOut(obj);
                } else {
                    UmpLog.i("session异常被T线下， 子类自己处理不让父类处理");
                }
                // 无论如何 子类都要处理  session被踢下线
                ((NetListenerWithSessionTimeOut) netListener).onSessionKickLine(obj);
            } else {
                // For a plain listener this closes the dialog and shows the toast, with no session
                // callback.
                showLoginPageWhenKickedOut(obj);
            }


        }


    };

    /**
     * Shared instance from getInstance, so other controllers may use the same manager.
     */
    private HttpManagerJson requestManager;
    /**
     * Holds -1 until the first httpRequest. Each call overwrites it, so after httpRequest(3, ...)
     * and then httpRequest(5, ...), closeWaiteDialog flags only id 5.
     */
    private int currentRequestId = -1;
    /**
     * 缓存网络相关的队列集合，键值关系 requestId：netOptimes
     */
    private SparseArray<NetOpTimes> timesMap;
	/**
	 * Only the latest loading dialog is kept here. An earlier one left open with isCloseLastPrg
	 * false can no longer be closed through closeWaiteDialog.
	 */
	private AlertDialog alertLoading;

    public UmpHttpController(Activity context) {
        super();
        this.context = context;
        requestManager = HttpManagerJson.getInstance(context);
        timesMap = new SparseArray<NetOpTimes>();
    }

    public UmpHttpController(Activity context, NetListener net) {
        super();
        this.context = context;
        netListener = net;
        requestManager = HttpManagerJson.getInstance(context);
        timesMap = new SparseArray<NetOpTimes>();
    }

    /**
     * 取消与该requestId相关的所有请求
     *
     * @param requestId
     */
    public void cancleResposeAllNetReq(int requestId) {
        // An id that was never requested is silently ignored.
        NetOpTimes netOpTimes = timesMap.get(requestId);
        if (netOpTimes != null) {
            netOpTimes.reSetNextGroup();
        }
    }

    /**
     * 判断是否session超时
     *
     * @param result 解析后的返回报文
     * @return
     */
    private boolean isSessionTimeOut(Map<String, String> result) {
        // Calling equals on the constant makes a missing retCode give false rather than throw.
        return UmpConstants.RESULTCODE_SESSION_TIMEOUT.equals(result.get(UmpConstants.RETCODE));
    }

    /**
     * 判断是否session被踢下线
     *
     * @param result 解析后的返回报文
     * @return
     */
    private boolean isSessionKickLine(Map<String, String> result) {
        return UmpConstants.RESULTCODE_SESSION_KICKLINE.equals(result.get(UmpConstants.RETCODE));
    }


    public void setNetListener(NetListener netListener) {
        this.netListener = netListener;
    }

    public int getCurrentRequestId() {
        return currentRequestId;
    }

    public void setCurrentRequestId(int currentRequestId) {
        this.currentRequestId = currentRequestId;
    }

    /**
     * @return the resHandler
     */
    private Handler getResHandler() {
        return resHandler;
    }

    /**
     * 显示网络异常提示对话框
     *
     * @param context
     */
    public static void onRequestFailureDo(Context context) {
        // Static and independent of any controller state; the handler here never calls it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("提示");
        dialog.setMessage("网络异常");
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create();
        dialog.show();
    }

    /**
     * 返回相应的ID取消网络请求的状态
     * true为全部取消   false为正常请求
     *
     * @param requestId
     * @return
     */
    public boolean isRequestIdCanceled(int requestId) {
        // Gives false both for an id that was never requested and for one whose record was not
        // flagged.
        NetOpTimes netOpTimes = timesMap.get(requestId);
        if (netOpTimes != null) {
            return netOpTimes.isNetCanceled;
        }
        return false;
    }

    /**
     * 根据requestId 取消网络请求
     *
     * @param requestId
     */
    public void cancelRequestById(int requestId) {
        if (timesMap != null) {
            NetOpTimes netOpTimes = timesMap.get(requestId);
            if (netOpTimes != null) {
                UmpLog.i("网络请求ID" + requestId + "设置取消标志为true");
                // httpRequest reuses this same record for the id, so the flag covers every request
                // made under that id.
                netOpTimes.isNetCanceled = true;
            } else {
                UmpLog.e("未找到ID为" + requestId + "的网络请求");
            }
        }
    }

    /**
     * 网络请求的业务动作 为网络请求动作设置一个标示
     *
     * @param requestId
     * @param reqPairs
     * @param isNeedProgressDialog
     */
    public void httpRequest(int requestId, ArrayList<BasicNameValuePair> reqPairs, boolean isNeedProgressDialog, String serviceId) {
        // Defaults both isPrgCancelable and isCloseLastPrg to true.
        httpRequest(requestId, reqPairs, isNeedProgressDialog, true, true, serviceId);
    }

    public void httpRequest(int requestId, ArrayList<BasicNameValuePair> reqPairs, boolean isNeedProgressDialog, boolean isPrgCancelable, boolean isCloseLastPrg, String serviceId) {
        // Set first, so that closeWaiteDialog targets this request even while the dialog is being
        // built.
        currentRequestId = requestId;
        // 若是需要进度条实现进度条，否则在上层业务实现进度条
        if (isNeedProgressDialog) {
            showProgress(isPrgCancelable, requestId, isCloseLastPrg);
        }
        // 按requestId缓存网络请求状态
        NetOpTimes netOpTimes = timesMap.get(requestId);
        if (netOpTimes == null) {
            netOpTimes = new NetOpTimes();// 网络状态
            timesMap.put(requestId, netOpTimes);
        }
        // 将该动作的次数+1
        netOpTimes.addOneNetTime();
        // The record and resHandler go along with the request, so the manager can see the cancel
        // flag and post its result back to this controller's thread.
        requestManager.request(reqPairs, requestId, getResHandler(), netOpTimes, serviceId);
    }

    public AlertDialog getAlertLoading() {
        return alertLoading;
    }

    /**
     *
     * @param cancelable
     * @param requestId
     * @param isCloseLastPrg  上一次dialog是否关闭
     */
    private void showProgress(boolean cancelable, final int requestId, boolean isCloseLastPrg) {

        // When false, the previous dialog stays on screen, and only the reference below moves to
        // the new dialog.
        if (isCloseLastPrg) {
            if (alertLoading != null && alertLoading.isShowing()) {
                // 关闭上一个进度条
                alertLoading.dismiss();
            }
        }
        alertLoading = new AlertDialog.Builder(context).create();
        alertLoading.setCancelable(false);
        alertLoading.setCanceledOnTouchOutside(false);
        // Fires on every dismissal (closeWaiteDialog, session handling, or a caller holding
        // getAlertLoading). It flags the requestId captured when this dialog was built, not
        // currentRequestId.
        alertLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelRequestById(requestId);
            }
        });
        alertLoading.show();
        // The content view is set after show(), once the AlertDialog has installed its own layout,
        // so this loading layout replaces it.
        alertLoading.getWindow().setContentView(R.layout.plugin_unionpay_dialog_loading);
    }

    public void closeWaiteDialog() {
        if (alertLoading != null && alertLoading.isShowing()) {
            UmpLog.i("用于程序取消进度条时，取消网络响应");
            // The flag is set before dismiss, whose listener then flags the dialog's own id as
            // well. The two ids are the same when the dialog came from the latest httpRequest.
            cancelRequestById(currentRequestId);
            alertLoading.dismiss();
        }
    }

    public void showLoginPageWhenTimeOut() {
        // Once the Activity is finishing, no dialog is touched and nothing else happens.
        if (!context.isFinishing()) {
            closeWaiteDialog();
        } else {
            UmpLog.i("Activity已经结束掉了,不在处理session超时");
        }
    }

    /**
     * session 被踢下下线 子类若需要，可以先重写下列方法 然后调用  super.showLoginPageWhenKickedOut(obj);
     *
     * @param obj
     */
    public void showLoginPageWhenKickedOut(HttpManager.QueuedRequest obj) {
        if (!context.isFinishing()) {
            closeWaiteDialog();

            HttpDataRecUtil.xmlDataToMap((String) obj.result);
            // Runs only after the dialog has closed, and only while the Activity is still running.
            GlobalUtil.showToast(context, " 您的账号已在其他设备登录");
        } else {
            UmpLog.i("Activity已经结束掉了,不在处理session被T下线");
        }

    }


}
