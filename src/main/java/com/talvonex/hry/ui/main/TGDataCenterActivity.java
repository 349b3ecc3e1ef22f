/*
 * Shows a data-center screen made of a header banner with one page and a four-row statistics list,
 * both filled from one server request. initView builds the list with its header first, then the
 * banner, whose views live in that header. initDataCenterData then adds four placeholder rows and
 * calls apiMain. The response writes into the shared bannerList and centerDataList by fixed index,
 * and the views are refreshed from them. apiMain uses mq, which initData creates, so initData must
 * run before initView.
 */
package com.talvonex.hry.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.transition.Explode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.enty.TGDataCenterBannerBean;
import com.talvonex.hry.enty.TGDataCenterBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.main.bean.TGDataCenterTCABean;
import com.talvonex.hry.utils.SPUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class TGDataCenterActivity extends BaseMainFramActivity {

    /**
     * Created in initData and used only by apiMain to send the request.
     */
    private MQuery mq;

    private MZBannerView mzBannerView;
    private ImageView mzBannerIndir;


    /**
     * Holds the single page that initTopBannerView adds; the response overwrites index 0, so that
     * page must exist before the response arrives.
     */
    private ArrayList<TGDataCenterBannerBean> bannerList = new ArrayList<>();
    /**
     * Rows are read by position: apiMain sets the values of indexes 0 to 3, so the add order in
     * initDataCenterData decides which value lands in which row.
     */
    private ArrayList<TGDataCenterBean>centerDataList = new ArrayList<>();
    private BaseAdapter adapter;
    private TGDataCenterTCABean mBean;

    /**
     * Inflated in initDataCenterView; initTopBannerView looks up the banner views inside it, so it
     * must not be null by then.
     */
    private View headerView;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, or Android throws;
        // that is why this runs first.
        configTransitions();
        setContentView(R.layout.activity_tgdata_center);
        // Translucent status lets the layout draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
    }

    @Override
    public void initView() {

        ImageView backBtn = findViewById(R.id.o_back_id);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters: the list creates headerView, the banner is found inside headerView, and
        // the data request goes last so both views exist when the callback fires.
        initDataCenterView();
        initTopBannerView();
        initDataCenterData();
    }

    private void configTransitions(){
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Explode explode = new Explode();
            // Duration is in milliseconds, so the enter animation runs for one second.
            explode.setDuration(1000);
            getWindow().setEnterTransition(explode);
        }
    }

    private void initDataCenterData(){


        // Each row gets a background image, a content color int, an icon and a title; its value
        // stays unset until the response fills it.
        TGDataCenterBean bean_1 = TGDataCenterBean.createDataCenterBean(R.mipmap.home_zhe1, -21185, R.mipmap.home_tangbao, "糖宝流通总量");
        TGDataCenterBean bean_2 = TGDataCenterBean.createDataCenterBean(R.mipmap.home_zhe1, -163756, R.mipmap.home_zhangfu, "糖宝累计涨幅");
        TGDataCenterBean bean_3 = TGDataCenterBean.createDataCenterBean(R.mipmap.home_zhe2, -39335, R.mipmap.home_tca, "昨日手续费分红");
        TGDataCenterBean bean_4 = TGDataCenterBean.createDataCenterBean(R.mipmap.home_zhe3, -13003527, R.mipmap.home_duo, "LV5用户昨日分红");

        centerDataList.add(bean_1);
        centerDataList.add(bean_2);
        centerDataList.add(bean_3);
        centerDataList.add(bean_4);

        apiMain();
    }

    private void initDataCenterView(){
        ListView listView = findViewById(R.id.o_list_view_id);
        // The header is added before setAdapter, which older ListView versions require. ListView
        // then wraps the adapter, so the position passed to getView counts only data rows,
        // starting at 0 for centerDataList's first entry.
        headerView = getLayoutInflater().inflate(R.layout.activity_data_center_header, null);
        listView.addHeaderView(headerView);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return centerDataList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater inflater = getLayoutInflater();
                if(view == null){
                    view = inflater.inflate(R.layout.item_data_center, null);
                }
                ImageView itemBG = view.findViewById(R.id.o_item_bg_id);
                itemBG.setImageResource(centerDataList.get(i).getBg());

                View itemContent = view.findViewById(R.id.o_item_centent_id);
                // Rounded background with 10 dp top corners; for example, at density 3.0 the
                // radius is 30 px.
                itemContent.setBackground(viewCorner(centerDataList.get(i).getContentColor(), dpToPixels(10, itemContent.getContext()), 1));
                ImageView itemIcon = view.findViewById(R.id.o_item_icon_id);
                itemIcon.setImageResource(centerDataList.get(i).getIcon());
                TextView itemValue = view.findViewById(R.id.o_item_count_id);
                itemValue.setText(centerDataList.get(i).getValue());
                TextView itemTitle = view.findViewById(R.id.o_item_title_id);
                itemTitle.setText(centerDataList.get(i).getTitle());
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    private void apiMain() {
        HashMap<String, String> pramas = new HashMap<>();
        // Sends a GET with no parameters; every UI change happens inside this callback.
        mq.okRequest().setParamsNewCH(pramas).byGetNotAnd(UrlConstant.getDataCenter, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String type) {
                Log.e("datadata","object="+object);
                try {
                    // A null or malformed body, or a missing or non-numeric field, ends in the
                    // catch below, and the placeholder values stay on screen.
                    JSONObject json = JSONObject.parseObject(object);
                    if (json != null) {
                        TGDataCenterTCABean bean = JSON.parseObject(json.getString("data"), TGDataCenterTCABean.class);
                        if(bean != null){

                            mBean = bean;
                            // Two decimals from the string value; for example, "3.14159" becomes
                            // "3.14". String.format uses the default locale, so the decimal
                            // separator can differ.
                            bannerList.get(0).setTca(String.format("%.2f", Double.valueOf(bean.getTcaYesterDay())));
                            // Pages are set again so the banner rebinds and shows the new tca
                            // text.
                            mzBannerView.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {
                                @Override
                                public BannerViewHolder createViewHolder() {
                                    return new BannerViewHolder();
                                }
                            });

                            centerDataList.get(0).setValue(bean.getSugarAvailable());
                            // A fraction is scaled to a percent, and "%%" prints a literal percent
                            // sign; for example, "0.1234" becomes "12.34%".
                            centerDataList.get(1).setValue(String.format("%.2f%%", Double.valueOf(bean.getSuagrRate()) * 100));
                            SPUtils.getPrefString(TGDataCenterActivity.this, "tca_price", "0.1");
                            // The coin count is rounded to a whole number and the money to two
                            // decimals; for example, "150" and "15.5" give "150糖宝≈¥15.50".
                            centerDataList.get(2).setValue(String.format("%.0f%s≈¥%.2f",  Double.valueOf(bean.getServiceCharge()), "糖宝", Double.valueOf(bean.getServiceMoney())));
                            // Same format with a per-person suffix; for example, "8" and "0.8"
                            // give "8糖宝≈¥0.80/人".
                            centerDataList.get(3).setValue(String.format("%.0f%s≈¥%.2f/人",  Double.valueOf(bean.getGloableReward()), "糖宝", Double.valueOf(bean.getGloableMoney())));
                            // Without this the list keeps its old cached views and the new values
                            // do not appear.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Multiplies by the screen density; for example, 10 dp at density 2.0 gives 20.0 px.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * The fill and the stroke use the same color, so the border blends in. setCornerRadii replaces
     * the single radius set just before. Its pairs run top-left, top-right, bottom-right,
     * bottom-left, so only the top two corners are rounded.
     */
    private GradientDrawable viewCorner(int colorString, float radius, int boundWidth) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(boundWidth, colorString);
        gd.setColor(colorString);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radius);
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return gd;
    }

    private void initTopBannerView(){
        mzBannerView = headerView.findViewById(R.id.o_banner_id);
        mzBannerIndir = headerView.findViewById(R.id.o_banner_mark_id);

        // The banner starts with this one page so it can be shown before the response arrives.
        TGDataCenterBannerBean bean_2 = TGDataCenterBannerBean.createBean("2", "昨日产币总量(TCA)", 1);
        bannerList.add(bean_2);
        // A click on any page opens the yesterday-output detail screen; the page index is ignored.
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Intent intent = new Intent();
                intent.setClass(TGDataCenterActivity.this, TGDataCenterYestodayTCA.class);
                startActivity(intent);
            }
        });
        mzBannerView.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        // While scrolling, position 0 shows the home_1 marker and any other position shows home_2;
        // the other two callbacks do nothing.
        mzBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
               if(i == 0){
                   mzBannerIndir.setImageResource(R.mipmap.home_1);
               }else {
                   mzBannerIndir.setImageResource(R.mipmap.home_2);
               }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The creator makes a new holder for each page. createView stores the text views in fields,
     * and onBind writes into them, so onBind relies on createView having run on the same instance.
     */
    public static class BannerViewHolder implements MZViewHolder<TGDataCenterBannerBean> {
        private TextView title;

        private TextView tca;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_data_center_banner, null);
            tca = view.findViewById(R.id.o_banner_tca_id);
            title = view.findViewById(R.id.o_banner_title_id);
            TextView detail = view.findViewById(R.id.o_banner_detail_id);
            return view;
        }

        @Override
        public void onBind(Context context, int i, TGDataCenterBannerBean data) {
            // 数据绑定
            tca.setText(data.getTca());
            title.setText(data.getName());
        }
    }
}
