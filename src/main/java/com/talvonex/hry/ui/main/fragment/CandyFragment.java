/*
 * Fragment showing the user's candy balance, candy price, money value, a price trend line chart
 * and a rules web page, all inside one list header, and routing taps to exchange, profit, withdraw
 * and upgrade screens. createView inflates the main layout and the header, and initData wires them
 * up, showing the last price and value stored for the current user. Each resume or pull-to-refresh
 * calls getSugarInfo, which fills the texts and chart and starts a three-second
 * TimeCountcandyPrice. That timer slides the price and value texts from the stored numbers to the
 * new ones and stores the new numbers when it finishes. A scroll listener fades the title bars in
 * as the list moves up.
 */
package com.talvonex.hry.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acode.diagram.DiagramLineView;
import com.acode.diagram.bean.DiagramBean;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.HomeGoodsRecyAdapter;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.ui.main.CandyProfitListActivity;
import com.talvonex.hry.ui.main.CandyPutForwardActivity;
import com.talvonex.hry.ui.main.ExchangeListActivity;
import com.talvonex.hry.ui.main.TcaToCandyActivity;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.main.candyBaby.TaskForExchangeCandyActivity;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.TimeUtils;
import com.talvonex.hry.view.ShowPopDialog;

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

public class CandyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RecyclerView recyclerView;
    /**
     * mq wraps the fragment's root view and aq wraps the list header, so each id must be looked up
     * through the one whose layout contains it.
     */
    private MQuery aq, mq;
    private LinearLayoutManager linearLayoutManager;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Read only by the grid span lookup; the adapter is given its own empty list.
     */
    private List<FreeGoods> list = new ArrayList<FreeGoods>();
    private HomeGoodsRecyAdapter adapter;
    private RelativeLayout home_title;
    private LinearLayout ly;
    private View head_view;
    WebView webView_gz;
    DiagramLineView diagramLineView;
    TextView candy_price_tv,rmb_num_tv;
    ShowPopDialog showPopDialog;
    /**
     * Held so a new response, onPause or onDestroy can cancel the running animation before it
     * writes to the texts again.
     */
    TimeCountcandyPrice timeJc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.progressbar:
                startActivity(new Intent(getContext(), ExchangeListActivity.class));
                break;
            case R.id.exchange_btn:
                // An empty stored token means no login, so the login screen opens and nothing else
                // runs for this tap.
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }else {

                    // An empty level falls back to "0"; any other non-numeric text would make new
                    // Integer throw a NumberFormatException, which nothing here catches.
                    String userleve2 = SPUtils.getPrefString(getContext(), "userLevel", "0");
                    if (TextUtils.isEmpty(userleve2)) {
                        userleve2 = "0";
                    }
                    int level2 = new Integer(userleve2);
                    // Level 0 or below opens the upgrade prompt instead of the exchange task
                    // screen.
                    if(level2 >0){
                        startActivity(new Intent(getContext(), TaskForExchangeCandyActivity.class));
                    }else{
                        showClearCacheialog();
                    }
                }

                break;
            case R.id.candy_profit_tv:
                startActivity(new Intent(getContext(), CandyProfitListActivity.class));
                break;
            case R.id.exchange_tv:

                // Same login and level rule as exchange_btn, but a level above 0 leads to
                // TcaToCandyActivity.
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }else {
                    String userlevel = SPUtils.getPrefString(getContext(), "userLevel", "0");
                    if (TextUtils.isEmpty(userlevel)) {
                        userlevel = "0";
                    }
                    int level = new Integer(userlevel);
                    if(level >0){
                        startActivity(new Intent(getContext(), TcaToCandyActivity.class));
                    }else{
                        showClearCacheialog();
                    }

                }
                break;

            case R.id.tixian_tv:
                //candy提现
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), CandyPutForwardActivity.class));
                break;
            default:
                break;
        }
    }

    public void showClearCacheialog(){
        // Skipped while detached, since the dialog needs an activity. The dialog is kept in a
        // field so onDestroy can close it; its yes button opens the upgrade screen and cancel does
        // nothing.
        if (getActivity() != null){
            showPopDialog = new ShowPopDialog(getActivity());
            showPopDialog.showDialog("会员等级至少为白银剁手才可以兑换和提现，去升级？");
            showPopDialog.setOnButtonClickListener(new ShowPopDialog.OnButtonClickListener() {
                @Override
                public void yesBtn() {
                    startActivity(new Intent(getContext(), UpgradeLevelActivity.class));
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated with the container's layout params but not attached; initData
        // hands it to the adapter as its header view.
        view = inflater.inflate(R.layout.fragment_candy, container, false);
        head_view = inflater.inflate(R.layout.header_candy, container, false);
        return view;
    }



    @Override
    public void initData() {
        // Runs after createView and needs both view and head_view; the chart, texts, web view and
        // most buttons live in the header.
        ly = (LinearLayout) view.findViewById(R.id.title_ly);
        webView_gz=(WebView)head_view.findViewById(R.id.webView_gz);
        diagramLineView = (DiagramLineView) head_view.findViewById(R.id.diagram_lineview);
        // Seven x points and five y lines, matching the seven placeholder points from getData2.
        diagramLineView.setXLength(7);
        diagramLineView.setYLength(5);
        diagramLineView.setIsAnim(false);
        diagramLineView.setStokeColor(R.color.cff4400);
        diagramLineView.setFillColor(R.color.ff7e57);
        ArrayList<DiagramBean> data=getData2();
        // The y step is a third of the gap between the last and first points: first 1.2 and last
        // 1.8 give 0.2. With the all-zero placeholders it is 0.
        float cha=(data.get(data.size()-1).getDy()-data.get(0).getDy()) / 3f;
        diagramLineView.setYInterval(cha);
        diagramLineView.setData(data);

        TextView candy_num_tv = (TextView) head_view.findViewById(R.id.candy_num_tv);
        candy_price_tv = (TextView) head_view.findViewById(R.id.candy_price_tv);
        rmb_num_tv = (TextView) view.findViewById(R.id.rmb_num_tv);
        // Keys are "candy_price" or "candy_rmb_num" plus the stored user id ("no" when absent), so
        // each user keeps their own last values. They are written by the timer's onFinish, and
        // "0.0" is shown before any run has finished.
        String lastTimeNum = SPUtils.getPrefString(getContext(), "candy_price"+
                SPUtils.getPrefString(getContext(),"user_id","no"), "0.0");
        String lastTimeRmbNum = SPUtils.getPrefString(getContext(), "candy_rmb_num"+
                SPUtils.getPrefString(getContext(),"user_id","no"), "0.0");
        candy_price_tv.setText(DataUtils.getCurDate(""+lastTimeNum,6));
        rmb_num_tv.setText("￥"+DataUtils.getCurDate(""+lastTimeRmbNum,6));

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/FZY4JW.TTF");
        candy_num_tv.setTypeface(tf);
        candy_price_tv.setTypeface(tf);
        rmb_num_tv.setTypeface(tf);
        mq = new MQuery(view);
        aq = new MQuery(head_view);
        // candy_profit_tv sits in the main layout and is bound through mq; the other four ids are
        // in the header and are bound through aq.
        mq.id(R.id.candy_profit_tv).clicked(this);
        aq.id(R.id.exchange_tv).clicked(this);
        aq.id(R.id.tixian_tv).clicked(this);
        aq.id(R.id.exchange_btn).clicked(this);
        aq.id(R.id.progressbar).clicked(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == list.size()+2||position==0||position==1) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener measures distance through getScrollY, which reads linearLayoutManager, so
        // that manager must be the one attached.
        recyclerView.addOnScrollListener(mOnScrollListener2);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        // The adapter gets an empty list, so the list shows the header with its chart, texts and
        // web view; the footer is hidden below.
        adapter = new HomeGoodsRecyAdapter(getActivity(), new ArrayList<FreeGoods>());
        adapter.setHeaderView(head_view);
        recyclerView.setAdapter(adapter);
        mq.id(R.id.ll_high_jx_title).visibility(View.GONE);
        adapter.isShowFooter(false);
        home_title = (RelativeLayout) view.findViewById(R.id.pop_main);
        // mutate gives these views their own drawable state, so the alpha change does not reach
        // other views sharing the same background. Both bars start fully transparent.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);

    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches fresh data, which also restarts the price animation.
        getSugarInfo();
    }


    GridLayoutManager gridLayoutManager;

    private void initPullToRefresh() {
        // A pull calls getSugarInfo, and its response callback ends the spinner through
        // refreshComplete.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getSugarInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The title bar is hidden while a pull is under way and shown again once the
                // header has reset.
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Scroll distance over which both title bars go from transparent to opaque.
     */
    private int lHeight = 221;
    //监听recycleview滚动的距离
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            if (getScrollY() < lHeight) {
                // alpha = scrollY / 221 * 255, so a scroll of 110 gives 126; from 221 on, the else
                // branch holds it at 255.
                int alpha = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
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
        }
    };



    /**
     * Seven points with empty labels and value 0, drawn until a response supplies real prices.
     */
    private ArrayList<DiagramBean> getData2() {
        ArrayList<DiagramBean> diagramBeans = new ArrayList<>();
        DiagramBean diagramBean = new DiagramBean("", 0f);
        DiagramBean diagramBean1 = new DiagramBean("", 0f);
        DiagramBean diagramBean2 = new DiagramBean("", 0f);
        DiagramBean diagramBean3 = new DiagramBean("", 0f);
        DiagramBean diagramBean4 = new DiagramBean("", 0f);
        DiagramBean diagramBean5 = new DiagramBean("", 0f);
        DiagramBean diagramBean6 = new DiagramBean("", 0f);
        diagramBeans.add(diagramBean);
        diagramBeans.add(diagramBean1);
        diagramBeans.add(diagramBean2);
        diagramBeans.add(diagramBean3);
        diagramBeans.add(diagramBean4);
        diagramBeans.add(diagramBean5);
        diagramBeans.add(diagramBean6);
        for (int i = 0; i < diagramBeans.size(); i++) {
            DiagramBean diagramBean7 = diagramBeans.get(i);
            Log.e("aaappp", "onMeasure diagramBean.getDy()=" + diagramBean.getDy());
            Log.e("aaappp", i + " onMeasure diagramBean.getDy()=" + diagramBean7.getDy());
        }
        return diagramBeans;
    }



    /**
     *candy价格
     */
    private void getSugarInfo(){
        // No query parameters are sent; the "getSugarInfo" flag is passed back to the listener.
        Map<String,String> map=new HashMap<>();
        mq.okRequest().setFlag("getSugarInfo").setParamsNewCH(map).setHeadparams().byGetCh(UrlConstant.getSugarInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                // Called before parsing, so the spinner stops even when the body cannot be read.
                mPtrFrame.refreshComplete();
                Log.e("abcbac","getSugarInfo obj="+object);
                // An unreadable body, a missing field or an unparsable number lands in the catch.
                // The texts, chart and timer keep their previous state, and the stored values are
                // not updated.
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject jsobj = json.getJSONObject("result");
                    JSONObject dataobj = jsobj.getJSONObject("data");
                    String MySugarValue = dataobj.getString("MySugarValue");
                    String sugarPrice = dataobj.getString("sugarPrice");
                    String sugar = dataobj.getString("sugar");
                    String sugarRate = dataobj.getString("sugarRate");
                    String sugarRule = dataobj.getString("sugarRule");

                    // The value is shown at once, then the timer redraws it, sliding from the
                    // stored number toward this one.
                    rmb_num_tv.setText("￥"+DataUtils.getCurDate(MySugarValue,6));
                    aq.id(R.id.candy_num_tv).text(DataUtils.getCurDataBywan(sugar, 6));
                    aq.id(R.id.candy_num_tv).text(DataUtils.getCurDate(sugar,1));
                    // sugarRate is a fraction turned into a percent: 0.0325 times 100 gives 3.25.
                    aq.id(R.id.increace_tv).text("今日涨幅"+DataUtils.getCurDate(""+new Double(sugarRate)*100,4) + "%");
                    // These become the targets the timer moves toward, and the numbers it stores
                    // at the end.
                    candyPriceNum = new Double(sugarPrice);
                    candyRmbNum = new Double(MySugarValue);
                    // Cancelling first keeps two timers from writing the same texts.
                    if(timeJc != null) timeJc.cancel();
                    // Runs 3000 ms, ticking every 100 ms.
                    timeJc = new TimeCountcandyPrice(3000,100);
                    timeJc.start();//开始计时

                    //走势折线图
                    JSONArray jsonArray =dataobj.getJSONArray("SugarPriceShow");
                    // The chart is replaced only when the array has points; otherwise it keeps
                    // what it last showed.
                    if(jsonArray!= null&&jsonArray.size()>0) {
                        ArrayList<DiagramBean> diagramBeans = new ArrayList<>();
                        for(int i = 0;i<jsonArray.size();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String date = jsonObject.getString("createDate");
                            String sugarPrice_ = jsonObject.getString("sugarPrice");
                            // A non-numeric price makes new Float throw into the catch, after the
                            // texts and timer above have already been updated.
                            DiagramBean diagramBean = new DiagramBean(date, new Float(sugarPrice_));
                            diagramBeans.add(diagramBean);
                        }
                        for (int i = 0; i < diagramBeans.size(); i++) {
                            DiagramBean diagramBean7 = diagramBeans.get(i);
                            // Labels are turned from createDate strings into display form by
                            // TimeUtils.getStrTimeType3 after all points are built.
                            diagramBean7.setStrdx(TimeUtils.getStrTimeType3(diagramBean7.getStrdx()));
                            Log.e("aaappp", i + " onMeasure diagramBean.getDy()=" + diagramBean7.getStrdx());
                        }
                        ArrayList<DiagramBean> data=diagramBeans;
                        // Same y step rule as in initData, and the x length follows the number of
                        // points returned.
                        float cha=(data.get(data.size()-1).getDy()-data.get(0).getDy()) / 3f;
                        diagramLineView.setYInterval(cha);
                        diagramLineView.setXLength(data.size());
                        diagramLineView.setData(data);
                        diagramLineView.setIsAnim(false);
                        // Redraws the chart with the new data.
                        diagramLineView.notifyData();
                    }


                    // The rules page address is UrlConstant.DIS followed by the returned
                    // sugarRule.
                    webView_gz.loadUrl(UrlConstant.DIS + sugarRule);
                    //去除背景色
                    webView_gz.setBackgroundColor(0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("abcbac","ee="+e1.toString());

                }

            }
        });
    }

    //recyclerview 距离顶部的距离
    public int getScrollY() {
        // Estimates the distance as -top + position * height of the first child. At position 2
        // with height 300 and top -50 this gives 650. With no child it returns 0.
        int scrollY = 0;
        View firstChild = recyclerView.getChildAt(0);
        if (null != firstChild) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = firstChild.getTop();
            int itemHeight = firstChild.getHeight();
            scrollY = -top + firstVisiblePosition * itemHeight;
        }
        return scrollY;
    }

    /**
     * Targets written by getSugarInfo and read by every tick and by onFinish.
     */
    double candyPriceNum = 0;
    double candyRmbNum = 0;
    /**
     * Moves the price and value texts from the last stored numbers to candyPriceNum and
     * candyRmbNum over the timer's span.
     */
    class TimeCountcandyPrice extends CountDownTimer {
        // milliseconds 需要倒计时的时间
        //countDownInterval 倒计时的时间间隔
        public TimeCountcandyPrice(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("getNumToStrings", "onTick "+candyPriceNum);
            String lastTimeNum = "0.00009";
            String lastTimeRmbNum = "0.0";
            Double last = 0d;
            Double last_all = 0d;
            try {
                // Starting points are the stored numbers for this user, with price defaulting to
                // "0.00009" and value to "0.0". If the price fails to parse, last and last_all
                // both stay 0; if only the value fails, last_all stays 0.
                lastTimeNum = SPUtils.getPrefString(getContext(), "candy_price"+
                        SPUtils.getPrefString(getContext(),"user_id","no"), "0.00009");
                last = new Double(lastTimeNum);
                lastTimeRmbNum = SPUtils.getPrefString(getContext(), "candy_rmb_num"+
                        SPUtils.getPrefString(getContext(),"user_id","no"), "0.0");
                last_all = new Double(lastTimeRmbNum);


            }catch (Exception e){
                e.printStackTrace();
            }

            // shown = target - (target - start) * remaining / 3000. With start 1.0, target 1.3 and
            // 1500 ms left this gives 1.15, reaching the target as remaining nears 0.
            candy_price_tv.setText(DataUtils.getCurDate(""+(new Double(candyPriceNum - (candyPriceNum - last)*millisUntilFinished/1000/3)),6) );
            rmb_num_tv.setText("￥"+DataUtils.getCurDate(""+(new Double(candyRmbNum - (candyRmbNum - last_all)*millisUntilFinished/1000/3)),6) );
        }

        @Override
        public void onFinish() {
            try {
                Log.e("getNumToStrings", "onFinish "+candyPriceNum);
                // The exact targets are shown, then stored per user, so they become the start of
                // the next animation and the first text initData shows.
                candy_price_tv.setText(DataUtils.getCurDate(""+candyPriceNum,6) );
                rmb_num_tv.setText("￥"+DataUtils.getCurDate(""+candyRmbNum,6) );
                SPUtils.setPrefString(getContext(), "candy_price"+
                        SPUtils.getPrefString(getContext(),"user_id","no"), ""+candyPriceNum);
                SPUtils.setPrefString(getContext(), "candy_rmb_num"+
                        SPUtils.getPrefString(getContext(),"user_id","no"), ""+candyRmbNum);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A cancelled timer never reaches onFinish, so the new numbers are not stored; onResume
        // fetches again and starts a new run.
        if(timeJc != null)
            timeJc.cancel();//程序退出秒表停止
    }


    @Override
    public void onDestroy() {
        // The dialog is closed and the timer cancelled before the fragment goes, so neither
        // touches its views afterward.
        if(showPopDialog != null){
            showPopDialog.closeDialog();
            showPopDialog = null;
        }
        if(timeJc != null){
            timeJc.cancel();
            timeJc = null;
        }
        super.onDestroy();
    }
}
