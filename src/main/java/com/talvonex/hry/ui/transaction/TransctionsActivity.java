/*
 * Shows the user's peer-to-peer orders as six pages, each an OrdersFragment with its own "status"
 * argument plus the "from" extra of the launching intent. Six header tabs and swipes both select
 * pages, and every selection goes through goPageByidx. That method calls reviewTop to grey out all
 * tabs and hide their underlines, then colours and underlines only the chosen one. mCurTabId holds
 * the position last shown, so a click calls setCurrentItem only when its target differs. initData
 * builds the pages, binds the views and registers all listeners; createActivity only sets the
 * layout.
 */
package com.talvonex.hry.ui.transaction;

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
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.ui.transaction.fragment.OrdersFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:点对点交易-我的订单
 */
public class TransctionsActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Tab last chosen by a click or a swipe. setCurrentItem runs only when index differs from it.
     */
    public int mCurTabId = 0;
    ViewPager viewPager;
    /**
     * The six tabs, labels and underlines share a numbering: tab_ll_n, tv_n and line_n all belong
     * to pager position n - 1.
     */
    LinearLayout tab_ll_1, tab_ll_2, tab_ll_3,tab_ll_4,tab_ll_5,tab_ll_6;
    TextView tv_1, tv_2, tv_3,tv_4,tv_5,tv_6;
    View line_1, line_2, line_3,line_4,line_5,line_6;

    /**
     * initData replaces this with getStringExtra, which yields null when the intent has no "from"
     * extra. The "main" default therefore survives only if that call throws.
     */
    String from = "main";
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();

    /**
     * Target position of the latest click or page selection, from 0 to 5.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each tab sets index to its position and restyles the header at once, before the pager moves.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_ll_1:
                reviewTop();
                index = 0;
                goPageByidx(0);
                break;
            case R.id.tab_ll_2:
                index = 1;
                goPageByidx(1);
                break;
            case R.id.tab_ll_3:
                index = 2;
                goPageByidx(2);
                break;
            case R.id.tab_ll_4:
                index = 3;
                goPageByidx(3);
                break;
            case R.id.tab_ll_5:
                index = 4;
                goPageByidx(4);
                break;
            case R.id.tab_ll_6:
                index = 5;
                goPageByidx(5);
                break;
        }

        // For example, with tab 3 showing (mCurTabId 2), a click on tab_ll_5 sets index 4, and
        // since 4 != 2 the pager moves. The move fires onPageSelected(4), which restyles again and
        // stores 4.
        if (mCurTabId != index)
            viewPager.setCurrentItem(index);
        mCurTabId = index;
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transctions);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String tag) {

    }

    @Override
    public void initData() {
        // Any exception is only printed, leaving from at its current value.
        try {
            from = getIntent().getStringExtra("from");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The six fragments differ only in status: "" for "全部", then "1", "2", "-2", "-1" and "3"
        // for the next five tabs in order. Every fragment receives the same from value.
        OrdersFragment f1 = new OrdersFragment();
        Bundle args1 = new Bundle();
        args1.putString("status", "");
        args1.putString("from", from);
        f1.setArguments(args1);

        OrdersFragment f2 = new OrdersFragment();
        Bundle args2 = new Bundle();
        args2.putString("status", "1");
        args2.putString("from", from);
        f2.setArguments(args2);

        OrdersFragment f3 = new OrdersFragment();
        Bundle args3 = new Bundle();
        args3.putString("status", "2");
        args3.putString("from", from);
        f3.setArguments(args3);

        OrdersFragment f4 = new OrdersFragment();
        Bundle args4 = new Bundle();
        args4.putString("status", "-2");
        args4.putString("from", from);
        f4.setArguments(args4);

        OrdersFragment f5 = new OrdersFragment();
        Bundle args5 = new Bundle();
        args5.putString("status", "-1");
        args5.putString("from", from);
        f5.setArguments(args5);

        OrdersFragment f6 = new OrdersFragment();
        Bundle args6 = new Bundle();
        args6.putString("status", "3");
        args6.putString("from", from);
        f6.setArguments(args6);

        // This order fixes the pager positions 0-5, and it must match the tab_ll_n, tv_n and
        // line_n numbering that goPageByidx uses.
        pages.add(0, new Pair<String, Fragment>("全部", f1));
        pages.add(1, new Pair<String, Fragment>("未付款", f2));
        pages.add(2, new Pair<String, Fragment>("已付款", f3));
        pages.add(3, new Pair<String, Fragment>("申诉中", f4));
        pages.add(4, new Pair<String, Fragment>("已取消", f5));
        pages.add(5, new Pair<String, Fragment>("已完成", f6));

        tab_ll_1 = (LinearLayout) findViewById(R.id.tab_ll_1);
        tab_ll_2 = (LinearLayout) findViewById(R.id.tab_ll_2);
        tab_ll_3 = (LinearLayout) findViewById(R.id.tab_ll_3);
        tab_ll_4 = (LinearLayout) findViewById(R.id.tab_ll_4);
        tab_ll_5 = (LinearLayout) findViewById(R.id.tab_ll_5);
        tab_ll_6 = (LinearLayout) findViewById(R.id.tab_ll_6);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
        line_3 = findViewById(R.id.line_3);
        line_4 = findViewById(R.id.line_4);
        line_5 = findViewById(R.id.line_5);
        line_6 = findViewById(R.id.line_6);
        // Listeners are attached only after all views are found, because onClick styles tabs
        // through fields that must already be set.
        tab_ll_1.setOnClickListener(this);
        tab_ll_2.setOnClickListener(this);
        tab_ll_3.setOnClickListener(this);
        tab_ll_4.setOnClickListener(this);
        tab_ll_5.setOnClickListener(this);
        tab_ll_6.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
        // Swipes and setCurrentItem calls from onClick both reach the header through this
        // listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles before storing the position, so a later click on the same tab skips
                // setCurrentItem.
                goPageByidx(position);
                mCurTabId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Calls reviewTop first so at most one tab is highlighted. A position outside 0-5 leaves every
     * tab grey and index unchanged.
     */
    private void goPageByidx(int i) {
        reviewTop();
        switch (i) {
            case 0:
                index = 0;
                line_1.setVisibility(View.VISIBLE);
                tv_1.setTextColor(0xFFFC662F);
                break;
            case 1:
                index = 1;
                line_2.setVisibility(View.VISIBLE);
                tv_2.setTextColor(0xFFFC662F);
                break;
            case 2:
                index = 2;
                line_3.setVisibility(View.VISIBLE);
                tv_3.setTextColor(0xFFFC662F);
                break;
            case 3:
                index = 3;
                line_4.setVisibility(View.VISIBLE);
                tv_4.setTextColor(0xFFFC662F);
                break;
            case 4:
                index = 4;
                line_5.setVisibility(View.VISIBLE);
                tv_5.setTextColor(0xFFFC662F);
                break;
            case 5:
                index = 5;
                line_6.setVisibility(View.VISIBLE);
                tv_6.setTextColor(0xFFFC662F);
                break;
        }
    }

    /**
     * Puts all six tabs into the unselected state: underline gone and label grey.
     */
    private void reviewTop() {
        line_1.setVisibility(View.GONE);
        line_2.setVisibility(View.GONE);
        line_3.setVisibility(View.GONE);
        line_4.setVisibility(View.GONE);
        line_5.setVisibility(View.GONE);
        line_6.setVisibility(View.GONE);
        tv_1.setTextColor(0xFF7A7A7A);
        tv_2.setTextColor(0xFF7A7A7A);
        tv_3.setTextColor(0xFF7A7A7A);
        tv_4.setTextColor(0xFF7A7A7A);
        tv_5.setTextColor(0xFF7A7A7A);
        tv_6.setTextColor(0xFF7A7A7A);
    }

    /**
     * Empty; all view setup is in initData.
     */
    @Override
    public void initView() {
    }
}
