/*
 * Shows the signed-in user's membership tier and a paged, searchable list of upgrade entries, and
 * lets the user approve an entry through a dialog. onResume starts four steps in this order:
 * checkUserWxchat stores a flag in success_, the adapter is emptied, getHighReturn fetches page 0,
 * and selConfigInfo fills level, levelStatus, updateNum and list_level and then redraws the tier
 * row with setLevelSelect. Paged responses come back to onAccessComplete under the flag "high"
 * (replace) or "add" (append); the scroll listener asks for the next page, guarded by isAdd. The
 * views and mq are assigned in initData, so the network calls in onResume depend on it having run
 * first.
 */
package com.talvonex.hry.ui.main.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.main.adapter.UpgradeItemAdapter;
import com.talvonex.hry.ui.main.bean.UpgradeBean;
import com.talvonex.hry.ui.main.bean.UserLevelBean;
import com.talvonex.hry.ui.main.me.UpdateWechatNumActivity;
import com.talvonex.hry.utils.SPUtils;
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
import java.util.Map;

/**
 * Acts as its own click listener, as the OkHttp listener for the two paged list requests, and as
 * the adapter's item-click listener. The config, WeChat check and approval requests use anonymous
 * listeners instead, so only the "high" and "add" responses reach onAccessComplete here.
 */
