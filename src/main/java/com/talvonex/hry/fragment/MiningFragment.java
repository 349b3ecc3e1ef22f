/*
 * Shows swipeable ranking cards, a scrolling ranking list for the selected card, the signed-in
 * user's own rank and value for that ranking, and two commission totals. The card pager and the
 * two title views set currentIdx and chibiIdx, which getindex() folds into one index from 0 to 3.
 * That index picks the URL from allRankUrl or myrankUrl and ends the flag of each request.
 * onAccessComplete handles replies by flag and acts on a list or rank reply only while its flag
 * still ends in the current index, so a reply for a ranking the user has left is dropped. Full
 * lists for indices 0 and 2, and the user's figures for all four indices, are kept in fields and
 * reused until a pull-to-refresh sets is_refresh.
 */
package com.talvonex.hry.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.wallet.adapter.HoldingRewardRankAdapter;
import com.talvonex.hry.ui.wallet.adapter.LockRewardRankAdapter;
import com.talvonex.hry.ui.wallet.adapter.PurchasePowerRankAdapter;
import com.talvonex.hry.ui.wallet.adapter.ShoppingRewardRankAdapter;
import com.talvonex.hry.ui.wallet.bean.HoldingRewardRankBean;
import com.talvonex.hry.ui.wallet.bean.LockRewardRankBean;
import com.talvonex.hry.ui.wallet.bean.PurchasePowerRankBean;
import com.talvonex.hry.ui.wallet.bean.ShoppingRewardRankBean;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.viewpagercards.CardFragmentPagerAdapter;
import com.talvonex.hry.viewpagercards.ShadowTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener and network listener; the flag attached to each request is what
 * lets onAccessComplete tell the replies apart.
 */
public class MiningFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {

    private View view;
    private MQuery mq;
    /**
     * Kept between card switches so getHighReturn can reattach index 0's list without a request;
     * it is set only by a "high" reply for index 0.
     */
    ShoppingRewardRankAdapter adapter;
    /**
     * Same role as adapter, for index 2; set only by a "high" reply for index 2 and appended to by
     * "add" replies at that index.
     */
    PurchasePowerRankAdapter adapter_goumaili;
    PtrClassicFrameLayout mPtrFrame;
    RecyclerView recyclerView;
    /**
     * Page number sent with list requests; every full load resets it to 0 and addHighReturn raises
     * it, so paging after a full load starts again from page 1.
     */
    private int page;
    TextView my_rank_tv;
    TextView tca_num;
    TextView name_tv;
    TextView my_tca_tv;
    TextView cont1_tv, cont2_tv;
    TextView rank_title2_tv;
    TextView rank_title1_tv;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ViewPager mViewPager;
    private boolean mShowingFragments = true;
    /**
     * Titles by pager position; onPageSelected takes the position modulo the length 3, so a
     * position of 3 would show the first title again.
     */
    String[] ttlist = {"昨日挖矿榜", "锁仓奖励榜 ", "昨日购买力榜"};
    /**
     * Four URLs in the order getindex() returns: 0 and 2 follow the pager position, while 3 and 1
     * are the two choices under pager position 1. allRankUrl is indexed the same way, so both
     * arrays must keep this order.
     */
    String[] myrankUrl = {UrlConstant.getMyShoppingRewardRank, UrlConstant.getMyHoldingRewardRank, UrlConstant.getMyPurchasePowerRank, UrlConstant.getMyLockRecordRank};
    String[] allRankUrl = {UrlConstant.getShoppingRewardRank, UrlConstant.getHoldingRewardRank, UrlConstant.getPurchasePowerRank, UrlConstant.getLockRecordRank};
    int selectInt = 0;
    /**
     * Pager position last loaded; it starts at 0 to match setCurrentItem(0), so selecting page 0
     * again does not trigger a reload.
     */
    int currentIdx = 0;
    /**
     * 0 after rank_title1_tv is tapped, 1 after rank_title2_tv; getindex() reads it only while
     * currentIdx is 1, and it is kept across card changes.
     */
    int chibiIdx = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept because initView later looks up every child view from it.
        view = inflater.inflate(R.layout.fragment_mining, container, false);
        mq = new MQuery(view);

