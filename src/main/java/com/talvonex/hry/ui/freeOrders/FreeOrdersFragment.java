/*
 * Shows a paged list of free orders loaded from a remote list endpoint, filtered by a status value
 * derived from the "from" argument. A first-page load (flag "high") replaces the list and rebuilds
 * the adapter, and scrolling to the footer requests the next page (flag "add"), which is appended.
 * Both kinds of request report back to this fragment's own onAccessComplete, which branches on the
 * flag. Tapping an item opens a CommentDialog carrying the order id and the stored alipay value,
 * and its update callback posts the order change, then reloads page one on success. The page
 * counter and the isAdd and is_refresh flags are shared state between the loaders and that
 * callback.
 */
package com.talvonex.hry.ui.freeOrders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.freeOrders.adapter.MyFreeOrderAdapter;
import com.talvonex.hry.ui.freeOrders.bean.FreeOrder;
import com.talvonex.hry.utils.CommentDialog;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeCountButton;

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
 * Serves as the response listener for the list requests, the adapter's item-click listener and the
 * dialog's update listener, so all three paths end in methods of this class.
 */
public class FreeOrdersFragment extends Fragment implements View.OnClickListener,OkhttpUtils.OkhttpListener, MyFreeOrderAdapter.OnItemClickListener, CommentDialog.UpdateListener {

    /**
     * Built over the inflated view in onCreateView, so every request method relies on onCreateView
     * having run first.
     */
    private MQuery mq;
    private View view;
    private MyFreeOrderAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written on every scroll by onScrolled and read in onScrollStateChanged to decide whether the
     * end of the list has been reached.
     */
    private int lastVisibleItem;
    /**
     * Replaced by each first-page response and appended to by later pages; onItemClick indexes it
     * by adapter position, so the adapter must always wrap this same instance.
     */
    private List<FreeOrder> list = new ArrayList<>();
    /**
     * Set before a next-page request and cleared when the "add" response arrives, so a second
     * request is not sent while one is in flight.
     */
    private boolean isAdd = false;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Reset to 1 by getHighReturn and incremented before each next-page request, so after a first
     * load the first scroll asks for page 2; the error branch of onAccessComplete uses page == 1
     * to tell a failed first page from a failed later one.
     */
    int page = 1;
    /**
     * True only between a pull-to-refresh starting and getHighReturn sending its request; it makes
     * that request skip the centre progress bar.
     */
    private boolean is_refresh = false;
    ProgressBar progressbar;
    /**
     * Defaults to "1" and selects the status filter: "1" sends -1, "2" sends 0,1, "3" sends 2, "4"
     * sends -2, and any other value sends no status at all.
     */
    String from = "1";
    private String add_id = "0";
    private String skipUIIdentifierTaoBao = "buy_taobao";
    private View viewSign;
    private PopupWindow popSign;
    private TimeCountButton time;
    EditText zfb_num_et, name_et, order_num_et;
    Button yanzhengma_btn;
    private String subStr;