public class MemberFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener, UpgradeItemAdapter.OnItemClickListener {
    /**
     * Built over head_view in initData, so every lookup through it searches the list header; mq is
     * built over the fragment's root view.
     */
    private MQuery aq;
    /**
     * These three lifecycle overrides only pass through to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
     * Each tier has a plain and a selected icon that share one case. resetall hides every selected
     * marker, the clicked tier's marker is shown, and the web view loads that tier's "on" page if
     * the user's level has reached it, or its "un" page if not. The modulo keeps the index inside
     * the five-entry arrays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.level_1_iv:
            case R.id.level_1s_iv:
                resetall();
                aq.id(R.id.level_1s_iv).visibility(View.VISIBLE);
                // level holds its initial value 1 until selConfigInfo parses the real one, so
                // before that response tier 1 loads the "on" page.
                if(level >=1){
                    webview.loadUrl(tipsUrl2[0 % tipsUrl2.length]);
                }else{
                    webview.loadUrl(tipsUrl1[0]);
                }
                break;
            case R.id.level_2_iv:
            case R.id.level_2s_iv:
                resetall();
                aq.id(R.id.level_2s_iv).visibility(View.VISIBLE);
                if(level >=2){
                    webview.loadUrl(tipsUrl2[1 % tipsUrl2.length]);
                }else{
                    webview.loadUrl(tipsUrl1[1% tipsUrl1.length]);
                }
                break;
            case R.id.level_3_iv:
            case R.id.level_3s_iv:
                resetall();
                aq.id(R.id.level_3s_iv).visibility(View.VISIBLE);
                if(level >=3){
                    webview.loadUrl(tipsUrl2[2 % tipsUrl2.length]);
                }else{
                    webview.loadUrl(tipsUrl1[2% tipsUrl1.length]);
                }
                break;
            // Example: with level 3, tapping tier 4 fails 3 >= 4 and loads tipsUrl1[3]. With level
            // 4 the same tap loads tipsUrl2[3].
            case R.id.level_4_iv:
            case R.id.level_4s_iv:
                resetall();
                aq.id(R.id.level_4s_iv).visibility(View.VISIBLE);
                if(level >=4){
                    webview.loadUrl(tipsUrl2[3 % tipsUrl2.length]);
                }else{
                    webview.loadUrl(tipsUrl1[3% tipsUrl1.length]);
                }
                break;
            case R.id.level_5_iv:
            case R.id.level_5s_iv:
                resetall();
                aq.id(R.id.level_5s_iv).visibility(View.VISIBLE);
                if(level >=5){
                    webview.loadUrl(tipsUrl2[4 % tipsUrl2.length]);
                }else{
                    webview.loadUrl(tipsUrl1[4% tipsUrl1.length]);
                }
                break;
            // With no saved token the login screen opens instead. A level-5 user gets no action. A
            // level-0 user whose WeChat check result success_ is not 1 sees a prompt and is sent
            // to the WeChat ID screen. All other users reach UpgradeLevelActivity.
            case R.id.upgrade_btn:
                if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                }else{
                    if (level == 5) {
                        return;
                    } else if (level == 0&&success_ !=1) {
                        T.showMessage(getContext(), "请到个人中心设置微信号！");
                        Intent intent_jy = new Intent(getContext(), UpdateWechatNumActivity.class);
                        startActivity(intent_jy);
                        return;
                    }else {
                        if(levelStatus==0){
                        }
                    }
                    Intent intent = new Intent(getContext(), UpgradeLevelActivity.class);
                    intent.putExtra("level",level);
                    // updateNum[level] picks the count for the tier after the current one: level 0
                    // reads userCountV1 and level 4 reads userCountV5. Level 5 has already
                    // returned above, so it never indexes here.
                    intent.putExtra("updateNum",updateNum[level]);
                    intent.putExtra("levelStatus",levelStatus);
                    // list_level stays null until selConfigInfo succeeds. The size check leaves
                    // out the tca extra when the config has no entry at index level.
                    if(list_level != null&&list_level.size()>level){
                        intent.putExtra("tcanum",list_level.get(level).getLevel_tca());
                    }
                    startActivity(intent);
                }
                break;
            // Switches to listType 1 and swaps the colours and backgrounds of the two tabs. The
            // adapter is emptied before the request so the old rows disappear at once. The first
            // page for the new type is fetched with the current search text.
            case R.id.chushou_ll:
                aq.id(R.id.tca_1_tv).textColor(0xffc5c5c5);
                aq.id(R.id.tca_2_tv).textColor(0xffff675a);
                aq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                aq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                aq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                aq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE);
                listType = 1;
                if(adapter!=null){
                    adapter.setList(new ArrayList<UpgradeBean>());
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
                getHighReturn(input_et.getText().toString().trim());
                break;
            // Mirror of the case above for listType 0: the opposite tab is highlighted, the list
            // is cleared, and page 0 is reloaded with the same keywords.
            case R.id.qiugou_ll:
                aq.id(R.id.tca_1_tv).textColor(0xffff675a);
                aq.id(R.id.tca_2_tv).textColor(0xffc5c5c5);
                aq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                aq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                aq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                aq.id(R.id.bg_right_w_iv).visibility(View.GONE);
                listType = 0;
                if(adapter!=null){
                    adapter.setList(new ArrayList<UpgradeBean>());
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
                getHighReturn(input_et.getText().toString().trim());
                break;

        }
    }
    /**
     * Hides all five selected markers so that the caller can show exactly one. INVISIBLE keeps
     * their space in the layout, so the icon row does not shift.
     */
    void   resetall(){
        aq.id(R.id.level_1s_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_2s_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_3s_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_4s_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_5s_iv).visibility(View.INVISIBLE);
    }

