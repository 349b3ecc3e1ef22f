/*
 * Binds a list of FreeGoods into a RecyclerView that can show an optional header view at position
 * 0 and a load-more footer at the end, so a goods index is the adapter position minus one whenever
 * a header is set. getItemViewType picks header, footer or item, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills an item row. For each row it works out how many more
 * invites are needed by subtracting userordernum_int from the goods' needs_number. The fields from
 * and type_int are read when a tap happens and decide whether the button, the title or the row
 * opens FreeGoodsDetailActivity or shows a refusal message. The adapter is also a NetAccess
 * listener and redraws the whole list after a successful "delete" or "like" response.
 */
package com.talvonex.hry.ui.freeOrders.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.freeOrders.FreeGoodsDetailActivity;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ShareGoodsUtils;
import com.talvonex.hry.utils.StringHighLightTextUtils;
import com.talvonex.hry.utils.T;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeOrderGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * header type is wrapped in FooterViewHolder too, since it only needs a plain holder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;  //说明有头部View
    /**
     * When true, getItemCount reserves one extra slot after the goods for the load-more footer;
     * the footer is shown by default.
     */
    private boolean mShowFooter = true;
    /**
     * Checked flag per list index, filled by configCheckMap only for the indices that exist at the
     * time of the call, so goods appended later have no entry until it runs again.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private MQuery mq;
    private Activity activity;
    private List<FreeGoods> list;
    private View mHeaderView;
    private View v;
    /**
     * Overwritten on every bind, so these hold the flags of whichever row was bound most recently,
     * not of any particular row.
     */
    private String jd,pdd;
    private String type;
    /**
     * Read by the androidJs bridge and passed to ShareGoodsUtils.getTaobao.
     */
    private String fnuo_id;
    private String getGoodsType;
    private ShareGoodsUtils sahreGoodsUtils;
    /**
     * Zero means taps are gated by type_int; any other value opens the detail screen directly.
     */
    private int from;
    /**
     * type_int 0 allows opening details, 1 and other values show a message instead;
     * userordernum_int is subtracted from each goods' needs_number.
     */
    private int type_int,userordernum_int;

    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next bind, and
     * marks every index present now as unchecked.
     */
    public FreeOrderGoodsAdapter(Activity activity, List<FreeGoods> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
        configCheckMap(false);
    }


    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getType_int() {
        return type_int;
    }

    public void setType_int(int type_int) {
        this.type_int = type_int;
    }

    public int getUserordernum_int() {
        return userordernum_int;
    }

    public void setUserordernum_int(int userordernum_int) {
        this.userordernum_int = userordernum_int;
    }

    /**
     * Sets the flag for indices 0 to list.size() - 1; entries for larger indices from an earlier,
     * longer list keep their old value.
     */
    public void configCheckMap(boolean ischeck) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, ischeck);
        }
    }

    /**
     * Reports an insertion at position 0 so the existing rows shift down by one and the header
     * appears without a full refresh.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_goods_list, parent, false);
            holder = new MyHolder(v);
        }else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With a header, adapter position 1 maps to list index 0; without one the position is
            // the index.
            final FreeGoods homeGoods = list.get(isHasHeader() ? position - 1 : position);
            jd = homeGoods.getJd();
            pdd = homeGoods.getPdd();
            if (!TextUtils.isEmpty(homeGoods.getIs_gratis())){
                homeGoods.getIs_gratis();
            }
            String needs_number;
            // An empty or null needs_number counts as "0", the no-invites-needed case.
            if (TextUtils.isEmpty(homeGoods.getNeeds_number())){
                needs_number = "0";
            }else {
                needs_number = homeGoods.getNeeds_number();
            }
            // Example: needs_number "5" and userordernum_int 2 give 3, shown as needing 3 more
            // invites; "5" and 7 give -2, which takes the ready branch. A non-numeric string makes
            // new Integer throw NumberFormatException.
            int needs = (new Integer(needs_number) - userordernum_int);
            ((MyHolder) holder).free_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The values of from and type_int at tap time decide the action, not their
                    // values when the row was bound.
                    if (from == 0){
                        if (type_int == 0){
                            Intent intent = new Intent(activity, FreeGoodsDetailActivity.class);
                            intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                            // Passes the raw needs_number, which may be empty, not the "0" it was
                            // defaulted to for display.
                            intent.putExtra("needsNum",homeGoods.getNeeds_number());
                            intent.putExtra("getGoodsType",homeGoods.getGetGoodsType());
                            activity.startActivity(intent);
                        }else if (type_int == 1){
                            //不是新用户
                            T.showMessage(activity,"您不是新用户！");
                        }else {
                            //不符合条件
                            T.showMessage(activity,"您不符合条件！");
                        }
                    }else {
                        Intent intent = new Intent(activity, FreeGoodsDetailActivity.class);
                        intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                        intent.putExtra("needsNum",homeGoods.getNeeds_number());
                        intent.putExtra("getGoodsType",homeGoods.getGetGoodsType());
                        activity.startActivity(intent);
                    }
                }
            });
            // The zero case and the needs <= 0 case give the same red button; only needs > 0 gets
            // the gray background and the count in the text.
            if (needs_number.equals("0")) {
                /**needs_number等于0 表示什么都不用做*/
                ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_tab_round_select_free_order);
                ((MyHolder) holder).free_tv.setText("我要免单");
                ((MyHolder) holder).free_tv.setTextColor(0xfff93d4b);
            } else {
                if (needs <= 0){
                    /**needs_number不等于0时，
                     * 用needsNumber减去用户当前邀请人数，
                     * 如果 needs> 0 表示还需要邀请needs个好友才可以免单；
                     * 而如果 needs <= 0 ,表示已经邀请好友数量 已经满足了 免单要求
                     * 用户可以立即去完成任务 */
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_tab_round_select_free_order);
                    ((MyHolder) holder).free_tv.setText("我要免单");
                    ((MyHolder) holder).free_tv.setTextColor(0xfff93d4b);
                }else {
                    //这个逻辑，表示真正符合"还需要邀请",不断的要求分享
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_tab_round_select_free_order_gray);
                    ((MyHolder) holder).free_tv.setText(Html.fromHtml("<font color='#2b2b2b' size='5'>还需要邀请</font><font color='#f93d4b' size='20'>" + needs + "</font><font color='#2b2b2b' size='5'>人</font>"));
                }
            }

            try {
                SPUtils.getPrefString(activity, "tca_price", "0.1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((MyHolder) holder).mIvShopType.setImageResource(R.mipmap.tianmao4);
            // The two preference checks together let this block run only when goods_flstyle is
            // "0", which is also the style when nothing has stored one.
            if (!SPUtils.getPrefString(activity, "goods_flstyle", "0").equals("1")
                    && SPUtils.getPrefString(activity, "goods_flstyle", "0").equals("0")) {
                // Price labels come from preferences and default to empty, so with nothing stored
                // only the price itself is shown.
                String daoshoujia = SPUtils.getPrefString(activity, "app_daoshoujia_name", "");
                String juanhoujia = SPUtils.getPrefString(activity, "app_quanhoujia_name", "");
                // isDestroyed exists only from JELLY_BEAN_MR1, so older releases always load; from
                // that level on the load is skipped once the activity is destroyed, because Glide
                // rejects a destroyed activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                    Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
                }
                ((MyHolder) holder).title.setText(homeGoods.getGoods_title());
                ((MyHolder) holder).price.setText(StringHighLightTextUtils.highlightAndMagnify(homeGoods.getYhq().equals("1") ? juanhoujia + homeGoods.getGoods_price() : daoshoujia + homeGoods.getGoods_price(), homeGoods.getGoods_price(), "#ff951e"));
                ((MyHolder) holder).price.setText(StringHighLightTextUtils.highlightAndMagnify("到手价：￥" + homeGoods.getGoods_price(), homeGoods.getGoods_price(), "#ff675b"));
                ((MyHolder) holder).origin_price.setText("天猫价：￥" + homeGoods.getGoods_cost_price());
                // Parses goods_price and shows it as a double, e.g. "9.9" gives "9.9" and "10"
                // gives "10.0". A null or non-numeric price throws, is only logged, and leaves a
                // recycled view's earlier text in place.
                try {
                    Double butie = new Double(homeGoods.getGoods_price());
                    ((MyHolder) holder).butie_tv.setText(butie + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")
                        && homeGoods.getCommission() != null) {
                }
                ((MyHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same gating as the button's listener; the rule is written out in each of
                        // the three listeners, so a change must be made in all of them.
                        if (from == 0){
                            if (type_int == 0){
                                Intent intent = new Intent(activity, FreeGoodsDetailActivity.class);
                                intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                                intent.putExtra("needsNum",homeGoods.getNeeds_number());
                                intent.putExtra("getGoodsType",homeGoods.getGetGoodsType());
                                activity.startActivity(intent);
                            }else if (type_int == 1){
                                //不是新用户
                                T.showMessage(activity,"您不是新用户！");
                            }else {
                                //不符合条件
                                T.showMessage(activity,"您不符合条件！");
                            }
                        }else {
                            Intent intent = new Intent(activity, FreeGoodsDetailActivity.class);
                            intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                            intent.putExtra("needsNum",homeGoods.getNeeds_number());
                            intent.putExtra("getGoodsType",homeGoods.getGetGoodsType());
                            activity.startActivity(intent);
                        }
                    }
                });
                ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The whole row opens details under the same rules as the button and the
                        // title.
                        if (from == 0){
                            if (type_int == 0){
                                Intent intent = new Intent(activity, FreeGoodsDetailActivity.class);
                                intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                                intent.putExtra("needsNum",homeGoods.getNeeds_number());
                                intent.putExtra("getGoodsType",homeGoods.getGetGoodsType());
                                activity.startActivity(intent);
                            }else if (type_int == 1){
                                //不是新用户
                                T.showMessage(activity,"您不是新用户！");
                            }else {
                                //不符合条件
                                T.showMessage(activity,"您不符合条件！");
                            }
                        }else {
                            Intent intent = new Intent(activity, FreeGoodsDetailActivity.class);
                            intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                            intent.putExtra("needsNum",homeGoods.getNeeds_number());
                            intent.putExtra("getGoodsType",homeGoods.getGetGoodsType());
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores the goods id, title, image and url in preferences, then sends an analytics click
     * event and routes by platform flag: pdd "1" is checked first, then jd "1", and anything else
     * takes the default detail path. On that default path, is_qiangguang "1" shows a sold-out
     * toast instead of opening details. The cast needs the application object to be MyApplication.
     */
    private void jump2Detail(FreeGoods homeGoods) {
        SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
        SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
        SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
        SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
        if (homeGoods.getPdd().equals("1")){
            Tracker t = ((MyApplication) activity.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder().setCategory("点击按钮").setAction("点击事件").setLabel("首页拼多多").build());
            ActivityJump.toPinDuoDuoGoodsDetail(activity,homeGoods.getFnuo_id(),homeGoods.getGetGoodsType(),homeGoods);
        }else if (homeGoods.getJd().equals("1")){
            Tracker t = ((MyApplication) activity.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder().setCategory("点击按钮").setAction("点击事件").setLabel("首页京东").build());
            ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType(), "2",homeGoods);
        }else {
            Tracker t = ((MyApplication) activity.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder().setCategory("点击按钮").setAction("点击事件").setLabel("首页天猫").build());
            if (homeGoods.getIs_qiangguang().equals("1")) {
                Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
            } else {
                ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: header set, footer shown and 10 goods give 12; a null list counts only the
        // header and footer slots.
        int begin = isHasHeader() ? 1 : 0;
        begin = mShowFooter ? (begin + 1) : begin;
        return list == null ? begin : list.size() + begin;
    }

    /**
     * 判断是否包含headerView
     */
    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    public void isShowFooter(boolean isShow) {
        // Changes only the flag; the caller must notify the adapter for the footer to appear or
        // disappear.
        mShowFooter = isShow;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * Looks up its child views once per inflated row so binding does no findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private TextView price;
        private TextView origin_price;
        private TextView fanli;
        private TextView title;
        private LinearLayout ll_share;
        private RelativeLayout ly;
        private TextView fxz;
        private ImageView mIvShopType;
        private TextView free_tv;
        private TextView butie_tv;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (RelativeLayout) itemView.findViewById(R.id.ll);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            fanli = (TextView) itemView.findViewById(R.id.goods_price_noCoast);
            price = (TextView) itemView.findViewById(R.id.tgt_price);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
            fxz = (TextView) itemView.findViewById(R.id.fxz);
            mIvShopType = (ImageView) itemView.findViewById(R.id.iv_shop_type);
            origin_price = (TextView) itemView.findViewById(R.id.origin_price);
            free_tv = (TextView) itemView.findViewById(R.id.free_tv);
            butie_tv = (TextView) itemView.findViewById(R.id.butie_tv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Plain holder used for both the header and the footer, so the instanceof MyHolder check
         * in onBindViewHolder is what separates item rows.
         */
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String url, VolleyError error,
                                 String flag) {
        // For the "delete" and "like" flags, when NetResult.isSuccess accepts the result, the url
        // string is parsed as JSON and every row is redrawn; other flags are ignored.
        if (flag.equals("delete") && NetResult.isSuccess(activity, isSuccess, url, error)) {
            JSONObject json = JSONObject.parseObject(url);
            notifyDataSetChanged();
        }
        if (flag.equals("like") && NetResult.isSuccess(activity, isSuccess, url, error)) {
            JSONObject json = JSONObject.parseObject(url);
            notifyDataSetChanged();
        }
    }

    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String para, String url) {
            if (para.equals("share_tdj_success")) {
                if (sahreGoodsUtils == null) {
                    sahreGoodsUtils = new ShareGoodsUtils(activity);
                }
                sahreGoodsUtils.getTaobao(fnuo_id, getGoodsType);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