        // Clicks on the two profit rows reach onClick but match none of its cases; only the two
        // rank titles change state there.
        mq.id(R.id.today_profit_ll).clicked(this);
        mq.id(R.id.all_profit_ll).clicked(this);
        mq.id(R.id.rank_title1_tv).clicked(this);
        mq.id(R.id.rank_title2_tv).clicked(this);
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        tca_num = view.findViewById(R.id.tca_num);
        my_rank_tv = view.findViewById(R.id.my_rank_tv);
        name_tv = view.findViewById(R.id.name_tv);
        my_tca_tv = view.findViewById(R.id.my_tca_tv);
        cont1_tv = view.findViewById(R.id.cont1_tv);
        cont2_tv = view.findViewById(R.id.cont2_tv);
        // setFlags replaces all paint flags with the underline flag, which also clears
        // anti-aliasing, so setAntiAlias must come after it.
        cont1_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cont1_tv.getPaint().setAntiAlias(true);
        cont2_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cont2_tv.getPaint().setAntiAlias(true);
        rank_title2_tv = view.findViewById(R.id.rank_title2_tv);
        rank_title1_tv = view.findViewById(R.id.rank_title1_tv);
        // The first card is shown at start, so its title is set here before any page-change event
        // arrives.
        rank_title1_tv.setText("" + ttlist[0]);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The adapter receives 1 dp converted to pixels, which stays 1.0 if the fragment is not
        // yet attached.
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getFragmentManager(),
                dpToPixels(1, getContext()));
        mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager, mFragmentCardAdapter);
        mFragmentCardShadowTransformer.enableScaling(true);

        mViewPager.setAdapter(mFragmentCardAdapter);
        mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        // Up to three cards on each side of the current one stay alive while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only pager position 1 has a second title, which selects index 1 in getindex().
                if (position == 1) {
                    rank_title2_tv.setVisibility(View.VISIBLE);
                } else {
                    rank_title2_tv.setVisibility(View.GONE);
                }
                // Position 2 shows a different unit label, matching the "P" suffix written to
                // my_tca_tv for index 2.
                if (position == 2) {
                    tca_num.setText("购买力");
                } else {
                    tca_num.setText("TCA");
                }
                Log.e("abcabc", "onPageSelected" + position);
                rank_title1_tv.setText("" + ttlist[position % ttlist.length]);
                selectInt = position;
                // Loads the list and the user's figures for the new card; nothing happens when the
                // position equals currentIdx.
                freshListDataByTopPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        recyclerView
                = (RecyclerView) view.findViewById(R.id.recycler);
        // Kept in a field because the scroll listener reads the last visible position from it.
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        initPullToRefresh();
        // The two commission totals load once here; the ranking list and the user's rank load from
        // onResume.
        getAllprofit();
        getmyprofit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list for the current index on every resume; for indices 0 and 2 with a
        // cached, non-empty adapter this only reattaches it.
        getHighReturn();
        String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
        // An empty stored user id counts as signed out: placeholders are shown and no personal
        // rank request is sent.
        if (user_id.equals("")) {
            mq.id(R.id.my_name_tv).text("未登录");
            mq.id(R.id.my_tca_tv).text("--");
            mq.id(R.id.my_rank_tv).text("--");
        } else {
            mq.id(R.id.my_name_tv).text("我");
            getMyShoppingRewardRank();
        }

    }

    /**
     * Acts only on a real card change. It clears is_refresh, so after a pull-to-refresh the cached
     * paths in both loaders become usable again only once the user switches card.
     */
    void freshListDataByTopPosition(int position) {
        if (currentIdx != position) {
            my_rank_tv.setText("--");
            my_tca_tv.setText("--");
            is_refresh = false;
            currentIdx = position;
            getHighReturn();
            getMyShoppingRewardRank();
        }
    }

    // Highlights the active rank title and returns the index into the rank url arrays
    int getindex() {
        if (currentIdx == 1) {
            if (chibiIdx == 0) {
                rank_title1_tv.setTextColor(0xFFFF7F09);
                rank_title2_tv.setTextColor(0xFFAAAAAA);
            } else {
                rank_title1_tv.setTextColor(0xFFAAAAAA);
                rank_title2_tv.setTextColor(0xFFFF7F09);
            }
        } else {
            rank_title1_tv.setTextColor(0xFFFF7F09);
            rank_title2_tv.setTextColor(0xFFAAAAAA);
        }
        // Example: currentIdx 1 with chibiIdx 0 gives 3, the last URL in each array; with chibiIdx
        // 1 it gives 1; currentIdx 0 or 2 is returned unchanged. Each call also recolours the
        // titles, including calls made only for logging.
        return currentIdx == 1 ? (chibiIdx == 0 ? 3 : 1) : currentIdx;
    }

    @Override
    public void onClick(View v) {
        // Each title tap sets chibiIdx and reloads both the list and the user's rank. Off position
        // 1 the second title is hidden and getindex() ignores chibiIdx, so a tap on the first
        // title reloads the same ranking.
        switch (v.getId()) {
            case R.id.rank_title1_tv:
                chibiIdx = 0;
                rank_title1_tv.setTextColor(0xFFFF7F09);
                rank_title2_tv.setTextColor(0xFFAAAAAA);
                getHighReturn();
                getMyShoppingRewardRank();
                break;
            case R.id.rank_title2_tv:
                chibiIdx = 1;
                rank_title1_tv.setTextColor(0xFFaaaaaa);
                rank_title2_tv.setTextColor(0xFFff7f09);
                getHighReturn();
                getMyShoppingRewardRank();
                break;

        }
    }

    public float dpToPixels(int dp, Context context) {
        float value = dp;
        // Scaling needs the fragment attached. Otherwise the dp value comes back unchanged,
        // e.g. 1 stays 1.0 rather than 3.0 on a density-3 screen.
        if (isAdded()) {
            // Any exception while reading the display metrics is printed, and the unscaled dp
            // value is returned.
            try {
                value = dp * (getResources().getDisplayMetrics().density);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * True from the start of a pull-to-refresh until the next card change; while it is set, both
     * loaders skip their caches and always send a request.
     */
    private boolean is_refresh = false;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the full list for getindex(): up to 100 entries from page 0, sent with the stored user
     * id, which may be empty.
     */
    private void getHighReturn() {
        Log.e("aabbcc", "getHighReturn getindex()--=" + getindex());
        String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "100");
        map.put("userId", user_id);
        // Outside a refresh, indices 0 and 2 reuse a non-empty adapter from an earlier reply, and
        // refreshComplete still runs in case the pull header is showing. Indices 1 and 3 have no
        // cached adapter and always send a request.
        if (!is_refresh) {
            switch (getindex()) {
                case 0:
                    if (adapter != null && adapter.getItemCount() > 0) {
                        mPtrFrame.refreshComplete();
                        recyclerView.setAdapter(adapter);
                        return;
                    }
                    break;
                case 2:
                    Log.e("aabbcc", "getHighReturn 购买力奖励()--=" + getindex());
                    if (adapter_goumaili != null && adapter_goumaili.getItemCount() > 0) {
                        mPtrFrame.refreshComplete();
                        recyclerView.setAdapter(adapter_goumaili);
                        Log.e("aabbcc", "getHighReturn 购买力奖励() return--=" + getindex());
                        return;
                    }
                    break;
            }
            Log.e("aabbcc", "getHighReturn 购买力奖励() 00000--=" + getindex());
            // The flag carries the index at send time; onAccessComplete compares it with the index
            // at reply time.
            mq.request().setParamsnew(map).setFlag("high" + getindex()).showDialog(false).byGet(allRankUrl[getindex()], this);
        } else {
            // During a refresh the request is sent without the showDialog(false) call made in the
            // branch above.
            mq.request().setParamsnew(map).setFlag("high" + getindex()).byGet(allRankUrl[getindex()], this);
        }
        Log.e("aabbcc", "getindex()--=" + getindex());
    }

    /**
     * Requests the next page of 20 entries under the flag "add". page must still hold the last
     * page loaded; getHighReturn resets it to 0.
     */
    private void addHighReturn(int position) {
        Log.e("aabbcc", "getindex()--=" + getindex());
        SPUtils.getPrefString(getContext(), "user_id", "");
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "20");
        mq.request().setParams3(map).setFlag("add").byGet(allRankUrl[getindex()], this);
    }

    /**
     * Shows the user's rank and value for getindex(). When signed out it only sets placeholders
     * and returns without a request.
     */
    private void getMyShoppingRewardRank() {
        Log.e("aabbcc", "getindex()--=" + getindex());
        String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
        if (user_id.equals("")) {
            mq.id(R.id.my_name_tv).text("未登录");
            mq.id(R.id.my_tca_tv).text("--");
            mq.id(R.id.my_rank_tv).text("--");
        } else {
            mq.id(R.id.my_name_tv).text("我");
            Log.e("aabbcc", "getMyShoppingRewardRank()--=" + getindex());
            // A cached rank and value saved from an earlier reply are shown without a request,
            // except on a pull-to-refresh. Only when either is still null does the code fall
            // through to the network call below.
            switch (is_refresh ? -1 : getindex()) {
                case 0:
                    if (shoppingRewardRank != null && shoppingReward != null) {
                        // Rank strings may arrive as decimals: "12.0" becomes "12" and shows 12,
                        // "150.0" shows "100+", and an empty string becomes -1 and shows "--". The
                        // normalised string is written back into the cache field.
                        shoppingRewardRank = TextUtils.isEmpty(shoppingRewardRank) ? "-1" : shoppingRewardRank.replace(".0", "");
                        Integer rank = new Integer(shoppingRewardRank);
                        if (rank == -1) {
                            my_rank_tv.setText("--");
                        } else if (rank > 100) {
                            my_rank_tv.setText("100+");
                        } else {
                            my_rank_tv.setText("" + rank);
                        }
                        // The value is shown with four decimals, so "1.5" displays as "1.5000".
                        my_tca_tv.setText(new DecimalFormat("0.0000").format(new Double(shoppingReward)));
                        return;
                    }
                    break;
                case 1:
                    if (holdingRewardRank != null && holdingReward != null) {
                        holdingRewardRank = TextUtils.isEmpty(holdingRewardRank) ? "-1" : holdingRewardRank.replace(".0", "");
                        Integer rank = new Integer(holdingRewardRank);
                        if (rank == -1) {
                            my_rank_tv.setText("--");
                        } else if (rank > 100) {
                            my_rank_tv.setText("100+");
                        } else {
                            my_rank_tv.setText("" + rank);
                        }
                        my_tca_tv.setText(new DecimalFormat("0.0000").format(new Double(holdingReward)));
                        return;
                    }
                    break;
                case 2:
                    Log.e("aabbcc", "getMyShoppingRewardRank()-购买力奖励-=" + getindex());
                    if (purchasePowerRank != null && purchasePower != null) {
                        purchasePowerRank = TextUtils.isEmpty(purchasePowerRank) ? "-1" : purchasePowerRank.replace(".0", "");
                        Integer rank = new Integer(purchasePowerRank);
                        if (rank == -1) {
                            my_rank_tv.setText("--");
                        } else if (rank > 100) {
                            my_rank_tv.setText("100+");
                        } else {
                            my_rank_tv.setText("" + rank);
                        }
                        // Purchase power is shown exactly as received, with a "P" suffix, and is
                        // not reformatted.
                        my_tca_tv.setText(purchasePower + "P");
                        Log.e("aabbcc", "getMyShoppingRewardRank()-购买力奖励-return=" + getindex());
                        return;
                    }
                    break;
                case 3:
                    if (lockRewardRank != null && lockReward != null) {
                        lockRewardRank = TextUtils.isEmpty(lockRewardRank) ? "-1" : lockRewardRank.replace(".0", "");
                        Integer rank = new Integer(lockRewardRank);
                        if (rank == -1) {
                            my_rank_tv.setText("--");
                        } else if (rank > 100) {
                            my_rank_tv.setText("100+");
                        } else {
                            my_rank_tv.setText("" + rank);
                        }
                        my_tca_tv.setText(new DecimalFormat("0.0000").format(new Double(lockReward)));
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Reached on a refresh, or when either cached string for this index is still null.
            Map<String, String> map = new HashMap<>();
            map.put("userId", user_id);
            Log.e("aabbcc", "userId--=" + user_id);
            // The reply is accepted only if the index is unchanged when it arrives, because its
            // flag ends in the index at send time.
            mq.request().setFlag("getMyShoppingRewardRank" + getindex())
                    .showDialog(false)
                    .setParamsnew(map).byGet(myrankUrl[getindex()], this);
            Log.e("aabbcc", "getindex()--=" + getindex());
        }
    }

    /**
     * Requests the user's shopping reward ranking entry; the commission of its first item fills
     * cont1_tv. page is reset even though this request sends no page.
     */
    private void getmyprofit() {
        String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", user_id);
        if (!is_refresh)
            mq.request().setParamsnew(map).setFlag("getmyprofit").byGet(UrlConstant.getMyShoppingRewardRank, this);
        else
            mq.request().setParamsnew(map).setFlag("getmyprofit").byGet(UrlConstant.getMyShoppingRewardRank, this);
    }

    /**
     * Requests page 0, size 20 of the shopping reward ranking; only result.commissionSummary is
     * read from the reply, and it goes into cont2_tv.
     */
    private void getAllprofit() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "20");
        if (!is_refresh)
            mq.request().setParamsnew(map).setFlag("getAllprofit").byGet(UrlConstant.getShoppingRewardRank, this);
        else
            mq.request().setParamsnew(map).setFlag("getAllprofit").byGet(UrlConstant.getShoppingRewardRank, this);
    }

    /**
     * Backing lists of the two cached adapters; "add" replies append to these same lists before
     * notifying the adapters.
     */
    private List<ShoppingRewardRankBean> list;
    private List<PurchasePowerRankBean> list_goumaili;
    /**
     * Written by the scroll listener with the position of the last visible row.
     */
    private int lastVisibleItem;
    LinearLayoutManager linearLayoutManager;

    /**
     * Raw rownum and value strings from the last personal-rank reply for each index. Each stays
     * null until a reply with at least one data entry arrives, and a null in a pair makes
     * getMyShoppingRewardRank send a request.
     */
    String holdingReward;
    String holdingRewardRank;
    String shoppingReward;
    String shoppingRewardRank;
    String lockReward;
    String lockRewardRank;
    String purchasePower;
    String purchasePowerRank;

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Failures inside an inner try are logged and end only that branch. Failures outside them,
        // such as a result that does not parse or a "high" reply without a data array, end the
        // whole call in the outer catch.
        try {
            if (flag.startsWith("high")) {
                // Any "high" reply stops the pull header, even one for an index the user has since
                // left, which the check further down then ignores.
                mPtrFrame.refreshComplete();
            }
            JSONObject json = JSONObject.parseObject(result);
            Log.e("aabbcc", "--=" + result);
            if (flag.equals("getAllprofit")) {
                Log.e("aabbcc", "getAllprofit--=" + result);
                try {
                    String value1 = json.getJSONObject("result").getString("commissionSummary");
                    // Example: commissionSummary "12.3" shows "12.30元"; an empty or missing value
                    // shows "0元".
                    cont2_tv.setText((TextUtils.isEmpty(value1) ? "0" : new DecimalFormat("0.00").format(new Double(value1))) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
            if (flag.equals("getmyprofit")) {
                Log.e("aabbcc", "getmyprofit--=" + result);
                try {
                    JSONArray aar = json.getJSONObject("result").getJSONArray("data");
                    // Only the first entry is read; with no entries, cont1_tv keeps its previous
                    // text.
                    if (aar != null && aar.size() > 0) {
                        String value1 = aar.getJSONObject(0).getString("commission");
                        cont1_tv.setText((TextUtils.isEmpty(value1) ? "0" : new DecimalFormat("0.00").format(new Double(value1))) + "元");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
            if (flag.equals("getMyShoppingRewardRank" + getindex())) {
                Log.e("aabbcc", "getMyShoppingRewardRank--=" + result);
                try {
                    JSONArray aar = json.getJSONObject("result").getJSONArray("data");
                    JSONObject jsonobj;
                    String rankstr;
                    Integer rank;
                    // Only a reply whose flag carries the current getindex() gets here, so the
                    // branch matches the ranking the request was sent for.
                    switch (getindex()) {
                        case 0:
                            Log.e("aabbcc", "购物奖励  --=" + result);
                            // With no data entry the user is shown as "100+" with a zero value,
                            // and the cache stays null, so the next visit requests again.
                            if (aar != null && aar.size() > 0) {
                                jsonobj = aar.getJSONObject(0);
                                rankstr = jsonobj.getString("rownum");
                                rankstr = TextUtils.isEmpty(rankstr) ? "-1" : rankstr.replace(".0", "");
                                rank = new Integer(rankstr);
                                if (rank == -1) {
                                    my_rank_tv.setText("--");
                                } else if (rank > 100) {
                                    my_rank_tv.setText("100+");
                                } else {
                                    my_rank_tv.setText("" + rank);
                                }

                                // The value field differs by index: reward here, reward_money for
                                // 1, purchasePower for 2 and rewardSum for 3.
                                my_tca_tv.setText(new DecimalFormat("0.0000").format(new Double(jsonobj.getString("reward"))));
                                // Cached in raw form; getMyShoppingRewardRank strips ".0" when it
                                // reads the cache.
                                shoppingRewardRank = jsonobj.getString("rownum");
                                shoppingReward = jsonobj.getString("reward");
                            } else {
                                my_rank_tv.setText("100+");
                                my_tca_tv.setText("0.00");
                            }
                            break;
                        case 1:
                            Log.e("aabbcc", "持币分红  --=" + result);
                            if (aar != null && aar.size() > 0) {
                                jsonobj = aar.getJSONObject(0);
                                rankstr = jsonobj.getString("rownum");
                                rankstr = TextUtils.isEmpty(rankstr) ? "-1" : rankstr.replace(".0", "");
                                rank = new Integer(rankstr);
                                if (rank == -1) {
                                    my_rank_tv.setText("--");
                                } else if (rank > 100) {
                                    my_rank_tv.setText("100+");
                                } else {
                                    my_rank_tv.setText("" + rank);
                                }
                                my_tca_tv.setText(new DecimalFormat("0.0000").format(new Double(jsonobj.getString("reward_money"))));

                                holdingRewardRank = jsonobj.getString("rownum");
                                holdingReward = jsonobj.getString("reward_money");
                            } else {
                                my_rank_tv.setText("100+");
                                my_tca_tv.setText("0.00");
                            }
                            break;
                        case 2:
                            Log.e("aabbcc", "购买力奖励  --=" + result);
                            if (aar != null && aar.size() > 0) {
                                jsonobj = aar.getJSONObject(0);
                                rankstr = jsonobj.getString("rownum");
                                rankstr = TextUtils.isEmpty(rankstr) ? "-1" : rankstr.replace(".0", "");
                                rank = new Integer(rankstr);
                                if (rank == -1) {
                                    my_rank_tv.setText("--");
                                } else if (rank > 100) {
                                    my_rank_tv.setText("100+");
                                } else {
                                    my_rank_tv.setText("" + rank);
                                }
                                Log.e("aabbcc", "购买力奖励  rank--=" + rank);
                                my_tca_tv.setText(jsonobj.getString("purchasePower") + "P");

                                purchasePowerRank = jsonobj.getString("rownum");
                                purchasePower = jsonobj.getString("purchasePower");
                            } else {
                                my_rank_tv.setText("100+");
                                // The empty case for index 2 shows "0P" so that the purchase power
                                // unit is kept.
                                my_tca_tv.setText("0P");
                            }
                            break;
                        case 3:
                            Log.e("aabbcc", "锁仓奖励  --=" + result);
                            if (aar != null && aar.size() > 0) {
                                jsonobj = aar.getJSONObject(0);
                                rankstr = jsonobj.getString("rownum");
                                rankstr = TextUtils.isEmpty(rankstr) ? "-1" : rankstr.replace(".0", "");
                                rank = new Integer(rankstr);
                                if (rank == -1) {
                                    my_rank_tv.setText("--");
                                } else if (rank > 100) {
                                    my_rank_tv.setText("100+");
                                } else {
                                    my_rank_tv.setText("" + rank);
                                }
                                my_tca_tv.setText(new DecimalFormat("0.0000").format(new Double(jsonobj.getString("rewardSum"))));
                                lockRewardRank = jsonobj.getString("rownum");
                                lockReward = jsonobj.getString("rewardSum");
                            } else {
                                my_rank_tv.setText("100+");
                                my_tca_tv.setText("0.00");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
            // The pull-to-refresh spinner is stopped before parsing, so it closes even if the
            // payload is malformed. Each index builds the adapter of its own ranking.
            if (flag.equals("high" + getindex())) {
                Log.e("aabbcc", getindex() + "hign--=" + result);
                mPtrFrame.refreshComplete();
                JSONArray aar = json.getJSONObject("result").getJSONArray("data");
                switch (getindex()) {
                    case 0:
                        Log.e("aabbcc", "购物奖励 all  --=" + result);
                        // Indices 0 and 2 store their list and adapter in fields for reuse by
                        // getHighReturn and by "add" replies; indices 1 and 3 build a local
                        // adapter on every reply.
                        list = JSON.parseArray(aar.toJSONString(), ShoppingRewardRankBean.class);
                        adapter = new ShoppingRewardRankAdapter(getActivity(), list);
                        recyclerView.setAdapter(adapter);
                        // The footer is hidden right after the adapter is built, so a freshly
                        // loaded list shows no load-more row.
                        adapter.isShowFooter(false);
                        break;
                    case 2:
                        Log.e("aabbcc", "购买力奖励 all  --=" + result);
                        list_goumaili = JSON.parseArray(aar.toJSONString(), PurchasePowerRankBean.class);
                        adapter_goumaili = new PurchasePowerRankAdapter(getActivity(), list_goumaili);
                        recyclerView.setAdapter(adapter_goumaili);
                        adapter_goumaili.isShowFooter(false);
                        break;
                    case 1:
                        HoldingRewardRankAdapter adapter_holding = new HoldingRewardRankAdapter(getActivity(),
                                JSON.parseArray(aar.toJSONString(), HoldingRewardRankBean.class));
                        recyclerView.setAdapter(adapter_holding);
                        adapter_holding.isShowFooter(false);
                        break;
                    case 3:
                        LockRewardRankAdapter adapter_lock = new LockRewardRankAdapter(getActivity(),
                                JSON.parseArray(aar.toJSONString(), LockRewardRankBean.class));
                        recyclerView.setAdapter(adapter_lock);
                        adapter_lock.isShowFooter(false);
                        break;
                    default:
                        break;
                }
                if (aar.size() == 0) {
                }
                // Removing before adding keeps a single listener after repeated replies.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcc", "--=" + result);
                isAdd = false;
                JSONArray aar = json.getJSONObject("result").getJSONArray("data");
                switch (getindex()) {
                    case 0:
                        // Index 0 depends on adapter and list having been set by an earlier "high"
                        // reply for index 0.
                        if (aar.size() == 0) {
                            adapter.isShowFooter(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            list.addAll(JSON.parseArray(aar.toJSONString(), ShoppingRewardRankBean.class));
                            // The footer goes away on a short page or once the count reaches 100;
                            // for example, a full page of 20 keeps it, while a page of 7 removes
                            // it.
                            if (aar.size() < 20 || adapter.getItemCount() >= 100) {
                                adapter.isShowFooter(false);
                            }
                            adapter.notifyItemChanged(list.size() + 1);
                        }
                        break;
                    case 2:
                        // At index 2 a short page hides the footer before the empty check below.
                        if (aar.size() < 20) {
                            adapter_goumaili.isShowFooter(false);
                        }
                        if (aar.size() == 0) {
                            adapter_goumaili.isShowFooter(false);
                            adapter_goumaili.notifyDataSetChanged();
                        } else {
                            list_goumaili.addAll(JSON.parseArray(aar.toJSONString(), PurchasePowerRankBean.class));
                            if (aar.size() < 20 || adapter_goumaili.getItemCount() >= 100) {
                                adapter_goumaili.isShowFooter(false);
                            }
                            adapter_goumaili.notifyItemChanged(list_goumaili.size() + 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcc", "--=" + e.toString());
        }
    }

    private boolean isAdd = false;
    /**
     * Only records the last visible position; nothing else in this listener acts on scrolling.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private void initPullToRefresh() {
        // 设定下拉刷新监听器
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            /**
             * 在此方法中做刷新操作
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting the flag first makes both loaders bypass their caches; it stays set
                // until freshListDataByTopPosition clears it.
                is_refresh = true;
                getHighReturn();
                getMyShoppingRewardRank();
            }

            /**
             * 检查是否可以执行刷新 ； 比如要展示刷新的view是ListView或者GridView时候，需要加此判断
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });

        // Every header UI callback here is left empty.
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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                           byte status, PtrIndicator ptrIndicator) {

            }
        });
    }
}
