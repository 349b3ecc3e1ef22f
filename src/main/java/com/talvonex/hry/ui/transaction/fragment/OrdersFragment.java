/*
 * Shows a paged list of trade orders fetched from the MyTradeOrder endpoint, optionally filtered
 * by a "status" argument, and opens a detail screen for a tapped order. Each onResume and each
 * pull-to-refresh calls getHighReturn, which reloads page 1 with ten rows under the flag "high".
 * Stopping a scroll on the last row while the adapter's footer is shown calls addHighReturn, which
 * fetches the next page under the flag "add". Both replies, plus the reply to savelog, arrive in
 * onAccessComplete, which tells them apart by flag and shares page, list, adapter, isAdd and
 * discardAdd with the request methods. A tapped order with status "1" whose create_time is more
 * than 30 minutes old is first reported through savelog with status "-1"; a successful savelog
 * reply reloads the list.
 */
package com.talvonex.hry.ui.transaction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.talvonex.hry.ui.transaction.CompletionOfBuyActivity;
import com.talvonex.hry.ui.transaction.OrderToPayActivity;
import com.talvonex.hry.ui.transaction.WaitForReleaseActivity;
import com.talvonex.hry.ui.transaction.adapter.OrderItemAdapter;
import com.talvonex.hry.ui.transaction.bean.OrderBean;
import com.talvonex.hry.ui.transaction.sell.WaitToBePaidActivity;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeUtils;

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