    /**
     * Static, so the last click time is shared by every instance of this fragment, not kept per
     * screen.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;//两次点击间隔不能少于3000ms
    private static long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default "1" stays; if the bundle lacks the key, from becomes null
        // and the status checks treat it as empty, so no filter is sent.
        if (getArguments() != null) {
            from = getArguments().getString("from");
            Log.e("aabbcclist", "onCreate from--=" + from);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_free_orders, container, false);
        mq = new MQuery(view);
        recyclerView = view.findViewById(R.id.recycler);
        progressbar = view.findViewById(R.id.progressbar);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//控制横竖展示效果，是横向的线性展示，还是竖向的线性展示
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        // Must follow the lookup of mPtrFrame, which it configures.
        initPullToRefresh();
        // Falls back to an empty user id when none is stored.
        String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
        // onResume sends these same two requests again, so on first display each is sent from both
        // callbacks.
        getUserAlipay(user_id);
        getHighReturn(add_id,skipUIIdentifierTaoBao);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the list and the stored alipay value current again after
        // returning from another screen.
        String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
        getUserAlipay(user_id);
        getHighReturn(add_id,skipUIIdentifierTaoBao);
    }

    //获取发展人数，返明细
    private void getUserInviteInfo() {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> map1 = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams()
                .setFlag("getUserInviteInfo").byGetCh("https://api.shop.example/?mod=appapi&act=api&ctrl=getUserInviteInfo", new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("aabbccdd", "getUserInviteInfo--=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject json_data = json.getJSONObject("data");
                    if (json_data != null) {
                        String usernum = json_data.getString("usernum");
                        String userorder = json_data.getString("userordernum");
                        String itemorder = json_data.getString("number");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
            }
        });
    }

    //补充订单
    private void updateUserOrder(String order_num, String name, String zfb_num) {
        // The order id is always sent; name and alipay go in only when non-empty, so a blank field
        // is left out of the request.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", order_num);
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(zfb_num)) {
            map.put("alipay", zfb_num);
        }
        HashMap<String, String> map1 = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("updateUserOrder").showDialog(true)
                .byPostCH("https://api.shop.example/?mod=appapi&act=api&ctrl=updateUserOrder", new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("updateUserOrder", "getGratisCount--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            // A missing status makes the unboxing throw, which lands in the catch
                            // and shows the failure message; only status 1 counts as success.
                            int status = json.getInteger("status");
                            String message = json.getString("message");
                            if (status != 1) {
                                T.showMessage(getContext(), "" + message);
                            } else {
                                T.showMessage(getContext(), "更新成功！");
                                // On success the list is reloaded from page one so the edited
                                // order shows its new state.
                                getHighReturn(add_id,skipUIIdentifierTaoBao);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            T.showMessage(getContext(), "更新失败");
                        } finally {
                        }
                    }
                });
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the call so getHighReturn takes the branch that skips the progress
                // bar and then clears the flag.
                is_refresh = true;
                getHighReturn(add_id,skipUIIdentifierTaoBao);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows pulling only when the content is already scrolled to its top.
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

    @Override
    public void onClick(View v) {

    }

    private void getUserGratisInfo() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("2")) {
                map.put("status", "0,1");
            } else if (from.equals("1")) {
                map.put("status", "-1");
            } else if (from.equals("3")) {
                map.put("status", "2");
            } else if (from.equals("4")) {
                map.put("status", "-2");
            }
        }
        HashMap<String, String> map1 = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams()
                .setFlag("getUserGratisList").byGetCh("https://api.shop.example/?mod=appapi&act=api&ctrl=getUserGratisList", new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("getUserGratisInfo", "getUserGratisInfo--=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
            }
        });
    }

    //请求第一页
    private void getHighReturn(String id, String url) {
        // Resetting here means the next scroll-triggered load continues from page 2 again.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Ten rows per page; onAccessComplete treats fewer than ten rows as the last page, so the
        // two numbers must stay equal.
        map.put("limit", "10");
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("2")) {
                map.put("status", "0,1");
            } else if (from.equals("1")) {
                map.put("status", "-1");
            } else if (from.equals("3")) {
                map.put("status", "2");
            } else if (from.equals("4")) {
                map.put("status", "-2");
            }
        }
        // Both branches send the same "high" request; they differ only in showing the progress
        // bar, which the pull-to-refresh header replaces visually.
        if (!is_refresh) {
            progressbar.setVisibility(View.VISIBLE);
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").byGetCh("https://api.shop.example/?mod=appapi&act=api&ctrl=getUserGratisList", this);
        } else {
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").byGetCh("https://api.shop.example/?mod=appapi&act=api&ctrl=getUserGratisList", this);
            // Cleared after sending so later loads from onResume or an order update show the
            // progress bar again.
            is_refresh = false;
        }
    }

    private void addHighReturn(String id, String url) {
        // Incremented before sending and not decreased if the request fails, so the next attempt
        // asks for the following page.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "10");
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("2")) {
                map.put("status", "0,1");
            } else if (from.equals("1")) {
                map.put("status", "-1");
            } else if (from.equals("3")) {
                map.put("status", "2");
            } else if (from.equals("4")) {
                map.put("status", "-2");
            }
        }
        // The "add" flag routes the response to the append branch of onAccessComplete.
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("add").byGetCh("https://api.shop.example/?mod=appapi&act=api&ctrl=getUserGratisList", this);
    }

    //列表滑到底部时上拉加载下一页
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {//RecyclerView滚动事件
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isSignificantDelta = Math.abs(dy) > 0;//dx ，dy是相对上次滑动的x，y的距离
            if (isSignificantDelta) {
            }
            // Kept so the idle check below can compare it with the adapter's item count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//得到最后一个item的位置
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the final adapter row on screen and the footer
            // still shown; once a short page hides the footer, no more pages are requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                if (!isAdd) {//正在加载时不重复请求
                    isAdd = true;
                    addHighReturn(add_id,skipUIIdentifierTaoBao);
                }
            }
        }
    };

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Hidden for every response, first page or next page, successful or not.
        progressbar.setVisibility(View.GONE);
        Log.e("aabbccdd", "flag--=" + flag);
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.e("aabbccdd", "high--=" + object);
                Log.e("addHighReturn", "high page=" + page);
                // Ends the pull-to-refresh animation whether or not the load was started by a
                // pull.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONArray("data");
                // A new list instance is created here, so the adapter is rebuilt over it to keep
                // onItemClick's positions in step.
                list = JSON.parseArray(jsarr.toJSONString(), FreeOrder.class);
                adapter = new MyFreeOrderAdapter(getActivity(), list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {

                }
                Log.e("aabbcc", "adapter.getItemCount()--=" + adapter.getItemCount());
                // Example: a first page of 7 rows is below the limit of 10, so the footer is
                // hidden and scrolling never asks for page 2.
                if (jsarr.size() < 10) {
                    //不足一页说明没有更多数据
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps repeated first-page loads from stacking several
                // copies of the same listener.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                // Cleared before parsing so another page can be requested once this response has
                // been handled.
                isAdd = false;
                Log.e("aabbcc", "add--=" + object);
                Log.e("addHighReturn", "add page=" + page);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page means the previous one was exactly full; hiding the footer stops
                // further requests.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Appends into the same list the adapter holds, so notifyDataSetChanged is
                    // enough to show the new rows.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), FreeOrder.class));
                    Log.e("aabbcc", "adapter.getItemCount()--=" + adapter.getItemCount());
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the response is null or cannot be parsed. For a failed first page it
            // stops the refresh and rebuilds the adapter over whatever list still holds, with the
            // footer hidden; for a later page it only hides the footer. The inner try absorbs
            // failures such as an adapter that was never created.
            try {
                if (page == 1) {
                    mPtrFrame.refreshComplete();
                    adapter = new MyFreeOrderAdapter(getActivity(), list);
                    recyclerView.setAdapter(adapter);
                    adapter.isShowFooter(false);
                } else {
                    adapter.isShowFooter(false);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    //补充或修改订单号
    private void showPop() {
        // Counts down 60 seconds in one-second steps.
        time = new TimeCountButton(60000, 1000);
        viewSign = LayoutInflater.from(getActivity()).inflate(R.layout.pop_buchong_order_dialog, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        setBackgroundAlpha(0.7f);
        order_num_et = viewSign.findViewById(R.id.order_num_et);
        zfb_num_et = viewSign.findViewById(R.id.zfb_num_et);
        name_et = viewSign.findViewById(R.id.name_et);
        // The alipay and name fields are shown only while no alipay value has been stored for the
        // user.
        if (TextUtils.isEmpty(alipay)) {
            zfb_num_et.setVisibility(View.VISIBLE);
            name_et.setVisibility(View.VISIBLE);
        } else {
            zfb_num_et.setVisibility(View.GONE);
            name_et.setVisibility(View.GONE);
        }
        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                // Enforces a three-second gap between submissions; lastClickTime is updated only
                // when a submission goes through.
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    popSign.dismiss();
                    updateUserOrder(order_num_et.getText().toString(), name_et.getText().toString(), zfb_num_et.getText().toString());
                } else {
                    T.showMessage(getActivity(), "3秒内不能重复提交");
                }
            }
        });
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity however the popup is closed.
                setBackgroundAlpha(1f);
            }
        });
        popSign.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Needs the fragment to be attached, since it reads the host activity's window.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Null until the getUserAlipay response arrives; it is read by onItemClick and passed to the
     * dialog, so an early tap can pass null.
     */
    String alipay = null;
    void getUserAlipay(String user_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", user_id);
        // Goes through the Volley-based NetAccess path rather than OkhttpUtils, and sends the user
        // id under "userId".
        mq.request().setParamsnew(map)
                .setFlag("getUserAlipay")
                .byGet(UrlConstant.getUserAlipay, new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                        try {
                            Log.e("idenaabbccdd", "getUserAlipay object= " + object);
                            final JSONObject json = JSONObject.parseObject(object);
                            if (flag.equals("getUserAlipay")) {
                                try {
                                    // The value sits under "result" here, not under "data" as in
                                    // the list responses; without that object the previously
                                    // stored alipay is kept.
                                    JSONObject json_data = json.getJSONObject("result");
                                    if (json_data != null) {
                                        alipay = json_data.getString("alipay");
                                        String realname = json_data.getString("realname");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (!TextUtils.isEmpty(alipay)) {
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes list directly, which works because the adapter was built over this
        // same list.
        FreeOrder homeGoods = list.get(position);
        FragmentManager fm = getChildFragmentManager();
        CommentDialog editNameDialog = new CommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("alipay", alipay);
        bundle.putString("orderId", homeGoods.getOrder_id());
        editNameDialog.setArguments(bundle);
        editNameDialog.show(fm, "commentDialog");
        // Each confirmed edit in the dialog comes back through update below.
        editNameDialog.setUpdateListener(this);
    }

    @Override
    public void update(String orderId, String name, String alipay) {
        updateUserOrder(orderId,name,alipay);
    }

    @Override
    public void onDestroy() {
        //隐藏弹窗
        if (popSign != null && popSign.isShowing()) {
            popSign.dismiss();
        }
        //释放PopupWindow引用
        popSign = null;
        super.onDestroy();
    }

}
