/*
 * Shows the user's buy ads as a paged list, ten rows per request, in a RecyclerView with
 * pull-to-refresh. Every request goes through MQuery with this fragment as listener, and
 * onAccessComplete routes each reply by the flag it was sent under. A "high" reply replaces the
 * list and builds a new adapter, an "add" reply appends the next page, and a "buy_delorder" reply
 * reloads page 1. The fields page, list, adapter, isAdd and discardAdd are shared by these paths
 * and keep stale next-page replies out of a fresh list. Tapping a row opens DeleteAdsActivity, and
 * the delete action asks for confirmation in a popup first.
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
import com.talvonex.hry.ui.transaction.adapter.AdsBuyItemAdapter;
import com.talvonex.hry.ui.transaction.bean.TransactionInBean;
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
 * The fragment is its own network, item-click and click listener, so every reply, row tap and
 * delete tap comes back to a method of this class.
 */
public class AdsBuyFragment extends Fragment implements View.OnClickListener, OkhttpUtils.OkhttpListener, AdsBuyItemAdapter.OnItemClickListener {

    PtrClassicFrameLayout mPtrFrame;
    private View view;
    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row. It is updated on every scroll event and read when
     * scrolling stops.
     */
    private int lastVisibleItem;
    private AdsBuyItemAdapter adapter;
    /**
     * Rows behind the adapter, so adapter positions index into it. Each reload replaces it and
     * each accepted next-page reply appends to it.
     */
    private List<TransactionInBean> list = new ArrayList<>();
    /**
     * True while a next-page request is pending. It is set when one is sent and cleared when its
     * reply arrives, so scrolling cannot start a second one meanwhile.
     */
    private boolean isAdd = false;
    /**
     * Set at each reload from isAdd, so a next-page reply still pending at that moment is not
     * appended to the fresh first page.
     */
    private boolean discardAdd = false;
    /**
     * Last page number loaded into list: 1 after a reload, and raised only by an accepted
     * next-page reply.
     */
    int page = 1;
    private boolean is_refresh = false;
    private String add_id = "0";
    // 跳转标识
    private String skipUIIdentifierTaoBao = "buy_taobao";
    private String skipUIIdentifierType = skipUIIdentifierTaoBao;

    @Override
    public void onResume() {
        super.onResume();
        // The first page is reloaded every time the fragment resumes, including when returning
        // from an activity it started.
        getHighReturn();
    }

