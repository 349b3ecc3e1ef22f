/*
 * Lists TransactionBean rows for one type from UrlConstant.getTransfer, using MQuery's NetAccess
 * request chain with the user id read from shared preferences. initData wires the footer, the
 * scroll trigger and the refresh header, and initView then sends the first load, so the fragment
 * expects that order. Rows are read from the response's data.data array. loadGen ties each scroll
 * load to the first-page load it followed. An empty result fills the layout's no-data view with an
 * image and text, and the go button opens HighReturnNewActivity.
 */
package com.talvonex.hry.ui.wallet.fragment;

import android.content.Intent;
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
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.HighReturnNewActivity;
import com.talvonex.hry.ui.wallet.adapter.MyTransAndExchangeAdapter;
import com.talvonex.hry.ui.wallet.bean.TransactionBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Paged list for one type, loaded 20 rows at a time for the stored user. The initial load and
 * pull-to-refresh send flag "get"; scrolling to the footer sends flag "add" plus the load count. Both come back
 * through onAccessComplete and are routed by the flag.
 */
public class MyTransAndExchangeFragment extends BaseFragment implements NetAccess.NetAccessListener, View.OnClickListener {
    /**
     * Comes from the "type" argument and is sent as a request parameter and passed to the adapter.
     */
    private int type;
    PtrClassicFrameLayout mPtrFrame;
    private View view;
    private MyTransAndExchangeAdapter adapter;
    private List<TransactionBean> list;
    private ListView all_list;
    private MQuery mq;
    private View loadMoreView;
    /**
     * Overwritten with 0 by each getData, so the first page is 0 and scroll loads ask for 1, 2,
     * and so on.
     */
    private int page = 1;
    private boolean is_refresh = false;
    //判断加载更多的footerView是否被移除
    private boolean is_remove = false;
    /**
     * Counts first-page loads. addData appends it to its flag, so a scroll response is applied
     * only if getData has not run again since it was sent.
     */
    private int loadGen = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_miss_tca, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        all_list = view.findViewById(R.id.order_list);
        // The arguments bundle must hold an int under "type"; with no bundle this throws.
        type = getArguments().getInt("type");
        Log.e("onAccessCompleteaa","type="+type);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        // Added before the adapter, the footer stays last and is included in getCount().
        all_list.addFooterView(loadMoreView);
        all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //AbsListView.OnScrollListener.SCROLL_STATE_IDLE表示空闲状态（滑动停止后的状态）
                //view.getLastVisiblePosition() == view.getCount() - 1表示已经到底部（最后一条可见数据的position为数据总数-1）
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // Fires when scrolling stops with the last item visible; while the footer is
                    // attached, that item is the footer.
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
                // Restores the footer a short page removed, so paging works again after the
                // refresh.
                if (is_remove) {
                    is_remove = false;
                    all_list.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list content is at its top.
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
        page=0;
        loadGen++;
        // With no stored "user_id", an empty string is sent as userId.
        String userId = SPUtils.getPrefString(getContext(), "user_id", "");
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("page",  page + "");
        map1.put("userId", userId);
        map1.put("size", 20 + "");
        map1.put("type", type + "");
        // The initial load calls showDialog(false); a pull-to-refresh request leaves that setting
        // at MQuery's default.
        if(is_refresh){
            mq.request().setParamsnew(map1).setFlag("get").byGetNoAnd(UrlConstant.getTransfer, this);
        }else {
            mq.request().setParamsnew(map1).setFlag("get").showDialog(false).byGetNoAnd(UrlConstant.getTransfer, this);
        }
        Log.i("zzzz",UrlConstant.getTransfer+"    "+getArguments().getString("state")+"  "+type);
    }

    private void addData(){
        // Advancing before sending lets the catch undo it; after a first load, page goes from 0 to
        // 1 here.
        page += 1;
        String userId = SPUtils.getPrefString(getContext(), "user_id", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("page",  page + "");
        map.put("userId", userId);
        map.put("size", 20 + "");
        map.put("type", type + "");
        // The flag is e.g. "add2" for loadGen 2; a refresh that raises loadGen to 3 makes this
        // response unmatched.
        mq.request().setParamsnew(map).setFlag("add" + loadGen).byGetNoAnd(UrlConstant.getTransfer, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("onAccessCompleteaa",flag+"object="+object);
            // A body that fails to parse throws into the catch, and the current list is kept.
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("get")) {
                Log.i("zzzObject", object);
                // The catch also closes the header for "get", so a refresh ends whether or not the
                // body parses.
                mPtrFrame.refreshComplete();
                // A missing outer "data" object makes getJSONObject return null; the call below
                // then throws and the catch absorbs it.
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("data");
                // An empty first page clears the old rows through the existing adapter, if one was
                // set.
                if (jsarr.size() == 0) {
                    mq.id(R.id.emty_order).visibility(View.VISIBLE);
                    if (list != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // A page shorter than 20 is the last: 19 rows removes the footer, 20 keeps it
                    // for another scroll load.
                    if(jsarr.size()<20){
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // A non-empty first page builds a new list and adapter, so earlier appended
                    // pages are dropped.
                    list = JSON.parseArray(jsarr.toJSONString(), TransactionBean.class);
                    adapter = new MyTransAndExchangeAdapter(list, getActivity(), type);
                    mq.id(R.id.order_list).adapter(adapter);
                }
            }
            // Responses tagged with an older loadGen match neither branch and change nothing.
            if(flag.equals("add" + loadGen)){
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("data");
                // An empty or absent page stops paging by removing the footer; page stays at the
                // requested value.
                if (jsarr == null || jsarr.size() == 0) {
                    is_remove = true;
                    all_list.removeFooterView(loadMoreView);
                } else {
                    if (jsarr.size() < 20) {
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // Appends to the list the adapter already holds; if list is still null this
                    // throws and the catch restores page.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TransactionBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("get".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            if (flag.equals("add" + loadGen)) {
                // Undo addData's increment so the next scroll repeats the failed page: a failed
                // page 3 leaves page at 2.
                page -= 1;
            }
        }finally {
            // Runs after every response, stale or failed, deriving the empty view from the stored
            // list alone.
            if (list != null && list.size()!=0) {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }else {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
                // Each empty result rewrites the no-data image and text in the shared layout.
                mq.id(R.id.nodata_iv).image(R.mipmap.shuju_nodata2x);
                mq.id(R.id.nodata_tv).text("暂无相关数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // Opens HighReturnNewActivity with fixed title, type and item extras, all passed
                // as strings.
                Intent intent = new Intent(getActivity(), HighReturnNewActivity.class);
                intent.putExtra("title", "超高返");
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", "1");
                intent.putExtra("item", "0");
                startActivity(intent);
                break;
        }
    }
}
