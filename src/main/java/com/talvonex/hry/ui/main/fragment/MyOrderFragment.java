/*
 * Shows one page-by-page, pull-to-refresh list of shopping orders, filtered by the platform type
 * and status passed in the fragment arguments. initData turns the arguments into the order_type
 * code and sets up the load-more footer and the refresh handler. initView then loads the first
 * page. First-page ("high") and next-page ("add") requests post to the same endpoint and return
 * through onAccessComplete, which replaces or extends the adapter list and shows or hides the
 * footer. When a loaded order has status "1", a one-second CountDownTimer recomputes each such
 * order's remaining time and refreshes the adapter.
 */
package com.talvonex.hry.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.main.ShoppingActivity;
import com.talvonex.hry.ui.main.adapter.MyOrderAdapter;
import com.talvonex.hry.ui.main.bean.MyTaobaoOrderBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyOrderFragment extends BaseFragment implements OkhttpUtils.OkhttpListener, View.OnClickListener {
    private View view;
    private MQuery mq;
    private ListView all_list;
    private View loadMoreView;
    /**
     * 1-based number of the last page requested. addHighReturn raises it before sending, and
     * onAccessComplete lowers it again if an "add" response cannot be handled.
     */
    private int page = 1;
    private String url;
    private List<MyTaobaoOrderBean> list;
    private MyOrderAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set by a pull-to-refresh. It picks which request variant getHighReturn and getData send.
     */
    private boolean is_refresh = false;
    /**
     * Records that the footer was taken off after a short page, so onRefreshBegin puts it back
     * exactly once.
     */
    private boolean is_remove = false;
    private String type;
    /**
     * The single running countdown. A new one is only started after the old one is cancelled, and
     * onDestroy and onTick cancel it and clear it to null.
     */
    private TimeCount time;
    String status;
    String order_type;
    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks from reading the adapter and list once the fragment
        // is destroyed.
        super.onDestroy();
        if (time != null) {
            time.cancel(); //取消
            time = null;
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        return view;
    }

    @Override
    public void initData() {
        try {
            // If the arguments are missing or lack a key, the exception is caught and status and
            // type stay null.
            status =  getArguments().getString("state");
            type = getArguments().getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        all_list = (ListView) view.findViewById(R.id.order_list);
        // type "buy_taobao" picks Urls.get_order and "buy_jingdong" picks Urls.JINGDONGORDER. Any
        // other type falls through to Urls.PINDUODUOORDER. This url is only used by getData.
        url = getArguments().getString("type").equals("buy_taobao") ? Urls.get_order : getArguments().getString("type").equals("buy_jingdong") ? Urls.JINGDONGORDER : Urls.PINDUODUOORDER;
        // Maps the type to the code sent as order_type. For example, "buy_jingdong" becomes "2",
        // and an unknown type becomes "0".
        order_type = getArguments().getString("type").equals("buy_taobao") ? "1" : getArguments().getString("type").equals("buy_jingdong") ? "2" : getArguments().getString("type").equals("buy_pinduoduo") ? "3" : "0";
        mq.id(R.id.tv_tv).text("status="+status+",order_type="+order_type);
        Log.e("onAccessCompleteaa","url="+url);

        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        // The footer is the last row of the list, so reaching it is what asks for the next page.
        all_list.addFooterView(loadMoreView);
        all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling has stopped and the last row is visible. With 10
                // orders plus the footer, getCount() is 11, so the last visible position must be
                // 10. Once the footer is removed, stopping on the last order also requests another
                // page.
                if(scrollState==SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
                    addHighReturn();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    private void initPullToRefresh(){
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Restores the footer removed after a short page, so a refreshed list can load
                // more again. The flag keeps it from being added twice.
                if (is_remove){
                    is_remove = false;
                    all_list.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the header be pulled only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts when the user releases the pull rather than as soon as
        // the pull is long enough.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void initView() {
        // First load, with is_refresh still false, so the request is sent with showDialog(false).
        getHighReturn();

    }

    /**
     * Builds a token and "statu" request for the platform url. o_type is added only for Taobao.
     * Its response is only logged, and the list is left untouched.
     */
    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(getActivity()));
        map.put("statu", getArguments().getString("state"));
        if (type.equals("buy_taobao")) {
            map.put("o_type", "1");
        }
        if (is_refresh){
            mq.request().setParams4(map).setFlag("get").byPost(url, new NetAccess.NetAccessListener() {
                @Override
                public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                    Log.e("XXvvccdd","object="+object);
                }
            });
        }else {
            mq.request().setParams4(map).setFlag("get").showDialog(false).byPost(url, new NetAccess.NetAccessListener() {
                @Override
                public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                    Log.e("XXvvccdd","object="+object);
                }
            });
        }
        Log.i("zzzz",url+"    "+getArguments().getString("state")+"  "+type);
    }

    /**
     * Resets to page 1 and asks for 10 orders with flag "high". The reply then replaces the whole
     * list in onAccessComplete. Only the non-refresh path passes showDialog(false).
     */
    private void getHighReturn() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("pageCount", "10");
        map.put("type", "2");
        map.put("order_type" , order_type);//订单类型(1=淘宝,2=京东,3=拼多多)
        map.put("status", status);

        if (!is_refresh){
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").showDialog(false).byPost(UrlConstantZlc.myShoppingOrder, this);

        }else {
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").byPost(UrlConstantZlc.myShoppingOrder, this);
        }
    }

    private void addHighReturn() {
        // Incremented before sending. If the reply fails to parse, the catch block lowers it
        // again. So a failed page 2 leaves page at 1, and the next scroll asks for page 2 again.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("pageCount", "10");
        map.put("type", "2");
        map.put("order_type" , order_type);//订单类型(1=淘宝,2=京东,3=拼多多)
        map.put("status", status);
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("add").byPost(UrlConstantZlc.myShoppingOrder, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            Log.e("onAccessCompleteaa","object="+object);
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.i("zzzObject",object);
                // Closes the refresh header before the body is parsed, so it closes even if
                // parsing later throws.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
                // An empty first page swaps the list area for the empty-order view.
                if (jsarr.size() == 0) {
                    mq.id(R.id.emty_order).visibility(View.VISIBLE);
                    mq.id(R.id.have_order).visibility(View.GONE);
                } else {
                    mq.id(R.id.emty_order).visibility(View.GONE);
                    mq.id(R.id.have_order).visibility(View.VISIBLE);
                    // Fewer rows than the requested pageCount of 10 means no further page, so the
                    // footer goes away.
                    if (jsarr.size() < 10){
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // A new list and adapter replace the old ones, so a refresh discards any pages
                    // appended earlier.
                    list = JSON.parseArray(jsarr.toJSONString(), MyTaobaoOrderBean.class);
                    adapter = new MyOrderAdapter(list, getActivity());
                    mq.id(R.id.order_list).adapter(adapter);

                    // The timer is needed only when some order has status "1". An older timer is
                    // cancelled first so two never tick at once.
                    boolean isNeedDao = isNeedDaojishi(adapter.getList());
                    Log.i("zzzObject","isNeedDao="+(isNeedDao?"yes":"no"));

                    if (isNeedDao){
                        //倒计时逻辑
                        if (time != null) {
                            time.cancel(); //取消
                            time = null;
                        }
                        // Runs for at most 24 hours and ticks every second, though onTick may stop
                        // it earlier.
                        time = new TimeCount(24*60 * 60 * 1000L, 1000L);
                        time.start();
                    }  
                }
            }
            if (flag.equals("add")) {
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
                // A null or empty page means the end was reached, so the footer is removed.
                if (jsarr == null || jsarr.size() == 0) {
                    is_remove = true;
                    all_list.removeFooterView(loadMoreView);
                } else {
                    if (jsarr.size() < 10){
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // Appends to the list that was handed to the adapter in the "high" branch,
                    // then redraws.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), MyTaobaoOrderBean.class));
                    adapter.notifyDataSetChanged();
                    boolean isNeedDao = isNeedDaojishi(adapter.getList());
                    if (isNeedDao){
                        //倒计时逻辑
                        if (time != null) {
                            time.cancel(); //取消
                            time = null;
                        }
                        time = new TimeCount(24*60 * 60 * 1000L, 1000L);
                        time.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the "add" path moved page forward, so only it is rolled back.
            if ("add".equals(flag)) {
                page--;
            }
        }
    }

    /**
     * Returns true at the first order whose status is exactly "1". A null or empty list gives
     * false.
     */
    boolean isNeedDaojishi(List<MyTaobaoOrderBean> list) {
        if (list !=null && list.size() > 0) {
            for (int i = 0; i< list.size(); i++) {
                MyTaobaoOrderBean myTaobaoOrderBean = list.get(i);
                String state = myTaobaoOrderBean.getStatus();
                if (!TextUtils.isEmpty(state) && state.equals("1")){
                      return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                startActivity(new Intent(getContext(), ShoppingActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * Reads the fragment's adapter, status and time fields. It is only started after the adapter
     * exists, so adapter is non-null in onTick.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            Log.e("CountDownTimer","ee--=onFinish");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            try {
                Log.e("CountDownTimer","ee--=onTick"+(millisUntilFinished / 1000 )+"秒取消");

                List<MyTaobaoOrderBean> list = adapter.getList();
                boolean isNeedUpdate = false;
                Log.e("CountDownTimer","ee--=onFinish status"+status);
                Log.e("CountDownTimer","ee--=onFinish type"+type);
                if (list !=null && list.size() > 0) {
                    for (int i = 0; i< list.size(); i++) {
                        MyTaobaoOrderBean myTaobaoOrderBean = list.get(i);
                         String state = myTaobaoOrderBean.getStatus();
                        // An empty payDate skips the order, so it gets no countdown.
                        String payDate= myTaobaoOrderBean.getPayDate();;
                        if (TextUtils.isEmpty(payDate)) {
                            continue;
                        }
                        // payDate is in seconds, so appending "000" turns it into milliseconds,
                        // e.g. "1700000000" becomes 1700000000000. An order without one is skipped
                        // above; a non-numeric payDate throws here, and the outer catch ends the
                        // whole tick, so later orders are not updated on that tick.
                        long shouhuoTime = new Long(payDate + "000");
                        //到账时间
                        int date = DataUtils.getDateByLevel(myTaobaoOrderBean.getLevel());

                        // The deadline is the pay time plus a number of days that depends on the
                        // order's level. For example, 1700000000000 plus 7 days (604800000 ms)
                        // gives 1700604800000.
                        long shouhuoshijian = shouhuoTime + date * 24 * 60 * 60 * 1000;
                        Log.e("CountDownTimer","ee--=onFinish date"+date);
                        Log.e("CountDownTimer","ee--=onFinish shouhuoshijian"+shouhuoshijian);
                        long now = System.currentTimeMillis();
                        // Only status "1" orders whose deadline is still ahead get restTime, set
                        // to deadline minus now. Orders already past it keep their last value.
                        if (!TextUtils.isEmpty(state) && state.equals("1") && shouhuoshijian > now){
                            isNeedUpdate = true;
                            myTaobaoOrderBean.setRestTime(shouhuoshijian - now);
                        }
                    }
                    //倒计时逻辑
                    if (isNeedUpdate) {
                        adapter.notifyDataSetChanged();
                    }
                }

               // Stops the timer when no order changed, or when this fragment's status is set and
               // is not "1". With status "2", the timer stops after its first tick even if rows
               // were updated.
               if (!isNeedUpdate || !TextUtils.isEmpty(status) && !status.equals("1")) {
                    if (time != null) {
                        time.cancel(); //取消
                        time = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
