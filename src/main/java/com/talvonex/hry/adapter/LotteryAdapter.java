package com.talvonex.hry.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;

import java.util.List;

/**
 * Search results in the given row layout (grid or list): picture, title, price, the TCA a
 * purchase mines at the user's level; a tap opens the goods' detail.
 */
public class LotteryAdapter extends BaseQuickAdapter<FreeGoods, BaseViewHolder> {

    private final Activity activity;
    private String userLevel = "0";
    private String rate = "0.9";
    private String addRate = "0";

    public LotteryAdapter(int layoutResId, List<FreeGoods> data, Activity activity, String layoutType) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setAddRate(String addRate) {
        this.addRate = addRate;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FreeGoods item) {
        Glide.with(activity).load(item.getGoods_img()).dontAnimate().into((ImageView) helper.getView(R.id.goods_img));
        helper.setText(R.id.tv_title, item.getGoods_title());
        helper.setText(R.id.goods_price, "￥" + item.getGoods_price());
        helper.setText(R.id.goods_sale, "月销 " + item.getGoods_sales());
        try {
            String tcaPrice = SPUtils.getPrefString(activity, "tca_price", "0.1");
            helper.setText(R.id.goods_price_noCoast, "约挖" + DateUtil.priceFromNewXXX(userLevel, tcaPrice,
                    item.getGoods_price(), item.getCommission(), rate, addRate) + "TCA");
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.getPdd())) {
                    ActivityJump.toPinDuoDuoGoodsDetail(activity, item.getFnuo_id(), item.getGetGoodsType(), item);
                } else if ("1".equals(item.getJd())) {
                    ActivityJump.toGoodsDetail(activity, item.getFnuo_id(), item.getGetGoodsType(), "2", item);
                } else {
                    ActivityJump.toGoodsDetail(activity, item.getFnuo_id(), item.getGetGoodsType());
                }
            }
        });
    }
}
