/*
 * Confirms and submits a wash order for the order passed in through the intent. On creation it
 * fetches the merchant's goods list. When that reply arrives, getGoodsList builds the adapter that
 * every amount and submit helper reads. The user sets item counts in the list, may pick a coupon
 * in ChooseCountActivity and may type a percentage discount. updateGoodTotolAmount recomputes the
 * shown total and payable amount from those three inputs, and requestOrder sends the chosen rows
 * and the displayed amounts to the order service. Replies to both requests come back through one
 * listener that routes by request id.
 */
package com.gartaro.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartaro.business.adapter.WashGoodInfoAdapter;
import com.gartaro.business.config.ServiceId;
import com.gartaro.business.net.BaseNetLisenter;
import com.gartaro.business.net.entitty.DiscountTicket;
import com.gartaro.business.net.entitty.Head;
import com.gartaro.business.net.entitty.WashGoodInfo;
import com.gartaro.business.net.entitty.WashOrderBean;
import com.gartaro.eshop.commonview.ScrollListView;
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

public class WashSureOrderActvitiy extends BaseSaveActivity
{
    /**
     * Returned by getReadStatusName as the name the base activity asks for.
     */
    private static final String TABLE_NAME = "MessageActvitiy";
    /**
     * Request ids passed to httpRequest and switched on in onSuccess, so each reply reaches its
     * own handler.
     */
    private static final int NETREQUSTORDER = 1048 ;
    private static final int NETGOODSLIST = 1703;
    /**
     * Twelve two-hour pickup slots indexed 0 to 11; for example, index 4 gives "08:00--10:00".
     */
    public static final String[] timesFormate = new String[]{"00:00--02:00","02:00--04:00","04:00--06:00","06:00--08:00","08:00--10:00","10:00--12:00","12:00--14:00","14:00--16:00","16:00--18:00","18:00--20:00","20:00--22:00","22:00--24:00"} ;

    //0点到2点   2点到4点     4点到6点     6点到8点     8点到10点    10点到12点     12点到14点    14点到16点    16点到18点     18点到20点   20点到22点    22点到24点
    public static final String[] times = new String[]{"0点到2点","2点到4点","4点到6点","6点到8点","8点到10点","10点到12点","12点到14点","14点到16点","16点到18点","18点到20点","20点到22点","22点到24点"} ;

