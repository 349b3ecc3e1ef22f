/*
 * Shows the user's missed TCA totals behind three tabs. Tab 0 reveals a summary panel, while tabs
 * 1 and 2 hide it and show a two-page ViewPager of MyMissTcaFragment instances created with types
 * 1 and 2. Tab changes from clicks and from swiping both go through goPageByidx, which clears
 * every tab's highlight through reviewTop and then highlights one. initData builds the views,
 * fragments and page listener, then sends a single OkHttp request whose reply fills in the summary
 * amounts and the title.
 */
package com.talvonex.hry.ui.wallet;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.TabPagerAdapter;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.wallet.fragment.MyMissTcaFragment;
import com.talvonex.hry.utils.DataUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MissTcasActivity extends BaseMainFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    Typeface tf;

    RelativeLayout tab_ll_0;
    RelativeLayout tab_ll_1;
    RelativeLayout tab_ll_2;

    /**
     * Each tab has a plain label tv_N, a highlighted label tv_N0 and an underline line_N; after
     * goPageByidx is called with 0, 1 or 2, exactly one tab shows its highlighted label and
     * underline.
     */
    TextView tv_0;
    TextView tv_00;
    View line_0;

    TextView tv_1;
    TextView tv_10;
    View line_1;

    TextView tv_2;
    TextView tv_20;
    View line_2;

    LinearLayout all_ll;

    ViewPager viewPager;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_miss_tcas);

        // From KitKat on, the status bar is made translucent by OR-ing the flag into the window's
        // existing flags, so any flags already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    public void initView() {

    }

    int tabNum = 0;
    /**
     * In onClick it briefly holds the page index, and then holds the tab number once goPageByidx
     * sets it.
     */
    int index_0 = 0;



    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.upgrade_rl).clicked(this);
        mq.id(R.id.shopping_rl).clicked(this);

        tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        // The title starts empty and is replaced by the combined missed total when missUserInfo
        // replies.
        mq.id(R.id.tv_title).text("");
        mq.id(R.id.cuoguo_tv).setTypeface(tf);

        tab_ll_0 = (RelativeLayout)findViewById(R.id.tab_ll_0);
        tab_ll_1 = (RelativeLayout)findViewById(R.id.tab_ll_1);
        tab_ll_2 = (RelativeLayout)findViewById(R.id.tab_ll_2);

        all_ll = (LinearLayout) findViewById(R.id.all_ll);

        tv_0 = (TextView)findViewById(R.id.tv_0);
        tv_1 = (TextView)findViewById(R.id.tv_1);
        tv_2 = (TextView)findViewById(R.id.tv_2);

        tv_00 = (TextView)findViewById(R.id.tv_00);
        tv_10 = (TextView)findViewById(R.id.tv_10);
        tv_20 = (TextView)findViewById(R.id.tv_20);

        line_0 = findViewById(R.id.line_0);
        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);

        tab_ll_0.setOnClickListener(this);
        tab_ll_1.setOnClickListener(this);
        tab_ll_2.setOnClickListener(this);

        // These titles only label the pager pages; their count decides how many fragments are
        // created.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部订单");
        titles.add("即将到账");

        for (int i = 0; i < titles.size(); i++) {
            Fragment fragmen = new MyMissTcaFragment();
            Bundle bundle = new Bundle();

            // Page 0 gets type 1 and page 1 gets type 2, matching tab numbers 1 and 2.
            bundle.putInt("type", i+1);


            fragmen.setArguments(bundle);
            pages.add(i, new Pair(titles.get(i) + "", fragmen));

        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // pager pages map to tabs 1 and 2; tab 0 is the summary view
                int num = i+1;
                goPageByidx(num);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });




        missUserInfo();
    }




    /**
     * Filled in initData before the adapter is created; the adapter is handed this list.
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tab_ll_0:


                // Tab 0 has no pager page, so it swaps the pager out for the summary panel instead
                // of moving the pager.
                viewPager.setVisibility(View.GONE);
                all_ll.setVisibility(View.VISIBLE);

                goPageByidx(0);
                break;
            case R.id.tab_ll_1:
            case R.id.upgrade_rl:
                reviewTop();

                index_0 = 0;

                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // explicit goPageByidx call still highlights the tab when page 0 is already
                // showing.
                viewPager.setCurrentItem(index_0);

                goPageByidx(1);
                viewPager.setVisibility(View.VISIBLE);
                all_ll.setVisibility(View.GONE);
                break;
            case R.id.tab_ll_2:
            case R.id.shopping_rl:

                index_0 = 1;
                viewPager.setCurrentItem(index_0);

                goPageByidx(2);
                viewPager.setVisibility(View.VISIBLE);
                all_ll.setVisibility(View.GONE);
                break;
        }

    }

    private void goPageByidx(int posiotn){

        reviewTop();

        switch (posiotn)
        {
            case 0:
                index_0 = 0;
                tv_00.setVisibility(View.VISIBLE);
                line_0.setVisibility(View.VISIBLE);
                tv_0.setVisibility(View.INVISIBLE);

                break;
            case 1:
                index_0 = 1;
                tv_10.setVisibility(View.VISIBLE);
                line_1.setVisibility(View.VISIBLE);
                tv_1.setVisibility(View.INVISIBLE);

                break;
            case 2:
                index_0 = 2;
                tv_20.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.INVISIBLE);

                break;
            // Any other index leaves every tab unhighlighted, because reviewTop has already
            // cleared them, and index_0 keeps its old value.
            default:

                break;

        }

    }

    /**
     * Resets all three tabs to their unselected look; goPageByidx relies on this reset so that at
     * most one tab ends up highlighted.
     */
    private void reviewTop(){


        line_0.setVisibility(View.INVISIBLE);
        line_1.setVisibility(View.INVISIBLE);
        line_2.setVisibility(View.INVISIBLE);


        tv_00.setVisibility(View.INVISIBLE);
        tv_10.setVisibility(View.INVISIBLE);
        tv_20.setVisibility(View.INVISIBLE);


        tv_0.setVisibility(View.VISIBLE);
        tv_1.setVisibility(View.VISIBLE);
        tv_2.setVisibility(View.VISIBLE);

    }

    private void missUserInfo(){
        HashMap<String,String> map = new HashMap<>();
        // Asks for page 0 with size 1 and type 1; no user id is added to this request, unlike the
        // requests on the wallet screen.
        map.put("type","1");
        map.put("page","0");
        map.put("size","1");

        mq.okRequest().setParamsNewCH(map).setFlag("missUserInfo").byGet(UrlConstantZlc.missUserInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                try {

                    JSONObject json = JSONObject.parseObject(object);

                    Log.e("aaabbb","missUserInfo object="+object);

                    JSONObject data = json.getJSONObject("data");

                    // A missing data object skips all updates, leaving the summary amounts and the
                    // empty title as they were.
                    if(data != null){
                        String all_upgrade_miss_tca  = data.getString("all_upgrade_miss_tca");
                        String all_order_miss_tca = data.getString("all_order_miss_tca");

                        mq.id(R.id.team_reward_tv).text(""+DataUtils.getPutongNum(all_upgrade_miss_tca));
                        mq.id(R.id.shopping_reward_tv).text(""+DataUtils.getPutongNum(all_order_miss_tca));
                        // Example: all_order_miss_tca "12.5" and all_upgrade_miss_tca "7.5" sum to
                        // 20.0, which is formatted and shown as the title in the custom font; a
                        // null or non-numeric value throws here after the two rows above are
                        // already filled.
                        mq.id(R.id.tv_title).text(DataUtils.getPutongNum(""+(new Double(all_order_miss_tca)+new Double(all_upgrade_miss_tca)))).setTypeface(tf);
                    }




                }catch (Exception e){
                    // Parse failures and null replies end here silently; neither the success flag
                    // nor the error is checked.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Empty because the only request made in this class supplies its own anonymous listener.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

    }
}