    private View view;
    /**
     * Inflated apart from the root view and handed to every adapter as its header, so the tier
     * row, web view and search box scroll together with the list.
     */
    private View head_view;
    RecyclerView recyclerView;
    /**
     * Rows shown in the list. Each "high" response replaces it, each "add" response appends to it,
     * and onItemClick reads it by position.
     */
    private List<UpgradeBean> list;
    /**
     * Per-tier config parsed from sysLevelConfig. The entry at index level supplies the tca value
     * passed to the upgrade screen.
     */
    private List<UserLevelBean> list_level;
    UpgradeItemAdapter adapter;
    /**
     * Zero-based page index. getHighReturn resets it to 0, addHighReturn increments it, and a
     * failed "add" parse decrements it again.
     */
    private int page;
    private MQuery mq;
    LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll event and read when scrolling stops, to tell whether the last
     * adapter item is visible.
     */
    private int lastVisibleItem;
    private RelativeLayout home_title;
    private LinearLayout ly;
    RecyclerView rvUpdate;
    WebView webview;
    /**
     * The user's tier as parsed from selConfigInfo. The drawing and dialog code handles the values
     * 0 to 5.
     */
    int level = 1;
    /**
     * Page for tier i sits at index i - 1. This array holds the "un" pages, shown for tiers the
     * user has not reached; tipsUrl2 holds the "on" pages for tiers already reached.
     */
    String[] tipsUrl1 = { UrlConstant.DIS + "/tcandy/level/un_lv_1.html",
            UrlConstant.DIS + "/tcandy/level/un_lv_2.html",
            UrlConstant.DIS + "/tcandy/level/un_lv_3.html",
            UrlConstant.DIS + "/tcandy/level/un_lv_4.html",
            UrlConstant.DIS + "/tcandy/level/un_lv_5.html"};
    String[] tipsUrl2 = { UrlConstant.DIS + "/tcandy/level/on_lv_1.html",
            UrlConstant.DIS + "/tcandy/level/on_lv_2.html",
            UrlConstant.DIS + "/tcandy/level/on_lv_3.html",
            UrlConstant.DIS + "/tcandy/level/on_lv_4.html",
            UrlConstant.DIS + "/tcandy/level/on_lv_5.html"};
    TextView renmingbi_tv;
    int listType = 0;//0:求购；1：出售中；
    /**
     * Result of checkUserWxchat, 0 until a response sets it. Only the upgrade button reads it, and
     * only for level-0 users.
     */
    int success_ = 0;
    String msg = "微信未添加";
    /**
     * One count string per tier from userLevelCount, in order V1 to V5. The entry at index level
     * is sent as the updateNum extra.
     */
    String[] updateNum = {"0","0","0","0","0"};
    /**
     * -1 until selConfigInfo reads userConfig.levelStatus. It is forwarded unchanged to
     * UpgradeLevelActivity.
     */
    int levelStatus = -1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated with the container but not attached to it. This lets head_view
        // be given to the adapter later as a header.
        view = inflater.inflate(R.layout.fragment_member, container, false);
        head_view = inflater.inflate(R.layout.fragment_member_header, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("aaaaaaonResume", "onResume");
        checkUserWxchat();
        if (adapter != null) {
            adapter.setList(new ArrayList<UpgradeBean>());
            adapter.isShowFooter(false);
            adapter.notifyDataSetChanged();
        }
        getHighReturn(input_et.getText().toString().trim());
        selConfigInfo();

    }

