/*
 * Header view for a list screen, holding a banner carousel, a horizontal strip of "weeks" items
 * and a row of category tabs. createView builds all three at once, and the host then feeds them
 * through setBannerList, setWeeksList and setCateData after creation. Banner and weeks-item clicks
 * report the tapped TGCandySayBean to ItemOnCkickListener, and tab clicks report the tab's id to
 * CateChangedListener. Banner and tab clicks call their listeners without a null check, so both
 * must be set before the user can tap.
 */
package com.talvonex.hry.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.TGCandySayBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.widget.SlidingTabLayout;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGCandySayHeaderFragment extends BaseFragment {

    public View mainView;
    private MQuery mq;
    private MZBannerView mzBannerView;

    /**
     * Replaced by setBannerList and read by index in both the banner click handler and
     * BannerViewHolder.onBind.
     */
    private List<TGCandySayBean> bannerList = new ArrayList<>();
    private RecyclerView weeksListView;
    /**
     * The same list object is given to WeeksAdapter, so setWeeksList refills it rather than
     * replacing it.
     */
    private List<TGCandySayBean> weeksList = new ArrayList<>();
    private WeeksAdapter weeksAdapter;
    private LinearLayoutManager linearLayoutManager;
    private CateChangedListener mCateChangeListener;
    private ItemOnCkickListener mitemOnCkickListener;
    private SlidingTabLayout catSlidingLayout;

    private Map<String, String> cateData = new HashMap<>();
    /**
     * Raw list of tab items, starting with the id "0" tab added in initCatView and extended by
     * setCateData.
     */
    private List catList = new ArrayList<>();


    public void setmCateChangeListener(CateChangedListener mCateChangeListener) {
        this.mCateChangeListener = mCateChangeListener;
    }

    public void setMitemOnCkickListener(ItemOnCkickListener itemOnCkickListener) {
        this.mitemOnCkickListener = itemOnCkickListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData and initView run right after inflation, so every view exists before any setter
        // is called.
        mainView = inflater.inflate(R.layout.header_candy_say,null);
        initData();
        initView();
        return mainView;
    }

    @Override
    public void initData() {
        mq = new MQuery(mainView);
    }

    @Override
    public void initView() {
        initBannerView();
        initWeeksView();
        initCatView();
    }

    private void initBannerView() {
        mzBannerView = mainView.findViewById(R.id.o_banner_id);
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // i is the page index into bannerList.
                mitemOnCkickListener.itemOnCkick(bannerList.get(i));
            }
        });
    }

    private void initWeeksView() {
        linearLayoutManager = new LinearLayoutManager(mainView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weeksListView = mainView.findViewById(R.id.o_week_list);
        weeksListView.setLayoutManager(linearLayoutManager);
        // The adapter wraps weeksList itself, which starts empty until setWeeksList fills it.
        weeksListView.setAdapter(weeksAdapter = new WeeksAdapter(weeksList));
    }

    private void initCatView(){
        // The first tab always has id "0".
        SlidingTabLayout.SlidingTabItem item_0 = SlidingTabLayout.SlidingTabItem.initItem("全部","0");
        catList.add(item_0);
        catSlidingLayout = mainView.findViewById(R.id.o_silder_layout);
        // A zero indicator height hides the selection indicator.
        catSlidingLayout.setSelectedIndicatorHeight(0);
        catSlidingLayout.setBottomBorder(-1, 0);
        catSlidingLayout.setIsAverageItem(true);
        catSlidingLayout.setTabClickListener(new SlidingTabLayout.MTabClickListener() {
            @Override
            public void mtabClickListener(SlidingTabLayout.SlidingTabItem item) {
                // The tapped tab's id is passed on; for the first tab this is "0".
                Log.e("------", item.getItemName());
                // 获取切换TAB的ID
                mCateChangeListener.cateChange(item.getItemID());
            }
        });
    }

    public void setBannerList(List<TGCandySayBean> bannerList) {
        this.bannerList = bannerList;
        mzBannerView.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {

            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * Adds one tab per map entry, in the map's iteration order, after the tabs already in catList;
     * the list is not cleared first.
     */
    public void setCateData(Map<String, String> cateData) {
        this.cateData = cateData;
        for (String key : cateData.keySet()) {
            catList.add(SlidingTabLayout.SlidingTabItem.initItem(cateData.get(key), key));
        }
        // Posting delays the call until the view has been laid out, so mainView.getWidth() returns
        // a real width instead of 0.
        catSlidingLayout.post(new Runnable() {
            @Override
            public void run() {
                catSlidingLayout.setTabDataSource(catList, mainView.getWidth());
            }
        });
    }

    public void setWeeksList(List<TGCandySayBean> weeksList) {
        // clear plus addAll keeps the adapter's list instance, so notifyDataSetChanged sees the
        // new items.
        this.weeksList.clear();
        this.weeksList.addAll(weeksList);
        weeksAdapter.notifyDataSetChanged();
    }

    public class WeeksAdapter extends RecyclerView.Adapter<WeeksAdapter.MyHoldView>{
        private List<TGCandySayBean> mList;

        public WeeksAdapter(List list){
            mList = list;
        }

        @Override
        public MyHoldView onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout params from the item XML are not
            // applied.
            View view = LayoutInflater.from(mainView.getContext()).inflate(R.layout.item_candy_say_weeks,null);
            return new MyHoldView(view);
        }

        @Override
        public void onBindViewHolder(MyHoldView holder, final int position) {
            Glide.with(mainView.getContext()).load(mList.get(position).getArticle_banner()).asBitmap().into(holder.bannerIV);
            holder.titleTV.setText(mList.get(position).getShorttitle());
            Glide.with(mainView.getContext()).load(mList.get(position).getHead_img()).asBitmap().into(holder.iconIV);
            holder.nickTV.setText(mList.get(position).getTalent_name());
            // The click handler is attached only if a listener exists at bind time, and it
            // captures position from that bind.
            if(null != mitemOnCkickListener) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mitemOnCkickListener.itemOnCkick(mList.get(position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class MyHoldView extends RecyclerView.ViewHolder{
            TextView titleTV, nickTV;
            ImageView bannerIV, iconIV;
            View itemLayout;
            public MyHoldView(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                titleTV = itemView.findViewById(R.id.o_title);
                bannerIV = itemView.findViewById(R.id.o_image);
                iconIV = itemView.findViewById(R.id.o_icon);
                nickTV = itemView.findViewById(R.id.o_nick);
            }
        }
    }

    public class BannerViewHolder implements MZViewHolder<TGCandySayBean> {

        private TextView titleTV;
        private ImageView bannerIV, iconIV;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_candy_say_banner,null);
            titleTV = view.findViewById(R.id.o_title);
            bannerIV = view.findViewById(R.id.o_image);
            iconIV = view.findViewById(R.id.o_icon);
            return view;
        }

        @Override
        public void onBind(Context context, final int i, TGCandySayBean data) {
            // Reads bannerList by index i rather than the data argument; both come from the list
            // passed to setPages.
            Glide.with(mainView.getContext()).load(bannerList.get(i).getArticle_banner()).asBitmap().into(bannerIV);
            titleTV.setText(bannerList.get(i).getShorttitle());
            Glide.with(mainView.getContext()).load(bannerList.get(i).getHead_img()).asBitmap().into(iconIV);
        }
    }

    /**
     * Receives the bean behind a tapped banner page or weeks item.
     */
    public interface ItemOnCkickListener {
        void itemOnCkick(TGCandySayBean candySayBean);
    }

    /**
     * Receives the id of a tapped category tab.
     */
    public interface CateChangedListener {
        void cateChange(String cateId);
    }

}
