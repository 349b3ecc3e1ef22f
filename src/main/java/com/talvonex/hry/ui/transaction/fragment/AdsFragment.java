/*
 * Shows the user's own published trade ads in a paged pull-to-refresh list and lets them open or
 * delete each one. getHighReturn loads page 1 (on resume, on pull, or after a successful delete)
 * under flag "high". The scroll listener calls addHighReturn for the next page under flag "add".
 * Every reply comes back to onAccessComplete, which branches on the flag. page, isAdd and
 * staleAdds are shared by both loaders, so a first-page reload can void a next-page reply still in
 * flight. Deleting runs onDeleteClick, then the showPop confirmation, then the buy_delorder POST.
 */
package com.talvonex.hry.ui.transaction.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.main.SearchGoodsActivity;
import com.talvonex.hry.ui.transaction.adapter.AdsItemAdapter;
import com.talvonex.hry.ui.transaction.bean.MyPublishBean;
import com.talvonex.hry.ui.transaction.myad.DeleteAdsActivity;
import com.talvonex.hry.utils.T;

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

/**
 * Serves as its own click, network-reply and row-click listener, so every request it sends returns
 * to onAccessComplete and both row callbacks index into list.
 */
public class AdsFragment extends Fragment implements View.OnClickListener, OkhttpUtils.OkhttpListener, AdsItemAdapter.OnItemClickListener {
    private View view;
    private MQuery mq;
    /**
     * Rows on screen: a "high" reply replaces this list outright, and an "add" reply appends to
     * it.
     */
    private List<MyPublishBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True from the moment a next-page request is sent until its reply is handled or a first-page
     * load supersedes it.
     */
    private boolean isAdd = false;
    /**
     * Counts next-page replies to throw away. Example: page 2 is pending (isAdd true) when the
     * user pulls to refresh; getHighReturn raises this to 1 and clears isAdd, and the late page-2
     * reply is dropped instead of being appended to the fresh first page.
     */
    private int staleAdds = 0;
    private AdsItemAdapter adapter;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and read once scrolling
     * stops.
     */
    private int lastVisibleItem;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Number of the last page requested or loaded; 1 after any first-page load.
     */
    int page = 1;
    private boolean is_refresh = false;
    private String add_id = "0";
    @Override
    public void onResume() {
        super.onResume();
        getHighReturn();
    }
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView,
                               int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        // Load the next page once scrolling stops at the footer
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The last position counts as visible when lastVisibleItem + 1 equals getItemCount;
            // with 11 items that is position 10. The footer flag, turned off after a short or
            // empty page, stops further paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                // isAdd blocks a second page request while one is pending. It is cleared in the
                // "add" branch of onAccessComplete or by a first-page reload, so scroll stops are
                // ignored until then.
                if (!isAdd) {
                    isAdd=true;
                    addHighReturn();
                }
            }
        }
    };
    /**
     * Bundle keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM1 = "mParam1";
    private static final String ARG_PARAM2 = "mParam2";

    public AdsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdsFragment.
     */
    public static AdsFragment newInstance(String param1, String param2) {
        AdsFragment fragment = new AdsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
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
        // No data is requested here. The first load comes from onResume, which runs after the view
        // exists.
        view = inflater.inflate(R.layout.fragment_orders, container, false);
        // Later mq.id(...) calls look up views inside this inflated root.
        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        return view;
    }
    private void initPullToRefresh(){
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // is_refresh is cleared once getHighReturn has sent the request, so only the
                // pulled load omits showDialog(false).
                is_refresh=true;
                getHighReturn();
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
    /**
     * Always requests page 1 with size 10, status 1 and flag 0. It voids any pending next-page
     * reply, so paging restarts from the new list.
     */
    private void getHighReturn() {
        page = 1;
        // Lifting isAdd lets the scroll listener page again from the new first page, while
        // staleAdds makes sure the old reply is ignored.
        if (isAdd) {
            staleAdds++;
            isAdd = false;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("status", "1");
        map.put("flag", "0");
        if (!is_refresh) {
            mq.okRequest().setParamsNewCH(map).setFlag("high").showDialog(false).byGetNotAnd(UrlConstantCH.MyTradeissue,this);
        } else {
            mq.okRequest().setParamsNewCH(map).setFlag("high").byGetNotAnd(UrlConstantCH.MyTradeissue,this);
        }
        is_refresh = false;
    }
    private void addHighReturn() {
        // Incremented before the request, so the page number runs 1 → 2 → 3 as scrolling
        // continues. The "add" reply steps it back unless rows arrive.
        page++;
        // Same query as getHighReturn apart from the page number, and sent without
        // showDialog(false).
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("status", "1");
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map).setFlag("add").byGetNotAnd(UrlConstantCH.MyTradeissue,this);
    }
    @Override
    public void onClick(View view) {
        // The "go" button closes the host activity; in the empty state onAccessComplete relabels
        // it.
        switch (view.getId()) {
            case R.id.go:
                getActivity().finish();
                break;
        }
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        JSONObject json;
        try {
            // The body is parsed before the flag is checked; a failure is caught and logged below,
            // and the second block still runs.
            json = JSONObject.parseObject(object);
            if (flag.equals("buy_delorder")) {
                Log.e("buy_delorder", "--="+object);
                // Status 1 means the delete went through, so page 1 is reloaded to drop the row;
                // otherwise the server's message is shown.
                if (json.getInteger("status") == 1) {
                    getHighReturn();
                    T.showMessage(getContext(), "操作成功！");
                }else{
                    String msg = json.getString("message");
                    T.showMessage(getContext(), msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }

        try {
            if (flag.equals("high")) {
                Log.e("aabbcclist", "--="+object);
                // Released before parsing, so the pull header closes even if the body then fails
                // to parse.
                mPtrFrame.refreshComplete();
                json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("result");
                // A new adapter is built over the new list each time. Fewer than 10 rows, say 7,
                // means no later page, so the footer is hidden and reaching the end requests
                // nothing.
                list = JSON.parseArray(jsarr.toJSONString(), MyPublishBean.class);
                adapter = new AdsItemAdapter(getActivity(), list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                if (jsarr.size()<10){
                    adapter.isShowFooter(false);
                }
                // Removing first keeps a single registration even though every "high" reply runs
                // this.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcclist", "--="+object);
                // getHighReturn already reset page and isAdd, so a stale reply returns without
                // touching either.
                if (staleAdds > 0) {
                    staleAdds--;
                    return;
                }
                isAdd = false;
                // Example: after a scroll page is 3; it drops to 2 here and goes back to 3 only if
                // rows arrive. An empty page 3 leaves it at 2, the last page with data, and hides
                // the footer.
                page--;
                json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("result");
                if (jsarr.size() != 0) {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), MyPublishBean.class));
                    page++;
                    if (jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                    // After the tenth page has been appended (100 rows at size 10), paging stops
                    // and SearchGoodsActivity is started.
                    if (page >= 10) {
                        adapter.isShowFooter(false);
                        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                        startActivity(intent);
                    }
                    return;
                } else {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        } finally {
            // An empty list shows the empty view, sets the no-records text and relabels the go
            // button.
            if (list != null && list.size() > 0) {
                mq.id(R.id.emty_order).visibility(View.GONE);
            } else {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
                mq.id(R.id.nodata_tv).text("没有发布记录");
                mq.id(R.id.go).text("马上去发布");
            }
        }

    }
    /**
     * Sends the row id with flag 0, and the reply returns under flag "buy_delorder". This relies
     * on onDeleteClick having stored the same row's trade type.
     */
    private void buy_delorder(String orderid){
        HashMap<String,String> map = new HashMap<>();
        map.put("id",orderid);
        map.put("flag","0");
        // An ad is withdrawn through its own side: 出售 (trade_type 1) buy_del, 求购 sell_del.
        String url = deleteTradeType == 1 ? UrlConstantCH.buy_del : UrlConstantCH.sell_del;
        mq.okRequest().setParamsNewCH(map).setFlag("buy_delorder").showDialog(false).byPost(url,this);
    }
    /**
     * Trade type of the row whose delete was last tapped. It is kept in a field because showPop
     * passes only the id on to buy_delorder.
     */
    private int deleteTradeType;
    @Override
    public void onDeleteClick(int position) {
        // The bounds check skips positions past the end of list, such as a position from a list
        // that a reload has since replaced.
        if (list != null && position < list.size()) {
            MyPublishBean transactionInBean = list.get(position);
            deleteTradeType = transactionInBean.getTrade_type();
            showPop(transactionInBean.getId());
        }
    }
    /**
     * Confirmation popup: all three buttons dismiss it, but only ok also sends the delete. Dimming
     * is undone by the dismiss listener.
     */
    private void showPop(String orderId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_tips, null);
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView pop_title = (TextView) view.findViewById(R.id.pop_title);
        Button ok = (Button) view.findViewById(R.id.btn_commit);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText("确定");
        cancel.setText("取消");
        pop_title.setText("确定删除该发布？");
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                }
        );
        ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first restores the window alpha before the delete request
                        // goes out.
                        popWindow.dismiss();
                        buy_delorder(orderId);
                    }
                }
        );
        close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                }
        );
        popWindow.setFocusable(true);
        // Dims the whole activity window to 0.7 behind the popup; onDismiss sets it back to 1.
        float bgAlpha = 0.7f;
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f; //0.0-1.0
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置显示的位置
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onItemClick(int position) {
        if (list != null && position < list.size()) {
            MyPublishBean transactionInBean = list.get(position);
            Intent intent = new Intent(getContext(), DeleteAdsActivity.class);
            intent.putExtra("index",transactionInBean.getTrade_type()==1?1:0);
            intent.putExtra("id", "" + transactionInBean.getId());
            intent.putExtra("price", "" + transactionInBean.getPrice());
            intent.putExtra("number", "" + transactionInBean.getNumber());
            intent.putExtra("max_limit", "" + transactionInBean.getMax_limit());
            intent.putExtra("min_limit", "" + transactionInBean.getMin_limit());
            intent.putExtra("start_time", "" + transactionInBean.getStart_time());
            intent.putExtra("end_time", "" + transactionInBean.getEnd_time());
            intent.putExtra("rate", "" + transactionInBean.getTrade_rate());
            intent.putExtra("jiaoyifei", "" + transactionInBean.getIssue_service_charge());
            Log.e("abcbac","position "+position);
            startActivity(intent);
        }
    }
}
