/*
 * Shows a paged list of yesterday's coin-output entries: goods, commission, order time, masked
 * nickname, shop icon and TCA reward. initView sets up the RecyclerView and requests page 0.
 * Load-more increments page and requests again, and each response appends to listData. If a
 * response adds nothing, page is stepped back so the same page is asked for again.
 */
package com.talvonex.hry.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.TGGoodsCommissionBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.TimeUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TGDataCenterYestodayTCA extends BaseActivity {
    private XRecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Collects every page in turn and is never cleared, so positions keep growing across loads.
     */
    private List<TGGoodsCommissionBean> listData = new ArrayList<>();
    /**
     * Zero-based page number sent to the server. onLoadMore raises it before the request, and a
     * load that adds nothing lowers it again.
     */
    private int page = 0;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgdata_center_yestoday_tc);
        // mq is not declared in this class, so it comes from the superclass.
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("昨日产币明细");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initListView();
        apiMain();
    }


    private void initListView(){
        recyclerView = findViewById(R.id.o_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new RecyclerViewAdapter());
        recyclerView.setPullRefreshEnabled(false);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised first because apiMain reads the field to build its query.
                page++;
                apiMain();
            }
        });
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyHolder> {


        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_center_yestoday_tca, null);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            try {

                final TGGoodsCommissionBean bean = listData.get(position);
                // Cleared first so a recycled row does not keep an old reward if a later step
                // throws.
                holder.tcaTV.setText("");
                holder.goodsNameTV.setText(bean.getGoodsInfo());
                Glide.with(TGDataCenterYestodayTCA.this).load(bean.getGoods_image()).asBitmap().error(R.drawable.default_head).into(holder.iconImage);
                // The commission is shown as received, with no number formatting.
                holder.moneyTV.setText("¥ " + bean.getCommission());
                holder.timeTV.setText(TimeUtils.getStrTimeType2(bean.getOrderData()));
                // An eleven-digit mobile keeps its first three and last four digits and has the
                // middle four replaced by asterisks; any other nickname is shown unchanged.
                if (isPhoneNumber(bean.getNickname())) {
                    String mobile = bean.getNickname();
                    holder.nickTV.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
                } else {
                    holder.nickTV.setText(bean.getNickname());
                }
                // Any order type other than "jd" or "pdd", including a missing one, shows the
                // tianmao4 icon.
                if ("jd".equals(bean.getOrder_type())) {
                    holder.shopTypeImg.setImageResource(R.mipmap.jd4);
                } else if ("pdd".equals(bean.getOrder_type())) {
                    holder.shopTypeImg.setImageResource(R.mipmap.pin4);
                } else {
                    holder.shopTypeImg.setImageResource(R.mipmap.tianmao4);
                }
                // Four decimals; for example, "0.5" becomes "0.5000 TCA". A null or non-numeric
                // value throws into the catch, which leaves this text blank.
                holder.tcaTV.setText(String.format("%.4f %s", Double.valueOf(bean.getRewardtca()), "TCA"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        /**
         * Looks up each view once per holder so binding does not search the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            private ImageView shopTypeImg;
            private ImageView iconImage;
            private TextView goodsNameTV;
            private TextView timeTV;
            private TextView moneyTV;
            private TextView nickTV;
            private TextView tcaTV;

            public MyHolder(View itemView) {
                super(itemView);
                shopTypeImg = itemView.findViewById(R.id.o_shop_type);
                iconImage = itemView.findViewById(R.id.o_goods_img);
                goodsNameTV = itemView.findViewById(R.id.o_goods_name);
                timeTV = itemView.findViewById(R.id.o_time);
                moneyTV = itemView.findViewById(R.id.o_price);
                tcaTV = itemView.findViewById(R.id.o_tca);
                nickTV = itemView.findViewById(R.id.o_nick);
            }
        }
    }

    /**
     * Cheap checks run first: empty, not exactly 11 characters, or any non-digit returns false
     * before the pattern is compiled. The pattern then accepts only the listed leading-digit
     * ranges followed by the remaining digits.
     */
    public static boolean isPhoneNumber(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo))
            return false;
        if (phoneNo.length() != 11)
            return false;
        for (int i = 0; i < 11; i++) {
            if (!PhoneNumberUtils.isISODigit(phoneNo.charAt(i)))
                return false;
        }
        // The first branch takes 13x except 134, 145, 147, 15x except 154, 170, 173, 176 to 178
        // and 18x, each followed by eight digits; the second takes 134 followed by 0 to 8 and
        // seven more digits.
        Pattern p = Pattern.compile("^((13[^4,\\D])|(14[5,7])|(15[^4,\\D])|(17[0,3,6-8])|(18[0-9]))\\d{8}$|^134[^9,\\D]\\d{7}$");// 验证手机号
        Matcher m = p.matcher(phoneNo);
        return m.matches();
    }

    private void apiMain() {
        HashMap<String, String> map = new HashMap<>();
        // The current page and a fixed size of 10 per request.
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        mq.request().setParams(map).byGetNoAnd(UrlConstant.getShoppingCommissionInfo, new NetAccess.NetAccessListener() {

            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String type) {

                boolean loaded = false;
                try {
                    // A body that is not JSON, has no "result" object, or has bad rows ends in the
                    // empty catch. In that case nothing is added and the load-more state is reset
                    // below.
                    JSONObject jsonObject = JSON.parseObject(object);
                    if (jsonObject != null) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        JSONArray jsarr = jsonObject1.getJSONArray("data");
                        if (jsarr != null) {
                            // Appends, so earlier pages stay in place.
                            listData.addAll(JSON.parseArray(jsarr.toString(), TGGoodsCommissionBean.class));
                            loaded = true;

                            // Paging ends when the total is not a multiple of 10. For example,
                            // pages of 10, 10 and 4 give 24, which turns load-more off; 20 only
                            // ends the current load.
                            if (listData.size() == 0 || listData.size() % 10 != 0) {
                                recyclerView.setLoadingMoreEnabled(false);
                            } else {
                                recyclerView.loadMoreComplete();
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {

                }
                // This keeps a failed page retryable. For example, load-more raises page to 2 and
                // the request fails, so page drops back to 1 and the next scroll asks for 2 again.
                // The guard stops page from going below 0 when the first load fails.
                if (!loaded) {
                    if (page > 0) page--;
                    recyclerView.loadMoreComplete();
                }
            }

        });

    }
}
