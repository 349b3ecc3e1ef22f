/*
 * Runs a product search screen with a keyword-entry panel and a result panel, where a two-column
 * RecyclerView is filled by paged POST requests. Every request is sent through mq.okRequest() with
 * a flag. All answers except the level-reward request come back to onAccessComplete, which
 * branches on that flag: "get" replaces the list, "add" appends to it, "radioground" fills the
 * platform radio buttons and "data" fills the search hint. The filter fields (type, keyword,
 * mSort, yhq, price bounds, only-flags) are read fresh by getHighReturn each time, so each control
 * first updates its field and then calls getHighReturn(false). The keyword is saved in onDestroy
 * and offered back on the record row by initData.
 */
package com.talvonex.hry.ui.main.searchOrType;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.LotteryAdapter;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.enty.HomeGrid;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.utils.DensityUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.SortLayoutManager;
import com.talvonex.hry.utils.ToastUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGoodsListActivity extends BaseActivity implements OkhttpUtils.OkhttpListener,View.OnClickListener {

    ImageView back_iv;
    private LotteryAdapter lotteryAdapter;
    private RecyclerView recycler;
    /**
     * List parsed from the latest "get" response; the layout toggle passes it to the adapter it
     * rebuilds.
     */
    private List<FreeGoods> goodList;
    /**
     * 1-based page number sent as "p". getHighReturn resets it to 1 or advances it, and a failed
     * "add" response steps it back.
     */
    private int page = 1;
    private String[] sortTypeList = {"price","sale","tca"};
    private final String zonghe="zonghe";
    /**
     * "1" while the coupon checkbox is checked, otherwise "0", sent as "yhq".
     */
    private String yhq="0";
    /**
     * Sent as "sort". It starts at zonghe and returns to zonghe when a platform tab changes the
     * type; sort-bar ids 0 to 2 set one of six asc/desc values.
     */
    private String mSort=zonghe;
    private SortLayoutManager sortLayoutManager;
    private LinearLayout linearLayout;
    /**
     * Sent as SkipUIIdentifier on every request. It also decides which only-flag the popup
     * checkbox writes and which label it shows.
     */
    private String type="buy_taobao";
    private String keyword="";
    private RadioGroup goodSortGround;
    private List<HomeGrid> radioList;
    /**
     * When false, the next getHighReturn passes showDialog(false) and sets it true. Platform tab
     * and radio changes set it false again.
     */
    private boolean is_refresh;
    /**
     * "2" selects the grid item layouts and "1" the vertical ones. It is flipped by sort id 3 and
     * passed to each LotteryAdapter.
     */
    private String layoutType="2";
    private String layoutStyleType;
    /**
     * Price bounds copied from the popup's two fields when its confirm button is pressed, sent as
     * start_price and end_price.
     */
    private String lowestPrice="";
    private String heighestPrice="";
    private String onlyText = "仅看天猫";
    /**
     * "0"/"1" flags sent as is_tm and isJdSale. The popup checkbox writes isJustTmall when type is
     * buy_taobao and jsutJDself for any other type.
     */
    private String isJustTmall = "0";
    private String jsutJDself = "0";
    private PopupWindow popWindow;
    private Button ok;
    /**
     * True while the result panel is shown. A radio change then reruns the product search;
     * otherwise it only refreshes the search hint.
     */
    private boolean isResult = false;
    private TextView taobao_tv,jingdong_tv,pinduoduo_tv;
    /**
     * Index i of radioIds matches index i of radioList, and both radio loops rely on this
     * alignment.
     */
    private int[] radioIds = new int[]{R.id.rb_taobao,
            R.id.rb_jindong,R.id.rb_pingduoduo};
    private ImageView bg_0_iv, bg_1_iv, bg_2_iv;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lottery_rebate);
    }

    /**
     * Tracker taken from the application in onCreate. If that lookup fails it stays null, and the
     * try block in onResume absorbs the resulting exception.
     */
    Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            MyApplication application = (MyApplication) MyApplication.getContext();
            mTracker = application.getDefaultTracker();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try{
            mTracker.setScreenName("搜索商品界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * userLevel, ait_rate and levelRewardMap are filled by getUserlevelTrade. They are copied onto
     * any adapter the layout toggle builds; the defaults "0" and "0.9" apply until that response
     * arrives.
     */
    String userLevel = "0";
    String ait_rate = "0.9";
    HashMap<String,String> levelRewardMap = new HashMap<String,String>();
    @Override
    public void initData() {
        back_iv=(ImageView)findViewById(R.id.back_iv);
        linearLayout=(LinearLayout)findViewById(R.id.ll_sort);
        goodSortGround=(RadioGroup) findViewById(R.id.rg);
        recycler=(RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this,2));
        sortLayoutManager=new SortLayoutManager(linearLayout,0xffff4f5c);
        sortLayoutManager.setSortCheckLiustener(onSortCheckLister);
        taobao_tv = findViewById(R.id.taobao_tv);
        jingdong_tv = findViewById(R.id.jingdong_tv);
        pinduoduo_tv = findViewById(R.id.pinduoduo_tv);
        taobao_tv.setOnClickListener(this);
        jingdong_tv.setOnClickListener(this);
        pinduoduo_tv.setOnClickListener(this);
        bg_0_iv = findViewById(R.id.bg_0_iv);
        bg_1_iv = findViewById(R.id.bg_1_iv);
        bg_2_iv = findViewById(R.id.bg_2_iv);

        // Clicks registered through mq go to this activity's onClick switch.
        mq.id(R.id.back_iv).clicked(this);
        mq.id(R.id.search_iv_serach).clicked(this);//搜索
        mq.id(R.id.serach_tv_keyword).clicked(this);
        mq.id(R.id.search_tv_record).clicked(this);
        mq.id(R.id.search_iv_delete).clicked(this);
        CheckBox search_cb_yhq = findViewById(R.id.search_cb_yhq);
        // Toggling the coupon box reloads from page 1 with the new yhq value.
        search_cb_yhq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                page = 1;
                yhq = isChecked ? "1" : "0";
                getHighReturn(false);
            }
        });

        // A "type" extra means the screen opened with a search, so the result panel is shown and
        // page 1 of that keyword is requested at once.
        if(getIntent().getStringExtra("type")!=null){
            type=getIntent().getStringExtra("type");
            keyword = getIntent().getStringExtra("keyword");
            mq.id(R.id.ll_search_result).visibility(View.VISIBLE);
            mq.id(R.id.ll_search_message).visibility(View.GONE);
            mq.id(R.id.serach_tv_keyword).text(keyword);
            getHighReturn(false);
            isResult = true;
        }
        // Uses the same preference key that onDestroy writes and the record row reads, showing the
        // last saved keyword when one exists.
        if(!TextUtils.isEmpty(SPUtils.getPrefString(this,"",""))){
            mq.id(R.id.search_tv_record).text(SPUtils.getPrefString(this,"",""));
        }
        // "1" picks the lottery item layouts, and any other stored value picks the fanli ones.
        layoutStyleType = SPUtils.getPrefString(this,"app_choujiang_onoff","0");
        mq.id(R.id.title_tv).text(keyword);
    }

    @Override
    public void initView() {
        // Three setup requests. Their answers arrive in onAccessComplete under the flags
        // "radioground", "data" and "sort".
        getType();
        getSearchMessage();
        getSortText();
    }

    /**
     * Flag "data": the answer sets the search box hint and the teaching image for the current
     * type.
     */
    private void getSearchMessage(){
        Map<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier",type);
        mq.okRequest().setFlag("data").setParams2(map).byPost(Urls.SerachMessage,this);
    }
    /**
     * Flag "sort", keyed by the current type.
     */
    private void getSortText(){
        Map<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier",type);
        mq.okRequest().setFlag("sort").setParams2(map).byPost(Urls.SEARCHTEXT,this);
    }
    /**
     * Asks for the platform list with type "3". The answer under flag "radioground" labels the
     * radio buttons.
     */
    private void getType(){
        Map<String,String> map= new HashMap<>();
        map.put("type","3");
        mq.okRequest().setFlag("radioground").setParams2(map).byPost(Urls.GETGOODSTYPE,this);
    }

    /**
     * Requests one page of NEWGOODS with every current filter. Only a load-more call (isAdd)
     * advances page; every other call starts again at page 1. The response is routed
     * back by flag: "add" appends and "get" replaces the list.
     */
    private void getHighReturn(boolean isAdd){
        page = isAdd ? page + 1 : 1;
        HashMap<String, String> map=new HashMap<>();
        map.put("sort",mSort);
        map.put("is_index","0");
        map.put("p", page + "");
        map.put("num", "10");
        map.put("start_price",lowestPrice);
        map.put("end_price",heighestPrice);
        map.put("is_tm",isJustTmall);
        map.put("isJdSale",jsutJDself);
        map.put("keyword",keyword);
        map.put("SkipUIIdentifier",type);
        map.put("yhq",yhq);
        // The first request after is_refresh is cleared passes showDialog(false); later requests
        // use the builder's default. For example, a tab tap sends one request with
        // showDialog(false), and a load-more after it does not.
        if (!is_refresh) {
            is_refresh = true;
            mq.okRequest().setParams2(map).setFlag(isAdd ? "add":"get").showDialog(false).byPost(Urls.NEWGOODS, this);
        }else{
            mq.okRequest().setParams2(map).setFlag(isAdd ? "add":"get").byPost(Urls.NEWGOODS, this);
        }
    }

    private void getUserlevelTrade(){//获取用户各个等级的奖励与比例等
        Map<String, String> map = new HashMap<String, String>();
        // Uses its own listener rather than onAccessComplete, and sends header params by GET. It
        // is called only when the first "get" response creates the adapter.
        mq.okRequest().setFlag("getUserlevelTrade").setParamsNewCH(map).setHeadparams().byGet(Urls.getUserlevelTrade,new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean isSuccess, String object, IOException ex, String flag) {
                Log.e("getUserlevelTrade","getUserlevelTrade obj="+object);
                JSONObject json;
                try {
                    json = JSONObject.parseObject(object);
                    // If "success" is absent, unboxing the null Integer throws, and the catch
                    // below only logs it.
                    int success = json.getInteger("success");
                    if(success == 1){
                        JSONObject jsonObject = json.getJSONObject("data");
                        String rate = jsonObject.getString("ait_rate");//分成比例
                        JSONArray result = jsonObject.getJSONArray("result");
                        // The level-to-additional map is replaced only when a non-empty result
                        // arrives and reads whole. An empty result keeps the previous entries, and
                        // a missing rate the previous rate.
                        if(result != null && result.size() > 0){
                            HashMap<String,String> rewards = new HashMap<String,String>();
                            for(int i = 0; i < result.size(); i++){
                                JSONObject jsonObject1 = result.getJSONObject(i);
                                rewards.put(jsonObject1.getString("level"), jsonObject1.getString("additional"));
                            }
                            levelRewardMap.clear();
                            levelRewardMap.putAll(rewards);
                        }
                        if(rate != null){
                            ait_rate = rate;
                        }
                        // The level is read from the "userLevel" preference, and an empty value
                        // counts as "0". For example, with result entries {"1":"0.1"} and level
                        // "1" the add rate is "0.1", while level "0" has no entry and passes null.
                        userLevel = SPUtils.getPrefString(SearchGoodsListActivity.this, "userLevel", "0");
                        if(TextUtils.isEmpty(userLevel)){
                            userLevel = "0";
                        }
                        // lotteryAdapter is non-null here because this request is only issued
                        // after the adapter is created.
                        lotteryAdapter.setUserLevel(userLevel);
                        lotteryAdapter.setRate(ait_rate);
                        lotteryAdapter.setAddRate(levelRewardMap.get(userLevel));
                        lotteryAdapter.notifyDataSetChanged();
                    }
                    Log.e("abcbshowSellBuyData", "showSellBuyData obj="+object);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee="+ee.toString());
                }
            }
        });
    }


    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException ex, String flag) {
        Log.e("onAccessComplete",flag + "-object=" + object);
        if(flag.equals("radioground")){
            Log.e("onAccessComplete","radioground="+object);
            if(NetResult.isSuccess3(SearchGoodsListActivity.this,isSuccess,object,ex)){
                JSONObject json= JSON.parseObject(object);
                radioList =JSON.parseArray(json.getJSONArray("data").toJSONString(),HomeGrid.class);
                if(radioList!=null){
                    // Always visits three buttons. For example, a two-item radioList labels the
                    // first two and hides the third with empty text.
                    for(int i=0;i<3;i++){
                        mq.id(radioIds[i]).text(radioList != null && i < radioList.size()?radioList.get(i).getName():"")
                                .visibility(radioList != null && i < radioList.size()?View.VISIBLE:View.GONE);
                        // Checks the button whose SkipUIIdentifier equals the current type. This
                        // happens before the listener below is attached, so the initial check
                        // starts no request.
                        if(type != null && radioList != null && i < radioList.size()){
                            if(type.equals(radioList.get(i).getSkipUIIdentifier()))
                                mq.id(radioIds[i]).checked(true);
                        }
                    }
                    goodSortGround.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            // Maps the checked button id back to its radioList index. Hidden
                            // buttons cannot be picked, so the index exists in radioList.
                            for(int i=0;radioList!=null&&i<radioIds.length;i++){
                                if(radioIds[i]==checkedId){
                                    is_refresh=false;
                                    page = 1;
                                    type=radioList.get(i).getSkipUIIdentifier();
                                    // Label for the popup checkbox: one text for buy_taobao,
                                    // another for buy_jingdong, and empty for other types.
                                    onlyText = type.equals("buy_taobao") ? "只看天猫":type.equals("buy_jingdong")?
                                            "只看自营":"";
                                    if(isResult){
                                        getHighReturn(false);
                                    }else{
                                        getSearchMessage();
                                    }
                                    getSortText();
                                }
                            }
                        }
                    });
                }
            }
        }
        // Flag "get": the first answer builds the adapter, and later answers replace its data.
        if(flag.equals("get")){
            Log.e("onAccessComplete","get=" + object);
            if(NetResult.isSuccess3(SearchGoodsListActivity.this,isSuccess,object,ex)){
                JSONObject json = JSON.parseObject(object);
                JSONArray jsAy = json.getJSONArray("data");
                if(lotteryAdapter == null){
                    goodList=JSON.parseArray(jsAy.toJSONString(), FreeGoods.class);
                    int i;
                    // With layoutType "2" and layoutStyleType "1", this picks
                    // item_search_lottery_grid; with layoutType "1" and style "0", it picks
                    // item_search_fanli_vertical.
                    i = layoutType.equals("2") ? layoutStyleType.equals("1") ? R.layout.item_search_lottery_grid : R.layout.item_search_fanli_grid :
                            layoutStyleType.equals("1") ? R.layout.item_search_lottery_vertical : R.layout.item_search_fanli_vertical;
                    lotteryAdapter = new LotteryAdapter(i,goodList,this, layoutType);
                    lotteryAdapter.setOnLoadMoreListener(requestLoadMoreListener);
                    if(lotteryAdapter != null ){
                    }
                    recycler.setAdapter(lotteryAdapter);
                    // Level rewards are requested only here, so they are fetched once per adapter
                    // creation path.
                    getUserlevelTrade();
                }else{
                    goodList=JSON.parseArray(jsAy.toJSONString(), FreeGoods.class);
                    lotteryAdapter.setNewData(goodList);
                    if(lotteryAdapter != null ){
                    }
                }
                // A page shorter than the "num" of 10 sent in the request is treated as the last
                // page, which ends load-more.
                if(jsAy.size()<10){
                    lotteryAdapter.loadMoreEnd();
                }

            }
        }
        // Flag "data": sets the search field hint and the image from the "str" and "img" fields.
        if(flag.equals("data")){
            Log.e("onAccessComplete","data="+object);
            if(NetResult.isSuccess3(SearchGoodsListActivity.this,isSuccess,object,ex)) {
                JSONObject data = JSON.parseObject(object).getJSONObject("data");
                mq.id(R.id.search_ed_messege).hint(data.getString("str"));
                mq.id(R.id.search_iv_teach).image(data.getString("img"));
            }
        }

        // Flag "add": appends the next page, then marks load-more complete or ended.
        if(flag.equals("add")){
            Log.e("onAccessComplete","add="+object);
            if(NetResult.isSuccess3(SearchGoodsListActivity.this,isSuccess,object,ex)) {
                JSONObject json = JSON.parseObject(object);
                lotteryAdapter.addData(JSON.parseArray(json.getJSONArray("data").toJSONString(), FreeGoods.class));
                lotteryAdapter.loadMoreComplete();
                if(json.getJSONArray("data").size()<10){
                    lotteryAdapter.loadMoreEnd();
                }
            }else{
                // Undoes the advance made by getHighReturn(true). For example, a failed page 3
                // goes back to 2, so the next load-more asks for page 3 again.
                if(page > 1){
                    page = page - 1;
                }
                lotteryAdapter.loadMoreFail();
            }
        }
        if(flag.equals("sort")){
        }
    }
    /**
     * Builds the filter popup on the first call only and reuses it afterwards.
     */
    private void showPopScreen(){
        EditText price1,price2;
        if(popWindow==null){
            @SuppressLint("InflateParams") View pop_view= LayoutInflater.from(this).inflate(R.layout.pop_search,null);
            // Height is the screen height minus the sort bar's bottom plus 66dp, so the popup
            // fills the space below the bar.
            popWindow=new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this)-
                    (linearLayout.getBottom()+DensityUtil.dip2px(this,66))
                    ,true);
            ok =(Button)pop_view.findViewById(R.id.btn_commit);
            ok=(Button)pop_view.findViewById(R.id.btn_commit);
            price1=(EditText)pop_view.findViewById(R.id.price1);
            price2=(EditText)pop_view.findViewById(R.id.price2);
            only_tmall=(CheckBox)pop_view.findViewById(R.id.only_tmall);
            if(type.equals("buy_pinduoduo"))
                only_tmall.setVisibility(View.GONE);
            onlyText = type.equals("buy_taobao") ? "只看天猫":type.equals("buy_jingdong")?
                    "只看自营":"";
            only_tmall.setText(onlyText);
            // Writes isJustTmall when type is buy_taobao and jsutJDself otherwise; the value is
            // only sent with the next request.
            only_tmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(type.equals("buy_taobao")) {
                        isJustTmall = isChecked ? "1" : "0";
                    } else{
                        jsutJDself = isChecked ? "1" : "0";
                    }
                }
            });
            pop_view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            // Confirm copies both price fields, closes the popup and reloads from page 1.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lowestPrice=price1.getText().toString();
                    heighestPrice=price2.getText().toString();
                    popWindow.dismiss();
                    getHighReturn(false);
                }
            });
            popWindow.setFocusable(true);
            // Any dismissal resets sort item 3 to the list_down drawable.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sortLayoutManager.changeState(3,R.drawable.list_down);
                }
            });
        }
        // Runs on every show because the popup is reused across type changes. The label and
        // checked state are re-derived from the current type's flag.
        only_tmall.setText(onlyText);
        only_tmall.setChecked(type.equals("buy_taobao") ? isJustTmall.equals("1") : jsutJDself.equals("1"));
        popWindow.showAsDropDown(findViewById(R.id.ll_sort));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            // The three tab cases work the same way: they highlight one tab, clear is_refresh and
            // reset the sort only when the type actually changes, then always reload page 1 and
            // the sort text.
            case R.id.taobao_tv:
                bg_0_iv.setVisibility(View.VISIBLE);
                bg_1_iv.setVisibility(View.GONE);
                bg_2_iv.setVisibility(View.GONE);
                taobao_tv.setTextColor(0xffff675a);
                jingdong_tv.setTextColor(0xff666666);
                pinduoduo_tv.setTextColor(0xff666666);
                is_refresh = false;
                page = 1;
                if(!type.equals("buy_taobao")) {
                    sortLayoutManager.resetSort();
                    mSort = zonghe;
                }
                type = "buy_taobao";
                onlyText = type.equals("buy_taobao") ? "只看天猫":type.equals("buy_jingdong")?
                        "只看自营":"";
                getHighReturn(false);
                getSortText();
                break;
            case R.id.jingdong_tv:
                bg_0_iv.setVisibility(View.GONE);
                bg_1_iv.setVisibility(View.VISIBLE);
                bg_2_iv.setVisibility(View.GONE);
                taobao_tv.setTextColor(0xff666666);
                jingdong_tv.setTextColor(0xffff675a);
                pinduoduo_tv.setTextColor(0xff666666);
                is_refresh = false;
                page = 1;
                if(!type.equals("buy_jingdong")) {
                    sortLayoutManager.resetSort();
                    mSort = zonghe;
                }
                type = "buy_jingdong";
                onlyText = type.equals("buy_taobao") ? "只看天猫":type.equals("buy_jingdong")?
                        "只看自营":"";
                getHighReturn(false);
                getSortText();
                break;
            case R.id.pinduoduo_tv:
                bg_0_iv.setVisibility(View.GONE);
                bg_1_iv.setVisibility(View.GONE);
                bg_2_iv.setVisibility(View.VISIBLE);
                taobao_tv.setTextColor(0xff666666);
                jingdong_tv.setTextColor(0xff666666);
                pinduoduo_tv.setTextColor(0xffff675a);
                is_refresh = false;
                page = 1;
                if(!type.equals("buy_pinduoduo")) {
                    sortLayoutManager.resetSort();
                    mSort = zonghe;
                }
                type = "buy_pinduoduo";
                onlyText = type.equals("buy_taobao") ? "只看天猫":type.equals("buy_jingdong")?
                        "只看自营":"";
                getHighReturn(false);
                getSortText();
                break;

            // Tapping the keyword shown in the result panel returns to the entry panel. A later
            // radio change then refreshes the hint instead of searching.
            case R.id.serach_tv_keyword:
                mq.id(R.id.ll_search_result).visibility(View.GONE);
                mq.id(R.id.ll_search_message).visibility(View.VISIBLE);
                isResult = false;
                break;
            // Searching needs non-empty input. The typed text becomes keyword, which onDestroy
            // later saves.
            case R.id.search_iv_serach:
                if(!TextUtils.isEmpty(mq.id(R.id.search_ed_messege).getText())){
                    keyword = mq.id(R.id.search_ed_messege).getText();
                    getHighReturn(false);
                    mq.id(R.id.ll_search_result).visibility(View.VISIBLE);
                    mq.id(R.id.ll_search_message).visibility(View.GONE);
                    mq.id(R.id.serach_tv_keyword).text(keyword);
                    isResult = true;
                    try {
                        // Replaces the system clipboard's primary clip with a new plain-text clip;
                        // any failure is only printed.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData cd;
                        cd = ClipData.newPlainText("", "");
                        cm.setPrimaryClip(cd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.showToast("请先在搜索框输入关键字");
                }
                break;
            // Clears the record row and the stored keyword under the shared preference key.
            case R.id.search_iv_delete:
                mq.id(R.id.search_tv_record).text("");
                SPUtils.setPrefString(this,"","");
                isResult = false;
                break;
            // Reruns a search with the stored keyword and switches to the result panel.
            case R.id.search_tv_record:
                keyword = SPUtils.getPrefString(this,"","");
                mq.id(R.id.serach_tv_keyword).text(keyword);
                getHighReturn(false);
                mq.id(R.id.ll_search_result).visibility(View.VISIBLE);
                mq.id(R.id.ll_search_message).visibility(View.GONE);
                isResult = true;
                break;
        }
    }
    private SortLayoutManager.OnSortCheckLister onSortCheckLister = new SortLayoutManager.OnSortCheckLister() {
        @Override
        public void check(int id, int desc) {
            // Id 3 toggles the layout instead of sorting. For example, from layoutType "2" it
            // picks a vertical item layout and flips to "1". The adapter is rebuilt from goodList
            // and the saved level fields because getUserlevelTrade does not run again.
            if(id==3) {
                int i;
                if(layoutType.equals("1")){
                    if(layoutStyleType.equals("1")){
                        i = R.layout.item_search_lottery_grid;
                    }else{
                        i = R.layout.item_search_fanli_grid;
                    }
                }else{
                    if(layoutStyleType.equals("1")){
                        i = R.layout.item_search_lottery_vertical;
                    }else{
                        i = R.layout.item_search_fanli_vertical;
                    }
                }
                layoutType = layoutType.equals("1") ? "2":"1";
                lotteryAdapter = new LotteryAdapter(i,goodList,SearchGoodsListActivity.this,layoutType);
                lotteryAdapter.setUserLevel(userLevel);
                lotteryAdapter.setRate(ait_rate);
                lotteryAdapter.setAddRate(levelRewardMap.get(userLevel));
                recycler.setAdapter(lotteryAdapter);
                lotteryAdapter.setOnLoadMoreListener(requestLoadMoreListener);
            }else{
                try {
                    // Ids 0, 1 and 2 pick the price, tg and commission keys, with desc == 1
                    // choosing _desc. Any other id leaves mSort unchanged but still reloads page
                    // 1.
                    switch (id) {
                        case 0:
                            if (desc == 1) {
                                mSort = "goods_price_desc";
                            }else{
                                mSort = "goods_price_asc";
                            }
                            break;
                        case 1:
                            if (desc == 1) {
                                mSort = "tg_desc";
                            }else{
                                mSort = "tg_asc";
                            }
                            break;
                        case 2:
                            if (desc == 1) {
                                mSort = "commission_desc";
                            }else{
                                mSort = "commission_asc";
                            }
                            break;
                    }
                    getHighReturn(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    CheckBox only_tmall;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves a non-empty keyword under the key that initData and the record row read. An empty
        // keyword leaves the previous stored value in place.
        if(!TextUtils.isEmpty(keyword)){
            SPUtils.setPrefString(this,"",keyword);
        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Posts the request to run on a later main-thread turn, after the adapter's load-more
            // callback has returned. getHighReturn(true) then advances page.
            recycler.post(new Runnable() {
                @Override
                public void run() {
                    getHighReturn(true);
                }
            });
        }
    };
}
