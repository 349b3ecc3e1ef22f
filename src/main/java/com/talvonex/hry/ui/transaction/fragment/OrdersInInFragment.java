/*
 * Shows a paged list of buy orders in a RecyclerView, with pull-to-refresh and load-more on
 * scroll. Both kinds of load call the same endpoint with size 10 and flag 1, and their replies
 * reach onAccessComplete tagged "high" or "add". A "high" reply builds a new list and adapter; an
 * "add" reply appends the next page to the current list. The scroll listener, the two request
 * methods and the reply handler share isAdd, discardAdd and page. Only one load-more may be in
 * flight, and a reload marks any pending load-more reply to be dropped.
 */
package com.talvonex.hry.ui.transaction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.main.SearchGoodsActivity;
import com.talvonex.hry.ui.transaction.adapter.OrderInItemAdapter;
import com.talvonex.hry.ui.transaction.bean.OrderInBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrdersInInFragment extends Fragment implements View.OnClickListener,OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private List<OrderInBean> list=new ArrayList<>();
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OrderInItemAdapter adapter;
    /**
     * True from the moment a load-more is sent until its reply arrives. The scroll listener sends
     * nothing while it is set, so at most one page request is in flight.
     */
    private boolean isAdd=false;
    /**
     * Set by a full load that starts while a load-more is still pending. The next "add" reply
     * clears it and is ignored, so rows meant for the old list are not appended to the newly built
     * one.
     */
    private boolean discardAdd=false;
    /**
     * Updated on every scroll event so that onScrollStateChanged can tell whether the adapter's
     * final position is on screen when scrolling stops.
     */
    private int lastVisibleItem;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * A full load resets this to 1, and each load-more raises it before sending, so the first
     * append asks for page 2. The "add" reply steps it back unless rows arrive.
     */
    int page=1;
    /**
     * Set only by a pull-to-refresh, so getHighReturn takes the request path without
     * showDialog(false). It is cleared right after the request is sent.
     */
    private boolean is_refresh=false;

    private String add_id="0";
    private String skipUIIdentifierTaoBao = "buy_taobao";
    private String skipUIIdentifierType = skipUIIdentifierTaoBao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_in, container, false);
        mq=new MQuery(view);
        recyclerView= (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        // The first load goes out as a non-refresh, so it passes showDialog(false). The scroll
        // listener is attached only when this reply arrives.
        getHighReturn("0", skipUIIdentifierType);

        return view;
    }

    /*下拉刷新功能 */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Must be set before getHighReturn, which reads it and then clears it.
                is_refresh = true;
                getHighReturn("0", skipUIIdentifierType);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View
                    header) {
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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {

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

    private void getHighReturn(String id, String type) {
        page = 1;
        // Copies the in-flight state: if a load-more started before this reload, its reply will be
        // discarded; if none is pending, this stays false.
        discardAdd = isAdd;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("flag","1");
        if (!is_refresh){
            mq.okRequest().setParamsNewCH(map).setFlag("high").showDialog(false).byGet(UrlConstantCH.buy_orderlist,OrdersInInFragment.this);
        }else{
            mq.okRequest().setParamsNewCH(map).setFlag("high").byGet(UrlConstantCH.buy_orderlist,OrdersInInFragment.this);
        }
        is_refresh = false;
    }

    private void addHighReturn(String id, String type) {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("flag","1");
        mq.okRequest().setParamsNewCH(map).setFlag("add").byGet(UrlConstantCH.buy_orderlist,OrdersInInFragment.this);
    }

    @Override
    public void onClick(View v) {

    }

    private RecyclerView.OnScrollListener mOnScrollListener2=new RecyclerView.OnScrollListener() {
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
            // A load-more fires only when scrolling has stopped, the last visible position is the
            // adapter's last item, and the footer is still shown. Once a reply hides the footer,
            // scrolling to the end sends nothing more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {//如果是上拉到底部，而且状态不是正在加载
                if (!isAdd) {
                    isAdd = true;

                    addHighReturn(add_id, skipUIIdentifierType);
                }
            }
        }
    };

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("high")) {
                Log.e("aabbcclist", "--=" + object);
                // Ends the pull-to-refresh animation before parsing, so a malformed reply still
                // stops the spinner.
                mPtrFrame.refreshComplete();
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr=json.getJSONObject("data").getJSONArray("list");
                list= JSON.parseArray(jsarr.toJSONString(),OrderInBean.class);
                // Each full load replaces both the list and the adapter. The "add" branch appends
                // to this same list object, which is why notifyDataSetChanged shows the new rows.
                adapter = new OrderInItemAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                // A page shorter than 10 means there is no further page, so the footer that gates
                // load-more is hidden; a reply with 0 rows also lands here.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single copy of the listener attached across
                // repeated reloads.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcclist", "--=" + object);
                // Cleared before parsing, so even a reply that fails to parse lets the next scroll
                // try again.
                isAdd = false;
                // A reply to a request sent before the last reload is dropped.
                if (discardAdd) {
                    discardAdd = false;
                    return;
                }
                // page-- followed by page++ on rows leaves page at the requested number when rows
                // arrive, and one lower when the page is empty. Example: page is 1, a scroll sends
                // page 2, the empty reply returns page to 1, and the next scroll asks for page 2
                // again.
                page--;
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr=json.getJSONObject("data").getJSONArray("list");
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),OrderInBean.class));
                    page++;
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                    // After page 10 (about 100 rows at 10 per page), loading stops and
                    // SearchGoodsActivity is opened.
                    if (page >= 10) {
                        adapter.isShowFooter(false);
                        Intent intent=new Intent(getActivity(), SearchGoodsActivity.class);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
    }
}