    /**
     * Stores the two strings in the argument bundle under the keys mParam1 and mParam2.
     */
    public static AdsBuyFragment newInstance(String param1, String param2) {
        AdsBuyFragment fragment = new AdsBuyFragment();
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
        view = inflater.inflate(R.layout.fragment_orders, container, false);
        // Every request in this fragment is started from this MQuery, which wraps the inflated
        // view.
        mq = new MQuery(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // The manager is kept in a field because the scroll listener asks it for the last visible
        // position.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        // Must run after mPtrFrame is looked up, because it installs the handlers on that view.
        initPullToRefresh();

        return view;
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the reload as pull-started, so getHighReturn sends it without the
                // showDialog(false) call.
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the content cannot scroll further up, that is, when
                // the list is at its top.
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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator
                    ptrIndicator) {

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
     * Requests page 1 with size 10, status 1 and flag 0 under the flag "high". Its reply replaces
     * list and adapter as a whole.
     */
    private void getHighReturn() {
        page = 1;
        // If a next-page request is still pending, its reply belongs to the old list and must be
        // dropped when it arrives.
        discardAdd = isAdd;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("status", "1");
        map.put("flag","0");
        // Only a reload started by a pull takes the second branch; is_refresh is cleared once the
        // request is sent.
        if (!is_refresh) {
            mq.okRequest().setParamsNewCH(map).setFlag("high").showDialog(false).byGet(UrlConstantCH.buy_list, this);
        } else {
            mq.okRequest().setParamsNewCH(map).setFlag("high").byGet(UrlConstantCH.buy_list, this);
        }
        is_refresh = false;
    }

    private void addHighReturn(String id, String type) {
        // The page counter moves forward only once the reply for the next page has been read.
        HashMap<String, String> map = new HashMap<>();
        // Right after a reload page is 1, so the first scroll to the end asks for page 2, the next
        // for page 3, and so on.
        map.put("page", "" + (page + 1));
        map.put("size", "10");
        map.put("status", "1");
        map.put("flag","0");
        mq.okRequest().setParamsNewCH(map).setFlag("add").byGet(UrlConstantCH.buy_list, this);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The delete branch and the list branches sit in separate try blocks, so an exception in one
     * does not skip the other. Exceptions are only logged.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException exception, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buy_delorder")) {
                Log.e("buy_delorder", "--=" + object);
                // Status 1 reloads page 1 so the deleted ad leaves the list. Any other status
                // shows the server's message.
                if (json.getInteger("status") == 1) {
                    getHighReturn();
                    T.showMessage(getContext(), "操作成功！");
                } else {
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
                Log.e("aabbcclist", "--=" + object);
                // The pull header is closed before parsing, so it still closes if parsing throws.
                mPtrFrame.refreshComplete();
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                list = JSON.parseArray(jsarr.toJSONString(), TransactionInBean.class);
                // A new adapter is built for each reload, so item clicks and the footer check
                // always use the adapter holding the current list.
                adapter = new AdsBuyItemAdapter(getActivity(), list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                // Fewer than 10 rows means there is no further page. Hiding the footer also stops
                // next-page loads, because the scroll listener requires it to be shown. For
                // example, 7 rows turn it off.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps exactly one copy of the listener attached across
                // repeated reloads.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcclist", "--=" + object);
                // isAdd is cleared even for a reply that is then dropped, so the next scroll can
                // request again.
                isAdd = false;
                // A reply to a request sent before the last reload is dropped.
                if (discardAdd) {
                    discardAdd = false;
                    return;
                }
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                // page advances even on an empty reply, so it counts pages answered rather than
                // pages with rows.
                page++;
                // An empty page ends paging: the footer is turned off and the list is redrawn.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);

                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TransactionInBean.class));
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();

                    // Once page reaches 10, that is ten pages of up to 10 rows each, the footer is
                    // hidden and SearchGoodsActivity is opened.
                    if (page >= 10) {
                        adapter.isShowFooter(false);
                        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                        startActivity(intent);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
    }

    /**
     * 删除发布
     *
     * @param orderid
     */
    private void buy_delorder(String orderid) {
        // Posts the ad id with flag 0 to the delete endpoint. The reply reaches the buy_delorder
        // branch of onAccessComplete.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map).setFlag("buy_delorder").showDialog(false).byPost(UrlConstantCH.buy_del, this);
    }

    @Override
    public void onDeleteClick(int position) {
        // Positions not inside list are ignored, so only a real row opens the confirmation.
        if (list != null && position < list.size()) {
            TransactionInBean transactionInBean = list.get(position);
            showPop(transactionInBean.getId());
        }
    }

    /**
     * Only the confirm button sends the delete. Cancel and close just dismiss the popup.
     */
    private void showPop(final String orderId) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_tips, null);
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView pop_title = (TextView) view.findViewById(R.id.pop_title);
        Button ok = (Button) view.findViewById(R.id.btn_commit);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText("确定");
        cancel.setText("取消");
        pop_title.setText("确定删除该发布？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                buy_delorder(orderId);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(true);
        // With bgAlpha at 0.7 the activity window is dimmed and gets FLAG_DIM_BEHIND while the
        // popup is up.
        final float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
        // Returning false leaves every touch to the popup's default handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Restores full window alpha on every way the popup closes: confirm, cancel, close, or a
        // touch outside.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // A background drawable lets the popup be dismissed by touching outside it or pressing
        // back.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered on the activity's decor view, so it shows over the whole screen regardless of
        // this fragment's layout.
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 滑动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Recorded here because onScrollStateChanged only knows the new state, not which rows
            // are visible.
            lastVisibleItem = ((LinearLayoutManager) linearLayoutManager)
                    .findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page is requested only when scrolling stops with the adapter's last item
            // visible, the footer shown and no load pending. For example, after a reload of 10
            // rows the footer stays on, and stopping at the end sends the page-2 request.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter
                    .getItemCount() && adapter.isShowFooter() && !isAdd) {
                isAdd = true;
                addHighReturn(add_id, skipUIIdentifierType);
            }
        }
    };

    @Override
    public void onItemClick(int position) {
        // Opens DeleteAdsActivity with index 1 and the row's id, price, number, limits and times,
        // each passed as a string.
        if (list != null && position < list.size()) {
            TransactionInBean transactionInBean = list.get(position);
            Intent intent = new Intent(getContext(), DeleteAdsActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("id", transactionInBean.getId() + "");
            intent.putExtra("price", "" + transactionInBean.getPrice());
            intent.putExtra("number", transactionInBean.getNumber() + "");
            intent.putExtra("max_limit", "" + transactionInBean.getMax_limit());
            intent.putExtra("min_limit", "" + transactionInBean.getMin_limit());
            intent.putExtra("start_time", "" + transactionInBean.getStart_time());
            intent.putExtra("end_time", "" + transactionInBean.getEnd_time());
            Log.e("abcbac", "position " + position);
            startActivity(intent);
        }
    }
}
