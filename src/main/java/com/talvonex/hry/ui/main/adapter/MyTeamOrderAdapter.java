/*
 * Fills a BaseAdapter list with team order records, one recycled row per order. getView inflates
 * item_my_team_order only when no view is passed in for reuse, and caches its child views in a
 * ViewHolder kept as the view's tag. It then sets each field from the record at that position:
 * creation time, avatar, settlement status badge, progress track, reward amount, order number,
 * member name and tier, order-source label and level icon. For an order in settlement status "1"
 * with time remaining, it also fills a day, hour, minute and second countdown and recomputes the
 * progress bar from the remaining time.
 */
package com.talvonex.hry.ui.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.TimeBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.main.bean.MyTeamOrderBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyTeamOrderAdapter extends BaseAdapter {

    /**
     * Recreated on every getView call and used as a chained setter on the row's views.
     */
    MQuery mq;
    /**
     * Shared field holding the holder of the row being bound; it is reassigned at the start of
     * every getView, so it is only meaningful inside that call.
     */
    ViewHolder holder;
    List<MyTeamOrderBean> list ;

    public List<MyTeamOrderBean> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying anyone; call notifyDataSetChanged afterwards so
     * getCount and getView see the new data.
     */
    public void setList(List<MyTeamOrderBean> list) {
        this.list = list;
    }

    Activity activity;

    public MyTeamOrderAdapter(List<MyTeamOrderBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; null is not checked here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the order, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mq = new MQuery(activity);

        // A null convertView means there is no row to recycle: inflate against the parent without
        // attaching, look up the child views once, and store the holder in the tag for later
        // reuse.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_team_order, parent, false);
            holder.time = convertView.findViewById(R.id.time);
            holder.img = convertView.findViewById(R.id.img);
            holder.balance = convertView.findViewById(R.id.balance);
            holder.order_num = convertView.findViewById(R.id.order_number);
            holder.rl_not_lucky_draw = convertView.findViewById(R.id.rl_not_lucky_draw);
            holder.rl_immediately_lucky_draw = convertView.findViewById(R.id.rl_immediately_lucky_draw);
            holder.rl_get_reward = convertView.findViewById(R.id.rl_get_reward);
            holder.tv_not_luckt_draw = convertView.findViewById(R.id.tv_not_luckt_draw);
            holder.tv_immediately_lucky_draw = convertView.findViewById(R.id.tv_immediately_lucky_draw);
            holder.tv_get_reward = convertView.findViewById(R.id.tv_get_reward);
            holder.progressBarLarge = convertView.findViewById(R.id.progressBarLarge);
            holder.rourd_1_iv = convertView.findViewById(R.id.rourd_1_iv);
            holder.rourd_2_iv = convertView.findViewById(R.id.rourd_2_iv);
            holder.rourd_3_iv = convertView.findViewById(R.id.rourd_3_iv);
            holder.rourd_4_iv = convertView.findViewById(R.id.rourd_4_iv);
            holder.wa_daojishi_ll = convertView.findViewById(R.id.wa_daojishi_ll);
            holder.jindu_ll = convertView.findViewById(R.id.jindu_ll);
            holder.status_tv = convertView.findViewById(R.id.status_tv);
            holder.wa_tv = convertView.findViewById(R.id.wa_tv);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.grade_tv = convertView.findViewById(R.id.grade_tv);
            holder.level_iv = convertView.findViewById(R.id.level_iv);
            holder.type_tt_tv = convertView.findViewById(R.id.type_tt_tv);
            holder.date_num_tv = convertView.findViewById(R.id.date_num_tv);
            holder.hour_num_tv = convertView.findViewById(R.id.hour_num_tv);
            holder.minute_num_tv = convertView.findViewById(R.id.minute_num_tv);
            holder.second_num_tv = convertView.findViewById(R.id.second_num_tv);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        //修改时间
        try {
            // Without an explicit zone, the time is formatted in the device's default time zone
            // and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createDate is read as seconds and scaled to milliseconds, so "60" becomes
            // Date(60000). A non-numeric value is caught below, and the time view is cleared.
            Long lt = Long.parseLong(list.get(position).getCreateDate());
            Date date = new Date(lt * 1000);
            String ti = sdf.format(date);
            mq.id(holder.time).text(ti);
        } catch (Exception e) {
            e.printStackTrace();
            mq.id(holder.time).text("");
        }

        try {
            // Using the row's current drawable as the placeholder keeps the recycled image in view
            // until the new one loads; exceptions are only printed.
            Glide.with(activity).load(list.get(position).getHead_img()).placeholder(holder.img.getDrawable()).skipMemoryCache(false).dontAnimate().error(R.drawable.default_head).into(holder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback for a status matching none of "0" to "3": no step matches, so the else branch
        // hides the countdown and the progress track.
        int step = -1;

        // Status codes map to steps: "0" to 0, "1" to 2, "2" to 3 and "3" to 4. Step 4 has no
        // branch of its own, so a failed order also falls into the final else below and hides both
        // the countdown and the progress track.
        String state = list.get(position).getSettlement_status();
        if (state.equals("0")) {
            step = 0;
            mq.id(holder.status_tv).text("未开始挖矿").background(R.drawable.btn_order_blue).textColor(Color.WHITE);
        } else if (state.equals("1")) {
            step = 2;
            mq.id(holder.status_tv).text("正在挖矿").background(R.drawable.btn_order_hured).textColor(Color.WHITE);
        } else if (state.equals("2")) {
            step = 3;
            mq.id(holder.status_tv).text("挖矿成功").background(R.drawable.btn_order_red).textColor(Color.WHITE);
        } else if (state.equals("3")) {
            step = 4;
            mq.id(holder.status_tv).text("挖矿失败").background(R.drawable.btn_order_gray).textColor(Color.GRAY);
        } else {
            mq.id(holder.status_tv).text("").background(0);
        }
        // Each step sets a fixed fill and turns the first markers orange: step 0 gives 17 with one
        // marker, step 2 gives 77 with three, and step 3 gives 100 with all four.
        if (step == 0) {
            //进度
            holder.progressBarLarge.setProgress(17);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else if (step == 1) {
            //进度
            holder.progressBarLarge.setProgress(37);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else if (step == 2) {
            //进度
            holder.progressBarLarge.setProgress(77);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_gray_jindu);
            // Only step 2 shows the countdown block; its numbers are filled further down.
            holder.wa_daojishi_ll.setVisibility(View.VISIBLE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else if (step == 3) {
            //进度
            holder.progressBarLarge.setProgress(100);
            holder.rourd_1_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_2_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_3_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.rourd_4_iv.setImageResource(R.drawable.bg_round_orange_jindu);
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.VISIBLE);
        } else {
            holder.wa_daojishi_ll.setVisibility(View.GONE);
            holder.jindu_ll.setVisibility(View.GONE);
        }

        // The reward amount goes through DataUtils.getDoubleNum before the unit suffix is
        // appended.
        mq.id(holder.wa_tv).text(DataUtils.getDoubleNum(list.get(position).getAward_tca())+" TCA");
        mq.id(holder.order_num).text("订单号："+list.get(position).getOrdersn());
        mq.id(holder.name_tv).text(list.get(position).getNickname());
        mq.id(holder.grade_tv).text(list.get(position).getBoos_level()+"层会员");

        // The result is used below as a divisor in the progress formula.
        int level = DataUtils.getDateByLevel(list.get(position).getLevel());
        long restTime = list.get(position).getRestTime();
        // The countdown and the computed progress apply only while the status is "1" and time
        // remains; otherwise the fixed fill from the step switch stays.
        if (state.equals("1")&&restTime>0){
            TimeBean timeBean = DateUtil.getTimeBean(list.get(position).getRestTime());
            mq.id(holder.date_num_tv).text(timeBean.getDate()+"");
            mq.id(holder.hour_num_tv).text(timeBean.getHour()+"");
            mq.id(holder.minute_num_tv).text(timeBean.getMinute()+"");
            mq.id(holder.second_num_tv).text(timeBean.getSecond()+"");
            //设置挖矿进度
            Double jindu = new Double(99 - restTime * 33.0 / 24 / 60 / 60 / 1000 / level);
            // intValue truncates, so 90.75 shows as 90; this replaces the 77 set for step 2.
            holder.progressBarLarge.setProgress(jindu.intValue());
        }

        String type = list.get(position).getOrderType();
        String t = "";
        // Order types "1", "jd" and "pdd" each pick a store label; any other type, or an empty
        // one, leaves t empty, so only the fixed suffix shows.
        if (!TextUtils.isEmpty(type)){
            if (type.equals("1")){
                t = "淘宝";
            }else if (type.equals("jd")){
                t = "京东";
            }else if (type.equals("pdd")){
                t = "拼多多";
            }
        }
        mq.id(holder.type_tt_tv).text(t+"购物订单");

        //设置等级
        String boos_level = list.get(position).getLevel();
        // Levels "1" to "5" set an icon, and any other value, an empty one too, hides it with GONE.
        mq.id(holder.level_iv).visibility(View.GONE);
        if (!TextUtils.isEmpty(boos_level)){
            if (boos_level.equals("1")){
                // The level icon is applied as the view's background, not as its image source.
                mq.id(holder.level_iv).background(R.mipmap.r1);
                mq.id(holder.level_iv).visibility(View.VISIBLE);
            }else if (boos_level.equals("2")){
                mq.id(holder.level_iv).background(R.mipmap.r2);
                mq.id(holder.level_iv).visibility(View.VISIBLE);
            }else if (boos_level.equals("3")){
                mq.id(holder.level_iv).background(R.mipmap.r3);
                mq.id(holder.level_iv).visibility(View.VISIBLE);
            }else if (boos_level.equals("4")){
                mq.id(holder.level_iv).background(R.mipmap.r4);
                mq.id(holder.level_iv).visibility(View.VISIBLE);
            }else if (boos_level.equals("5")){
                mq.id(holder.level_iv).background(R.mipmap.r5);
                mq.id(holder.level_iv).visibility(View.VISIBLE);
            }else {
                mq.id(holder.level_iv).visibility(View.GONE);
            }
        }

        //条目点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView time;
        ImageView img;
        TextView balance;
        TextView order_num;
        RelativeLayout rl_not_lucky_draw;
        RelativeLayout rl_immediately_lucky_draw;
        FrameLayout rl_get_reward;
        TextView tv_not_luckt_draw;
        TextView tv_immediately_lucky_draw;
        TextView tv_get_reward;
        //订单状态
        TextView status_tv;
        //挖出东西
        TextView wa_tv;
        //进度条
        ProgressBar progressBarLarge;
        //进度状态图标
        ImageView rourd_1_iv;
        ImageView rourd_2_iv;
        ImageView rourd_3_iv;
        ImageView rourd_4_iv;

        //挖矿信息
        RelativeLayout wa_daojishi_ll;
        LinearLayout jindu_ll;

        TextView name_tv;
        TextView grade_tv;
        ImageView level_iv;

        //时间
        TextView type_tt_tv;
        TextView date_num_tv;
        TextView hour_num_tv;
        TextView minute_num_tv;
        TextView second_num_tv;

    }
}