    @Override
    public void initData() {
        // Two query helpers: mq for the root layout, aq for the header. Every click target
        // registered below lives in the header.
        mq = new MQuery(view);
        aq = new MQuery(head_view);
        aq.id(R.id.level_1_iv).clicked(this);
        aq.id(R.id.level_2_iv).clicked(this);
        aq.id(R.id.level_3_iv).clicked(this);
        aq.id(R.id.level_4_iv).clicked(this);
        aq.id(R.id.level_5_iv).clicked(this);
        aq.id(R.id.level_1s_iv).clicked(this);
        aq.id(R.id.level_2s_iv).clicked(this);
        aq.id(R.id.level_3s_iv).clicked(this);
        aq.id(R.id.level_4s_iv).clicked(this);
        aq.id(R.id.level_5s_iv).clicked(this);
        aq.id(R.id.upgrade_btn).clicked(this);
        aq.id(R.id.chushou_ll).clicked(this);
        aq.id(R.id.qiugou_ll).clicked(this);
        aq.id(R.id.wanshan_ziliao_tv).clicked(this);
        webview = (WebView) head_view.findViewById(R.id.webview);
        renmingbi_tv = (TextView) view.findViewById(R.id.renmingbi_tv);
        // Loads a bundled font from assets for the amount text that selConfigInfo fills from
        // allSpendTca.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/FZY4JW.TTF");// 根据路径得到Typeface
        renmingbi_tv.setTypeface(tf);
        input_et = (EditText) head_view.findViewById(R.id.input_et);
        // The keyboard search action reloads page 0 with the trimmed text; blank input sends an
        // empty keyword. Returning true only for the search action leaves other editor actions to
        // the default handling.
        input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                    String keywores = input_et.getText().toString().trim();
                    if (!TextUtils.isEmpty(keywores)) {
                        getHighReturn(input_et.getText().toString().trim());
                    } else {
                        getHighReturn("");
                    }
                }
                return flag;
            }
        });
        ly = (LinearLayout) view.findViewById(R.id.title_ly);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        rvUpdate = (RecyclerView) head_view.findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(getContext()));
        initPullToRefresh();
        // The first adapter is empty but already carries the header, so the tier row shows before
        // any response. No item-click listener is set on it; that is attached when a "high"
        // response builds the next adapter.
        adapter = new UpgradeItemAdapter(getActivity(), new ArrayList<UpgradeBean>());
        adapter.setmHeaderView(head_view);
        recyclerView.setAdapter(adapter);
        home_title = (RelativeLayout) view.findViewById(R.id.pop_main);
        // The title bar and title strip start fully transparent, and the scroll listener raises
        // their alpha. mutate() keeps the alpha change from affecting other views that share the
        // same drawable state.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
    }

    /**
     * GET request whose "success" value is stored in success_. It also ends the pull-to-refresh
     * animation. If parsing fails, success_ keeps its previous value.
     */
    private void checkUserWxchat() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("checkUserWxchat")
                .setParamsZLC(map)
                .byGet(UrlConstantZlc.checkUserWxchat, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
                        mPtrFrame.refreshComplete();
                        try{
                            JSONObject json = JSONObject.parseObject(object);
                            Log.e("abcbac","checkUserWxchat obj="+object);

                            success_ = json.getIntValue("success");
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("abcbac","ee="+e.toString());
                        }
                    }
                });
    }
    /**
     * GET request sent with header params, holding three objects: sysLevelConfig, userConfig and
     * userLevelCount. The fields are assigned in a fixed order: list_level, levelStatus,
     * updateNum, level, then the amount text. A missing object throws at that point, so the fields
     * before it are already updated and the rest, along with the redraw, are skipped.
     */
    private void selConfigInfo() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("selConfigInfo")
                .setParamsZLC(map).setHeadparams()
                .byGet(UrlConstantZlc.selConfigInfo, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
                        try{
                            JSONObject json = JSONObject.parseObject(object);
                            Log.e("abcbac","selConfigInfo obj="+object);
                            JSONArray jsarr = json.getJSONArray("sysLevelConfig");
                            list_level= com.alibaba.fastjson.JSON.parseArray(jsarr.toJSONString(), UserLevelBean.class);

                            JSONObject jsobj = json.getJSONObject("userConfig");

                            levelStatus = jsobj.getInteger("levelStatus");

                            JSONObject userLevelCount =  json.getJSONObject("userLevelCount");
                            String userCountV1 = userLevelCount.getString("userCountV1");
                            String userCountV2 = userLevelCount.getString("userCountV2");
                            String userCountV3 = userLevelCount.getString("userCountV3");
                            String userCountV4 = userLevelCount.getString("userCountV4");
                            String userCountV5 = userLevelCount.getString("userCountV5");
                            updateNum[0] = userCountV1;
                           updateNum [1]= userCountV2;
                            updateNum[2]=userCountV3;
                            updateNum[3]=userCountV4;
                            updateNum[4]=userCountV5;

                            String userLevel = jsobj.getString("userLevel");
                            try {
                                // A null or non-numeric userLevel throws here; the exception is
                                // caught, level keeps its last value, and the amount text and
                                // redraw still run.
                                level = new Integer(userLevel);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            String allSpendTca =jsobj.getString("allSpendTca");
                            // An empty total leaves the text already on screen.
                            if(!TextUtils.isEmpty(allSpendTca)) {
                                renmingbi_tv.setText(allSpendTca);
                            }
                            // Redraws the tier row only after level is known, so the icons match
                            // the parsed value.
                            setLevelSelect(level);
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("abcbac","ee="+e.toString());
                        }
                    }
                });
    }
    /**
     * First puts all ten icons on their unlit drawables and hides all five badges. It then lights
     * icons 1 through levle, shows the selected marker and badge for tier levle, and loads that
     * tier's "on" page. Example: levle 3 lights tiers 1–3, shows level_3s_iv and level_31_iv, and
     * loads tipsUrl2[2]. For levle 0 nothing is lit: tier 1's marker is shown with its "un" page.
     */
    void setLevelSelect(int levle){
        resetall();
        aq.id(R.id.level_1_iv).background(R.mipmap.qy11);
        aq.id(R.id.level_2_iv).background(R.mipmap.qy22);
        aq.id(R.id.level_3_iv).background(R.mipmap.qy33);
        aq.id(R.id.level_4_iv).background(R.mipmap.qy44);
        aq.id(R.id.level_5_iv).background(R.mipmap.qy55);
        aq.id(R.id.level_1s_iv).background(R.mipmap.qy11);
        aq.id(R.id.level_2s_iv).background(R.mipmap.qy22);
        aq.id(R.id.level_3s_iv).background(R.mipmap.qy33);
        aq.id(R.id.level_4s_iv).background(R.mipmap.qy44);
        aq.id(R.id.level_5s_iv).background(R.mipmap.qy55);
        aq.id(R.id.level_11_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_21_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_31_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_41_iv).visibility(View.INVISIBLE);
        aq.id(R.id.level_51_iv).visibility(View.INVISIBLE);
        if(levle == 0){
            aq.id(R.id.level_1s_iv).visibility(View.VISIBLE);
            webview.loadUrl(tipsUrl1[0]);
        }else {
            // For levle 1 to 5, levle - 1 gives indexes 0 to 4, and the modulo leaves them
            // unchanged.
            webview.loadUrl(tipsUrl2[(levle - 1) % tipsUrl2.length]);
            if (levle == 1) {
                aq.id(R.id.level_1_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_1s_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_1s_iv).visibility(View.VISIBLE);
                aq.id(R.id.level_11_iv).visibility(View.VISIBLE);
            } else if (levle == 2) {
                aq.id(R.id.level_1_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_1s_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_2_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_2s_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_2s_iv).visibility(View.VISIBLE);
                aq.id(R.id.level_21_iv).visibility(View.VISIBLE);
            } else if (levle == 3) {
                aq.id(R.id.level_1_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_1s_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_2_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_2s_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_3_iv).background(R.mipmap.qy3);
                aq.id(R.id.level_3s_iv).background(R.mipmap.qy3);
                aq.id(R.id.level_3s_iv).visibility(View.VISIBLE);
                aq.id(R.id.level_31_iv).visibility(View.VISIBLE);
            } else if (levle == 4) {
                aq.id(R.id.level_1_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_1s_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_2_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_2s_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_3_iv).background(R.mipmap.qy3);
                aq.id(R.id.level_3s_iv).background(R.mipmap.qy3);
                aq.id(R.id.level_4_iv).background(R.mipmap.qy4);
                aq.id(R.id.level_4s_iv).background(R.mipmap.qy4);
                aq.id(R.id.level_4s_iv).visibility(View.VISIBLE);
                aq.id(R.id.level_41_iv).visibility(View.VISIBLE);
            } else if (levle == 5) {
                aq.id(R.id.level_1_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_1s_iv).background(R.mipmap.qy1);
                aq.id(R.id.level_2_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_2s_iv).background(R.mipmap.qy2);
                aq.id(R.id.level_3_iv).background(R.mipmap.qy3);
                aq.id(R.id.level_3s_iv).background(R.mipmap.qy3);
                aq.id(R.id.level_4_iv).background(R.mipmap.qy4);
                aq.id(R.id.level_4s_iv).background(R.mipmap.qy4);
                aq.id(R.id.level_5_iv).background(R.mipmap.qy);
                aq.id(R.id.level_5s_iv).background(R.mipmap.qy);
                aq.id(R.id.level_5s_iv).visibility(View.VISIBLE);
                aq.id(R.id.level_51_iv).visibility(View.VISIBLE);
            }
        }
        // The button's background and label depend only on whether the top tier is reached. The
        // click handler's level == 5 return matches the same test.
        if (levle == 5) {
            aq.id(R.id.upgrade_btn).background(R.mipmap.bt_g);
            aq.id(R.id.upgrade_btn).text("已达到最高级");
        } else {
            aq.id(R.id.upgrade_btn).background(R.mipmap.bt_candy);
            aq.id(R.id.upgrade_btn).text("我要升级");
        }
    }


    /**
     * 加载团队成员列表的第一页
     */
    private void getHighReturn(String keywords) {
        SPUtils.getPrefString(getContext(), "user_id", "");
        // Always asks for page 0 with 10 rows. The "high" flag tells onAccessComplete to replace
        // the adapter instead of appending to it.
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageCount", "10");
        map.put("keywords", keywords);
        map.put("status", listType+"");//0:求购；1：出售中；
        Log.e("aabbccdd", "high keywords--=" + keywords);
        // Until the first pull-to-refresh sets is_refresh, the request is built with
        // showDialog(false). After that it is built without that call.
        if (!is_refresh) {
            mq.okRequest().setParamsZLC(map).setFlag("high").showDialog(false).byPost(UrlConstantZlc.myTeamUserList, this);
        } else {
            mq.okRequest().setParamsZLC(map).setFlag("high").byPost(UrlConstantZlc.myTeamUserList, this);
        }
    }

    /**
     * 加载团队成员列表的下一页
     */
    private void addHighReturn(String keywords) {
        SPUtils.getPrefString(getContext(), "user_id", "");
        // The page is advanced before sending. If the "add" response fails to parse, the catch in
        // onAccessComplete steps it back, so the next trigger asks for the same page again.
        page += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageCount", "10");
        map.put("keywords", keywords);
        map.put("status", listType+"");//0:求购；1：出售中；
        mq.okRequest().setParamsZLC(map).setFlag("add").byPost(UrlConstantZlc.myTeamUserList, this);


    }
    /**
     * Uses the Volley-based request helper, unlike the other calls here. It posts the userId taken
     * from the approved row and stores the response's status.code in the field code.
     */
    private void sendUpgradeDoneSMS(String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("sendUpgradeDoneSMS").byPostNew(UrlConstant.sendUpgradeDoneSMS, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("xxxxaa", "sendUpgradeDoneSMS object=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject jsobj = json.getJSONObject("status");
                    code = jsobj.getInteger("code");

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (code==0){

                    }
                }
            }
        });
    }

    /**
     * -1 until a sendUpgradeDoneSMS response sets it.
     */
    int code = -1;
    /**
     * Set to true by the pull-to-refresh handler; getHighReturn checks it to choose how the
     * first-page request is built.
     */
    private boolean is_refresh = false;
    /**
     * Prevents a second next-page request while one is pending. The scroll listener sets it, and
     * the "add" branch clears it once the response has parsed.
     */
    private boolean isAdd = false;
    @Override
    public void onAccessComplete(boolean success, String object, IOException error,String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.e("aabbccdd", "high myTeamUserList--=" + object);
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
                list = JSON.parseArray(jsarr.toJSONString(), UpgradeBean.class);
                if (list != null && list.size() > 0) {
                    adapter = new UpgradeItemAdapter(getActivity(), list);
                    adapter.setItemClickListener(this);
                    adapter.setmHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Fewer than 10 rows means this is the last page. Example: 7 rows hide the
                    // footer, so adapter.isShowFooter() is false in the scroll listener and no
                    // further page is requested.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps the listener registered at most once, even
                    // though every non-empty first page adds it.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                } else {
                    // An empty result still gets a fresh adapter carrying the header, so the tier
                    // row and search box stay visible. The footer is hidden, and the scroll
                    // listener is not re-registered here.
                    adapter = new UpgradeItemAdapter(getActivity(), new ArrayList<UpgradeBean>());
                    adapter.setItemClickListener(this);
                    adapter.isShowFooter(false);
                    adapter.setmHeaderView(head_view);
                    recyclerView.setAdapter(adapter);

                }

            }
            if (flag.equals("add")) {
                Log.e("aabbccdd", "add myTeamUserList--=" + object);
                isAdd = false;
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
                // No rows means no more pages. Hiding the footer stops the scroll listener from
                // asking again.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows are appended to list, the list that the last non-empty "high" response
                    // passed to the adapter.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), UpgradeBean.class));
                    if (jsarr.size()<10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed next-page load rolls page back; a failed first page leaves it at 0.
            if ("add".equals(flag)) {
                page--;
            }
        }
    }

    /**
     * Estimates the scroll offset from the first visible child, treating every row as the same
     * height as that child. Example: position 2, child height 100, top -30 gives 30 + 200 = 230.
     * With no child attached it returns 0.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = c.getTop();
            return -top + firstVisiblePosition * c.getHeight();
        }
        return 0;
    }

    /**
     * Scroll distance in pixels over which the title background fades from transparent to opaque.
     */
    private int lHeight = 221;

    /**
     * Drives two effects: fading in the title bar and loading the next page when the end is
     * reached.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if (getScrollY() < lHeight) {
                // 头部渐变效果
                int alpha = (int) ((new Float(getScrollY()) / new Float(lHeight)) * 255);
                home_title.getBackground().mutate().setAlpha(alpha);
                ly.getBackground().mutate().setAlpha(alpha);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling has stopped and the last visible position is the final
            // adapter item. isShowFooter() and isAdd then stop a load after the last page or while
            // a request is pending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter() && !isAdd) {
                    isAdd = true;
                    addHighReturn(input_et.getText().toString().trim());
                }
            }
        }
    };
    /**
     * Search box in the header. Its trimmed text is the keywords value for every list request,
     * including tab switches and next pages.
     */
    EditText input_et;
    /**
     * The approval dialog currently open, if any. It is dismissed and cleared after an approval
     * response and in onDestroy.
     */
    Dialog mDialog_;
    PtrClassicFrameLayout mPtrFrame;

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {

        // Pulling down marks is_refresh and reloads page 0 and the config. The spinner is stopped
        // by refreshComplete in the WeChat check response and in the "high" response. Whether a
        // pull may start is left to the library's default content check.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getHighReturn(input_et.getText().toString().trim());
                selConfigInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Hides the title bar while the refresh header is pulled and shows it again when the frame
        // resets. The other UI callbacks do nothing.
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                home_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onItemClick(int position) {
        if (SPUtils.getPrefString(getActivity(), "token", "").equals("")) {
            startActivity(new Intent(getActivity(), AcountLoginActivity.class));
        } else {
            try {
                if (list != null && list.size() > position) {
                    int level_ = 0;
                    UpgradeBean upgradeBean = list.get(position);
                    try {
                        level_ = new Integer(upgradeBean.getLevel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showXXDialog("" + upgradeBean.getWxchat(), "" + upgradeBean.getNickname(), "" + upgradeBean.getId(), level_, upgradeBean.getUid(), upgradeBean.getHead_img());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a full-width dialog that cannot be cancelled, showing the entry's avatar, nickname
     * and WeChat ID, plus current and next tier icons. Level 0 hides the current icon, and level 5
     * shows the same icon twice. Confirm sends the typed code through approvalUpgrade, the WeChat
     * row copies the ID to the clipboard, and Cancel dismisses the dialog.
     */
    public void showXXDialog(String weiixn_num, String nickname, String id, int level, String uid, String imgUrl) {
        mDialog_ = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.pop_upgrade_dialog, null);//定义dialog布局
        new MQuery(dialogView);
        final EditText text = (EditText) dialogView.findViewById(R.id.pwd_et);
        ImageView current_level_iv = (ImageView) dialogView.findViewById(R.id.current_level_iv);
        ImageView next_level_iv = (ImageView) dialogView.findViewById(R.id.next_level_iv);
        if (level == 0) {
            current_level_iv.setVisibility(View.GONE);
            next_level_iv.setImageResource(R.mipmap.by);
        } else {
            current_level_iv.setVisibility(View.VISIBLE);
            if (level == 1) {
                current_level_iv.setImageResource(R.mipmap.by);
                next_level_iv.setImageResource(R.mipmap.hj);
            } else if (level == 2) {
                current_level_iv.setImageResource(R.mipmap.hj);
                next_level_iv.setImageResource(R.mipmap.bj);
            } else if (level == 3) {
                current_level_iv.setImageResource(R.mipmap.bj);
                next_level_iv.setImageResource(R.mipmap.zs);
            } else if (level == 4) {
                current_level_iv.setImageResource(R.mipmap.zs);
                next_level_iv.setImageResource(R.mipmap.wz);
            } else if (level == 5) {
                current_level_iv.setImageResource(R.mipmap.wz);
                next_level_iv.setImageResource(R.mipmap.wz);
            }
        }
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();  //得到dialog的window
        lp.copyFrom(window.getAttributes());    //得到dialog的属性
        // The width is taken from the activity's display, and the attributes are applied after
        // show().
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();     //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);

        ImageView user_img = (ImageView) dialogView.findViewById(R.id.user_img);
        try {
            // A failed image load shows default_head, and any exception from Glide is caught so
            // the dialog still opens.
            Glide.with(getActivity()).load(imgUrl).dontAnimate().error(R.drawable.default_head).into(user_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView left_exchange_num_tv = (TextView) dialogView.findViewById(R.id.left_exchange_num_tv);
        left_exchange_num_tv.setText(nickname);
        TextView weiixn_tv = (TextView) dialogView.findViewById(R.id.weiixn_tv);
        weiixn_tv.setText("微信号：" + weiixn_num);
        final EditText querenma_et = (EditText) dialogView.findViewById(R.id.querenma_et);
        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        // Confirm does not close the dialog itself. approvalUpgrade dismisses it in its finally
        // block once the response arrives.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String querenma = querenma_et.getText().toString().trim();
                approvalUpgrade(id, querenma, uid);
            }
        });
        LinearLayout weixin_ll = (LinearLayout) dialogView.findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ID copies nothing.
                if (TextUtils.isEmpty(weiixn_num)) {
                } else {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }

    /**
     * Posts the entry id and the typed code. On success 1 it shows the server message, empties the
     * list, reloads page 0 and sends the notification SMS for the entry's uid. The finally block
     * dismisses the dialog on every outcome, including parse failure.
     */
    private void approvalUpgrade(String upgradeId, String updateCode, String uId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("upgradeId", upgradeId);
        map.put("updateCode", updateCode);
        Log.e("xxxxaa", "updateUserLevel upgradeId=" + upgradeId);
        Log.e("xxxxaa", "updateUserLevel updateCode=" + updateCode);
        mq.okRequest().setFlag("approvalUpgrade").showDialog(false).setParamsZLC(map).byPost(UrlConstantZlc.approvalUpgrade, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error,String flag) {
                try {
                    Log.e("xxxxaa", "updateUserLevel object=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    // These locals shadow the fields success_ and msg, so an approval result never
                    // changes the WeChat check flag. A missing "success" unboxes to null and
                    // throws, and that case ends in the finally block.
                    int success_ = json.getInteger("success");
                    String msg = json.getString("msg");
                    if (success_ == 1) {
                        T.showMessage(getContext(), "" + msg);
                        if (adapter != null) {
                            adapter.setList(new ArrayList<UpgradeBean>());
                            adapter.isShowFooter(false);
                            adapter.notifyDataSetChanged();
                        }
                        getHighReturn(input_et.getText().toString().trim());
                        // 确认升级后发送短信提醒
                        sendUpgradeDoneSMS(uId);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mDialog_ != null) {
                        if (mDialog_.isShowing()) {
                            mDialog_.dismiss();
                        }
                        mDialog_ = null;
                    }
                }
            }
        });

    }
}
