/*
 * Shows a paged, pull-to-refresh list of trade listings from the buy_list endpoint, along with
 * trade summary figures and a current price, and lets the user open a purchase screen for a
 * listing or a screen to post one. onResume and the pull-to-refresh handler both send the same
 * three requests: the first page of listings, the trade summary and the price. Listing responses
 * come back to onAccessComplete, which tells a first-page reload ("high") from a next-page append
 * ("add") by the flag string. A scroll listener starts each append when the last row comes into
 * view at rest. The chosen sort index selectSort is shared by the sort popup, reloads and paging,
 * and is always sent as type selectSort+1.
 */
package com.talvonex.hry.ui.transaction.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.main.SearchGoodsActivity;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.transaction.BuyTcaActivity;
import com.talvonex.hry.ui.transaction.adapter.TransactionInItemAdapter;
import com.talvonex.hry.ui.transaction.bean.TransactionInBean;
import com.talvonex.hry.ui.transaction.myad.AddAdsActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InFragment extends Fragment implements View.OnClickListener,OkhttpUtils.OkhttpListener,TransactionInItemAdapter.OnItemClickListener{

    private View view;
    /**
     * Query helper bound to the inflated root view. It is created in onCreateView, so every
     * request and label update that goes through it needs onCreateView to have run first.
     */
    private MQuery mq ;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TransactionInItemAdapter adapter;
    /**
     * Rows shown by the adapter. A "high" response replaces this reference with a newly parsed
     * list and a new adapter, while "add" responses add to the same object in place and then call
     * notifyDataSetChanged.
     */
    private List<TransactionInBean> list = new ArrayList<>();
    /**
     * True while a next-page request is pending. The scroll listener sets it before calling
     * addHighReturn and the "add" response clears it, so repeated idle events at the bottom start
     * only one append at a time.
     */
    private boolean isAdd = false;
    /**
     * Set by getHighReturn when a first-page reload starts while an append is still pending. The
     * next "add" response is then ignored instead of being appended to the reloaded list.
     */
    private boolean discardAdd = false;
    /**
     * 1-based number of the last page requested; getHighReturn resets it to 1 and addHighReturn
     * increments it before sending.
     */
    int page = 1;
    private boolean is_refresh = false;
    private String add_id = "0";
    private String skipUIIdentifierTaoBao = "buy_taobao";
    private String skipUIIdentifierType = "buy_taobao";
    TextView paixu_tv;
    /**
     * Sort popup, rebuilt on every tap of the sort label and dismissed in onDestroy if still
     * showing.
     */
    private PopupWindow popSign;
    /**
     * Loads the next page. onScrolled records the last visible position, and when scrolling comes
     * to rest with that position being the adapter's last item, one append is sent with the
     * current sort type.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Kept in a field because onScrollStateChanged receives only the new state, not the
            // position.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // Once a response has hidden the footer, for example after a page with fewer than
                // 10 rows, no further append is sent.
                if (adapter.isShowFooter()) {
                    if (isAdd == false) {
                        isAdd = true;
                        // Uses the sort in effect now; every sort change reloads page 1 first, so
                        // the appended page matches the rows already shown.
                        addHighReturn("" +(selectSort+1));
                    }
                }
            }
        }
    };
    PtrClassicFrameLayout mPtrFrame;
    private int lastVisibleItem;

    public InFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InFragment.
     */
    public static InFragment newInstance(String param1, String param2) {
        InFragment fragment = new InFragment();
        Bundle args = new Bundle();
        args.putString("mParam1", param1);
        args.putString("mParam2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Index of the chosen sort option, 0 to 5, matching the six rows of the sort popup. Requests
     * send it 1-based, so index 2 goes out as type "3" and the default 0 goes out as "1".
     */
    int selectSort = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_in, container, false);
        // Every later lookup goes through this root view, so this line must come before any
        // request whose callback touches the UI.
        mq = new MQuery(view);
        // Both this button and the sort label route their clicks to this fragment's onClick, which
        // branches on the view id.
        mq.id(R.id.yes_btn).text("我要出售");
        mq.id(R.id.yes_btn).clicked(this);
        paixu_tv = (TextView) view.findViewById(R.id.paixu_tv);
        paixu_tv.setOnClickListener(this);
        // No adapter is attached here. The first "high" response creates and sets one, and only
        // then is the scroll listener added.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);



        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        return view;
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getHighReturn(true,""+(selectSort+1));
                showSellBuyData();
                getTcaPrice();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {

            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHighReturn(false,""+(selectSort+1));
        showSellBuyData();
        getTcaPrice();
    }

    /**
     * Fetches the price with a GET that has no parameters, shows it to four decimals and caches
     * the raw string under "tca_price" in shared preferences. A body that is not JSON, has no data
     * object or holds an unparseable number throws inside the try, is only logged and leaves the
     * previous text on screen.
     */
    private void getTcaPrice(){
        HashMap<String,String> map = new HashMap<String,String>();
        mq.request().setParamsnew(map).setFlag("getTcaPrice").byGet(UrlConstant.gettcaPrice, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean successful, String object, VolleyError error, String flag) {
               Log.e("abcbac","getTcaPrice="+object);
                Log.e("abcbac","getTcaPrice -- ="+object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    String price = json.getJSONObject("data").getString("TCAPrice");
                    // The literal text "null" counts as empty here, so neither the label nor the
                    // cached value is overwritten by it.
                    if(!TextUtils.isEmpty(price)&&!price.equals("null")){
                        // The pattern always gives at least one integer digit and exactly four
                        // decimals: "2.71828" shows as "￥2.7183" and "1.5" as "￥1.5000".
                        String priceStr = new DecimalFormat("0.0000").format(new Double(price));
                        mq.id(R.id.tca_pricee_num_tv).text("￥"+priceStr);
                        Log.e("abcbac","price **="+price);

                        // The raw server string is cached, not the formatted text.
                        SPUtils.setPrefString(getContext(),"tca_price",price);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("abcbac","ee="+e.toString());
                }

            }
        });
    }

    void showProgress(boolean show){
        if(show){
            mq.id(R.id.progressbar).visibility(View.VISIBLE);
        }else{
            mq.id(R.id.progressbar).visibility(View.GONE);
        }
    }

    /**
     * Starts a first-page reload: page goes back to 1 and 10 rows are requested with fixed status
     * and flag values plus the given sort type, and the response arrives in onAccessComplete under
     * the flag "high". Copying isAdd into discardAdd marks an append that is already pending as
     * stale, so its rows are not mixed into the new list.
     */
    private void getHighReturn(boolean refresh_flag,String sortType) {
        is_refresh = refresh_flag;
        discardAdd = isAdd;
        page = 1;
        HashMap<String,String> map = new HashMap<>();
        map.put("page",""+page);
        map.put("size","10");
        map.put("status","1");
        map.put("flag","1");
        map.put("type",sortType);
        // The centered spinner is shown only for reloads that are not pulls; for pulls the pull
        // header is the indicator.
        showProgress(!refresh_flag);
        mq.okRequest().setParamsNewCH(map).setFlag("high").byGetNotAnd(UrlConstantCH.buy_list,this);
    }

    /**
     * Requests the next page with the same parameters as getHighReturn. page is advanced before
     * sending; the "add" handler lowers it on arrival and raises it again only when rows came
     * back. Example: with page 2, this sends page 3; an empty reply leaves page at 2, a non-empty
     * one at 3.
     */
    private void addHighReturn(String sortType) {
        page ++;
        HashMap<String,String> map = new HashMap<>();
        map.put("page",""+page);
        map.put("size","10");
        map.put("status","1");
        map.put("flag","1");
        map.put("type",sortType);
        mq.okRequest().setParamsNewCH(map).setFlag("add").byGetNotAnd(UrlConstantCH.buy_list,this);
    }

    /**
     * Fetches trade summary figures with type "2" and fills four labels: the latest, lowest and
     * highest trade amounts with a ￥ prefix, and the change value as sent. Values are inserted by
     * string concatenation, so a missing key shows as "￥null". Only status 1 updates the labels;
     * any other status, a missing status or a parse failure leaves them unchanged.
     */
    private void showSellBuyData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "2");
        mq.okRequest().setFlag("showSellBuyData").setParamsNewCH(map).byGetNotAnd(UrlConstantCH.showSellBuyData, new OkhttpUtils.OkhttpListener(){
            @Override
            public void onAccessComplete(boolean successful, String object, IOException error, String flag) {
                Log.e("abcbshowSellBuyData", "showSellBuyData obj="+ object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    if(json.getInteger("status")==1){
                        JSONObject jsonObject = json.getJSONObject("data");
                        mq.id(R.id.chengjiao_num_tv).text("￥"+jsonObject.getString("newTradeMoney"));
                        mq.id(R.id.zuidijia_num_tv).text("￥"+jsonObject.getString("minTradeMoney"));
                        mq.id(R.id.zuigaojia_num_tv).text("￥"+jsonObject.getString("maxTradeMoney"));
                        mq.id(R.id.zhangdie_num_tv).text(""+jsonObject.getString("gainTrade"));
                    }
                    Log.e("abcbshowSellBuyData", "showSellBuyData obj="+ object);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee="+ e.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.yes_btn:
                // A missing or empty stored level counts as 0. Levels above 1 open AddAdsActivity
                // and lower levels get the upgrade dialog; for example "2" opens the posting
                // screen and "1" shows the dialog.
                String userlevel = SPUtils.getPrefString(getContext(), "userLevel","0");
                if(TextUtils.isEmpty(userlevel)){
                    userlevel = "0";
                }
                int level = new Integer(userlevel);
                if(level>1){
                    Intent intent = new Intent(getContext(), AddAdsActivity.class);
                    intent.putExtra("index",1);
                    startActivity(intent);
                }else{
                    showClearCacheialog();
                }

                break;
            case R.id.paixu_tv:
                showlevelPop();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean successful, String object, IOException error, String flag) {
        try {
        if(flag.equals("high")){
            showProgress(false);
                mPtrFrame.refreshComplete();
                JSONObject json = JSONObject.parseObject(object);

                Log.e("aabbcclist", "--="+ object);
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                // A new list object replaces the old one, so any appended pages are dropped
                // together with the previous adapter.
                list = JSON.parseArray(jsarr.toJSONString(), TransactionInBean.class);
                adapter = new TransactionInItemAdapter(getActivity(),list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if(jsarr.size() == 0){
                }
                // A short first page means nothing more to load, so the footer is hidden and the
                // scroll listener will not ask for more. Example: 7 rows hide it; exactly 10 rows
                // keep it and allow an append.
                if(jsarr.size()<10){
                    adapter.isShowFooter(false);
                }
                // Removed before being added so that repeated reloads keep exactly one copy of the
                // listener attached instead of one more per reload.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);

        }
            if(flag.equals("add")){
                Log.e("aabbcclist", "--="+ object);
                // Cleared before the discard check, so a dropped response also frees the scroll
                // listener to request again.
                isAdd = false;
                // A reload started while this request was pending; this page would not line up
                // with the reloaded list, so the body is ignored and page keeps the reload's
                // value.
                if (discardAdd) {
                    discardAdd = false;
                    return;
                }
                page --;
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                // An empty page ends paging: hiding the footer stops the scroll listener from
                // sending further appends.
                if(jsarr.size() == 0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TransactionInBean.class));
                    page ++;
                    // A partial page is appended and is also treated as the last page.
                    if(jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();

                    // Paging stops after page 10 (100 rows at 10 per page), and SearchGoodsActivity
                    // is opened instead.
                    if (page >= 10) {
                        adapter.isShowFooter(false);
                        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                        startActivity(intent);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("aabbcclist", "ee--="+ e.toString());
        }
    }

    @Override
    public void onItemClick(int position) {
        if (list != null && position < list.size()){
            TransactionInBean transactionInBean=list.get(position);
            String max_limit = transactionInBean.getMax_limit();
            String min_limit = transactionInBean.getMin_limit();
            String price = transactionInBean.getPrice();
            String number = transactionInBean.getNumber();
            String userId = transactionInBean.getUser_id();
            if(userId != null && userId.equals(SPUtils.getPrefString(getActivity(),"user_id",""))){
                T.showMessage(getContext(), "不能买卖自己发布的！");
                return;
            }
            // A missing or empty number marks the listing as stopped, and nothing opens.
            if (TextUtils.isEmpty(number)) {
                T.showMessage(getContext(), "已停止！");
                return;
            }
            // The total value is price times number, compared with min_limit. Example: price 0.5
            // and number 100 give 50, so a min_limit of 60 blocks the purchase with a message
            // while a min_limit of 50 lets it through.
            double value = new Double(price)*new Double(number);
            double min = new Double(min_limit);
            double max = new Double(max_limit);
            if(value<min){
                T.showMessage(getContext(), "该卖家TCA低于最低限额！");
                return;
            }

            // Each extra is built by string concatenation, so a null field arrives as the text
            // "null" rather than as a missing extra; sell_uid carries the row's user_id.
            Intent intent = new Intent(getContext(), BuyTcaActivity.class);
            intent.putExtra("nickname",""+transactionInBean.getNickname());
            intent.putExtra("sell_uid",""+transactionInBean.getUser_id());
            intent.putExtra("buy_id",""+transactionInBean.getBuy_id());
            intent.putExtra("max_limit",""+transactionInBean.getMax_limit());
            intent.putExtra("min_limit",""+transactionInBean.getMin_limit());
            intent.putExtra("price",""+transactionInBean.getPrice());
            intent.putExtra("number",""+transactionInBean.getNumber());
            intent.putExtra("head_img",""+transactionInBean.getHead_img());
            Log.e("abcbac","position "+position);
            startActivity(intent);
        }
    }
    /**
     * Builds a new sort popup under the sort label each time it opens. The current selectSort row
     * is shown in the accent color with its check icon visible. Picking any of the six rows sets
     * selectSort, repaints the highlight, closes the popup and reloads page 1 with the new sort,
     * without the centered spinner. The activity window is dimmed while the popup is open and
     * restored when it closes.
     */
    private void showlevelPop() {
        final Activity activity = getActivity();
        if(activity != null){
        View viewSign = LayoutInflater.from(activity).inflate(R.layout.pop_trans_sort_list, null);
        // The last argument makes the popup focusable, so it takes touches and the back key; with
        // outside touches enabled, a tap outside closes it.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            // A background drawable with no visible image; PopupWindow relies on having a
            // background for outside-touch and back-key dismissal on older platform versions.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Dimmed to 70%; the dismiss listener sets it back to fully opaque, so every way of
        // closing the popup restores the window.
        setBackgroundAlpha(0.7f);
            final MQuery mQuery  = new MQuery(viewSign);
            // Parallel arrays: entry i is the label and check icon of sort option i, so their
            // order must match selectSort's 0 to 5 meaning.
            final  int[] tvids = {R.id.select_1_tv,R.id.select_2_tv,R.id.select_3_tv,R.id.select_4_tv,R.id.select_5_tv,R.id.select_6_tv};
            final int[] ivids = {R.id.select_1_iv,R.id.select_2_iv,R.id.select_3_iv,R.id.select_4_iv,R.id.select_5_iv,R.id.select_6_iv};
            for(int i = 0;i<tvids.length;i++){
                if(selectSort == i){
                    mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                    mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                }else {
                    mQuery.id(tvids[i]).textColor(0xff333333);
                    mQuery.id(ivids[i]).visibility(View.GONE);
                }
            }
        // The six row handlers repeat the same steps and differ only in the index they assign;
        // choosing this first row sends type "1".
        viewSign.findViewById(R.id.line_1_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               selectSort = 0;
                for(int i = 0;i<tvids.length;i++){
                    if(selectSort == i){
                        mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    }else {
                        mQuery.id(tvids[i]).textColor(0xff333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                getHighReturn(true,""+(selectSort+1));
            }
        });
            viewSign.findViewById(R.id.line_2_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSort = 1;
                    for(int i = 0;i<tvids.length;i++){
                        if(selectSort == i){
                            mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                            mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                        }else {
                            mQuery.id(tvids[i]).textColor(0xff333333);
                            mQuery.id(ivids[i]).visibility(View.GONE);
                        }
                    }
                    popSign.dismiss();
                    getHighReturn(true,""+(selectSort+1));
                }
            });
            viewSign.findViewById(R.id.line_3_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSort = 2;
                    for(int i = 0;i<tvids.length;i++){
                        if(selectSort == i){
                            mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                            mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                        }else {
                            mQuery.id(tvids[i]).textColor(0xff333333);
                            mQuery.id(ivids[i]).visibility(View.GONE);
                        }
                    }
                    popSign.dismiss();
                    getHighReturn(true,""+(selectSort+1));
                }
            });
            viewSign.findViewById(R.id.line_4_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSort = 3;
                    for(int i = 0;i<tvids.length;i++){
                        if(selectSort == i){
                            mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                            mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                        }else {
                            mQuery.id(tvids[i]).textColor(0xff333333);
                            mQuery.id(ivids[i]).visibility(View.GONE);
                        }
                    }
                    popSign.dismiss();
                    getHighReturn(true,""+(selectSort+1));
                }
            });
            viewSign.findViewById(R.id.line_5_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSort = 4;
                    for(int i = 0;i<tvids.length;i++){
                        if(selectSort == i){
                            mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                            mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                        }else {
                            mQuery.id(tvids[i]).textColor(0xff333333);
                            mQuery.id(ivids[i]).visibility(View.GONE);
                        }
                    }
                    popSign.dismiss();
                    getHighReturn(true,""+(selectSort+1));
                }
            });
            viewSign.findViewById(R.id.line_6_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSort = 5;
                    for(int i = 0;i<tvids.length;i++){
                        if(selectSort == i){
                            mQuery.id(tvids[selectSort]).textColor(0xffff675a);
                            mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                        }else {
                            mQuery.id(tvids[i]).textColor(0xff333333);
                            mQuery.id(ivids[i]).visibility(View.GONE);
                        }
                    }
                    popSign.dismiss();
                    getHighReturn(true,""+(selectSort+1));
                }
            });
        // Runs on every dismissal, whether it comes from a row tap, an outside tap or the back
        // key.
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
            // Anchored directly below the sort label, with no offset.
            popSign.showAsDropDown(paixu_tv,0,0);
       } }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, from 0.0 transparent to 1.0 opaque.
        // Nothing happens when the fragment has no activity, and any exception is only printed.
        try {
            final Activity activity = getActivity();
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = bgAlpha; //0.0-1.0
                activity.getWindow().setAttributes(lp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

        /**
         * Closes the sort popup and the upgrade dialog if either is still showing and drops both
         * references, so neither is left on screen after the fragment is destroyed.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (popSign != null) {
                if(popSign.isShowing()){
                    popSign.dismiss();
                }
                popSign = null;
            }
            if(mDialog_ != null){
                if(mDialog_.isShowing()){
                    mDialog_.dismiss();
                }
                mDialog_ = null;
            }

        }
    /**
     * The upgrade dialog, created anew by each call to showClearCacheialog and cleared in
     * onDestroy.
     */
    Dialog mDialog_;
    /**
     * Shows a confirmation dialog, as wide as the display, saying a higher membership level is
     * needed to post and offering to upgrade. Confirm opens UpgradeLevelActivity and closes the
     * dialog; cancel only closes it. Because the dialog is not cancelable, back presses and
     * outside taps do not close it, so one of the two buttons must be used.
     */
    public void showClearCacheialog() {
        mDialog_ = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView= LayoutInflater.from(getContext()).inflate(R.layout.pop_quit_dialog,null);
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window=mDialog_.getWindow();
        // The window's current attributes are copied first, so only the width and height set below
        // change.
        lp.copyFrom(window.getAttributes());
        lp.width=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        // The layout attributes are applied after show(), once the dialog window is on screen.
        window.setAttributes(lp);
        mDialog_.setCancelable(false);
        TextView queren_msg_tv = (TextView) dialogView.findViewById(R.id.queren_msg_tv);
        queren_msg_tv.setText("会员等级至少为黄金剁手才可以发布，去升级？");
        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),UpgradeLevelActivity.class));
                mDialog_.dismiss();
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });
    }
}
