/*
 * Fills a ListView with mining orders. Each row shows a date, a goods image, a status badge, a
 * four-step progress track, a countdown, the order number, the price and the TCA income. getView
 * inflates the row layout only when no view is recycled and keeps its child views in a ViewHolder
 * stored as the view's tag. It then binds every field from the MyTaobaoOrderBean at that position.
 * The order status picks a stage that drives the badge, the progress dots and which sections are
 * visible. Orders still mining get a countdown and a progress value worked out from the remaining
 * time and the user's level. The adapter is also its own network listener: its two request helpers
 * post with a flag that onAccessComplete switches on.
 */
package com.talvonex.hry.ui.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.TimeBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.main.bean.MyTaobaoOrderBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    /**
     * Shared across calls: each getView reassigns it, so it refers only to the row being bound at
     * that moment.
     */
    ViewHolder holder;
    List<MyTaobaoOrderBean> list;
    Activity activity;
    /**
     * Assigned in getView rather than the constructor, so sendOrder and addfoot rely on getView
     * having run at least once.
     */
    MQuery mq;

    public List<MyTaobaoOrderBean> getList() {
        return list;
    }
    /**
     * Replaces the backing list without notifying the ListView, so a redraw needs
     * notifyDataSetChanged.
     */
    public void setList(List<MyTaobaoOrderBean> list) {
        this.list = list;
    }

    public MyOrderAdapter(List<MyTaobaoOrderBean> list, Activity act) {
        this.list = list;
        this.activity = act;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count, with no header or footer slots.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new MQuery and ViewHolder are made on every call; the ViewHolder is replaced by the
        // tagged one when a row is recycled.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        // Only a newly inflated row does the findViewById lookups; the holder is then stored as
        // the tag so recycled rows skip them.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_order, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.balance = (TextView) convertView.findViewById(R.id.balance);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_number);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rl_not_lucky_draw = (RelativeLayout) convertView.findViewById(R.id.rl_not_lucky_draw);
            holder.rl_immediately_lucky_draw = (RelativeLayout) convertView.findViewById(R.id.rl_immediately_lucky_draw);
            holder.rl_get_reward = (FrameLayout) convertView.findViewById(R.id.rl_get_reward);
            holder.tv_not_luckt_draw = (TextView) convertView.findViewById(R.id.tv_not_luckt_draw);
            holder.tv_immediately_lucky_draw = (TextView) convertView.findViewById(R.id.tv_immediately_lucky_draw);
            holder.tv_get_reward = (TextView) convertView.findViewById(R.id.tv_get_reward);
            holder.progressBarLarge = (ProgressBar) convertView.findViewById(R.id.progressBarLarge);
            holder.rourd_1_iv = (ImageView) convertView.findViewById(R.id.rourd_1_iv);
            holder.rourd_2_iv = (ImageView) convertView.findViewById(R.id.rourd_2_iv);
            holder.rourd_3_iv = (ImageView) convertView.findViewById(R.id.rourd_3_iv);
            holder.rourd_4_iv = (ImageView) convertView.findViewById(R.id.rourd_4_iv);

            holder.wa_daojishi_ll = (RelativeLayout)convertView.findViewById(R.id.wa_daojishi_ll);
            holder.jindu_ll = (LinearLayout)convertView.findViewById(R.id.jindu_ll);
            holder.mine_tv = (TextView)convertView.findViewById(R.id.mine_tv);
            holder.price_tv = (TextView)convertView.findViewById(R.id.price_tv);
            holder.status_tv = (TextView)convertView.findViewById(R.id.status_tv);
            holder.date_num_tv = (TextView)convertView.findViewById(R.id.date_num_tv);
            holder.hour_num_tv = (TextView)convertView.findViewById(R.id.hour_num_tv);
            holder.minute_num_tv = (TextView)convertView.findViewById(R.id.minute_num_tv);
            holder.second_num_tv = (TextView)convertView.findViewById(R.id.second_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mq.id(holder.time).text("");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Dates arrive in seconds, while Date takes milliseconds, hence the factor of 1000. The
            // time is set before payDate is read, so an order without a pay date still shows its own,
            // and one without a readable createDate shows none.
            Long time = Long.parseLong(list.get(position).getCreateDate());
            String date = sdf.format(new Date(time * 1000));
            mq.id(holder.time).text(date);
            Long time2 = Long.parseLong(list.get(position).getPayDate());
            sdf.format(new Date(time2 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The image view's current drawable is the placeholder, so a recycled row keeps its
            // old picture until the new one loads. A failed load shows the default head image,
            // memory caching stays on, and the fade-in is off.
            Glide.with(activity).load(list.get(position).getGoods_img()).placeholder(holder.img.getDrawable()).skipMemoryCache(false).dontAnimate().error(R.drawable.default_head).into(holder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int pos = -1;

        // Status sets the stage: "0"→0, "1"→2, "2"→3, "3"→4. Any other status keeps -1, which
        // hides the countdown and the progress row like stage 4.
        String state = list.get(position).getStatus();
        // Each known status also restyles the badge; for any other status the text and background
        // are cleared, since the view may be recycled.
        if(state.equals("0")) {
            pos = 0;
            mq.id(holder.status_tv).text("未开始挖矿").background(R.drawable.btn_order_blue).textColor(Color.WHITE);
        } else if(state.equals("1")) {
            pos = 2;
            mq.id(holder.status_tv).text("正在挖矿").background(R.drawable.btn_order_hured).textColor(Color.WHITE);
        } else if(state.equals("2")) {
            pos = 3;
            mq.id(holder.status_tv).text("挖矿成功").background(R.drawable.btn_order_red).textColor(Color.WHITE);
        } else if(state.equals("3")) {
            pos = 4;
            mq.id(holder.status_tv).text("挖矿失败").background(R.drawable.btn_order_gray).textColor(Color.GRAY);
        } else {
            holder.status_tv.setText("");
            holder.status_tv.setBackgroundResource(0);
        }

        // The stage sets the bar and dots. 0 gives 17% with one orange dot, 1 gives 37% with two,
        // and 2 gives 77% with three and the countdown section shown. 3 gives 100% with all four,
        // and any other value hides both the countdown and the track.
        if (pos == 0) {
            holder.progressBarLarge.setProgress(17);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            holder.progressBarLarge.setProgress(37);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            holder.progressBarLarge.setProgress(77);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.wa_daojishi_ll.setVisibility(View.VISIBLE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else if (pos == 3) {
            holder.progressBarLarge.setProgress(100);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        }else{
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.GONE);
        }
        // The level comes from shared preferences, defaulting to "0", and DataUtils.getDateByLevel
        // turns it into the period length that the progress formula below divides by, in days.
        String userlevel = SPUtils.getPrefString(activity,"userLevel","0");
        int date = DataUtils.getDateByLevel(userlevel);
        long time = list.get(position).getRestTime();
        // Only orders in status "1" with time left get the countdown and a time-based progress
        // that replaces the fixed 77 set above. The rest time is in milliseconds, and the parts of
        // its TimeBean fill the four countdown fields.
        if (state.equals("1") && time > 0) {
            TimeBean timeBean = DateUtil.getTimeBean(list.get(position).getRestTime());
            mq.id(holder.date_num_tv).text("" + timeBean.getDate());
            mq.id(holder.hour_num_tv).text("" + timeBean.getHour());
            mq.id(holder.minute_num_tv).text("" + timeBean.getMinute());
            mq.id(holder.second_num_tv).text("" + timeBean.getSecond());
            // elapsed share of the level's mining period, mapped to the 66-99 progress range
            Double jindu = new Double(99 - 33.0 * time / 24 / 60 / 60 / 1000 / date);
            holder.progressBarLarge.setProgress(jindu.intValue());

        }
        mq.id(holder.order_num).text("订单号：" + list.get(position).getOrdersn());
        mq.id(holder.title).text(list.get(position).getGoods_title());
        try {
            // Money is parsed as a number and formatted with two decimals, e.g. "12.5" becomes
            // "￥12.50". A parse failure throws before the income line, so the income text is not
            // set either.
            mq.id(holder.price_tv).text("￥" + new DecimalFormat("0.00").format(new Double(list.get(position).getMoney())));
            mq.id(holder.mine_tv).text(DataUtils.getDoubleNum(list.get(position).getActual_income_tca())+" TCA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting a listener, even one with an empty body, makes the row clickable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Holds each child view found once at inflation, so rebinding a recycled row does no lookups.
     */
    class ViewHolder {
        ImageView img;
        TextView time, balance, order_num, title,
                tv_not_luckt_draw, tv_immediately_lucky_draw,status_tv,
                tv_get_reward, date_num_tv, hour_num_tv, minute_num_tv, second_num_tv,mine_tv,price_tv;
        RelativeLayout rl_not_lucky_draw, rl_immediately_lucky_draw;
        FrameLayout rl_get_reward;
        ProgressBar progressBarLarge;
        ImageView rourd_1_iv, rourd_2_iv, rourd_3_iv, rourd_4_iv;
        RelativeLayout wa_daojishi_ll;
        LinearLayout jindu_ll;
    }

    /**
     * Posts the token with the order and goods ids; the "send" flag routes the reply to its branch
     * in onAccessComplete.
     */
    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        mq.request().setParams4(map).setFlag("send").byPost(Urls.send_order, this);
    }

    /**
     * Follows the same pattern as sendOrder, with the goods id under the key "goodsid" and the
     * "addfoot" flag.
     */
    private void addfoot(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.request().setParams4(map).setFlag("addfoot").byPost(Urls.add_foot, this);
    }

    @Override
    public void onAccessComplete(boolean b, String s, VolleyError volleyError, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(s);
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, b, s, volleyError)) {
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, b, s, volleyError)) {
                    L.i(json.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
