/*
 * Shows the user's free-order records in four tabs, each a FreeOrdersFragment that is told which
 * list it shows by a "from" argument of "1" to "4", hosted in a ViewPager. The tab headers and the
 * pager are kept in step from both sides. A header click sets index, calls goPageByidx and then
 * moves the pager, while a swipe reaches goPageByidx through onPageSelected. goPageByidx clears
 * every header through reviewTop before it marks the chosen one, so for positions 0 to 3 exactly
 * one header looks active. All views are looked up in initData, so the click and page handlers
 * rely on initData having run after createActivity set the layout.
 */
package com.talvonex.hry.ui.freeOrders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.adapter.TabPagerAdapter;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.WebActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyFreeOrdersActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Index of the tab last reached by a click.
     */
    public int mCurTabId = 0;
    /**
     * Title and fragment pairs handed to TabPagerAdapter; list position is the pager position, so
     * entry i must match header tab_ll_(i+1).
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();
    /**
     * Header containers, labels and underline views for the four tabs; the same number suffix
     * belongs to the same tab and the same pager page.
     */
    LinearLayout tab_ll_1,tab_ll_2,tab_ll_3,tab_ll_4;
    TextView tv_1,tv_2,tv_3,tv_4;
    View line_1,line_2,line_3,line_4;
    ViewPager viewPager;
    private MQuery mq;
    /**
     * Target page index, shared by onClick and goPageByidx; onClick leaves it unchanged for back
     * and help clicks, so the pager check below then keeps the current page.
     */
    int index = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Handles the back and help buttons and the four tab headers. Each tab case sets index to its
     * zero-based position before goPageByidx restyles the headers; the pager is then moved only if
     * it is on another page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_txing:
                //帮助
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", UrlConstant.freeHelp);
                startActivity(intent);
                break;
            case R.id.tab_ll_1:
                //未确认
                reviewTop();
                index = 0;
                goPageByidx(0);
                break;
            case R.id.tab_ll_2:
                //待结算
                index = 1;
                goPageByidx(1);
                break;
            case R.id.tab_ll_3:
                //已结算
                index = 2;
                goPageByidx(2);
                break;
            case R.id.tab_ll_4:
                //失效订单
                index = 3;
                goPageByidx(3);
                break;
        }
        // setCurrentItem fires onPageSelected, which runs goPageByidx again. Comparing against
        // the pager's page skips paging when the tab has not changed, as after a back or help
        // click, and still moves the pager after a swipe.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        mCurTabId = index;
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_free_orders);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_txing).clicked(this);
        mq.id(R.id.tv_title).text("我的免单");

        // One fragment instance per tab; the string in "from" selects the list, e.g. "2" for the
        // second tab at pager index 1.
        FreeOrdersFragment f1 = new FreeOrdersFragment();
        Bundle args1 = new Bundle();
        args1.putString("from", "1");
        f1.setArguments(args1);

        FreeOrdersFragment f2 = new FreeOrdersFragment();
        Bundle args2 = new Bundle();
        args2.putString("from", "2");
        f2.setArguments(args2);

        FreeOrdersFragment f3 = new FreeOrdersFragment();
        Bundle args3 = new Bundle();
        args3.putString("from", "3");
        f3.setArguments(args3);

        FreeOrdersFragment f4 = new FreeOrdersFragment();
        Bundle args4 = new Bundle();
        args4.putString("from", "4");
        f4.setArguments(args4);

        // Explicit indexes 0 to 3 on an empty list give the same result as appending in order; the
        // titles are the tab labels.
        pages.add(0,new Pair<String, Fragment>("未确认",f1));
        pages.add(1,new Pair<String, Fragment>("待结算",f2));
        pages.add(2,new Pair<String, Fragment>("已结算",f3));
        pages.add(3,new Pair<String, Fragment>("失效订单",f4));

        tab_ll_1 = (LinearLayout) findViewById(R.id.tab_ll_1);
        tab_ll_2 = (LinearLayout) findViewById(R.id.tab_ll_2);
        tab_ll_3 = (LinearLayout) findViewById(R.id.tab_ll_3);
        tab_ll_4 = (LinearLayout) findViewById(R.id.tab_ll_4);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);

        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
        line_3 = findViewById(R.id.line_3);
        line_4 = findViewById(R.id.line_4);

        tab_ll_1.setOnClickListener(this);
        tab_ll_2.setOnClickListener(this);
        tab_ll_3.setOnClickListener(this);
        tab_ll_4.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // getSupportFragmentManager is passed so that the adapter manages the four fragments for
        // the pager.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                goPageByidx(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    /**
     * Clears all headers, then highlights one and records it in index. For example, position 2
     * shows line_3 and colours tv_3 with the active colour. A position outside 0 to 3 leaves every
     * header in the inactive style.
     */
    private void goPageByidx(int position){
        reviewTop();
        switch (position){
            case 0:
                index = 0;
                line_1.setVisibility(View.VISIBLE);
                tv_1.setTextColor(0xfffc662f);
                break;
            case 1:
                index = 1;
                line_2.setVisibility(View.VISIBLE);
                tv_2.setTextColor(0xfffc662f);
                break;
            case 2:
                index = 2;
                line_3.setVisibility(View.VISIBLE);
                tv_3.setTextColor(0xfffc662f);
                break;
            case 3:
                index = 3;
                line_4.setVisibility(View.VISIBLE);
                tv_4.setTextColor(0xfffc662f);
                break;
        }
    }

    /**
     * Puts all four headers in the inactive style: underlines GONE and labels in the grey ARGB
     * colour, with full alpha.
     */
    private void reviewTop(){
        line_1.setVisibility(View.GONE);
        line_2.setVisibility(View.GONE);
        line_3.setVisibility(View.GONE);
        line_4.setVisibility(View.GONE);

        tv_1.setTextColor(0xff7a7a7a);
        tv_2.setTextColor(0xff7a7a7a);
        tv_3.setTextColor(0xff7a7a7a);
        tv_4.setTextColor(0xff7a7a7a);

    }

    @Override
    public void initView() {

    }

    /**
     * Required by OkhttpUtils.OkhttpListener; the activity issues no requests here, so the body is
     * empty.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

    }
}
