/*
 * Shows the user's own sell listings as a paged, pull-to-refresh list and lets them open or delete
 * a listing. Every list load goes through one request path whose replies come back to
 * onAccessComplete, which routes them by their flag string. A "high" reply rebuilds the adapter
 * with page 1, an "add" reply appends the next page, and a "sell_delorder" reply reloads page 1
 * after a delete. The shared page counter and the isAdd/discardAdd pair keep paging in order. They
 * also let a page-1 reload supersede a next-page request that is still in flight.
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
import android.widget.LinearLayout;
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
import com.talvonex.hry.ui.transaction.adapter.AdsSellItemAdapter;
import com.talvonex.hry.ui.transaction.bean.TransactionOutBean;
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

public class AdsSellFragment extends Fragment implements View.OnClickListener, OkhttpUtils.OkhttpListener ,AdsSellItemAdapter.OnItemClickListener{

    private View view;
    /**
     * Built over the inflated root view in onCreateView; all network requests are issued through
     * its okRequest() builder, so it must exist before getHighReturn runs.
     */
    private MQuery mq;
    private RecyclerView recyclerView;
    private AdsSellItemAdapter adapter;

    /**
     * Adapter position of the last row on screen, refreshed on every scroll event and read when
     * scrolling stops to decide whether to fetch the next page.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;// Line布局用这个

    /**
     * Replaced wholesale by each page-1 reply and grown by each page reply; item clicks and
     * deletes index into it, so it must match what the current adapter shows.
     */
    private List<TransactionOutBean> list = new ArrayList<TransactionOutBean>();
    /**
     * True from the moment a next-page request is sent until its reply arrives, so a second scroll
     * to the bottom cannot fire a duplicate request.
     */
    private boolean isAdd = false;
    /**
     * Set when a page-1 reload starts while a next-page request is pending, so that the stale
     * reply is dropped instead of appended to the fresh list.
     */
    private boolean discardAdd = false;
    /**
     * Last page requested: reset to 1 by each full reload, incremented before each next-page
     * request and decremented again if that reply fails to parse.
     */
    int page=1;
    /**
     * Set only by pull-to-refresh so that getHighReturn takes its refresh request path once, then
     * cleared there.
     */
    private boolean is_refresh = false;
    private String add_id = "0";
    private String skipUIIdentifierTaoBao = "buy_taobao";

    private String skipUIIdentifierType = "buy_taobao";

    PtrClassicFrameLayout mPtrFrame;
    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume, so the first display triggers two page-1 loads;
        // returning to the screen reloads the list.
        getHighReturn();
    }
    public static AdsSellFragment newInstance(String param1, String param2) {
        // Packs the two strings into the fragment arguments under the keys mParam1 and mParam2.
        AdsSellFragment fragment = new AdsSellFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_orders, container, false);
        mq = new MQuery(view);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        initPullToRefresh();
        // Both the layout manager and the pull-to-refresh frame are set up above, because the
        // reply handler uses them.
        getHighReturn();

        return view;
    }


    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新处理事件
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is already scrolled to its top.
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
     * 加载出售列表第一页
     */
    private void getHighReturn() {
        page=1;
        // If a next-page request is still pending, its reply must be discarded because page is
        // being reset here; e.g. page 3 in flight, then a refresh gives discardAdd=true and the
        // page-3 reply is ignored.
        discardAdd = isAdd;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("status","1");
        map.put("flag","0");

        // Both branches send the same query; the non-refresh branch also calls showDialog(false).
        if(!is_refresh){
            mq.okRequest().setParamsNewCH(map).setFlag("high").showDialog(false).byGet(UrlConstantCH.sell_list, this);
        }else{
            mq.okRequest().setParamsNewCH(map).setFlag("high").byGet(UrlConstantCH.sell_list, this);
            is_refresh = false;
        }
    }
    private void addHighReturn(String id,String type) {
        // The counter advances before the reply arrives; the "add" error path in onAccessComplete
        // undoes it so the same page is retried.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("status","1");
        map.put("flag","0");

        mq.okRequest().setParamsNewCH(map).setFlag("add").byGet(UrlConstantCH.sell_list ,this);
    }
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {


        JSONObject ee = null;
        try {
            // Every reply is parsed here, but only a delete reply is acted on; a parse failure is
            // logged and the flag checks below still run.
            ee = JSONObject.parseObject(object);
            if(flag.equals("sell_delorder")){
                Log.e("sell_delorder","--="+object);
                if(ee.getInteger("status")==1){
                    // A successful delete reloads page 1 rather than removing the row locally, so
                    // positions stay in step with the server list.
                    getHighReturn();
                    T.showMessage(getContext(), "操作成功！");
                }else{
                    String msg = ee.getString("message");
                    T.showMessage(getContext(), msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist","ee--="+e.toString());
        }





        JSONObject jsonObject = null;
        try {
            if (flag.equals("high")) {
                Log.e("aabbcclist","out--="+object);

                // Closes the pull-to-refresh header before parsing, so it is closed even when
                // parsing throws.
                mPtrFrame.refreshComplete();
                jsonObject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonObject.getJSONObject("data").getJSONArray("list");
                list = JSON.parseArray(jsarr.toJSONString(), TransactionOutBean.class);

                // A new adapter is built on every page-1 reply, which also restores its footer
                // state for the fresh list.
                adapter = new AdsSellItemAdapter(getActivity(),list);// 添加数据
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);

                if(jsarr.size()==0){
                }
                // A short first page means there is nothing more to load; e.g. 7 items hide the
                // footer, which also blocks the scroll listener from paging.
                if(jsarr.size()<10){
                    adapter.isShowFooter(false); // 少于10，就不再显示加载更多了
                }
                // Removing before adding keeps exactly one registration of the listener across
                // repeated reloads.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcclist","out--="+object);

                // Cleared before parsing, so a failed page reply still lets the next
                // scroll-to-bottom retry.
                isAdd = false;
                // A reply to a request sent before the last reload is dropped.
                if (discardAdd) {
                    discardAdd = false;
                    return;
                }
                jsonObject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonObject.getJSONObject("data").getJSONArray("list");
                // 添加数据判断，如果为 0 则没有了，加载提示
                if(jsarr.size()==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();

                }else{
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TransactionOutBean.class));
                    if(jsarr.size()<10){
                        adapter.isShowFooter(false); // 少于10，就不再显示加载更多了
                    }
                    adapter.notifyDataSetChanged();
                    // 判断加载页数
                    if(page>=10){
                        // 隐藏加载更多控件
                        adapter.isShowFooter(false);
                        // 跳转到搜索页
                        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                        startActivity(intent);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (flag.equals("add")) {
                // Rolls back the increment from addHighReturn so a retry asks for the same page
                // again.
                page--;
            }
            Log.e("aabbcclist","ee--="+e.toString());
        }
    }
    // 删除订单
    private void sell_delorder(String orderid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        // The reply arrives in onAccessComplete under flag "sell_delorder", which reloads the list
        // on status 1 or shows the server's message.
        mq.okRequest().setParamsNewCH(map).setFlag("sell_delorder").showDialog(false).byPost(UrlConstantCH.sell_del, this);
    }
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy>0 表示向下滑动
            if (Math.abs(dy)>0) {
            }
            // Tracked on every scroll so the idle-state check below sees the final position.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling has stopped on the last adapter position while the footer
            // is shown and no page request is pending; e.g. with getItemCount() of 11 and last
            // visible position 10 the next page is requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE //newState==0表示屏幕停住时，数值为2表示正在滑动
                    && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()
                    && !isAdd) {
                isAdd = true;

                addHighReturn(add_id,skipUIIdentifierType);

            }
        }



    };
    @Override
    public void onDeleteClick(int position) {
        // Ignores positions beyond the current list, which can happen if the list was replaced
        // after the adapter reported the click.
        if (list != null && position < list.size()) {
            TransactionOutBean transactionInBean = list.get(position);
            // Only asks for confirmation here; the delete request is sent from the popup's confirm
            // button.
            showPop(transactionInBean.getId());
        }

    }

    // 删除显示
    private void showPop(final String orderId){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_tips, null);
        //1、弹窗
        final PopupWindow popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        TextView pop_title = (TextView)view.findViewById(R.id.pop_title);
        Button ok = (Button) view.findViewById(R.id.btn_commit);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText("确定");
        cancel.setText("取消");
        pop_title.setText("确定删除该发布？");

        //设置按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        //确定的点击事件
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();

                // The popup is dismissed first, so the dim is cleared by the dismiss listener
                // before the request starts.
                sell_delorder(orderId); // 删除订单
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popWindow.dismiss();
            }
        });


        // 获取焦点
        popWindow.setFocusable(true);
        // Dims the host window while the popup is open; with 0.7 the else branch adds
        // FLAG_DIM_BEHIND.
        float bgAlpha = 0.7f;
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });

        // 关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup (confirm, cancel, close icon or an outside tap)
                // ends here, restoring full window opacity.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());// 要为popWindow设置一个背景才有效


        //设置弹窗位置
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    @Override
    public void onItemClick(int position) {
        if (list != null && position < list.size()) {
            TransactionOutBean transactionInBean = list.get(position);
            Intent intent = new Intent(getContext(), DeleteAdsActivity.class);
            // The listing's fields are sent as strings built by concatenation, so a getter that
            // returns null yields the text "null" in the extra.
            intent.putExtra("index", 0);
            intent.putExtra("id", ""+transactionInBean.getId());
            intent.putExtra("price", ""+transactionInBean.getPrice());
            intent.putExtra("number", ""+transactionInBean.getNumber());
            intent.putExtra("max_limit", ""+transactionInBean.getMax_limit());
            intent.putExtra("min_limit", ""+transactionInBean.getMin_limit());
            intent.putExtra("start_time", ""+transactionInBean.getStart_time());
            intent.putExtra("end_time", ""+transactionInBean.getEnd_time());

            Log.e("abcbac","position " + position);
            startActivity(intent);
        }

    }
}
