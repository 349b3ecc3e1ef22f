/*
 * Runs a two-page peer-to-peer trading screen: a ViewPager holding an OutFragment page at position
 * 0 and an InFragment page at position 1, switched either by clicking two header areas or by
 * swiping. createActivity sets the layout, and initData creates the view helper, builds the pages
 * and registers every click and page listener, so no handler below can fire before it. Header
 * clicks and page selections restyle the same two labels and four background images, and both keep
 * mCurTabId in step with the pager. A third header action is shown only when the stored user level
 * is 5 or more, and it opens an ad-creation screen.
 */
package com.talvonex.hry.ui.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.adapter.TabPagerAdapter;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.ui.transaction.fragment.InFragment;
import com.talvonex.hry.ui.transaction.fragment.OutFragment;
import com.talvonex.hry.ui.transaction.myad.AddV5SellAdsActivity;
import com.talvonex.hry.ui.transaction.myad.MyAdsActivity;
import com.talvonex.hry.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:点对点交易--买入卖出
 */
public class InOrOutActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Pager position last chosen by a header click or a swipe. onClick compares against it so
     * setCurrentItem runs only when the position changes.
     */
    public int mCurTabId = 0;
    /**
     * View helper created in initData; onClick and goPageByidx do all their restyling through it.
     */
    private MQuery mq;
    /**
     * Title/fragment pairs handed to TabPagerAdapter in this order, so a list index is also a
     * pager position.
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();
    ViewPager viewPager;
    TextView paixu_tv;
    /**
     * Target position of the latest header click or page selection; onClick compares it with
     * mCurTabId before moving the pager.
     */
    int index = 0;
    Button in_btn;
    Button out_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                Intent intent_dd = new Intent(this, MyAdsActivity.class);
                startActivity(intent_dd);
                break;
            // Restyles the header for the first tab, then moves the pager to position 0. When the
            // position changes, setCurrentItem fires onPageSelected, which applies the same
            // styling again through goPageByidx.
            case R.id.qiugou_ll:
                mq.id(R.id.tca_1_tv).textColor(0xFFFF675A);
                mq.id(R.id.tca_2_tv).textColor(0xFFC5C5C5);

                mq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_w_iv).visibility(View.GONE);

                index = 0;
                // Calls setCurrentItem only on a real change. For example, with mCurTabId 1 a
                // click here sets index 0 and the pager moves; a second click finds 0 == 0 and
                // does nothing.
                if (mCurTabId != index)
                    viewPager.setCurrentItem(index);
                mCurTabId = index;
                break;
            case R.id.chushou_ll:
                mq.id(R.id.tca_1_tv).textColor(0xFFC5C5C5);
                mq.id(R.id.tca_2_tv).textColor(0xFFFF675A);

                mq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE);

                index = 1;
                if (mCurTabId != index)
                    viewPager.setCurrentItem(index);
                mCurTabId = index;
                break;
            // Reads the level again at click time instead of relying on the visibility set in
            // initData. Levels below 5 fall through without any action.
            case R.id.right_2_tv:
                String userlevel = SPUtils.getPrefString(this, "userLevel", "0");
                // The "0" default covers only a missing key. A stored empty string is mapped to
                // "0" here so the Integer parse below has digits to read.
                if (TextUtils.isEmpty(userlevel)) {
                    userlevel = "0";
                }
                // A stored "5" gives 5 >= 5 and starts AddV5SellAdsActivity with extra "index" =
                // 1, while "4" starts nothing.
                if (new Integer(userlevel) >= 5) {
                    Intent intent_ad = new Intent(this, AddV5SellAdsActivity.class);
                    intent_ad.putExtra("index", 1);
                    startActivity(intent_ad);
                }
                break;
        }
    }

    /**
     * Only inflates the layout; every view lookup and listener hookup happens in initData.
     */
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_in_or_out);
    }

    /**
     * Required by OkhttpListener. The body is empty, so any result delivered here is dropped.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String tag) {

    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.tv_title).text("点对点交易");

        mq.id(R.id.right).text("记录");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.right_2_tv).clicked(this);

        // Applies the same level-5 threshold as onClick, deciding whether the ad button is visible
        // at all.
        String userlevel = SPUtils.getPrefString(this, "userLevel", "0");
        if (TextUtils.isEmpty(userlevel)) {
            userlevel = "0";
        }
        if (new Integer(userlevel) >= 5) {
            mq.id(R.id.right_2_tv).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.right_2_tv).visibility(View.GONE);
        }

        // Inserted at position 0, so this page backs the first header tab; the sell market backs
        // the second.
        pages.add(0, new Pair<String, Fragment>("卖出", OutFragment.newInstance("", "")));
        pages.add(1, new Pair<String, Fragment>("买入", InFragment.newInstance("", "")));


        in_btn = (Button) findViewById(R.id.in_btn);
        out_btn = (Button) findViewById(R.id.out_btn);
        mq.id(R.id.chushou_ll).clicked(this);
        mq.id(R.id.qiugou_ll).clicked(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
        // Swipes reach the header only through this listener, and so do setCurrentItem calls made
        // from onClick.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles first, then records the position, so a later click on the tab already
                // shown skips setCurrentItem.
                goPageByidx(position);
                mCurTabId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView() {
    }

    /**
     * Sets index and applies the header look for position 0 or 1. Any other position leaves index
     * and the header unchanged.
     */
    private void goPageByidx(int i) {
        switch (i) {
            case 0:
                index = 0;
                mq.id(R.id.tca_1_tv).textColor(0xFFFF675A);
                mq.id(R.id.tca_2_tv).textColor(0xFFC5C5C5);

                mq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_w_iv).visibility(View.GONE);

                break;
            case 1:
                index = 1;
                mq.id(R.id.tca_1_tv).textColor(0xFFC5C5C5);
                mq.id(R.id.tca_2_tv).textColor(0xFFFF675A);

                mq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE);

                break;
        }
    }
}
