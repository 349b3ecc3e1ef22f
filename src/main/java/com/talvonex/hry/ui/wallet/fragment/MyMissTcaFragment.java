/*
 * Shows a paged list of MissTcaBean rows for one type, fetched 20 at a time from
 * UrlConstantZlc.missUserInfo through MQuery's OkhttpUtils request chain. initData sets up the
 * list footer, the scroll trigger and the pull-to-refresh header, and initView then starts the
 * first load, so initData must run first. The first load and every refresh send flag "get" and
 * replace the list. Reaching the end of the list sends "add" plus load_seq and appends rows.
 * onAccessComplete routes each response by its flag; the footer and the empty view track whether
 * the last page came back short.
 */
package com.talvonex.hry.ui.wallet.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.wallet.adapter.MyMissTcaAdapter;
import com.talvonex.hry.ui.wallet.bean.MissTcaBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyMissTcaFragment extends BaseFragment implements OkhttpUtils.OkhttpListener, View.OnClickListener {
    /**
     * Read once from the "type" argument in initData, then sent with every request and passed to
     * each new adapter.
     */
    private int type;
    PtrClassicFrameLayout mPtrFrame;
    private View view;
    private MyMissTcaAdapter adapter;
    private List<MissTcaBean> list;
    private ListView all_list;
    private MQuery mq;
    private View loadMoreView;
    /**
     * Page of the latest request; getData resets it to 0 and each addData moves it one ahead, so
     * the first scroll load asks for page 1.
     */
    private int page = 1;
    private boolean is_refresh = false;
    //判断加载更多的footerView是否被移除
    private boolean is_remove = false;
    // Bumped on every first-page load; "add" responses carrying an older value are dropped.
    private int load_seq = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_miss_tca, container, false);
        return view;
    }

    @Override
    public void initData() {
        // MQuery wraps the inflated root, so createView must have run before initData.
        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        all_list = view.findViewById(R.id.order_list);
        // getArguments() must hold an int under "type"; with no arguments bundle this line throws.
        type = getArguments().getInt("type");
        Log.e("onAccessCompleteaa","type="+type);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        // The footer is added before any adapter is set, so it sits below every row and counts
        // toward getCount().
        all_list.addFooterView(loadMoreView);
        all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //AbsListView.OnScrollListener.SCROLL_STATE_IDLE表示空闲状态（滑动停止后的状态）
                //view.getLastVisiblePosition() == view.getCount() - 1表示已经到底部（最后一条可见数据的position为数据总数-1）
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // While the footer is attached, getCount() includes it, so this fires once the
                    // footer itself is visible and the list is idle; each firing sends one more
                    // page request.
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }
    private void initPullToRefresh() {
        // 为列表添加下拉刷新
        // 下拉刷新头设置更新时间相关Object
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 设置刷新监听器，刷新时重新获取数据
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-attach the footer that a short page removed, so the refreshed list can page
                // further again.
                if (is_remove) {
                    is_remove = false;
                    all_list.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top, using the
                // library's default content check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 设置刷新头的参数
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 松手后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        // 设置刷新时保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        // Resetting page and bumping load_seq makes this a fresh first-page load; any scroll
        // request still in flight now carries an out-of-date suffix.
        page=0;
        load_seq++;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("page",  page+ "");
        map.put("size", 20 + "");
        if(is_refresh){
            mq.okRequest().setParamsNewCH(map).setHeadparams()
                    .setFlag("get").byGet(UrlConstantZlc.missUserInfo, this);
        }else {
            mq.okRequest().setParamsNewCH(map).setHeadparams()
                    .setFlag("get").byGet(UrlConstantZlc.missUserInfo, this);
        }
    }

    private void addData(){
        // page moves ahead before the request is sent, so a failed response can roll it back.
        page += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("page",  page+ "");
        map.put("size", 20 + "");
        // The flag carries the current load_seq, e.g. "add3"; if getData runs before this returns,
        // load_seq becomes 4 and the response matches neither branch.
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("add" + load_seq)
                .byGet(UrlConstantZlc.missUserInfo, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            Log.e("onAccessCompleteaa","object="+object);
            // A body that fails to parse throws here and goes to the catch, which leaves the list
            // unchanged.
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("get")) {
                Log.i("zzzObject", object);
                // finally also closes the header, which covers a "get" whose body throws before
                // this line.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                // An empty first page clears earlier rows in place through the existing adapter
                // and does not swap adapters.
                if (jsarr.size() == 0) {
                    if (list != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    mq.id(R.id.emty_order).visibility(View.VISIBLE);
                }else {
                    // Fewer than 20 rows marks the last page: 7 rows removes the footer, while 20
                    // keeps it. is_remove records that a refresh must put it back.
                    if(jsarr.size()<20){
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // A non-empty first page replaces the list and adapter outright, dropping any
                    // pages appended before.
                    list = JSON.parseArray(jsarr.toJSONString(), MissTcaBean.class);
                    adapter = new MyMissTcaAdapter(list, getActivity(), type);
                    mq.id(R.id.order_list).adapter(adapter);
                }
            }
            // Only the scroll response tagged with the current load_seq is applied; older ones
            // skip both branches.
            if(flag.equals("add" + load_seq)){
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                // An empty or missing next page ends paging by removing the footer, and page stays
                // advanced.
                if (jsarr == null || jsarr.size() == 0) {
                    is_remove = true;
                    all_list.removeFooterView(loadMoreView);
                } else {
                    if (jsarr.size() < 20) {
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // Appends to the list the current adapter holds. If no first page was stored,
                    // list is null, this throws, and the catch rolls page back.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), MissTcaBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (flag.equals("add" + load_seq)) {
                // Undo addData's increment so the next scroll asks for the same page again; a
                // failed page 2 leaves page at 1.
                page -= 1;
            }
        }finally {
            if ("get".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            // The empty view is recomputed from the stored list after every response, stale or
            // failed ones included.
            if (list != null && list.size()!=0) {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }else {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go:
                // The go view is registered for clicks in initData, but its case takes no action.
                break;
        }
    }
}
