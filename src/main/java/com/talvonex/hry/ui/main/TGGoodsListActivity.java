/*
 * Shows the goods of a section, with category tabs above a pull-to-refresh, load-more list.
 * initData sets the title from the intent and calls getTitle. getTitle fetches the categories for
 * the intent's SkipUIIdentifier, loads the first category's goods and builds the tabs. After that,
 * a tab click, a pull or a load-more reloads or extends the list for the category in add_id.
 * getHighReturn replaces the list with page 1 and then calls getUserlevelTrade, which fetches a
 * rate and a per-level reward table for the adapter. addHighReturn appends the next page of 10,
 * and page and add_id are shared by these loaders.
 */
package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.HomeGoodsRecyAdapter;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.HighReturnGrid;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;
import com.talvonex.hry.widget.SlidingTabLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGGoodsListActivity extends BaseActivity {
    private List catList = new ArrayList ();
    private HomeGoodsRecyAdapter adapter;
    private List<FreeGoods> list = new ArrayList<> ();
    private View mainView;
    private SlidingTabLayout catSlidingLayout;
    /**
     * Sent as SkipUIIdentifier with the category request and with every goods request.
     */
    private String skipUIIdentifierType;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SwipeToLoadLayout refreshLayout;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Last page requested, counted from 1. getHighReturn sets it to 1, and addHighReturn adds 1
     * and takes it back when the reply has no data.
     */
    private int page;
    /**
     * Category whose goods are listed. It is null until getTitle gets a category or a tab is
     * clicked.
     */
    private String add_id;
    /**
     * Level read from preferences in getUserlevelTrade, and "0" when unknown.
     */
    String userLevel = "0";
    /**
     * Rate used until getUserlevelTrade reads ait_rate from a reply.
     */
    String ait_rate = "0.9";
    /**
     * Maps a level to its additional reward, filled from getUserlevelTrade's result array.
     */
    HashMap<String, String> levelRewardMap = new HashMap<> ();

    @Override public void createActivity(Bundle savedInstanceState) {
        mainView = getLayoutInflater ().inflate (R.layout.activity_tggoods_list, null);
        setContentView (mainView);
    }

    @Override public void initData() {
        Intent intent = getIntent ();
        mq = new MQuery (this);
        mq.id (R.id.tv_title).text (intent.getStringExtra ("name"));
        mq.id (R.id.back).clicked (new View.OnClickListener () {
            @Override public void onClick(View view) {
                finish ();
            }
        });
        skipUIIdentifierType = intent.getStringExtra ("SkipUIIdentifier");
        // Starts the load chain. Its reply uses catSlidingLayout and refreshLayout, which initView
        // sets, so those must exist before the reply arrives.
        getTitle (skipUIIdentifierType);
    }

    @Override public void initView() {
        initCatView ();
        initRecyclerView ();
    }

    private void initCatView() {
        catSlidingLayout = (SlidingTabLayout) findViewById (R.id.o_silder_layout);
        catSlidingLayout.setSelectedIndicatorHeight (0);
        catSlidingLayout.setBottomBorder (Color.WHITE, 0);
        catSlidingLayout.setIsAverageItem (false);
        catSlidingLayout.setTabClickListener (new SlidingTabLayout.MTabClickListener () {
            @Override public void mtabClickListener(SlidingTabLayout.SlidingTabItem item) {
                Log.e ("------", item.getItemName ());
                // Storing the id keeps later refreshes and load-more calls on the tapped category.
                // getHighReturn then replaces the list with that category's page 1.
                add_id = item.getItemID ();
                getHighReturn (add_id, skipUIIdentifierType);
            }
        });

    }


    private void initRecyclerView() {
        refreshLayout = (SwipeToLoadLayout) findViewById (R.id.o_swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById (R.id.swipe_target);
        linearLayoutManager = new LinearLayoutManager (this);
        linearLayoutManager.setOrientation (LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager (linearLayoutManager);
        adapter = new HomeGoodsRecyAdapter (this, list);
        View headerView = new View (this);
        // A header of no height counts as off screen, so at the top the list would report that it
        // can still scroll up and a pull would never refresh; one pixel keeps it on screen.
        headerView.setMinimumHeight (1);
        adapter.setHeaderView (headerView);
        recyclerView.setAdapter (adapter);
        adapter.isShowFooter (false);

        refreshLayout.setOnRefreshListener (new OnRefreshListener () {
            @Override public void onRefresh() {
                page = 1;
                getHighReturn (add_id, skipUIIdentifierType);
            }
        });

        refreshLayout.setOnLoadMoreListener (new OnLoadMoreListener () {
            @Override public void onLoadMore() {
                // addHighReturn advances the page itself
                addHighReturn (add_id, skipUIIdentifierType);
            }
        });
    }

    /** The reply's "data" array, or null when the reply is empty, not JSON or has none. */
    private static JSONArray dataOf(String object) {
        try {
            JSONObject json = JSONObject.parseObject (object);
            return json == null ? null : json.getJSONArray ("data");
        } catch (Exception e) {
            e.printStackTrace ();
            return null;
        }
    }

    private void getTitle(String SkipUIIdentifier) {
        HashMap<String, String> map = new HashMap<> ();
        map.put ("type", "ksrk");
        map.put ("SkipUIIdentifier", SkipUIIdentifier);
        // Type "ksrk" with the section's SkipUIIdentifier asks for the category list. Its entries
        // are read as HighReturnGrid rows.
        mq.request ().setParams3 (map).showCustomDialog (this).byPost (Urls.NEW_HOME_CLASSIFY, new NetAccess.NetAccessListener () {
            @Override public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                JSONArray jsarr = dataOf (object);
                // An empty or failed reply leaves no tabs and loads no goods.
                if (jsarr != null && jsarr.size () > 0) {
                    JSONObject v = jsarr.getJSONObject (0);
                    // The first category's goods load straight away, and add_id records that
                    // category for refresh and load-more.
                    getHighReturn (v.getString ("id"), skipUIIdentifierType);
                    add_id = v.getString ("id");
                    List<HighReturnGrid> llist = JSON.parseArray (jsarr.toJSONString (), HighReturnGrid.class);
                    for (HighReturnGrid grid : llist) {
                        new SlidingTabLayout.SlidingTabItem ();
                        // catList is only ever appended to. getTitle is called once, from
                        // initData, so no tab appears twice.
                        catList.add (SlidingTabLayout.SlidingTabItem.initItem (grid.getCategory_name (), grid.getId ()));
                    }
                    // Posting waits until the view has been laid out, so mainView.getWidth() gives
                    // the measured width rather than 0.
                    catSlidingLayout.post (new Runnable () {
                        @Override public void run() {
                            catSlidingLayout.setTabDataSource (catList, mainView.getWidth ());
                        }
                    });
                }
            }
        });
    }

    private void getHighReturn(String id, String type) {
        page = 1;
        // Load-more is switched back on here because addHighReturn turns it off after a short
        // page. A new category or a refresh may have more pages.
        refreshLayout.setLoadMoreEnabled (true);
        HashMap<String, String> map = new HashMap<> ();
        map.put ("is_index", "1");
        map.put ("p", "" + page);
        // 10 rows per page; addHighReturn compares each page against this size.
        map.put ("num", "10");
        map.put ("SkipUIIdentifier", type);
        map.put ("cid", id);
        map.put ("token", Token.getToken (this));
        mq.request ().setParams3 (map).byPost (Urls.NEWGOODS, new NetAccess.NetAccessListener () {
            @Override public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                // Errors while reading the response are logged and end the spinner. A failure before list.clear()
                // leaves the previous rows in place.
                try {
                    Log.e ("VVVVVVVVVV", "getHighReturn object" + object);
                    JSONArray jsarr = JSONObject.parseObject (object).getJSONArray ("data");
                    list.clear ();
                    list.addAll (JSON.parseArray (jsarr.toJSONString (), FreeGoods.class));
                    adapter.notifyDataSetChanged ();
                    // The pull-to-refresh spinner ends here, or in the catch block when reading
                    // fails.
                    refreshLayout.setRefreshing (false);
                    // Rates are fetched again after each successful page-1 load and applied to the
                    // adapter when they arrive.
                    getUserlevelTrade ();
                } catch (Exception e) {
                    e.printStackTrace ();
                    refreshLayout.setRefreshing (false);
                }
            }
        });
    }

    private void addHighReturn(String id, String type) {
        // The page is advanced before the request so it is sent as p. It is taken back when the
        // reply carries no data, so a retry asks for the same page.
        page += 1;
        HashMap<String, String> map = new HashMap<> ();
        map.put ("sort", "1");
        map.put ("is_index", "1");
        map.put ("p", "" + page);
        map.put ("num", "10");
        map.put ("cid", id);
        map.put ("SkipUIIdentifier", type);
        map.put ("token", Token.getToken (this));
        map.put ("is_new_app", "1");
        // Shows the loading state, which the reply handler clears.
        refreshLayout.setLoadingMore (true);
        mq.request ().setParams3 (map).setFlag ("add").byPost (Urls.NEWGOODS, new NetAccess.NetAccessListener () {
            @Override public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                JSONArray jsarr = dataOf (object);
                if (jsarr == null) {
                    page -= 1;
                    refreshLayout.setLoadingMore (false);
                    return;
                }
                list.addAll (JSON.parseArray (jsarr.toJSONString (), FreeGoods.class));
                // A page shorter than 10 rows is taken as the last one. For example, 7 rows turns
                // load-more off until getHighReturn turns it on again. An empty array does the
                // same.
                if (jsarr.size () < 10) {
                    refreshLayout.setLoadMoreEnabled (false);
                }
                refreshLayout.setLoadingMore (false);
                adapter.notifyDataSetChanged ();
            }
        });
    }


    private void getUserlevelTrade() {
        Map<String, String> map = new HashMap<> ();
        // The reply is read as success plus data holding ait_rate and a result array of level and
        // additional pairs.
        mq.okRequest ().setFlag ("getUserlevelTrade").setParamsNewCH (map).setHeadparams ().byGet (Urls.getUserlevelTrade, new OkhttpUtils.OkhttpListener () {
            @Override public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e ("getUserlevelTrade", "getUserlevelTrade obj=" + object);
                try {
                    JSONObject json = JSONObject.parseObject (object);
                    // A reply that is not JSON, or that has no success field, throws here. The
                    // catch only logs, so the previous level, rate and table stay.
                    if (json.getInteger ("success") == 1) {
                        JSONObject jsonObject = json.getJSONObject ("data");
                        String rate = jsonObject.getString ("ait_rate");
                        JSONArray result = jsonObject.getJSONArray ("result");
                        // An empty or missing result keeps the previous map, and a missing rate the
                        // previous rate.
                        if (result != null && result.size () > 0) {
                            HashMap<String, String> rewards = new HashMap<> ();
                            for (int i = 0; i < result.size (); i++) {
                                JSONObject jsonObject1 = result.getJSONObject (i);
                                // Keys are level strings. When a level appears twice, the later
                                // entry's additional wins.
                                rewards.put (jsonObject1.getString ("level"), jsonObject1.getString ("additional"));
                            }
                            // The new table is built in full before the old one is replaced, so a
                            // failure while reading entries leaves the old table whole.
                            levelRewardMap.clear ();
                            levelRewardMap.putAll (rewards);
                        }
                        if (rate != null) {
                            ait_rate = rate;
                        }

                        // The level comes from the stored preference "userLevel", not from this
                        // reply. A missing or empty value reads as "0".
                        userLevel = SPUtils.getPrefString (TGGoodsListActivity.this, "userLevel", "0");
                        if (TextUtils.isEmpty (userLevel)) {
                            userLevel = "0";
                        }

                        if (adapter != null) {
                            adapter.setUserLevel (userLevel);
                        }

                        adapter.setRate (ait_rate);
                        // The added rate is the table entry for the user's level, or null when the
                        // table has no such level.
                        adapter.setAddRate (levelRewardMap.get (userLevel));
                        // Redraws the rows so they use the new level and rates.
                        adapter.notifyDataSetChanged ();;
                    }

                    Log.e ("abcb" + "show" + "SellBuyData", "showSellBuyData obj=" + object);
                } catch (Exception e1) {
                    e1.printStackTrace ();
                    Log.e ("abcb" + "a" + "c", "ee=" + e1.toString ());
                }
            }
        });


    }
}
