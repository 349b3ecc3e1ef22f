/*
 * Binds goods beans into list rows showing the image, title, final and original prices, and an
 * estimated TCA amount. That amount comes from DateUtil.priceFromNewXXX, using the stored user
 * level, the stored tca_price, the item's end price and commission rate, ait_rate, and the reward
 * rate for the user's level. The constructor fills in default rewards for levels 1 to 5 and then
 * calls getUserlevelTrade. When the server answers, that call may replace ait_rate and the reward
 * table and redraw the rows. Tapping a row opens the goods detail screen with the bean already
 * loaded.
 */
package com.talvonex.hry.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.TGCandyFastBuyBean;
import com.talvonex.hry.enty.TGHaoDanKuBaseBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGFastBuyContentAdapter extends RecyclerView.Adapter<TGFastBuyContentAdapter.TGHaoDanKuHolder> {

    private List<TGCandyFastBuyBean> mList = new ArrayList<>();
    private Context mContext;

    private Activity activity;
    /**
     * Reward rate per user level, keyed by the level string. Level "0", the default, has no entry,
     * so its lookup passes null to the price calculation.
     */
    private HashMap<String,String> levelRewardMap = new HashMap<>();
    /**
     * Used until the server sends its own ait_rate.
     */
    private String ait_rate="0.9";
    private String userLevel;

    public TGFastBuyContentAdapter(Activity activity, List<TGCandyFastBuyBean> list) {
        this.activity = activity;
        mList = list;

        try {
            userLevel = SPUtils.getPrefString(activity, "userLevel", "0");

            levelRewardMap.put("1", "0.05");
            levelRewardMap.put("2", "0.10");
            levelRewardMap.put("3", "0.15");
            levelRewardMap.put("4", "0.20");
            levelRewardMap.put("5", "0.25");
        }catch (Exception e){
            e.printStackTrace();
        }
        getUserlevelTrade();
    }

    @Override
    public TGHaoDanKuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the parent view so Glide uses the list's context when binding.
        mContext = parent.getContext();
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        return new TGHaoDanKuHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(TGHaoDanKuHolder holder, final int position) {

        // The list holds TGCandyFastBuyBean items, and each one is read through the
        // TGHaoDanKuBaseBean type.
        TGHaoDanKuBaseBean bean = mList.get(position);

        Glide.with(mContext).load(bean.getItempic()).asBitmap().into(holder.goods_img);

        // The level is read again on every bind, so a changed level shows up the next time rows
        // are redrawn.
        userLevel = SPUtils.getPrefString(activity, "userLevel", "0");
        // Falls back to "0.1" when no tca_price has been saved.
        String priceStr = SPUtils.getPrefString(activity, "tca_price", "0.1");

        String wa_tca = DateUtil.priceFromNewXXX(userLevel,priceStr,bean.getItemendprice(),bean.getTkrates(), ait_rate, levelRewardMap.get(userLevel));
        // The text shows the computed amount between the fixed prefix and the "TCA" suffix.
        holder.fanli.setText("约挖"+wa_tca+"TCA");

        // Every row gets the same shop icon and the same label before the original price, and its
        // share icon is hidden.
        holder.mIvShopType.setImageResource(R.mipmap.tianmao4);
        holder.title.setText(bean.getItemshorttitle());
        holder.price.setText("¥ "+bean.getItemendprice());
        holder.origin_price.setText("天猫价 ￥"+bean.getItemprice());
        holder.share_img.setVisibility(View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time to pick which bean opens the detail
                // screen.
                ActivityJump.toGoodsDetailWithLocalData(activity, mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class TGHaoDanKuHolder extends RecyclerView.ViewHolder {

        private ImageView goods_img;
        private TextView title;
        private TextView fanli;
        private TextView price;
        private ImageView mIvShopType;
        private TextView origin_price;
        private ImageView share_img;

        public TGHaoDanKuHolder(View itemView) {
            super(itemView);

            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            fanli = (TextView)itemView.findViewById(R.id.goods_price_noCoast);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            mIvShopType = (ImageView) itemView.findViewById(R.id.iv_shop_type);
            origin_price = (TextView) itemView.findViewById(R.id.origin_price);
            share_img = (ImageView) itemView.findViewById(R.id.img_share);
        }

    }

    /**
     * On success 1, ait_rate is replaced once the answer parses, unless it has none. The reward table is
     * swapped and rows redrawn only when the result is non-empty. Any parse error keeps the previous values.
     */
    private void getUserlevelTrade() {
        // The request carries an empty parameter map. setHeadparams adds the request headers.
        Map<String, String> map = new HashMap<>();
        new MQuery(activity).okRequest().setParamsNewCH(map).setHeadparams().byGet(Urls.getUserlevelTrade, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean flag, String object, IOException e, String CallBackFlag) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    // A missing "success" key unboxes null to int and throws. Like any other parse
                    // error, it ends in the catch block.
                    int tag = json.getInteger("success");
                    if (tag == 1 ) {
                        JSONObject data = json.getJSONObject("data");
                        String rate = data.getString("ait_rate");
                        JSONArray result = data.getJSONArray("result");
                        // New rewards go into a temporary map first. If result is [{level:"1",
                        // additional:"0.08"}], the whole table is replaced, so levels 2 to 5 have
                        // no entry afterwards.
                        HashMap<String,String> rewards = new HashMap<>();
                        if (result != null) {
                            for (int i =0;i<result.size();i++){
                                JSONObject jsonObject = result.getJSONObject(i);
                                rewards.put(jsonObject.getString("level"),jsonObject.getString("additional"));
                            }
                        }
                        if (rate != null) {
                            ait_rate = rate;
                        }
                        if (result != null && result.size() > 0) {
                            levelRewardMap.clear();
                            levelRewardMap.putAll(rewards);
                            notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("abcbac", "ee=" + ex.toString());
                }

            }
        });
    }
}
