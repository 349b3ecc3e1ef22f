/*
 * Shows the user's own transaction records as two swipeable pages, with page 0 an OrdersFragment
 * built with an empty "status" argument and page 1 an AdsFragment. initData finds its views with
 * findViewById, so it relies on the layout that createActivity sets. The two header tabs and a
 * swipe of the pager both lead to the same styling of tab labels and background images. The fields
 * index and mCurTabId record which page is shown. Two other rows open TransctionsActivity, with a
 * "from" extra of "main" or "self".
 */
package com.talvonex.hry.ui.transaction.myad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvonex.hry.R;
import com.talvonex.hry.adapter.TabPagerAdapter;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.ui.transaction.TransctionsActivity;
import com.talvonex.hry.ui.transaction.fragment.AdsFragment;
import com.talvonex.hry.ui.transaction.fragment.OrdersFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyAdsActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Index of the page last shown. onClick compares it with the newly chosen index, so the pager
     * is not moved when the tapped tab is already current.
     */
    public int mCurTabId = 0;
    private MQuery mq;
    Button in_btn;
    Button out_btn;
    ViewPager viewPager;
    LinearLayout ll_txing;
    LinearLayout ll_dingdan;


    /**
     * Title and fragment pairs for TabPagerAdapter. A pair's list position is its page index, and
     * onClick and goPageByidx hard-code 0 and 1 to match that order.
     */
    private final List<Pair<String, Fragment>> pages = new ArrayList<>();
    /**
     * Tab most recently chosen. It is set both by header taps and by goPageByidx on swipes.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_ads);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id. Ids with no case here, such as in_btn and out_btn, do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_txing:

                // Opens the transactions screen, telling it through the "from" extra that it was
                // started with "main".
                Intent intent_d = new Intent(MyAdsActivity.this, TransctionsActivity.class);
                intent_d.putExtra("from","main");
                startActivity(intent_d);

                break;
            case R.id.qiugou_ll:

                // Styles tab 0 as selected: label 1 gets the accent 0xffff675a and label 2 the
                // grey 0xffc5c5c5, and the left and right images swap. goPageByidx case 0 repeats
                // these same steps for swipes.
                mq.id(R.id.tca_1_tv).textColor(0xffff675a);
                mq.id(R.id.tca_2_tv).textColor(0xffc5c5c5);
                mq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_w_iv).visibility(View.GONE);
                index = 0;
                // When the page does change, setCurrentItem makes the ViewPager call
                // onPageSelected, which repeats this styling and sets mCurTabId again.
                if (mCurTabId != index) {
                    viewPager.setCurrentItem(index);
                }
                mCurTabId = index;

                break;
            case R.id.chushou_ll:

                // Mirror of the tab 0 styling, with the accent on label 2 and the image
                // visibilities reversed.
                mq.id(R.id.tca_1_tv).textColor(0xffc5c5c5);
                mq.id(R.id.tca_2_tv).textColor(0xffff675a);
                mq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE);
                index = 1;
                if (mCurTabId != index) {
                    viewPager.setCurrentItem(index);
                }
                mCurTabId = index;


                break;
            case R.id.ll_dingdan:

                // Opens the same transactions screen as ll_txing, but with "self" as the "from"
                // extra.
                Intent intent_dd = new Intent(MyAdsActivity.this, TransctionsActivity.class);
                intent_dd.putExtra("from","self");
                startActivity(intent_dd);

                break;


        }

    }

    /**
     * 初始化控件数据
     */
    @Override
    public void initData() {

        // An empty "status" string is passed as the fragment's argument.
        OrdersFragment f1 = new OrdersFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "");
        f1.setArguments(bundle1);
        // Uses a raw Pair. The title "买卖记录" goes with the orders page at index 0.
        pages.add(0, new Pair("买卖记录", f1));


        pages.add(1, new Pair("发布记录", AdsFragment.newInstance("", "")));

        // mq has to exist before any tap or swipe, because both onClick and goPageByidx go through
        // it.
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("TCA交易记录");
        mq.id(R.id.chushou_ll).clicked(this);
        mq.id(R.id.qiugou_ll).clicked(this);

        mq.id(R.id.back).clicked(this);
        in_btn = (Button) findViewById(R.id.in_btn);
        out_btn = (Button) findViewById(R.id.out_btn);

        ll_txing = (LinearLayout) findViewById(R.id.ll_txing);
        ll_txing.setOnClickListener(this);

        ll_dingdan = (LinearLayout) findViewById(R.id.ll_dingdan);
        ll_dingdan.setOnClickListener(this);


        in_btn.setOnClickListener(this);
        out_btn.setOnClickListener(this);


        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //将数据设置给ViewPager
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
        // Only onPageSelected has a body. Scroll progress and scroll state changes are ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

                // Swipes repaint the header and keep index and mCurTabId in step with the pager.
                goPageByidx(i);
                mCurTabId = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void initView() {

    }

    /**
     * @param success true/false
     * @param object  请求结果
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {

    }


    /**
     * Restyles the header for page idx and sets index. An idx other than 0 or 1 changes nothing.
     * It does not move the pager, so it serves pages the ViewPager has already selected.
     */
    private void goPageByidx(int idx) {

        switch (idx) {
            case 0:
                index = 0;
                mq.id(R.id.tca_1_tv).textColor(0xffff675a);
                mq.id(R.id.tca_2_tv).textColor(0xffc5c5c5);
                mq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_w_iv).visibility(View.GONE);

                break;
            case 1:

                index = 1;
                mq.id(R.id.tca_1_tv).textColor(0xffc5c5c5);
                mq.id(R.id.tca_2_tv).textColor(0xffff675a);
                mq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                mq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                mq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                mq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE);

                break;

        }


    }

    /**
     * Puts both buttons in the unselected look: the round left and right unselect backgrounds with
     * text colour 0xffff8111.
     */
    private void reviewTop() {

        in_btn.setBackgroundResource(R.drawable.bg_tab_round_left_unselect);
        out_btn.setBackgroundResource(R.drawable.bg_tab_round_right_unselect);
        in_btn.setTextColor(0xffff8111);
        out_btn.setTextColor(0xffff8111);

    }


}
