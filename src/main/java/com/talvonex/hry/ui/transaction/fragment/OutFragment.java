/*
 * Shows a paged, sortable list of trade listings in a RecyclerView beside market price stats, and
 * sends a tap on a row to a buy or sell screen. onResume and pull-to-refresh call getHighReturn
 * for page 1, with the reply tagged "high", and showSellBuyData for the stats. Scrolling to the
 * end calls addHighReturn, with the reply tagged "add". Both list replies reach this fragment's
 * onAccessComplete, which tells them apart by flag and shares page, isAdd and discardAdd with the
 * senders so that one load-more runs at a time and a stale one is dropped. The sort popup sets
 * selectSort, which every list request sends as type selectSort + 1, and row taps check number,
 * ownership, payment setup and minimum limit before starting SellTcaActivity or BuyTcaActivity.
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
import com.talvonex.hry.ui.transaction.AddPaymentCodeActivity;
import com.talvonex.hry.ui.transaction.BuyTcaActivity;
import com.talvonex.hry.ui.transaction.adapter.TransactionOutItemAdapter;
import com.talvonex.hry.ui.transaction.bean.TransactionOutBean;
import com.talvonex.hry.ui.transaction.myad.AddAdsActivity;
import com.talvonex.hry.ui.transaction.sell.SellTcaActivity;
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
 * Use the {@link OutFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OutFragment extends Fragment implements View.OnClickListener, OkhttpUtils.OkhttpListener,
        TransactionOutItemAdapter.OnItemClickListener {

    private View view;
    /**
     * MQuery wrapper around the inflated root, used for view lookups and as the starting point of
     * the okhttp requests made here.
     */
    private MQuery mq;
    TextView paixu_tv;
    /**
     * Sort popup, kept in a field so onDestroy can dismiss it if it is still showing.
     */
    private PopupWindow popSign;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TransactionOutItemAdapter adapter;
    /**
     * Rows behind the adapter, also read by onItemClick; a "high" reply replaces the whole list
     * and adapter, while an "add" reply appends to this list in place.
     */
    private List<TransactionOutBean> list = new ArrayList<>();
    /**
     * True while a load-more request is in flight; the scroll listener sets it before
     * addHighReturn and the "add" reply clears it, so reaching the end again sends no second
     * request.
     */
    private boolean isAdd = false;
    /**
     * Set by getHighReturn when a reload starts while a load-more is still pending, so that the
     * older "add" reply is ignored rather than appended to the fresh list.
     */
    private boolean discardAdd = false;
    /**
     * Page number last requested; getHighReturn resets it to 1 and addHighReturn raises it.
     */
    int page = 1;
    private boolean is_refresh = false;
    /**
     * Position of the last visible row, refreshed on every scroll so onScrollStateChanged can tell
     * whether the end of the list is on screen.
     */
    private int lastVisibleItem;
    /**
     * Attached only after the first "high" reply has created the adapter, because
     * onScrollStateChanged calls adapter methods.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0){
            }
            //获取最后一个可见的itemPosition
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Load-more fires only once scrolling has stopped and the last adapter position is
            // visible, e.g. with an item count of 11 the last visible index must be 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                // A hidden footer means no further page is expected, so nothing is sent; isAdd
                // blocks a duplicate while one is pending.
                if(adapter.isShowFooter() && !isAdd) {
                    isAdd = true;
                    // Sends the current sort as type, e.g. selectSort 2 gives "3".
                    addHighReturn("" + (selectSort + 1));
                }
            }
        }
    };


    public OutFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OutFragment.
     */
    public static OutFragment newInstance(String param1, String param2) {
        // Both strings are stored in the argument bundle under the keys "mParam1" and "mParam2".
        OutFragment fragment = new OutFragment();
        Bundle args = new Bundle();
        args.putString("mParam1", param1);
        args.putString("mParam2", param2);
        fragment.setArguments(args);
        return fragment;
    }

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
        // All later mq.id lookups search inside this root view.
        mq = new MQuery(view);
        mq.id(R.id.yes_btn).text("我要求购");
        mq.id(R.id.yes_btn).clicked(this);
        paixu_tv = (TextView) view.findViewById(R.id.paixu_tv);
        paixu_tv.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // Vertical list; the adapter is set later, when the first page arrives.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Pull-to-refresh container; it must be found before initPullToRefresh configures it.
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        return view;
    }

    /**
     * Switches the progress bar between VISIBLE and GONE; pull loads pass false so only the pull
     * header shows.
     */
    void showProgress(boolean should) {
        if (should) {
            mq.id(R.id.progressbar).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.progressbar).visibility(View.GONE);
        }
    }

    PtrClassicFrameLayout mPtrFrame;
    private void initPullToRefresh() {
        // Lets the library keep the last refresh time keyed to this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads page 1 with the current sort and reloads the stats;
                // refreshComplete in the "high" reply ends the pull animation.
                is_refresh = true;
                getHighReturn(true, "" + (selectSort + 1));
                showSellBuyData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top, as the
                // library's default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    private void getTcaPrice() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParamsnew(map).setFlag("getTcaPrice").byGet(UrlConstant.gettcaPrice, new NetAccess.
                NetAccessListener() {

            @Override
            public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
                Log.e("abcbac", "getTcaPrice=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    String price = json.getJSONObject("data").getString("TCAPrice");
                    Log.e("abcbac", "getTcaPrice -- =" + object);
                    if(!TextUtils.isEmpty(price) && !price.equals("null")) {
                        DecimalFormat df = new DecimalFormat("0.0000");
                        String j = df.format(new Double(price));
                        mq.id(R.id.tca_pricee_num_tv).text("￥" + j);
                        Log.e("abcbac", "price **=" + price);
                        SPUtils.setPrefString(getContext(), "tca_price", price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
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
        // Every resume reloads page 1 and the stats, so coming back from a buy or sell screen
        // shows current data.
        getHighReturn(false, "" + (selectSort + 1));
        showSellBuyData();
    }

    /**
     * Fetches market stats with type "1" and fills the stat text views; its reply goes to its own
     * listener, not to the fragment's onAccessComplete.
     */
    private void showSellBuyData() {
        Map<String, String> map2 = new HashMap<>();
        map2.put("type", "1");
        mq.okRequest().setFlag("showSellBuyData").setParamsNewCH(map2).
                byGetNotAnd(UrlConstantCH.showSellBuyData, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        Log.e("abcbshowSellBuyData", "showSellBuyData obj=" + object);
                        try {
                            JSONObject json = JSONObject.parseObject(object);
                            // The views change only when status is 1; any other status leaves the
                            // earlier values in place.
                            if (json.getInteger("status") == 1) {
                                JSONObject jsonObject = json.getJSONObject("data");
                                mq.id(R.id.chengjiao_num_tv).text("￥" + jsonObject.getString("newTradeMoney"));
                                mq.id(R.id.zuidijia_num_tv).text("￥" + jsonObject.getString("minTradeMoney"));
                                mq.id(R.id.zuigaojia_num_tv).text("￥" + jsonObject.getString("maxTradeMoney"));
                                mq.id(R.id.zhangdie_num_tv).text("" + jsonObject.getString("gainTrade"));
                                mq.id(R.id.chengjiao_num_tv).text("￥" + jsonObject.getString("newTradeMoney"));

                                DecimalFormat df = new DecimalFormat("0.0000");
                                // Latest trade price to four decimals, e.g. "1.5" becomes
                                // "1.5000"; a missing or non-numeric value throws here and the
                                // catch logs it, after the text views above were already set.
                                String priceStr = df.format(new Double(jsonObject.getString("newTradeMoney")));
                                mq.id(R.id.tca_pricee_num_tv).text("￥" + priceStr);
                            }
                            Log.e("abcbshowSellBuyData", "showSellBuyData obj=" + object);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Log.e("abcbac", "ee=" + e1.toString());
                        }
                    }
                });
    }

    /**
     * Reloads the list from page 1; the reply, tagged "high", replaces all rows.
     */
    private void getHighReturn(boolean isRefresh, String type) {
        is_refresh = isRefresh;
        page = 1;
        // If a load-more is still pending, its reply belongs to the old list and is marked to be
        // discarded.
        discardAdd = isAdd;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // Page size 10; both reply branches treat fewer than 10 rows as the last page.
        map.put("size", "10");
        map.put("status", "1");
        map.put("flag", "1");
        map.put("type", type);
        // The progress bar shows only for loads that are not pulls.
        showProgress(!isRefresh);
        mq.okRequest().setParamsNewCH(map).setFlag("high").
                byGetNotAnd(UrlConstantCH.sell_list, this);
    }

    /**
     * The page number is raised before the request is sent, and the "add" response appends its
     * rows to the current list. Without rows, the response steps the page number back.
     */
    private void addHighReturn(String type) {
        // e.g. right after a reload page is 1, so the first load-more asks for page 2.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("status", "1");
        map.put("flag", "1");
        map.put("type", type);
        // The reply, tagged "add", comes back to onAccessComplete.
        mq.okRequest().setParamsNewCH(map).setFlag("add").
                byGetNotAnd(UrlConstantCH.sell_list, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yes_btn:// 我要求购
                try {
                    // Level comes from shared preferences with default "0"; an empty stored value
                    // also counts as 0.
                    String userlevel = SPUtils.getPrefString(getContext(), "userLevel", "0");
                    if (TextUtils.isEmpty(userlevel)) {
                        userlevel = "0";
                    }
                    // Level 1 or above opens AddAdsActivity with index 0, and anything lower shows
                    // the upgrade dialog; a non-integer level throws, the catch swallows it and
                    // nothing opens.
                    if (new Integer(userlevel) >= 1) {
                        Intent intent = new Intent(getContext(), AddAdsActivity.class);
                        intent.putExtra("index", 0);
                        startActivity(intent);
                    } else {
                        showClearCacheialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.paixu_tv:
                // Opens the sort popup just below paixu_tv.
                showlevelPop();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("high")) {
                showProgress(false);
                Log.e("aabbcclist", "out--=" + object);
                // Ends the pull animation whether or not this load came from a pull.
                mPtrFrame.refreshComplete();
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                list = JSON.parseArray(jsarr.toJSONString(), TransactionOutBean.class);
                // Each reload builds a fresh adapter bound to the new list, with this fragment as
                // its click listener.
                adapter = new TransactionOutItemAdapter(getActivity(), list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                // Fewer than 10 rows means no further page, so the footer is hidden and the scroll
                // listener will not ask for more.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps one registration of the listener across repeated
                // reloads.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcclist", "out--=" + object);
                // Cleared before the discard check so that a dropped reply still allows the next
                // load-more.
                isAdd = false;
                // A reply to a request sent before the last reload is dropped.
                if (discardAdd) {
                    discardAdd = false;
                    return;
                }
                // Trace: if page 2 was sent, this makes it 1; an empty reply leaves it at 1 and
                // hides the footer, while rows raise it back to 2.
                page--;
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // New rows go into the list the adapter already holds, so notifyDataSetChanged
                    // is enough to show them.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TransactionOutBean.class));
                    page++;
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();

                    // Once page reaches 10, as after a page 10 reply with rows, the footer is
                    // hidden, loading stops and SearchGoodsActivity is started.
                    if (page >= 10) {
                        adapter.isShowFooter(false);
                        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e1.toString());
        }
    }

    // 点击列表项，进入买入或卖出TCA
    @Override
    public void onItemClick(int position) {
        // Ignores a tap whose position lies beyond the current list, e.g. after a reload shrank
        // it.
        if (list == null || position >= list.size()) {
            return;
        }
        TransactionOutBean transactionInBean = list.get(position);
        String max_limit = transactionInBean.getMax_limit();
        String min_limit = transactionInBean.getMin_limit();
        String price = transactionInBean.getPrice();
        String number = transactionInBean.getNumber();
        boolean isSell = false;
        // A missing or empty number, or one of zero or below, such as "0" or "-1", marks the
        // listing as stopped, and nothing opens.
        if (TextUtils.isEmpty(number) || !(new Double(number) > 0)) {
            T.showMessage(getContext(), "已停止！");
            return;
        }
        // The listing total is price times number, e.g. price 2.5 and number 40 give 100; this
        // total is compared with min_limit below.
        double amount = new Double(price) * new Double(number);
        double minAmount = new Double(min_limit);
        double maxAmount = new Double(max_limit);

        // info_type 1 takes the buy path to BuyTcaActivity, and any other value takes the sell
        // path.
        if (transactionInBean.getInfo_type() == 1) {
            isSell = false;
        } else {
            isSell = true;
        }

        if (isSell) {// 出售--卖出TCA

            String userId = transactionInBean.getUser_id();
            // A listing whose user_id equals the stored "user_id" is the user's own and is refused
            // with a message; a null user_id skips this check.
            if (userId != null && userId.equals(SPUtils.getPrefString(getActivity(), "user_id", ""))) {
                T.showMessage(getContext(), "不能买卖自己发布的！");
                return;
            }

            String wxchatImg = SPUtils.getPrefString(getContext(), "wxchat_img", "");// 微信
            String zfbImg = SPUtils.getPrefString(getContext(), "zfb_img", "");// 支付宝图片
            // Selling needs a payment method: a pay_type that is empty or "0" shows the
            // payment-code dialog before any limit check.
            String paytype = SPUtils.getPrefString(getContext(), "pay_type", "0");
            if (TextUtils.isEmpty(paytype) || paytype.equals("0")) {
                showTipDialogialog();
            } else {
                // e.g. a total of 100 against a min_limit of 200 is refused with a below-minimum
                // message.
                if (amount < minAmount) {
                    T.showMessage(getContext(), "该卖家TCA低于最低限额！");
                    return;
                }
                String sell_id = transactionInBean.getSell_id();
                // The sell screen needs sell_id; an empty one stops here with an error message.
                if (TextUtils.isEmpty(sell_id)) {
                    T.showMessage(getContext(), "订单数据错误，不能出售！" + transactionInBean.getSell_id());
                    return;
                }
                // Every extra is passed as a string through "" + value, so a null getter result
                // arrives as the text "null".
                Intent intent = new Intent(getContext(), SellTcaActivity.class);
                intent.putExtra("nickname", "" + transactionInBean.getNickname());
                intent.putExtra("sell_uid", "" + transactionInBean.getUser_id());
                intent.putExtra("sell_id", "" + transactionInBean.getSell_id());
                intent.putExtra("max_limit", "" + transactionInBean.getMax_limit());
                intent.putExtra("min_limit", "" + transactionInBean.getMin_limit());
                intent.putExtra("price", "" + transactionInBean.getPrice());
                intent.putExtra("number", "" + transactionInBean.getNumber());
                intent.putExtra("userId", "" + transactionInBean.getUser_id());
                intent.putExtra("head_img", "" + transactionInBean.getHead_img());
                Log.e("abcbac", "position " + position);
                startActivity(intent);
            }
        } else {

            String userId = transactionInBean.getUser_id();
            if (userId != null && userId.equals(SPUtils.getPrefString(getActivity(), "user_id", ""))) {
                T.showMessage(getContext(), "不能买卖自己发布的！");
                return;
            }

            // The same minimum check as the sell path; the buy path has no payment-method
            // requirement.
            if (amount < minAmount) {
                T.showMessage(getContext(), "该卖家TCA低于最低限额！");
                return;
            }

            // Passes buy_id instead of sell_id, and the listing's user_id goes under "sell_uid".
            Intent intent = new Intent(getContext(), BuyTcaActivity.class);
            intent.putExtra("nickname", "" + transactionInBean.getNickname());
            intent.putExtra("sell_uid", "" + transactionInBean.getUser_id());
            intent.putExtra("buy_id", "" + transactionInBean.getBuy_id());
            intent.putExtra("max_limit", "" + transactionInBean.getMax_limit());
            intent.putExtra("min_limit", "" + transactionInBean.getMin_limit());
            intent.putExtra("price", "" + transactionInBean.getPrice());
            intent.putExtra("number", "" + transactionInBean.getNumber());
            intent.putExtra("head_img", "" + transactionInBean.getHead_img());
            Log.e("abcbac", "position " + position);
            startActivity(intent);
        }
    }

    /**
     * The dialog shown last; each of the two dialog methods replaces it, and onDestroy dismisses
     * it.
     */
    Dialog mDialog_;
    /**
     * Index of the chosen sort row, 0 to 5; every list request sends it as type selectSort + 1, so
     * the default 0 sends "1".
     */
    int selectSort = 0;

    private void showlevelPop() {
        final Activity activity = getActivity();
        if (activity == null) return;
        View viewSign = LayoutInflater.from(activity).inflate(R.layout.pop_trans_sort_list, null);
        // Focusable popup as wide as the screen and as tall as its content.
        popSign = new PopupWindow(viewSign, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        // 下面俩句使点击popupwindow外部可以关闭popupwindow
        try {
            // Setting a background drawable, even an empty one, is what lets touches outside the
            // popup dismiss it.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dims the activity window to 0.7 while the popup is open; the dismiss listener restores
        // full opacity.
        setBackgroundAlpha(0.7f); //设置屏幕透明度

        final MQuery mQuery = new MQuery(viewSign);
        // The second row's label is set here to "unit price high to low"; the other rows keep
        // their layout text.
        mQuery.id(R.id.select_2_tv).text("单价从高到低");
        // tvids and ivids are parallel: index i holds row i's label and its check icon.
        final int[] tvids = {R.id.select_1_tv, R.id.select_2_tv, R.id.select_3_tv,
                R.id.select_4_tv, R.id.select_5_tv, R.id.select_6_tv};
        final int[] ivids = {R.id.select_1_iv, R.id.select_2_iv, R.id.select_3_iv,
                R.id.select_4_iv, R.id.select_5_iv, R.id.select_6_iv};
        // Marks the current sort: its label turns 0xFFFF675A and its icon shows, while the others
        // use 0xFF333333 with icons gone.
        for (int i = 0; i < tvids.length; i++) {
            if (selectSort == i) {
                mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
            } else {
                mQuery.id(tvids[i]).textColor(0xFF333333);
                mQuery.id(ivids[i]).visibility(View.GONE);
            }
        }

        View line_1_rl = viewSign.findViewById(R.id.line_1_rl);
        // Each of the six rows sets selectSort to its own index, redraws the marks, closes the
        // popup and reloads from page 1, so row 1 sends type "1" and row 6 sends "6".
        line_1_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort = 0;
                for (int i = 0; i < tvids.length; i++) {
                    if (selectSort == i) {
                        mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    } else {
                        mQuery.id(tvids[i]).textColor(0xFF333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                // Not a pull, so the progress bar shows during this reload.
                getHighReturn(false, ""+ (selectSort + 1));

            }
        });

        View line_2_rl = viewSign.findViewById(R.id.line_2_rl);
        line_2_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort = 1;
                for (int i = 0; i < tvids.length; i++) {
                    if (selectSort == i) {
                        mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    } else {
                        mQuery.id(tvids[i]).textColor(0xFF333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                getHighReturn(false, ""+ (selectSort + 1));
            }
        });

        View line_3_rl = viewSign.findViewById(R.id.line_3_rl);
        line_3_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort = 2;
                for (int i = 0; i < tvids.length; i++) {
                    if (selectSort == i) {
                        mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    } else {
                        mQuery.id(tvids[i]).textColor(0xFF333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                getHighReturn(false, ""+ (selectSort + 1));
            }
        });

        View line_4_rl = viewSign.findViewById(R.id.line_4_rl);
        line_4_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort = 3;
                for (int i = 0; i < tvids.length; i++) {
                    if (selectSort == i) {
                        mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    } else {
                        mQuery.id(tvids[i]).textColor(0xFF333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                getHighReturn(false, ""+ (selectSort + 1));
            }
        });

        View line_5_rl = viewSign.findViewById(R.id.line_5_rl);
        line_5_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort = 4;
                for (int i = 0; i < tvids.length; i++) {
                    if (selectSort == i) {
                        mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    } else {
                        mQuery.id(tvids[i]).textColor(0xFF333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                getHighReturn(false, ""+ (selectSort + 1));
            }
        });

        View line_6_rl = viewSign.findViewById(R.id.line_6_rl);
        line_6_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSort = 5;
                for (int i = 0; i < tvids.length; i++) {
                    if (selectSort == i) {
                        mQuery.id(tvids[selectSort]).textColor(0xFFFF675A);
                        mQuery.id(ivids[selectSort]).visibility(View.VISIBLE);
                    } else {
                        mQuery.id(tvids[i]).textColor(0xFF333333);
                        mQuery.id(ivids[i]).visibility(View.GONE);
                    }
                }
                popSign.dismiss();
                getHighReturn(false, ""+ (selectSort + 1));
            }
        });

        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming however the popup closes.
                setBackgroundAlpha(1f);
            }
        });

        // 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popSign.showAsDropDown(paixu_tv, 0, 0);
    }

    /**
     * 设置屏幕透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window; with no activity attached nothing
        // changes, and any error is only printed.
        try {

            final Activity activity = getActivity();
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = bgAlpha;
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses an open popup or dialog so it does not stay on screen after the fragment is
        // gone, then drops the references.
        if (popSign != null) {
            if (popSign.isShowing())
                popSign.dismiss();
            popSign = null;
        }
        if (mDialog_ != null) {
            if (mDialog_.isShowing())
                mDialog_.dismiss();
            mDialog_ = null;
        }
    }

    // 会员等级不足时提示去升级的弹窗（自定义布局来呈现）
    public void showClearCacheialog() {
        // Upgrade prompt as a full-width dialog with no title, using the pop_quit_dialog layout.
        mDialog_ = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_quit_dialog, null);
        mDialog_.setContentView(dialogView);
        android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); //设置宽
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;  //设置高
        // Window attributes are applied after show; setCancelable(false) means only the two
        // buttons can close it.
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);
        //设置自定义弹窗的属性
        TextView repeat_set_tv = (TextView) dialogView.findViewById(R.id.queren_msg_tv);
        // The message says a membership level is needed to post and asks whether to upgrade.
        repeat_set_tv.setText("会员等级至少为白银剑手才可以发布，去升级？");

        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens UpgradeLevelActivity and then closes the dialog.
                startActivity(new Intent(getContext(), UpgradeLevelActivity.class));
                mDialog_.dismiss();

            }
        });

        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });

    }

    // 未设置付款码时提示去设置的弹窗（自定义布局来呈现）
    public void showTipDialogialog() {
        // Same layout and sizing as the upgrade dialog; onItemClick shows it when no payment
        // method is set.
        mDialog_ = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_quit_dialog, null);
        mDialog_.setContentView(dialogView);
        android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth(); //设置宽
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;  //设置高
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);
        //设置自定义弹窗的属性
        TextView repeat_set_tv = (TextView) dialogView.findViewById(R.id.queren_msg_tv);
        // Asks the user to set a payment code first so buyers pay to the right account.
        repeat_set_tv.setText("请先设置付款码，确保买家付款正确");

        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the dialog before opening AddPaymentCodeActivity.
                mDialog_.dismiss();
                startActivity(new Intent(getContext(), AddPaymentCodeActivity.class));
            }
        });

        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });

    }

}
