/*
 * Shows a list of LimitTime items as rows of the item_seckill_new layout, keeping each row's child
 * views in a ViewHolder stored on the row's tag so recycled rows skip the lookups. Each bind fills
 * the image, title and prices, and uses the item's yhq value to choose which of two price blocks
 * is visible. The go button and the whole row get the same click logic. If is_start is "0" a toast
 * is shown. Otherwise four item fields are written to shared preferences and the goods detail
 * screen is opened.
 */
package com.talvonex.hry.ui.limit;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.util.List;

public class LimitTimeAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    Activity activity;
    List<LimitTime> list;
    /**
     * Shared by all bind calls; getView reassigns it to the current row's holder before any use,
     * so it only refers to the row being bound.
     */
    ViewHolder holder;
    MQuery mq;
    public LimitTimeAdapter(List<LimitTime> listUse, Activity activityUse){
        list = listUse;
        activity = activityUse;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is free to recycle, so the layout is inflated and its
        // views are looked up once.
        if(convertView == null){
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seckill_new,parent,false);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.goods_img);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.price = convertView.findViewById(R.id.goods_price);
            holder.lq_fan_price = convertView.findViewById(R.id.lq_fan_price);
            holder.goods_fan_price = convertView.findViewById(R.id.goods_fan_price);
            holder.go = convertView.findViewById(R.id.go);
            holder.type_price = convertView.findViewById(R.id.type_price);
            holder.type_price_detail = convertView.findViewById(R.id.type_price_detail);
            holder.ll_lq = convertView.findViewById(R.id.ll_lq);
            holder.ll_fan_price = convertView.findViewById(R.id.ll_fan_price);
            holder.ly = convertView.findViewById(R.id.ly);
            // The holder is stored on the row so a later recycled bind can fetch it back without
            // findViewById calls.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide will not start a load for a destroyed activity, so the image load is skipped in
        // that case. isDestroyed only exists from API 17, so the version test comes first and
        // short-circuits on older devices.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()){

        }else{
            Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        }
        holder.title.setText(list.get(position).getGoods_title());
        holder.lq_fan_price.setText(list.get(position).getYhq_span());
        holder.price.setText("¥"+list.get(position).getGoods_cost_price());
        holder.goods_fan_price.setText(list.get(position).getFcommission()+"元");
        // A yhq of exactly "0" shows ll_fan_price and the ds_price. Any other value, for example
        // "5", shows ll_lq and the qh_money instead. Both branches set both visibilities, so a
        // recycled row never keeps the previous item's block.
        if (list.get(position).getYhq().equals("0")) {//没有这券
            holder.ll_fan_price.setVisibility(View.VISIBLE);
            holder.ll_lq.setVisibility(View.GONE);
            holder.type_price.setText("到手价");
            holder.type_price_detail.setText("￥"+list.get(position).getDs_price());
        }else{
            holder.ll_fan_price.setVisibility(View.GONE);
            holder.ll_lq.setVisibility(View.VISIBLE);
            holder.type_price.setText("券后价");
            holder.type_price_detail.setText("￥"+list.get(position).getQh_money());
        }
        //去购买
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "0" blocks the action; a null is_start counts as started.
                if (list.get(position).getIs_start() != null && list.get(position).getIs_start().equals("0")){
                    T.showMessage(activity,"商品还未开抢，请稍后再来~");
                }else{
                    // Overwrites the previously chosen item under fixed preference keys, then
                    // opens the detail screen with fnuo_id and the goods type.
                    SPUtils.setPrefString(activity,"fnuo_id",list.get(position).getFnuo_id());
                    SPUtils.setPrefString(activity,"goods_title",list.get(position).getGoods_title());
                    SPUtils.setPrefString(activity,"goods_img",list.get(position).getGoods_img());
                    SPUtils.setPrefString(activity,"fnuo_url",list.get(position).getFnuo_url());

                    ActivityJump.toGoodsDetail(activity,list.get(position).getFnuo_id(), list.get(position).getGetGoodsType());
                }
            }
        });
        //去详情
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).getIs_start() != null && list.get(position).getIs_start().equals("0")){
                    T.showMessage(activity,"商品还未开抢，请稍后再来~");
                }else{
                    SPUtils.setPrefString(activity,"fnuo_id",list.get(position).getFnuo_id());
                    SPUtils.setPrefString(activity,"goods_title",list.get(position).getGoods_title());
                    SPUtils.setPrefString(activity,"goods_img",list.get(position).getGoods_img());
                    SPUtils.setPrefString(activity,"fnuo_url",list.get(position).getFnuo_url());

                    ActivityJump.toGoodsDetail(activity,list.get(position).getFnuo_id(), list.get(position).getGetGoodsType());
                }
            }
        });

        return convertView;
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        if(flag.equals("add")){

        }
    }
    /**
     * Caches the row's child views. One instance lives on each inflated row's tag.
     */
    class ViewHolder{
        ImageView img,go;
        TextView title,price,lq_fan_price,goods_fan_price,type_price,type_price_detail;
        LinearLayout ll_fan_price,ll_lq,ly;
    }
}