public  class OrdersFragment extends Fragment implements View.OnClickListener, OkhttpUtils.OkhttpListener ,OrderItemAdapter.OnItemClickListener{
    private View view;
    private MQuery mq;
    private OrderItemAdapter adapter;
    /**
     * A "high" reply replaces this list with a newly parsed one. An "add" reply appends to it in
     * place and then calls notifyDataSetChanged instead of building a new adapter. The empty-state
     * view and onItemClick both read it.
     */
    private List<OrderBean> list=new ArrayList<>();
    /**
     * True from the moment a next-page request is sent until its "add" reply is handled. The
     * scroll listener checks it, so stopping several times at the bottom sends only one request at
     * a time.
     */
    private boolean isAdd=false;
    /**
     * Copied from isAdd when a reload starts. A next-page request still in flight when page is
     * reset to 1 then has its reply dropped instead of being appended to the new first page.
     */
    private boolean discardAdd=false;
    /**
     * Number of the last page requested. Each reload resets it to 1, addHighReturn advances it,
     * and an "add" reply keeps the advance only when rows arrive.
     */
    int page=1;
    /**
     * Set only by the pull-to-refresh handler and cleared by getHighReturn after it sends, so it
     * affects only the one request it starts.
     */
    private boolean is_refresh=false;
    /**
     * Sent as the "status" query parameter. It stays empty, which means no filter, when the
     * fragment has no arguments, and TextUtils.isEmpty also treats a null value from getString as
     * no filter.
     */
    String status="";
    /**
     * Tracks the last visible position while the list moves and asks for the next page once
     * scrolling stops on the final row. It is attached only after the first "high" reply creates
     * the adapter, because both callbacks dereference adapter or linearLayoutManager.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Updated on every scroll event, in either direction, so the idle check below sees the
            // position where the list came to rest.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        //记录最后一个可见的条目
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Positions are zero-based, so adding 1 equals getItemCount only when the final
                // adapter row is on screen. For example, position 9 with a count of 10 passes, and
                // position 8 does not.
                if (lastVisibleItem + 1 == adapter.getItemCount()) {
                    // The footer flag serves as "more pages may exist". It is turned off when a
                    // reply brings fewer than ten rows, and after that reaching the bottom sends
                    // nothing until a reload builds a fresh adapter.
                    boolean isRefreshing = adapter.isShowFooter();
                    if (isRefreshing) {
                        // This guard keeps a second idle event at the bottom from sending a
                        // duplicate request while one is already in flight.
                        if(isAdd==false){
                            isAdd=true;
                            addHighReturn();
                        }
                        return;
                    }
                }
            }
        }

    };
    /**
     * Created in onCreateView and used by the scroll listener to find the last visible position.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Pull-to-refresh container. Its header is collapsed by refreshComplete when a "high" reply
     * arrives.
     */
    PtrClassicFrameLayout mPtrFrame;
    public OrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, status keeps its empty default and the list is
        // unfiltered.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_orders, container, false);
        // MQuery wraps the inflated root, so the later mq.id lookups for the empty-state views and
        // the go button resolve inside this layout.
        mq = new MQuery(view);
        // The go button sits in the empty-state view and finishes the host activity, as onClick
        // shows.
        mq.id(R.id.go).clicked(this);
        recyclerView=(RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        // The vertical manager is also needed by the scroll listener's findLastVisibleItemPosition
        // call.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        // Only wires the pull handler. The first data load comes from onResume, not from here.
        initPullToRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment returns to the foreground, including when it is
        // first shown. A successful savelog reply also calls this directly to reload the list.
        getHighReturn();
    }
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks this reload as a pull-to-refresh, so getHighReturn takes its second request
                // branch.
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull gesture only when the content can be pulled down, that is, when
                // the list is scrolled to its top, so a normal downward scroll is not taken as a
                // refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // All five callbacks of this handler are empty, so registering it adds no behaviour to the
        // header.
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
    private void getHighReturn() {
        // A reload always starts over at the first page, whatever was loaded before.
        page=1;
        // If a next-page request is still pending (isAdd true), its reply is marked to be dropped.
        // If none is pending, discardAdd is cleared, so an old mark cannot swallow a later reply.
        discardAdd=isAdd;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page+"");
        // Ten rows per page. The "fewer than 10" checks in onAccessComplete depend on this size to
        // detect the last page.
        map.put("size", "10");
        if(!TextUtils.isEmpty(status)){
            map.put("status",status);
        }
        // A load started by pull-to-refresh goes through the other branch, which does not call
        // showDialog. is_refresh is then cleared, so other loads are sent with showDialog(false).
        if(!is_refresh){
            // The "high" flag routes the reply to the branch of onAccessComplete that replaces the
            // list and rebuilds the adapter.
            mq.okRequest().setParamsNewCH(map).setFlag("high").showDialog(false).byGetNotAnd(UrlConstantCH.MyTradeOrder, this);
        }else{
            mq.okRequest().setParamsNewCH(map).setFlag("high").byGetNotAnd(UrlConstantCH.MyTradeOrder, this);
        }
        is_refresh=false;

    }

    private void addHighReturn() {
        // page is advanced before the request is sent. The "add" reply steps it back unless rows
        // arrive.
        page=page+1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("size", "10");
        if(!TextUtils.isEmpty(status)){
            map.put("status",status);
        }
        // No showDialog call is made here. The "add" flag sends the reply to the append branch of
        // onAccessComplete.
        mq.okRequest().setParamsNewCH(map).setFlag("add").byGetNotAnd(UrlConstantCH.MyTradeOrder, this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // Leaves the whole screen, since the fragment has no other way out of its empty
                // state.
                getActivity().finish();
                break;
        }
    }

    /**
     * Posts a log record for one trade, and its reply returns under the flag "savelog".
     * onItemClick calls it when it cancels an expired unpaid order.
     */
    private void savelog(String type, String orderid, String status,String merchid,String comments) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("orderid", orderid);
        map.put("status", status);
        map.put("merchid", merchid);
        // A comments value is sent only when it is non-empty. onItemClick passes "", so that
        // parameter is left out there.
        if(!TextUtils.isEmpty(comments)){
            map.put("comments", comments);
        }
        mq.okRequest().setParamsNewCH(map).setFlag("savelog").byPost(UrlConstantCH.savelog, this);
    }
    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // The three flags are handled in a chain of nested try/finally blocks. The savelog, "high"
        // and "add" branches each still run when an earlier block throws, and each one checks its
        // own flag, so only one of them acts on a given reply. An exception in any branch is only
        // logged.
        try {
            if(flag.equals("savelog")){
                Log.e("aabbcclist","savelog--="+result);
                JSONObject json = JSONObject.parseObject(result);
                // getInteger returns a boxed value. A reply without "status" therefore throws when
                // it is unboxed here, and the catch below only logs it.
                int status = json.getInteger("status");
                if (status == 1) {
                    String msg = "已取消";
                    T.showMessage(getContext(), msg);
                    // Reloads page 1 so the list shows the changed order. This goes through
                    // getHighReturn, which resets page and marks any pending next-page reply to be
                    // discarded.
                    onResume();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(getContext(), msg);
                }
            }
        }catch (Exception ee){
            ee.printStackTrace();
            Log.e("aabbcclist","ee--="+ee.toString());
        }finally {
            try {
                if(flag.equals("high")){
                    Log.e("aabbcclist","high--="+result);
                    // The pull header is closed before the reply is parsed, so it still collapses
                    // when the reply or "result" is missing or malformed.
                    mPtrFrame.refreshComplete();
                    JSONObject json = JSONObject.parseObject(result);
                    JSONArray jsarr = json.getJSONArray("result");
                    // The whole list is replaced by the new first page. Rows loaded earlier by
                    // "add" replies are dropped.
                    list=JSON.parseArray(jsarr.toJSONString(), OrderBean.class);
                    // A new adapter is built on each reload, so its footer starts out shown again
                    // even if an earlier page had hidden it.
                    adapter=new OrderItemAdapter(getActivity(),list);
                    adapter.setItemClickListener(this);
                    recyclerView.setAdapter(adapter);

                    if(jsarr.size()==0){
                    }
                    // A short first page means there is nothing more to fetch. For example, with 7
                    // rows the footer is hidden and the scroll listener will not call
                    // addHighReturn.
                    if(jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }

                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    // Removing before adding keeps exactly one registration of the listener,
                    // however many reloads have happened.
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }

            }catch (Exception ee){
                ee.printStackTrace();
                Log.e("aabbcclist","ee--="+ee.toString());
            }finally {
                try {
                    if(flag.equals("add")){
                        Log.e("aabbcclist","add--="+result);
                        // Cleared before any other step, so a new next-page request can be sent
                        // later even when this reply is dropped or fails to parse.
                        isAdd=false;
                        // A reply to a request sent before the last reload is dropped.
                        if(discardAdd){
                            // Reset so only the single stale reply is discarded. The early return
                            // still lets the enclosing finally refresh the empty-state view.
                            discardAdd=false;
                            return;
                        }
                        // The advance is undone first and restored only after rows have been
                        // parsed. For example, if page was 3 and the reply cannot be parsed, page
                        // stays 2, so the next attempt asks for page 3 again.
                        page=page-1;
                        JSONObject json = JSONObject.parseObject(result);
                        JSONArray jsarr = json.getJSONArray("result");
                        if(jsarr.size()!=0){
                            // The new rows are appended to the list that the current adapter was
                            // built with, and notifyDataSetChanged below redraws it.
                            list.addAll(JSON.parseArray(jsarr.toJSONString(), OrderBean.class));
                            page=page+1;
                            // A short page is also the last page, so the footer is hidden and no
                            // more requests are triggered.
                            if(jsarr.size()<10){
                                adapter.isShowFooter(false);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty page hides the footer, so later scrolls stop asking for
                            // more rows.
                            adapter.isShowFooter(false);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }catch (Exception ee){
                    ee.printStackTrace();
                    Log.e("aabbcclist","ee--="+ee.toString());
                }finally {
                    // Runs for every flag, even after an exception, so the empty-state view always
                    // matches the list as it stands after this reply.
                    if(list!=null&&list.size()>0){
                        mq.id(R.id.emty_order).visibility(View.GONE);
                    }else{
                        mq.id(R.id.emty_order).visibility(View.VISIBLE);
                        // Sets the empty-state labels; the go button then closes the screen.
                        mq.id(R.id.nodata_tv).text("没有买卖记录");
                        mq.id(R.id.go).text("马上去买卖");
                    }
                }
            }


        }
        // This check repeats the one in the inner finally. On the dropped stale-reply path, the
        // method has already returned, so only the inner check applies.
        if(list!=null&&list.size()>0){
            mq.id(R.id.emty_order).visibility(View.GONE);
        }else{
            mq.id(R.id.emty_order).visibility(View.VISIBLE);
            mq.id(R.id.nodata_tv).text("没有买卖记录");
            mq.id(R.id.go).text("马上去买卖");
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or beyond the list size, such as a footer row, open nothing.
        if(list!=null&&position<list.size()){
            OrderBean transactionInBean=list.get(position);

            //时间是否超过30分钟
            String type = transactionInBean.getType();
            // An order with a null type opens no screen at all.
            if(type!=null){
                String status_ = transactionInBean.getStatus();
                String time = transactionInBean.getCreate_time();
                // create_time of the list is in seconds since the epoch, as the rows show it;
                // an empty one counts as now.
                long now = System.currentTimeMillis();
                // A non-empty create_time must be numeric, because Long.parseLong is called on it
                // directly.
                long order_time = TextUtils.isEmpty(time) ? now : Long.parseLong(time) * 1000L;
                // An order is treated as expired when it is more than 30 minutes (1,800,000 ms)
                // old and its status is "1". For example, create_time 1000 gives 1,000,000 ms,
                // which expires at 2,800,000 ms; with now at 3,000,000 the difference is -200,000
                // and this branch runs. An empty create_time counts as now, so it never expires
                // here.
                if (((order_time + (1000 * 60 * 30)) - now) < 0 && "1".equals(status_)) {
                    String msg = "已取消";
                    T.showMessage(getContext(), msg);
                    // Reports status "-1" for the trade with empty comments, and that reply
                    // reloads the list. The completion screen below opens without waiting for the
                    // reply.
                    savelog(type,transactionInBean.getTrade_id(),"-1",transactionInBean.getMerch_id(),"");
                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                    intent.putExtra("id",transactionInBean.getTrade_id());
                    intent.putExtra("type",transactionInBean.getType());
                    intent.putExtra("from",transactionInBean.getTrade_type());
                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                    startActivity(intent);
                } else {
                    // In this trade_type branch, type "0" opens the pay-side screens and type "1"
                    // opens WaitToBePaidActivity, and the counterpart name and ids come from the
                    // Merch_ fields. The branch for every other trade_type swaps the types and
                    // mostly uses the User_ fields.
                    if (transactionInBean.getTrade_type() == 1) {
                        // For type "0", status "1" opens OrderToPayActivity and status "2" opens
                        // WaitForReleaseActivity. Every other non-null status opens
                        // CompletionOfBuyActivity.
                        if (type.equals("0")) {


                            String status = transactionInBean.getStatus();
                            // A null status opens nothing. The same holds in every type branch
                            // below.
                            if (status != null) {
                                if (status.equals("-2")) {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else if (status.equals("-1")) {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else if (status.equals("1")) {
                                    // OrderToPayActivity receives the merchant id as buy_id and no
                                    // type extra.
                                    Intent intent = new Intent(getContext(), OrderToPayActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    intent.putExtra("buy_id", transactionInBean.getMerch_id());
                                    intent.putExtra("from", transactionInBean.getTrade_type());
                                    startActivity(intent);
                                } else if (status.equals("2")) {
                                    // WaitForReleaseActivity also receives the trade code, plus
                                    // the merchant's user id as sell_user_id.
                                    Intent intent = new Intent(getContext(), WaitForReleaseActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("buy_id", transactionInBean.getMerch_id());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    intent.putExtra("trade_code", transactionInBean.getTrade_code());
                                    intent.putExtra("from", transactionInBean.getTrade_type());
                                    intent.putExtra("sell_user_id", transactionInBean.getMerch_uid());
                                    startActivity(intent);
                                } else if (status.equals("3")) {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else if (status.equals("0")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                }
                            }


                        } else if (type.equals("1")) {


                            String status = transactionInBean.getStatus();
                            if (status != null) {
                                if (status.equals("-2")) {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("from", transactionInBean.getTrade_type());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else if (status.equals("-1")) {//已取消
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("from", transactionInBean.getTrade_type());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else if (status.equals("1")) {

                                    // sell_id carries the merchant id, and userId carries the
                                    // merchant's user id.
                                    Intent intent = new Intent(getContext(), WaitToBePaidActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("sell_id",transactionInBean.getMerch_id());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    intent.putExtra("userId", transactionInBean.getMerch_uid());
                                    startActivity(intent);
                                } else if (status.equals("2")) {
                                    Intent intent = new Intent(getContext(), WaitToBePaidActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("sell_id",transactionInBean.getMerch_id());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    intent.putExtra("userId", transactionInBean.getMerch_uid());
                                    startActivity(intent);
                                } else if (status.equals("3")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                }  else if (status.equals("0")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    startActivity(intent);
                                }
                            }


                        }
                    } else {
                        // This branch covers any trade_type other than 1. Here type "1" takes the
                        // pay-side screens, and the nickname mostly comes from getUser_name.
                        if (type.equals("1")) {
                            String status = transactionInBean.getStatus();
                            if (status != null) {
                                if (status.equals("-2")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else if (status.equals("-1")) {//已取消

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else if (status.equals("1")) {
                                    // As in the trade_type 1 branch, buy_id is still the merchant
                                    // id, but the nickname is the user name.
                                    Intent intent = new Intent(getContext(), OrderToPayActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    intent.putExtra("from", transactionInBean.getTrade_type());
                                    intent.putExtra("buy_id", transactionInBean.getMerch_id());
                                    startActivity(intent);
                                } else if (status.equals("2")) {
                                    // This screen mixes the two sources: its nickname comes from
                                    // the merchant name, while sell_user_id is the order's user
                                    // id.
                                    Intent intent = new Intent(getContext(), WaitForReleaseActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("buy_id", transactionInBean.getMerch_id());
                                    intent.putExtra("nickname", transactionInBean.getMerch_uname());
                                    intent.putExtra("trade_code", transactionInBean.getTrade_code());
                                    intent.putExtra("from", transactionInBean.getTrade_type());
                                    intent.putExtra("sell_user_id", transactionInBean.getUser_id());
                                    startActivity(intent);
                                } else if (status.equals("3")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else if (status.equals("0")) {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                }
                            }


                        } else if (type.equals("0")) {
                            // For type "0" outside trade_type 1, statuses "1" and "2" open
                            // WaitToBePaidActivity, and every other non-null status opens
                            // CompletionOfBuyActivity.
                            String status = transactionInBean.getStatus();
                            if (status != null) {
                                if (status.equals("-2")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else if (status.equals("-1")) {//已取消
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else if (status.equals("1")) {

                                    // userId here is the order's user id, not the merchant's,
                                    // while sell_id is still the merchant id.
                                    Intent intent = new Intent(getContext(), WaitToBePaidActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("sell_id",transactionInBean.getMerch_id());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    intent.putExtra("userId", transactionInBean.getUser_id());
                                    startActivity(intent);
                                } else if (status.equals("2")) {
                                    Intent intent = new Intent(getContext(), WaitToBePaidActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("sell_id",transactionInBean.getMerch_id());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    intent.putExtra("userId", transactionInBean.getUser_id());
                                    startActivity(intent);
                                } else if (status.equals("3")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                }  else if (status.equals("0")) {

                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), CompletionOfBuyActivity.class);
                                    intent.putExtra("id",transactionInBean.getTrade_id());
                                    intent.putExtra("type",transactionInBean.getType());
                                    intent.putExtra("from",transactionInBean.getTrade_type());
                                    intent.putExtra("nickname", transactionInBean.getUser_name());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