    /**
     * Order handed over by startActivity under the key "WashOrderBean"; it supplies the order id,
     * pickup date and slot, and contact fields.
     */
    private WashOrderBean dataBean ;
    private ScrollListView goodDetailListview;
    private UmpHttpController netHelp ;
    private View infoLy;
    private TextView w_totolAmountTv;
    private TextView w_couponIdTv;
    private Button sureBtn;
    private TextView w_appointTimeTv;
    private ImageView arrowIv;
    private TextView w_adrressTv;
    private TextView w_payAmountTv;
    private WashGoodInfoAdapter adapter;
    private EditText w_disCountEv; //discount
    private TextView w_disCountHintTv;//discountHint
    /**
     * Null until a coupon comes back in onActivityResult; once set, its couPrice is deducted from
     * the total and its id is sent as couId.
     */
    public DiscountTicket currentDiscountTicket ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setTitleText("收单") ;
        this.topBtnLy.setVisibility(View.GONE) ;
        // Read before initView, because initView dereferences dataBean to fill the time and
        // address rows.
        dataBean = (WashOrderBean) getIntent().getSerializableExtra("WashOrderBean");
        setContentView(R.layout.act_recevie);
        // The listener must be attached before queryGoodsDetail sends its request, or the goods
        // reply would have nowhere to go.
        initNetHelp();
        initView() ;
        queryGoodsDetail();
    }



    private void initView()
    {
        goodDetailListview = (ScrollListView) findViewById(R.id.goodDetailListview);
        View orderInfoView = View.inflate(this, R.layout.orderinfo, null);
        // The order-info block is added as a list footer, so it scrolls below the goods rows.
        goodDetailListview.addFooterView(orderInfoView);
        View infoLyConnter = orderInfoView.findViewById(R.id.infoLyConnter);
        infoLy = orderInfoView.findViewById(R.id.infoLy);

        infoLyConnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles the details panel; arrow_top marks it open and arrow_right marks it
                // collapsed.
                if (infoLy.getVisibility() == View.GONE)
                {
                    infoLy.setVisibility(View.VISIBLE);
                    arrowIv.setImageResource(R.drawable.arrow_top);
                }

                else
                {
                    arrowIv.setImageResource(R.drawable.arrow_right);
                    infoLy.setVisibility(View.GONE);
                }
            }
        });
          w_totolAmountTv = (TextView) orderInfoView.findViewById(R.id.w_totolAmountTv);
        View w_couponIdLy = orderInfoView.findViewById(R.id.w_couponIdLy);
        w_couponIdLy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onActivityResult only accepts a result with request code 1642 and RESULT_OK.
                ChooseCountActivity.startActivity(WashSureOrderActvitiy.this,"",dataBean);
            }
        });
        w_couponIdTv = (TextView) orderInfoView.findViewById(R.id.w_couponIdTv);
        sureBtn = (Button) orderInfoView.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                requestOrder() ;

            }
        });
        w_appointTimeTv = (TextView) orderInfoView.findViewById(R.id.w_appointTimeTv);
        arrowIv = (ImageView) orderInfoView.findViewById(R.id.arrowIv);
        // The arrow starts as arrow_top, the image the click handler pairs with an open panel.
        arrowIv.setImageResource(R.drawable.arrow_top);
        // fetchTime is a slot index held as a string; for example, "5" shows "10:00--12:00".
        w_appointTimeTv.setText(dataBean.fetchDate+"  "+getOrderTimeByIndex(dataBean.fetchTime));
        w_adrressTv = (TextView) orderInfoView.findViewById(R.id.w_adrressTv);
        w_adrressTv.setText(dataBean.personname+"  "+dataBean.personaddress+"  "+dataBean.personphone);
        w_payAmountTv = (TextView) orderInfoView.findViewById(R.id.w_payAmountTv);
        w_disCountHintTv = (TextView) orderInfoView.findViewById(R.id.w_disCountHintTv);
        w_disCountEv = (EditText) orderInfoView.findViewById(R.id.w_disCountTv);

        // Recomputes the payable amount on every edit of the discount field.
        w_disCountEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGoodTotolAmount() ;
            }
        });
        // Shows the hint next to the discount field only while it has text; INVISIBLE keeps the
        // space, so the layout does not shift.
        w_disCountEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    w_disCountHintTv.setVisibility(View.INVISIBLE);
                }
                else{
                    w_disCountHintTv.setVisibility(View.VISIBLE);
                }
                
            }
        });
    }

    public static String getOrderTimeByIndex(String index)
    {
        // Throws NumberFormatException for text that is not a whole number.
        int orderIndex = Integer.parseInt(index);
        return getOrderTimeByIndex(orderIndex) ;
    }
    public static String getOrderTimeByIndex(int index){
        // Only indexes 0 to 11 are in range.
        return timesFormate[index] ;
    }

    private void initNetHelp() {
        netHelp = new UmpHttpController(this) ;
        // One listener serves both requests; a JSONException from either handler ends in
        // showJsonError.
        BaseNetLisenter netListener = new BaseNetLisenter(netHelp){
            @Override
            public void onSuccess(Head headBean, JSONObject body,
                    HttpManager.QueuedRequest request) {
                try{
                    final int requestId = request.requestId ;
                    // Each reply is dispatched by the id it was sent with: NETREQUSTORDER for the
                    // order submit (bsmApp1703) and NETGOODSLIST for the goods query (bsmApp1705).
                    switch (requestId)
                    {
                    case NETREQUSTORDER:
                        orderSuccess(body);
                        break;
                    case NETGOODSLIST:
                        getGoodsList(body);
                        break;
                    default:
                        break;
                    }
                }catch (JSONException e) {
                    showJsonError();
                    e.printStackTrace();
                }
            }
        };
        netHelp.setNetListener(netListener) ;
    }
    /**
     * Ignores the reply body, shows a toast and closes, which returns the user to the calling
     * screen.
     */
    protected void orderSuccess(JSONObject body)
    {
        Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show() ;
        finish() ;
    }
    
    private boolean isChooesGoods(){
        boolean result = false;
        // adapter is set only once the goods-list reply reaches getGoodsList. Every method that
        // walks adapter.getListItem() depends on that reply having arrived.
        for(WashGoodInfo w : adapter.getListItem()){
            if(w.chooseSum>0){
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Totals the counts of the chosen rows; rows set to 2 and 3 give 5, which is sent as
     * totalNums.
     */
    private int getGoodsCountNumber(){
        int result = 0;
        for(WashGoodInfo w : adapter.getListItem()){
            if(w.chooseSum>0){
                result+=w.chooseSum;
            }
        }
        return result;
    }
    
    public void  updateGoodTotolAmount(){
        // Each row adds its count times its price after convertYuanTofen; for example, a price of
        // "12.50" becomes 1250, and two of them add 2500.
        long totolAmount = 0;
        for(WashGoodInfo w : adapter.getListItem()){
            long price = Long.parseLong(GlobalUtil.convertYuanTofen(w.productPrice)) ;
            totolAmount += (w.chooseSum*price);
        }
        // This is the gross total before coupon and discount; requestOrder sends this text as
        // totalMoney.
        w_totolAmountTv.setText(GlobalUtil.convertFenToYuan(totolAmount+"", false));
        
        if(currentDiscountTicket!=null){
            long couponPrice = Long.parseLong(GlobalUtil.convertYuanTofen(currentDiscountTicket.couPrice));
            // A coupon worth more than the total sets it to zero instead of letting it go
            // negative; a 500 coupon on 300 gives 0.
            if(couponPrice>totolAmount){
                totolAmount = 0;
            }
            else{
                totolAmount -= couponPrice;
            }
        }
        // The coupon comes off before the percentage discount. With 3000 fen, a 500-fen coupon and
        // "80", the customer pays (3000 − 500) × 80 / 100 = 2000 fen.
        if(isRightCount()){
            String discountText = w_disCountEv.getText().toString();
            if(!TextUtils.isEmpty(discountText)){
                // the discount is entered as a percentage, e.g. "85" is 85 %, "100" leaves the amount
                // Whole-fen division drops the fraction, so 1999 fen at "85" gives 1699.15, which
                // becomes 1699 fen.
                totolAmount = totolAmount*Integer.parseInt(discountText)/100;
            }
        }
        // requestOrder sends this text as totalrealMoney, so it stays current only through the
        // watcher and onActivityResult calling this method.
        w_payAmountTv.setText(GlobalUtil.convertFenToYuan(totolAmount+"", false));
    }

    /**
     * An empty field counts as valid (no discount); otherwise only 1 to 100 pass. "abc", "0" and
     * "101" give false, and "100" gives true.
     */
    private boolean isRightCount(){
        boolean result = true ;
        try{
            String discount = w_disCountEv.getText().toString();
            if(TextUtils.isEmpty(discount)){
                return result;
            }
            int discountValue = Integer.parseInt(discount) ;
            if(discountValue>100||discountValue<=0){
                return false;
            }
        }catch(NumberFormatException e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    /**
     * Parses the reply's dataList string into WashGoodInfo rows and installs a new adapter. A
     * missing dataList makes getString throw JSONException, which onSuccess reports.
     */
    private void getGoodsList(JSONObject body) throws JSONException
    {
        String dataList  = body.getString("dataList");
        List<WashGoodInfo> goodsList =  ZDevBeanUtils.json2List(dataList,
                new TypeToken<List<WashGoodInfo>>(){}.getType()) ;
        adapter = new WashGoodInfoAdapter(goodsList,WashSureOrderActvitiy.this) ;
        goodDetailListview.setAdapter(adapter);
      }


    /**
     * Refuses to submit unless at least one row has a count above zero and the discount passes
     * isRightCount.
     */
    private void requestOrder()
    {
        if(!isChooesGoods()){
            GlobalUtil.showToast(this, "请选择商品");    
            return ;
        }
        if(!isRightCount()){
            GlobalUtil.showToast(this, "请输入1-99的折扣");    
            return ;
        }

        ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>() ;
        reqPairs.add(new BasicNameValuePair("orderId",dataBean.id)) ;
        reqPairs.add(new BasicNameValuePair("operationType","3"));
        // The three lists run in the same row order, because each helper filters the same adapter
        // list by chooseSum > 0. For example, the ids "7,9", the prices "10,20" and the counts
        // "1,3" line up by position.
        String productIds = getproductIds();
        String productPrice =  getproductPrices();
        String productNums =   getproductSums();
        
        reqPairs.add(new BasicNameValuePair("productIds",productIds));
        reqPairs.add(new BasicNameValuePair("productPrice",productPrice));
        reqPairs.add(new BasicNameValuePair("productNums",productNums));
        
        // Sends the amount text as it is displayed, not recomputed from the rows.
        reqPairs.add(new BasicNameValuePair("totalMoney",w_totolAmountTv.getText().toString()));
        reqPairs.add(new BasicNameValuePair("totalNums",getGoodsCountNumber()+""));
        reqPairs.add(new BasicNameValuePair("totalrealMoney",w_payAmountTv.getText().toString()));
        if(currentDiscountTicket!=null){
            reqPairs.add(new BasicNameValuePair("couId",currentDiscountTicket.id));
        }
        String discount = w_disCountEv.getText().toString();
        if(!TextUtils.isEmpty(discount)){
            reqPairs.add(new BasicNameValuePair("discount",discount));
        }
        else{
            // An empty discount is sent as "100", meaning full price, which matches
            // updateGoodTotolAmount skipping the discount when the field is empty.
            reqPairs.add(new BasicNameValuePair("discount","100"));
        }
        // The logged-in user's id fills both personId and userId here, as it fills merchantsId in
        // queryGoodsDetail.
        reqPairs.add(new BasicNameValuePair("personId",UserInfo.getInstantce().userId));
        reqPairs.add(new BasicNameValuePair("userId",UserInfo.getInstantce().userId));
        
        // The reply reaches orderSuccess through NETREQUSTORDER.
        netHelp.httpRequest(NETREQUSTORDER, reqPairs, true, ServiceId.WASHORDEROP) ;
    }
    private String getproductIds(){
        StringBuffer sb = new StringBuffer();
        for(WashGoodInfo w : adapter.getListItem()){
            if(w.chooseSum>0){
                sb.append(w.productId).append(",");
            }
        }
        // Drops the trailing comma; with no chosen rows the buffer is empty and nothing is
        // removed.
        if(sb.length()>1){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }
    private String getproductPrices(){
        StringBuffer sb = new StringBuffer();
        for(WashGoodInfo w : adapter.getListItem()){
            if(w.chooseSum>0){
                sb.append(w.productPrice).append(",");
            }
        }
        if(sb.length()>1){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }
    private String getproductSums(){
        StringBuffer sb = new StringBuffer();
        for(WashGoodInfo w : adapter.getListItem()){
            if(w.chooseSum>0){
                sb.append(w.chooseSum).append(",");
            }
        }
        if(sb.length()>1){
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    private void queryGoodsDetail()
    {
            ArrayList<BasicNameValuePair> reqPairs = new ArrayList<BasicNameValuePair>() ;
            reqPairs.add(new BasicNameValuePair("userId",UserInfo.getInstantce().userId)) ;
            reqPairs.add(new BasicNameValuePair("merchantsId",UserInfo.getInstantce().userId)) ;
            // The reply reaches getGoodsList through NETGOODSLIST, and until then adapter is
            // unset.
            netHelp.httpRequest(NETGOODSLIST, reqPairs, true, ServiceId.WASHGOODSLIST) ;
    }

    /**
     * Puts the order under the same key that onCreate reads back.
     */
    public static  void startActivity(Activity indexActivity,WashOrderBean order )
    {
        Intent intent = new Intent(indexActivity,WashSureOrderActvitiy.class);
        intent.putExtra("WashOrderBean", order);
        indexActivity.startActivity(intent) ;
    }

    @Override
    public String getReadStatusName()
    {
        return TABLE_NAME;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a coupon result with code 1642 and RESULT_OK is applied; any other result keeps the
        // previous coupon. The label shows couPrice followed by 元, and the amounts are then
        // recomputed with the new coupon.
        if(requestCode==1642&&resultCode==RESULT_OK){
            DiscountTicket coupon = (DiscountTicket) data.getSerializableExtra("DiscountTicket");
            currentDiscountTicket = coupon;
            w_couponIdTv.setText(coupon.couPrice+"元");
            updateGoodTotolAmount();
        }
    }
}
