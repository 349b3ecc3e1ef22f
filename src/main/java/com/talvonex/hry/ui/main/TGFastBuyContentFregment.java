/*
 * Lists the flash-sale goods of one time slot in a pull-to-refresh list with a banner header.
 * Pages are fetched from a fastbuy endpoint by the slot's type and a min_id cursor. A refresh
 * restarts the cursor at "1" and replaces the rows. Load-more appends rows and moves the cursor to
 * the min_id given in the reply.
 */
package com.talvonex.hry.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.TGFastBuyContentAdapter;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.TGCandyFastBuyBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TGFastBuyContentFregment extends BaseFragment {

    private MQuery mq;

    private View mainView;

    private XRecyclerView recyclerView;
    private TGFastBuyContentAdapter adapter;
    private List<TGCandyFastBuyBean> mlist = new ArrayList<> ();
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set by the activity through setType before the fragment is shown, and sent as hour_type.
     */
    private int type;
    /**
     * Paging cursor: "1" asks for the first page, and each reply with data supplies the next
     * value.
     */
    private String min_id = "1";
    /**
     * Chooses how a reply is applied. It is false for the first load from initData as well as for
     * load-more, so the first page is appended the same way a load-more page is.
     */
    private boolean isRefresh = false;


    public void setType(int type) {
        this.type = type;
    }

    @Override public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate (R.layout.fragment_fast_buy_content, null);
        return mainView;
    }

    @Override public void initData() {
        mq = new MQuery (mainView);
        // The request is sent here, but the list is built in initView. The reply uses recyclerView
        // and adapter, so initView must have run before the reply arrives.
        apiFastPrudct ();
    }

    @Override public void initView() {
        initRecyclerView ();
    }


    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView = (XRecyclerView) mainView.findViewById (R.id.swipe_target);
        linearLayoutManager = new LinearLayoutManager (getActivity ());
        linearLayoutManager.setOrientation (LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager (linearLayoutManager);
        adapter = new TGFastBuyContentAdapter (getActivity (), mlist);
        ImageView headerImage = new ImageView (getActivity ());
        headerImage.setBackgroundResource (R.mipmap.limit_time_banner);
        recyclerView.addHeaderView (headerImage);
        recyclerView.setAdapter (adapter);
        recyclerView.setEmptyView (mainView.findViewById (R.id.o_empty_id));

        recyclerView.setLoadingListener (new XRecyclerView.LoadingListener () {
            @Override public void onRefresh() {
                min_id = "1";
                isRefresh = true;
                apiFastPrudct ();
            }

            @Override public void onLoadMore() {
                isRefresh = false;
                apiFastPrudct ();
            }
        });

    }


    private void apiFastPrudct() {
        HashMap<String, String> map = new HashMap<> ();
        map.put ("hour_type", String.valueOf (type));
        map.put ("min_id", String.valueOf (min_id));
        // hour_type and min_id are placed in the URL path.
        mq.request ().byGet ("https://v2.api.haodanku.com/fastbuy/apikey/YOUR_API_KEY/hour_type/" + String.valueOf (type) + "/min_id/" + min_id, new NetAccess.NetAccessListener () {
            @Override public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                JSONObject body = success && object != null ? JSONObject.parseObject (object) : null;
                JSONArray jsarr = body == null ? null : body.getJSONArray ("data");
                // A failed request, or a reply without a data array, only ends the spinner. The
                // rows and min_id are kept, so the next pull or load-more asks for the same page.
                if (jsarr == null) {
                    if (isRefresh) {
                        recyclerView.refreshComplete ();
                    } else {
                        recyclerView.loadMoreComplete ();
                    }
                    return;
                }
                List<TGCandyFastBuyBean> list = JSON.parseArray (jsarr.toJSONString (), TGCandyFastBuyBean.class);

                // min_id is read from the top level of the reply, beside data.
                min_id = JSON.parseObject (object).getString ("min_id");
                if (isRefresh) {
                    // Rows are cleared only after a reply that has data, so a failed refresh keeps
                    // the old list.
                    mlist.clear ();
                    recyclerView.refreshComplete ();
                } else {
                    // && binds tighter than ||, so this reads (size % 5 > 0 && size != 5) || size
                    // == 0. An empty page, or a count that is not a multiple of 5, ends loading.
                    // For example, 7 rows gives 7 % 5 = 2, so there is no more; 10 rows lets
                    // load-more continue.
                    if (list.size () % 5 > 0 && list.size () != 5 || list.size () == 0) {
                        recyclerView.setNoMore (true);
                    } else {
                        recyclerView.loadMoreComplete ();
                    }
                }

                if (list != null) {
                    mlist.addAll (list);
                }
                adapter.notifyDataSetChanged ();
            }
        });
    }
}
