/*
 * Shows the details of one shopping or share reward, passed in through Intent extras, together
 * with a comparison of mining bonus rates. initData reads the extras and the stored user level,
 * picks the title from whether a sharing user is present, and lists four label and value rows
 * through DetailMapAdapter. It then calls getShoppingRate, which fetches the rates for the stored
 * level and fills in the current multiplier, the next multiplier and the extra reward the next
 * level would have given. The upgrade text opens UpgradeLevelActivity unless the level is 5.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.main.adapter.DetailMapAdapter;
import com.talvonex.hry.ui.main.bean.DetailMapBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingOrShareRewardDetailsActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private Context mContext;
    private MQuery mq;
    private List<DetailMapBean> u_list = new ArrayList<>();
    DetailMapAdapter adapter;
    /**
     * Parsed from the stored "userLevel" preference. It stays 0 when parsing fails.
     */
    int level = 0;
    String shareUserId,rewardTCA,orderType,orderId,creatDate,rewardDate,userLevel,upUserid;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upgrade_tv:
                // Level 5 is treated as the top level, so a tap then does nothing. This matches
                // the text and the hidden section set in initData.
                if (level != 5)
                    startActivity(new Intent(mContext, UpgradeLevelActivity.class));
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shopping_share_details);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        // A non-numeric stored level makes new Integer throw NumberFormatException. The exception
        // is caught here and level stays 0, so the screen shows the below-top-level state.
        try{
            shareUserId=getIntent().getStringExtra("shareUserId");
            rewardTCA=getIntent().getStringExtra("rewardTCA");
            orderType=getIntent().getStringExtra("orderType");
            orderId=getIntent().getStringExtra("orderId");
            creatDate=getIntent().getStringExtra("creatDate");
            rewardDate=getIntent().getStringExtra("rewardDate");
            userLevel=getIntent().getStringExtra("userLevel");


            String levelStr = SPUtils.getPrefString(this,"userLevel","0");//用户等级
            level = new Integer(levelStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        TextView tca_num_tv=(TextView) findViewById(R.id.tca_num_tv);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        tca_num_tv.setTypeface(typeFace);
        tca_num_tv.setText("+"+DataUtils.getPutongNum(rewardTCA));
        mq.id(R.id.upgrade_tv).clicked(this);
        // A missing sharing user, or the literal text "null", selects the self-purchase title. Any
        // other value selects the share title.
        if(TextUtils.isEmpty(shareUserId)||shareUserId.equals("null")){
            mq.id(R.id.tv_title).text("自购挖矿详情");
        }else{
            mq.id(R.id.tv_title).text("分享挖矿详情");
        }

        if (level == 5){
            mq.id(R.id.upgrade_tv).text("恭喜您,购物加成已达最高级别");
            mq.id(R.id.lay_1_ll).visibility(View.GONE);
        }else {
            mq.id(R.id.upgrade_tv).text("提升等级，获取更多挖矿加成>>>");
            mq.id(R.id.lay_1_ll).visibility(View.VISIBLE);
        }
        // The first shopping label is the default, so a null, empty or unknown orderType shows it.
        // Code "1" selects it explicitly, and "jd" and "pdd" select the other two labels.
        String shoppingType="淘宝购物";

        if(!TextUtils.isEmpty(orderType)){
            if(orderType.equals("1")){
                shoppingType="淘宝购物";

            }else if(orderType.equals("jd")){
                shoppingType="京东购物";

            }else if(orderType.equals("pdd")){
                shoppingType="拼多多购物";
            }
        }

        // Concatenating with "" turns a null orderId into the text "null". The order in which rows
        // are added to u_list is their display order.
        DetailMapBean update1 = new DetailMapBean("类型", "" + shoppingType);
        DetailMapBean update3 = new DetailMapBean("订单号", "" + orderId);
        DetailMapBean update5 = new DetailMapBean("下单时间", TimeUtils.getStrTimeType2(creatDate));
        DetailMapBean update6 = new DetailMapBean("挖矿完成时间", TimeUtils.getStrTimeType2(rewardDate));

        u_list.add(update1);
        u_list.add(update3);
        u_list.add(update5);
        u_list.add(update6);

        RecyclerView rvUpdate = (RecyclerView) findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DetailMapAdapter(R.layout.item_detail_map, u_list);
        rvUpdate.setAdapter(adapter);
        // The rate request runs last. Its callback fills separate views and does not change the
        // row list.
        getShoppingRate();



    }

    /**
     * This activity-level callback does nothing. getShoppingRate passes its own anonymous listener
     * instead.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

    }

    /**
     * 自购挖矿加成
     */
    private void getShoppingRate() {
        HashMap<String, String> map = new HashMap<>();
        // Reads the level again from preferences instead of using the field. An empty value
        // becomes "0", and new Integer turns a value like "03" into "3" before it is sent.
        String userLevel = SPUtils.getPrefString(this, "userLevel", "0");
        if(TextUtils.isEmpty(userLevel)) userLevel = "0";
        map.put("level", ""+new Integer(userLevel));
        mq.okRequest().setParamsNewCH(map).setFlag("getShoppingRate").byGetNotAnd(UrlConstant.getShoppingRate, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("aabbcc","getShoppingRate object="+object);
                    JSONObject json = JSONObject.parseObject(object);
                    // Only status 1 fills the views. A missing status makes the unboxing throw,
                    // and the outer catch handles it.
                    if (json.getInteger("status") == 1){
                        JSONObject dataJson = json.getJSONObject("data");
                        String self = dataJson.getString("self");
                        String selfNext = dataJson.getString("selfNext");
                        // The three updates share one guard. If any number fails to parse, the
                        // views after it keep their layout text.
                        try {
                            // Rates are shown as multipliers of 1 plus the rate, so self "0.2"
                            // displays as 1.2.
                            mq.id(R.id.team_shopping_tca_num_tv).text(""+(1+new Double(self)));
                            mq.id(R.id.buzu_level_tv).text(""+(1+new Double(selfNext)));
                            // Divides the reward by the current multiplier to get the base amount,
                            // then multiplies by the rate gap to the next level. For example,
                            // rewardTCA "12", self "0.2" and selfNext "0.5" give 12 / 1.2 = 10,
                            // then 10 × 0.3 ≈ 3, formatted by DataUtils.getDoubleNum.
                            mq.id(R.id.duo_tca_tv).text(DataUtils.getDoubleNum(""+(new Double(rewardTCA) / (1+new Double(self)) * (new Double(selfNext)-new Double(self)))));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

}
