/*
 * Shows a time-slotted flash-sale screen: a horizontally scrolling title strip above a ViewPager
 * that holds one content fragment per slot. initData builds two parallel lists, the slot start
 * times as HH:mm and a status text per slot. Each list has three blocks of
 * Constant.timesBase.length entries, for yesterday, today and tomorrow, and initData also stores
 * the page of today's running slot in index. initView then creates one fragment and one strip
 * title per label and binds the strip to the pager, and onResume moves the pager to index.
 */
package com.talvonex.hry.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.talvonex.hry.Constant;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.HomeGoodsRecyAdapter;
import com.talvonex.hry.adapter.TGFastBuyAdapter;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TGFastBuyActivity extends FragBaseActivity {
    private TGFastBuyAdapter mFastBuyAdapter;
    private List catList = new ArrayList();
    private HomeGoodsRecyAdapter adapter;
    private List<FreeGoods> list = new ArrayList<> ();
    private View mainView;
    private SlidingTabLayout catSlidingLayout;
    /**
     * Parallel lists: entry n of mTimeList and entry n of mStatusList label page n of the pager
     * and title n of the strip. The page count and the title count both come from mTimeList, so
     * initData must fill these lists before initView runs.
     */
    private List<String> mTimeList = new ArrayList<> ();
    private List<String> mStatusList = new ArrayList<> ();
    private List<TGFastBuyContentFregment> mFregments = new ArrayList<> ();
    /**
     * Page that onResume selects. It stays 0 when no slot of today is running, for example before
     * today's first slot.
     */
    private int index = 0;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SwipeToLoadLayout refreshLayout;
    private ViewPager mViewPager;

    @Override public void createActivity(Bundle savedInstanceState) {
        mainView = getLayoutInflater ().inflate (R.layout.activity_tgfast_buy, null);
        setContentView (mainView);
        mq = new MQuery (this);
        mq.id (R.id.tv_title).text ("限时快抢");
        mq.id (R.id.back).clicked (new View.OnClickListener () {
            @Override public void onClick(View view) {
                finish ();
            }
        });
    }

    @Override public void initData() {
        // Times here are seconds since the epoch. Yesterday's midnight is today's local midnight
        // minus a fixed 86,400 seconds.
        long currentTime = System.currentTimeMillis () / 1000;
        long yestodayZeroTime = getTimesmorning () - 24 * 60 * 60;
        for (int i = 0; i < Constant.timesBase.length; i++) {
            // Each timesBase entry is used as an hour of the day, so start = midnight + hours ×
            // 3600. Only the HH:mm clock time is kept as the label.
            long yTime = yestodayZeroTime + Constant.timesBase[i] * 60 * 60;
            mTimeList.add (DateUtil.getDateToString (yTime * 1000, "HH:mm"));
            // Every slot of yesterday gets the same status, whatever the current time is.
            mStatusList.add ("昨日开始");
        }
        long todayZeroTime = getTimesmorning ();
        for (int i = 0; i < Constant.timesBase.length; i++) {
            long tTime = todayZeroTime + Constant.timesBase[i] * 60 * 60;
            mTimeList.add (DateUtil.getDateToString (tTime * 1000, "HH:mm"));
            // The last slot of the day has no next start, so it counts as running from its start
            // until midnight. Every other slot runs from its own start up to the next entry's
            // start.
            if (i == Constant.timesBase.length - 1) {
                if (currentTime >= tTime) {
                    mStatusList.add ("正在快抢中");
                    // index becomes the slot's offset in today's block plus 5, and the pager opens
                    // on that page.
                    index = i + 5;
                } else {
                    mStatusList.add ("即将开始");
                }
            } else {
                long endTime = todayZeroTime + Constant.timesBase[i + 1] * 60 * 60;
                // For example, with entries 10 and 12 and the clock at 11:30, the 10 slot is
                // running and the 12 slot is "即将开始". At 12:30 the 10 slot gets "已开始" and the 12
                // slot is running.
                if (currentTime >= tTime && currentTime < endTime) {
                    mStatusList.add ("正在快抢中");
                    index = i + 5;
                } else if (currentTime >= endTime) {
                    mStatusList.add ("已开始");
                } else {
                    mStatusList.add ("即将开始");
                }
            }
        }
        long tomorrowZeroTime = getTimesmorning () + 24 * 60 * 60;
        // This block is labelled from yesterday's midnight. Only the clock time is formatted, so
        // the labels are the same HH:mm texts that tomorrow's times would give. Every entry gets
        // the "明日开始" status.
        for (int i = 0; i < Constant.timesBase.length; i++) {
            long yTime = yestodayZeroTime + Constant.timesBase[i] * 60 * 60;
            mTimeList.add (DateUtil.getDateToString (yTime * 1000, "HH:mm"));
            mStatusList.add ("明日开始");
        }

    }

    /**
     * 获取今日00：00:00,并转换为秒
     */
    private long getTimesmorning() {
        // Uses the device's default time zone, so "today" is local. The result is in seconds to
        // match System.currentTimeMillis() / 1000 in initData.
        Calendar cal = Calendar.getInstance ();
        cal.set (Calendar.HOUR_OF_DAY, 0);
        cal.set (Calendar.SECOND, 0);
        cal.set (Calendar.MINUTE, 0);
        cal.set (Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis () / 1000;
    }

    @Override public void initView() {
        initViewPager ();
        initIndicator ();
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById (R.id.view_pager);
        for (int i = 0; i < mTimeList.size (); i++) {
            TGFastBuyContentFregment fragment = new TGFastBuyContentFregment ();
            // Types are 1-based: page n gets type n + 1, which the fragment sends as its
            // hour_type.
            fragment.setType (i + 1);
            mFregments.add (fragment);
        }
        mFastBuyAdapter = new TGFastBuyAdapter (getSupportFragmentManager (), mFregments);
        mViewPager.setAdapter (mFastBuyAdapter);
    }

    @Override protected void onResume() {
        super.onResume ();
        // Runs on every resume, so returning to the screen moves the pager back to the running
        // slot even if the user had paged elsewhere.
        mViewPager.setCurrentItem (index);
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById (R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator (this);
        commonNavigator.setSkimOver (true);
        // Half the screen width of padding on each side leaves room for the first and last titles
        // to scroll towards the centre.
        int padding = getResources ().getDisplayMetrics ().widthPixels / 2;
        commonNavigator.setRightPadding (padding);
        commonNavigator.setLeftPadding (padding);
        commonNavigator.setAdapter (new CommonNavigatorAdapter () {
            @Override public int getCount() {
                return mTimeList == null ? 0 : mTimeList.size ();
            }

            // The index parameter here is the title's position and hides the activity's index
            // field. The click listener below uses this position.
            @Override public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView (context);
                View customLayout = LayoutInflater.from (context).inflate (R.layout.fast_buy_title_layout, null);
                final ImageView titleImg = (ImageView) customLayout.findViewById (R.id.o_indicator_bg);
                TextView titleText = (TextView) customLayout.findViewById (R.id.o_title_time);
                TextView statusText = (TextView) customLayout.findViewById (R.id.o_title_status);
                titleText.setText ((String) mTimeList.get (index));
                statusText.setText (mStatusList.get (index));

                commonPagerTitleView.setContentView (customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener (new CommonPagerTitleView.OnPagerTitleChangeListener () {

                    // Only the title's background image marks the selection, because getIndicator
                    // supplies no indicator.
                    @Override public void onSelected(int index, int totalCount) {
                        titleImg.setVisibility (View.VISIBLE);
                    }

                    @Override public void onDeselected(int index, int totalCount) {
                        titleImg.setVisibility (View.GONE);
                    }

                    @Override public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener (new View.OnClickListener () {
                    @Override public void onClick(View v) {
                        // Clicking a title selects its page, and the binding below then moves the
                        // strip to match.
                        mViewPager.setCurrentItem (index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator (commonNavigator);
        // bind passes the pager's scroll and selection events to the strip, which in turn calls
        // onSelected and onDeselected on the titles.
        ViewPagerHelper.bind (magicIndicator, mViewPager);

    }
}
