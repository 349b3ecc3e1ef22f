/*
 * Binds a list of FreeOrder records to RecyclerView rows, with an optional header view at position
 * 0 and an optional load-more footer as the last row. Every item position is shifted back by one
 * when a header is set before indexing the list, both when binding and when reporting clicks.
 * Binding maps the order's status code to a label and colours, and binds the image and title when
 * the stored goods_flstyle preference is "0". Taps on the status label go to an
 * OnItemClickListener as list indices. Network callbacks tagged "delete" or "like" refresh the
 * whole list, and the androidJs bridge starts sharing through ShareGoodsUtils.
 */
package com.talvonex.hry.ui.freeOrders.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.freeOrders.bean.FreeOrder;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ShareGoodsUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFreeOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {

    /**
     * Context for MQuery, SPUtils preferences, Glide loads, analytics tracker lookup and toasts.
     */
    private Activity activity;
    private MQuery mq;
    private OnItemClickListener mItemClickListener;

    /**
     * Rows map to this list by index, offset by one when a header is present.
     */
    private List<FreeOrder> list;
    /**
     * Starts true, so a footer row is counted from the start until isShowFooter(false) is called.
     */
    private boolean mShowFooter=true;
    private String getGoodsType,fnuo_id,type;
    private ShareGoodsUtils sahreGoodsUtils;
    /**
     * Selection flags keyed by list index, filled only by configCheckMap.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    /**
     * Overwritten on every item inflate, so it refers only to the most recently created row.
     */
    private View itemView, mHeaderView;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 2;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_ITEM = 0;  //说明是不带有header和footer的

    public MyFreeOrderAdapter(Activity activity,List<FreeOrder> list) {
        this.activity = activity;
        this.list=list;
        mq = new MQuery(activity);
        // list.size() is called here, so the constructor needs a non-null list.
        configCheckMap(false);
    }

    /**
     * Writes the flag for indices 0 to size-1 only, so keys left by an earlier, longer list stay.
     * For example, after a list shrinks from 5 to 3 entries, keys 3 and 4 keep their old values.
     */
    public void configCheckMap(boolean bool) {
        // 初始化所有item的选中状态
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header takes adapter position 0 and pushes every item down one, hence the insert
        // notification there.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==TYPE_ITEM){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_free_order_list, parent, false);
            holder = new MyHolder(itemView);
            return holder;
        }else if (viewType==TYPE_HEADER){
            return new FooterViewHolder(mHeaderView);
        }
        // Inflated without a parent, so full-width, wrap-content params are set by hand.
        View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
        foot.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        holder = new FooterViewHolder(foot);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder){
            // Adapter position to list index. For example, with a header, adapter position 3 reads
            // list.get(2).
            int pos = position - (isHasHeader()?1:0);
            final FreeOrder homeGoods=list.get(pos);

            final String time = homeGoods.getCreate_date();
            // An empty date leaves the TextView's existing text unchanged.
            if (!TextUtils.isEmpty(time)){
                ((MyHolder) holder).goods_time_tv.setText("领取时间："+time);
            }
            final String status = homeGoods.getStatus();
            if (!TextUtils.isEmpty(status)){
                // Codes "0", "2", "1" and "-2" share one background and differ in text and colour.
                // "-1" uses another background with white text. Any other code leaves the label as
                // it was.
                if (status.equals("0")){
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_jindu_red_free_tm);
                    ((MyHolder) holder).free_tv.setText("审核中");
                    ((MyHolder) holder).free_tv.setTextColor(0xFFF93D4B);
                }else if (status.equals("2")){
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_jindu_red_free_tm);
                    ((MyHolder) holder).free_tv.setText("已结算");
                    ((MyHolder) holder).free_tv.setTextColor(0xFFF93D4B);
                }else if (status.equals("-1")){
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_jindu_red_free_bc);
                    ((MyHolder) holder).free_tv.setText("补充单号");
                    ((MyHolder) holder).free_tv.setTextColor(0xFFFFFFFF);
                }else if (status.equals("1")){
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_jindu_red_free_tm);
                    ((MyHolder) holder).free_tv.setText("已审核");
                    ((MyHolder) holder).free_tv.setTextColor(0xFF666666);
                }else if (status.equals("-2")){
                    ((MyHolder) holder).free_tv.setBackgroundResource(R.drawable.bg_jindu_red_free_tm);
                    ((MyHolder) holder).free_tv.setText("已失效");
                    ((MyHolder) holder).free_tv.setTextColor(0xFFCCCCCC);
                }
            }
            ((MyHolder) holder).free_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time and applies the same header offset
                    // as pos, so the listener receives a list index.
                    if (mItemClickListener != null){
                        mItemClickListener.onItemClick(position - (isHasHeader()?1:0));
                    }
                }
            });
            // Image and title are bound only when goods_flstyle is "0", also the style when nothing
            // has stored one. "1", an empty value or any other value skips this block.
            if (!SPUtils.getPrefString(activity, "goods_flstyle", "0").equals("1")) {
                if (SPUtils.getPrefString(activity, "goods_flstyle", "0").equals("0")) {
                    // Activity.isDestroyed exists only from API 17. Older devices always load;
                    // newer ones skip the load once the activity is destroyed, because Glide
                    // refuses to start loads for a destroyed activity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                        Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
                    }
                    ((MyHolder) holder).title.setText(homeGoods.getGoods_info());
                    ((MyHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }
    }

    // 按商品来源跳转到对应的详情页
    private void jump2Detail(FreeGoods homeGoods) {
        // The four preference writes happen before any branch, so they are stored even when the
        // sold-out toast replaces navigation.
        SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
        SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
        SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
        SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
        // pdd is tested before jd, so an item with both set to "1" takes the first branch. equals
        // is called on pdd, then on jd, then on is_qiangguang, so each must be non-null when its
        // test is reached.
        if (homeGoods.getPdd().equals("1")) {
            // Each branch sends one analytics event with its own label before navigating.
            Tracker t = ((MyApplication) activity.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder().setCategory("点击按钮")
                    .setAction("点击事件").setLabel("首页拼多多").build());
            ActivityJump.toPinDuoDuoGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType(), homeGoods);
        } else if (homeGoods.getJd().equals("1")) {
            Tracker t = ((MyApplication) activity.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder().setCategory("点击按钮")
                    .setAction("点击事件").setLabel("首页京东").build());
            ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType(), "2", homeGoods);
        } else {
            Tracker t = ((MyApplication) activity.getApplication()).getDefaultTracker();
            t.send(new HitBuilders.EventBuilder().setCategory("点击按钮")
                    .setAction("点击事件").setLabel("首页天猫").build());
            // In the last branch a value of "1" shows a toast and opens nothing, though the event
            // above has already been sent.
            if (homeGoods.getIs_qiangguang().equals("1")) {
                Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
            } else {
                ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id(), homeGoods.getGetGoodsType());
            }
        }
    }

    /**
     * Looks up the row's views once per inflated item layout so that binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ly;
        private ImageView goods_img;
        private TextView title, goods_time_tv;
        private TextView free_tv;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ll);
            goods_img = itemView.findViewById(R.id.goods_img);
            title = itemView.findViewById(R.id.tv_title);
            goods_time_tv = itemView.findViewById(R.id.goods_time_tv);
            free_tv = itemView.findViewById(R.id.free_tv);
        }
    }
    @Override
    public int getItemCount() {
        // For example, a header, a footer and 10 orders give 12. A null list counts only the
        // header and footer.
        int header = isHasHeader() ? 1 : 0;
        int footer = mShowFooter?1:0;
        return list == null ? footer+header:footer+list.size()+header;
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }
    /**
     * Only stores the flag; the caller must trigger a refresh for the row count to change on
     * screen.
     */
    public void isShowFooter(boolean isShow){
        mShowFooter = isShow;
    }
    public boolean isShowFooter(){
        return mShowFooter;
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onAccessComplete(boolean success, String result, VolleyError error, String tag) {
        // Both known tags refresh all rows after NetResult.isSuccess accepts the response. Other
        // tags are ignored, and tag must be non-null.
        if (tag.equals("delete")) {
            if (NetResult.isSuccess(activity, success, result, error)) {
                JSONObject object = JSONObject.parseObject(result);
                notifyDataSetChanged();
            }
        }
        if (tag.equals("like")) {
            if (NetResult.isSuccess(activity, success, result, error)) {
                JSONObject object = JSONObject.parseObject(result);
                notifyDataSetChanged();
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 先填充正常的item布局
     * 最后再填充footer的布局
     */
    @Override
    public int getItemViewType(int position) {
        // For example, with a header, a footer and 3 orders the count is 5: position 0 is the
        // header, 4 is the footer, and 1 to 3 are items. With an empty list, no position is typed
        // as footer.
        if (position==0&&isHasHeader()){
            return TYPE_HEADER;
        }
        return mShowFooter && position + 1 == getItemCount() && list.size() != 0 ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Plain wrapper holding either the header view or the footer view, with no bound data.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String params) {
            //参数由html传递过来
            if (action.equals("share_tdj_success")) {
                // Created on first use and then reused by later calls.
                if (sahreGoodsUtils==null){
                    sahreGoodsUtils = new ShareGoodsUtils(activity);
                }
                // 商品的ID和getGoodsType
                sahreGoodsUtils.getTaobao(fnuo_id, getGoodsType);
            }
        }
    }
}
