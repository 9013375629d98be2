/*
 * Shows a laundry merchant's orders in two tabs, switched by the host activity's top buttons. The
 * left tab requests orders with orderType 1 into one list, and the right tab requests orderType 2
 * into a second list. Every server call goes through the single UmpHttpController built in
 * initNetHelp. Its listener routes each reply by request id to a parser that either installs a new
 * adapter or empties the current one. The two action buttons take the first selected order from a
 * list and pass it to WashExpresserAssignActviity, with true for the send list and false for the
 * receive list.
 */
package com.gartaro.business;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.gartaro.business.adapter.WashOrderListAdapter;
import com.gartaro.business.adapter.WashSenderOrderListAdapter;
import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.WashOrderBean;
import com.gartaro.business.net.entitty.WashOrderDetailBean;
import com.google.gson.reflect.TypeToken;
import com.brarotro.common.activity.BaseIndexView;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.ZDevBeanUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗衣房 预约订单
 * <p/>
 * 页面分为两大块，未完成订单和已完成订单。
 */
public class WashOrderView extends BaseIndexView implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Receive-list adapter: replaced by every non-empty orderType 1 reply, and only emptied by an
     * empty one.
     */
    private WashOrderListAdapter rec_adapter;
    /**
     * Send-list adapter, read directly by the send button; it stays null until the first non-empty
     * orderType 2 reply.
     */
    private WashSenderOrderListAdapter sen_adapter;
    private UmpHttpController netHelp;
    /**
     * Set by the top-button clicks and read by loadWhenShowing; it starts true, so the first
     * showing requests orderType 1.
     */
    private boolean isCurrentUnDone = true;//是否是未完成列表
    private View waitReciceView;
    private View waitSendView;
    private Button topLeftBtn;
    private Button topRightBtn;
    private ListView recicevelistView;
    private ListView sen_listView;
    private static final int TEHUIADLISTNET = 937;
    /**
     * Request ids given to httpRequest and matched in the listener's switch; they must stay
     * distinct, or a reply would reach the wrong parser.
     */
    private static final int REQUEST_ORDERDETAIL = 1448;
    private static final int NETDONELIST = 6;// 获取已完成订单列表
    private static final int NETNODONELIST = 7;// 获取未完成订单列表
    private CheckBox checkBoxAllId;
    public int positonViewPager = 0;
    private Button cancleBtn,sendBtn;

    public WashOrderView(WashMerActivity context) {
        super(context);

    }

    /**
     * Reloads whichever tab was last chosen, so returning to this view refreshes the visible list
     * rather than the left one.
     */
    @Override
    public void loadWhenShowing() {
        super.loadWhenShowing();
        if (isCurrentUnDone) {
            loadUnDoneList();
        } else {
            loadDoneList();
        }
    }

    @Override
    protected void initView() {
        // The cast needs the host to be a WashMerActivity, because the top bar and its two buttons
        // are read from its fields instead of from this layout.
        WashMerActivity context = (WashMerActivity) this.context;
        childView = LayoutInflater.from(context).inflate(
                R.layout.activity_worder, null);

        // The top buttons belong to the host activity, so this view overwrites their labels and
        // click listeners each time initView runs.
        context.topBtnLy.setVisibility(View.VISIBLE);
        topLeftBtn = context.topLeftBtn;
        topLeftBtn.setText("待收件");
        topRightBtn = context.topRightBtn;
        topRightBtn.setText("待送件");
        topRightBtn.setOnClickListener(this);
        topLeftBtn.setOnClickListener(this);

        recicevelistView = (ListView) childView
                .findViewById(R.id.sever_listViewId);
        recicevelistView.setDivider(null);

        sen_listView = (ListView) childView.findViewById(R.id.done_listViewId);

        cancleBtn = (Button) childView.findViewById(R.id.cancleBtn);
        checkBoxAllId = (CheckBox) childView.findViewById(R.id.checkBoxAllId);
        checkBoxAllId.setOnCheckedChangeListener(this);//全选的监听
        sendBtn = (Button) childView.findViewById(R.id.sureBtn);
        cancleBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);


        waitReciceView = childView.findViewById(R.id.tehuiLy);
        waitSendView = childView.findViewById(R.id.couponLy);

        // When UserInfo reports isXiaoEr, both action buttons are hidden, so their branches in
        // onClick cannot be triggered from the screen.
        if (UserInfo.getInstantce().isXiaoEr()) {
            cancleBtn.setVisibility(View.GONE);
            sendBtn.setVisibility(View.GONE);
        }

        // Runs last, after the list views are found, because the replies it handles write to those
        // views.
        initNetHelp();
    }

    @Override
    public void onClick(View v) {
        // Each tab branch shows its own panel, hides the other, swaps the selected and normal
        // backgrounds, records the tab and then starts the matching request.
        if (v.getId() == R.id.topLeftBtn) {
            waitReciceView.setVisibility(View.VISIBLE);
            waitSendView.setVisibility(View.GONE);
            topLeftBtn.setBackgroundResource(R.drawable.btn_left_choose);
            topLeftBtn.setTextColor(context.getResources().getColor(R.color.text7e));
            topRightBtn.setBackgroundResource(R.drawable.btn_right_normal);
            topRightBtn.setTextColor(Color.WHITE);
            isCurrentUnDone = true;
            loadUnDoneList();
        } else if (v.getId() == R.id.topRightBtn) {
            waitSendView.setVisibility(View.VISIBLE);
            waitReciceView.setVisibility(View.GONE);
            topRightBtn.setBackgroundResource(R.drawable.btn_right_choose);
            topRightBtn.setTextColor(context.getResources().getColor(R.color.text7e));
            topLeftBtn.setBackgroundResource(R.drawable.btn_left_normal);
            topLeftBtn.setTextColor(Color.WHITE);
            isCurrentUnDone = false;
            loadDoneList();
        } else if (v == sendBtn) {//立即配送
            if(sen_adapter == null){
                GlobalUtil.showToast(context,"请先选择订单");
            }else {
                List<WashOrderBean> list = sen_adapter.getList();
                if(list == null){
                    GlobalUtil.showToast(context,"请先选择订单");
                }else{
                    WashOrderBean orderBean = getSelectedWashOrderBean(list);
                    //选择分配快递员
                    if(orderBean == null){
                        GlobalUtil.showToast(context,"请先选择订单");
                    }else{
                        WashExpresserAssignActviity.startActivity(context,true, orderBean);
                    }
                }
            }
        } else if (v == cancleBtn) {//取消订单
            // Here the adapter is read back from the list view, not from rec_adapter; only
            // getUnDoneList sets it, so the cast holds.
            WashOrderListAdapter da = (WashOrderListAdapter) recicevelistView.getAdapter();
            if(da == null){
                GlobalUtil.showToast(context,"请先选择订单");
            }else {
                List<WashOrderBean> list = da.getList();
                if(list == null){
                    GlobalUtil.showToast(context,"请先选择订单");
                }else{
                    //选择分配快递员
                    WashOrderBean orderBean = getSelectedWashOrderBean(list);
                    if(orderBean == null){
                        GlobalUtil.showToast(context,"请先选择订单");
                    }else{
                        // Same hand-off as the send button, but with false and an order taken from
                        // the receive list.
                        WashExpresserAssignActviity.startActivity(context, false,orderBean);
                    }
                }
            }

        }
    }

    /**
     * Scans in list order and returns the first marked order. With flags false, true, true it
     * returns the second item. An empty list or one with nothing marked gives null, which both
     * callers turn into a toast.
     */
    private WashOrderBean getSelectedWashOrderBean(List<WashOrderBean> list) {
        Iterator<WashOrderBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            WashOrderBean washOrderBean = iterator.next();
            if (washOrderBean.isSeleted) {
                return washOrderBean;
            }
        }
        return null;
    }

    /**
     * Sends userId, orderType 1 and the mapped userType. The reply arrives later in the listener
     * under NETNODONELIST. netHelp must already exist, since it is not checked here.
     */
    public void loadUnDoneList() {
        UmpLog.i("加载服务中的订单列表bsmApp1701");
        ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
        reqPairs.add(new BasicNameValuePair("userId", UserInfo.getInstantce().userId));
        reqPairs.add(new BasicNameValuePair("orderType", "1"));
        String userType = getUserWashType();
        reqPairs.add(new BasicNameValuePair("userType", userType));
        netHelp.httpRequest(NETNODONELIST, reqPairs, true, ServiceId.WASHORDERLIST);
    }

    /**
     * Maps the stored user type for the server. "3" becomes "2", and any other value, null
     * included, becomes "3".
     */
    private String getUserWashType() {
        String userType = "3";
        if("3".equals(UserInfo.getInstantce().userType)){
            userType = "2";
        }
        return userType;
    }

    public void loadDoneList() {
        UmpLog.i("加载已完成订单列表bsmApp1701");
        ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();

        reqPairs.add(new BasicNameValuePair("userId", UserInfo.getInstantce().userId));
        reqPairs.add(new BasicNameValuePair("orderType", "2"));
        String userType = getUserWashType();
        reqPairs.add(new BasicNameValuePair("userType", userType));
        // Skips the request when initNetHelp has not run yet.
        if (netHelp != null) {
            netHelp.httpRequest(NETDONELIST, reqPairs, true, ServiceId.WASHORDERLIST);
        }
    }

    private void initNetHelp() {
        netHelp = new UmpHttpController(context);
        // Replies with an id outside the switch are ignored. A JSONException is only printed, so a
        // body without orderList leaves the shown list as it was.
        netHelp.setNetListener(new BaseNetLisenter(netHelp) {

            @Override
            public void onSuccess(Head headBean, JSONObject body, final HttpManager.QueuedRequest request) {
                try {
                    switch (request.requestId) {
                        case NETDONELIST:// 获取已完成订单列表
                            getDoneList(body);
                            break;
                        case NETNODONELIST:// 获取未完成订单列表
                            getUnDoneList(body);
                            break;
                        case REQUEST_ORDERDETAIL:
                            getOrderDetail(body);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void getUnDoneList(JSONObject body) throws JSONException {
        // getString throws when orderList is absent, which ends the parse before the adapter is
        // touched.
        String string = body.getString("orderList");
        List<WashOrderBean> orderList = ZDevBeanUtils.json2List(string,
                new TypeToken<List<WashOrderBean>>() {
                }.getType());
        // A null or empty result clears the existing adapter in place. If no adapter exists yet,
        // the list simply stays blank.
        if (orderList == null || orderList.size() == 0) {
            if (rec_adapter != null) {
                rec_adapter.setList(new ArrayList<WashOrderBean>());
                rec_adapter.notifyDataSetChanged();
            }
            return;
        }
        // A fresh adapter holds newly parsed beans, so earlier selection marks do not carry over,
        // while the select-all box keeps its checked state.
        rec_adapter = new WashOrderListAdapter((ArrayList<WashOrderBean>) orderList, context, false, this);
        recicevelistView.setAdapter(rec_adapter);
    }

    /**
     * 获取已完成的列表
     *
     * @param body
     * @throws JSONException
     */
    private void getDoneList(JSONObject body) throws JSONException {
        String string = body.getString("orderList");
        List<WashOrderBean> orderList = ZDevBeanUtils.json2List(string,
                new TypeToken<List<WashOrderBean>>() {
                }.getType());
        if (orderList == null || orderList.size() == 0) {
            if (sen_adapter != null) {
                sen_adapter.setList(new ArrayList<WashOrderBean>());
                sen_adapter.notifyDataSetChanged();
            }
            return;
        }
        // The item listener only logs the tapped position, and it is attached again on every
        // non-empty reply.
        sen_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                System.out.println("点击 pos" + pos);
            }
        });

        sen_adapter = new WashSenderOrderListAdapter((ArrayList<WashOrderBean>) orderList, context, true, this);
        sen_listView.setAdapter(sen_adapter);
    }


    /**
     * 加载订单详情
     *
     * @param orderId 订单id
     */
    public void loadOderDetailInfo(String orderId) {
        // Sends orderId and userId under REQUEST_ORDERDETAIL; getOrderDetail handles the reply.
        UmpLog.i("加载订单详情bsmApp1704");
        ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>();
        reqPairs.add(new BasicNameValuePair("orderId", orderId));
        reqPairs.add(new BasicNameValuePair("userId", UserInfo.getInstantce().userId));
        netHelp.httpRequest(REQUEST_ORDERDETAIL, reqPairs, true, ServiceId.WASHORDERDETAILLIST);
    }

    /**
     * 获取订单详情
     *
     * @param body
     * @throws JSONException
     */
    private void getOrderDetail(JSONObject body) throws JSONException {
        // Parses the whole body rather than a sub-key. A null result shows a toast instead of
        // opening WashOrderActivity.
        WashOrderDetailBean orginData = ZDevBeanUtils.json2Bean(body.toString(),
                WashOrderDetailBean.class);
        if (orginData == null) {
            GlobalUtil.showToast(context, "没有获取到订单详情");
        } else {
            WashOrderActivity.startActivity(context, orginData);
        }
    }

    /**
     * Select-all acts only on the to-receive list, even while the to-send list is shown. It flips
     * every order's flag, and the data set change redraws the rows.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A null adapter here means no non-empty orderType 1 reply has arrived yet.
        WashOrderListAdapter adapter = (WashOrderListAdapter) recicevelistView.getAdapter();
        // 列表尚未加载时没有可选的订单
        if (adapter == null) {
            return;
        }
        List<WashOrderBean> list = adapter.getList();
        if (list == null) {
            return;
        }
        for (WashOrderBean washOrderBean : list) {
            washOrderBean.isSeleted = isChecked;
        }
        adapter.notifyDataSetChanged();
    }
}
