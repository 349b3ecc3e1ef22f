/*
 * Shows one team reward record passed in through Intent extras, along with share rates for five
 * levels fetched from the server. initData reads the extras and the stored userLevel preference.
 * It then uses setHideByLevel to show one rate row per level reached, fills five label and value
 * rows into a DetailMapAdapter, and calls getShoppingRate. That request's callback writes the five
 * rates as percentages plus a hint naming the next level and its rate. The level field set in
 * initData also decides the upgrade text, whether lay_1_ll shows, and whether onClick opens
 * UpgradeLevelActivity.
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
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.main.adapter.DetailMapAdapter;
import com.talvonex.hry.ui.main.bean.DetailMapBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeamShoppingRewardDetailsActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private Context mContext;
    private MQuery mq;
    private List<DetailMapBean> u_list = new ArrayList<DetailMapBean>();
    DetailMapAdapter adapter;

    /**
     * Copied from the launching Intent in initData. An extra that was not supplied stays null, and
     * concatenating it into a row below shows the text null.
     */
    String rewardTCA, orderType, orderId, creatDate, rewardDate,layer,nickname,upUserid;
    /**
     * User level parsed from the userLevel preference. It stays 0 if the value is empty or not a
     * number; 5 is treated as the highest level.
     */
    int level =0 ;




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upgrade_tv:
                // At level 5 the link only shows a message, so tapping it opens nothing.
                if(level !=5) {
                    Intent intent = new Intent(mContext, UpgradeLevelActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team_shopping_details);
    }
    /**
     * Hides all five rate rows, then shows the first `level` of them in order; for example, level
     * 3 shows lay_0_ll, lay_01_ll and lay_02_ll. Level 0, a negative level or one above 5 matches
     * no case, so every row stays hidden.
     */
    void setHideByLevel(int level){
        mq.id(R.id.lay_0_ll).visibility(View.GONE);
        mq.id(R.id.lay_01_ll).visibility(View.GONE);
        mq.id(R.id.lay_02_ll).visibility(View.GONE);
        mq.id(R.id.lay_03_ll).visibility(View.GONE);
        mq.id(R.id.lay_04_ll).visibility(View.GONE);
        switch (level){
            case 1:
                mq.id(R.id.lay_0_ll).visibility(View.VISIBLE);
                break;
            case 2:
                mq.id(R.id.lay_0_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_01_ll).visibility(View.VISIBLE);
                break;
            case 3:
                mq.id(R.id.lay_0_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_01_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_02_ll).visibility(View.VISIBLE);
                break;
            case 4:
                mq.id(R.id.lay_0_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_01_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_02_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_03_ll).visibility(View.VISIBLE);
                break;
            case 5:
                mq.id(R.id.lay_0_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_01_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_02_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_03_ll).visibility(View.VISIBLE);
                mq.id(R.id.lay_04_ll).visibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void initData() {
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        // A non-numeric stored level throws at the parse. The catch keeps level at 0, and the
        // extras already read stay in place.
        try {

            rewardTCA = getIntent().getStringExtra("rewardTCA");
            orderType = getIntent().getStringExtra("orderType");
            orderId = getIntent().getStringExtra("orderId");
            creatDate = getIntent().getStringExtra("creatDate");
            rewardDate = getIntent().getStringExtra("rewardDate");
            layer =  getIntent().getStringExtra("layer");
            nickname =  getIntent().getStringExtra("nickname");

            String userlevel = (String) SPUtils.getPrefString(this, "userLevel", "0");
            if(TextUtils.isEmpty(userlevel)){
                // An empty value would make the Integer parse throw, so it falls back to level 0
                // explicitly.
                userlevel="0";
            }
            level =new Integer(userlevel);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after mq is created, since setHideByLevel works through it.
        try {
            setHideByLevel(level);
        }catch (Exception e){
            e.printStackTrace();
        }
        TextView tca_num_tv = (TextView) findViewById(R.id.tca_num_tv);
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/FZY4JW.TTF");
        tca_num_tv.setTypeface(tf);
        tca_num_tv.setText("+" + DataUtils.getPutongNum(rewardTCA));



        mq.id(R.id.upgrade_tv).clicked(this);
        mq.id(R.id.tv_title).text("团队挖矿分成详情");
        // Level 5 replaces the upgrade prompt with a top-level message and hides lay_1_ll. Any
        // other level, including 0, shows the prompt and that row.
        if(level==5){
            mq.id(R.id.upgrade_tv).text("恭喜您，团队挖矿分成已达最高级别");
            mq.id(R.id.lay_1_ll).visibility(View.GONE);
        }else {
            mq.id(R.id.upgrade_tv).text("提升等级，获取更多团队挖矿分成>>>");
            mq.id(R.id.lay_1_ll).visibility(View.VISIBLE);
        }
        // Only "1", "jd" and "pdd" are matched, and "1" gives the same label as the default. A
        // null, empty or unrecognised orderType keeps the default label.
        String shoppingType="淘宝购物";
        if(!TextUtils.isEmpty(orderType)){
            if(orderType.equals("1")){
                shoppingType="淘宝购物";
            }else if(orderType.equals("jd")){
                shoppingType="京东购物";
            }
            else if(orderType.equals("pdd")){
                shoppingType="拼多多购物";
            }
        }
        DetailMapBean update1 = new DetailMapBean("类型", ""+shoppingType);
        DetailMapBean update3 = new DetailMapBean("订单号", ""+orderId);
        DetailMapBean update4 = new DetailMapBean("下单成员", layer+"层团队："+nickname);
        DetailMapBean update5 = new DetailMapBean("下单时间", TimeUtils.getStrTimeType2(creatDate));
        DetailMapBean update6 = new DetailMapBean("挖矿完成时间", TimeUtils.getStrTimeType2(rewardDate));

        // The order of adds is the display order of the rows.
        u_list.add(update1);
        u_list.add(update3);
        u_list.add(update4);
        u_list.add(update5);
        u_list.add(update6);


        RecyclerView rvUpdate = (RecyclerView) findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new DetailMapAdapter(R.layout.item_detail_map, u_list);
        rvUpdate.setAdapter(adapter);

        // Sent after the layout and rows are set up; its callback fills the rate texts when the
        // response arrives.
        getShoppingRate();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

    }



    /**
     * Sends a GET with type 2. For status 1 it reads data.miss_tca into a local value; a malformed
     * or failed response is caught and printed.
     */
    private void missUserReward() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        mq.okRequest().setParamsNewCH(map).setFlag("missUserReward").byGet(UrlConstantZlc.missUserReward, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("aabbcc", "missUserReward object=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            int status = json.getInteger("status");
                            if (status == 1) {
                                JSONObject dataJson = json.getJSONObject("data");
                                String miss_tca = dataJson.getString("miss_tca");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
        );
    }
    /**
     * Requests the rates for the stored level and fills the rate texts from the callback. All
     * parsing sits in one try, so a null response, a missing field or a status other than 1 leaves
     * the texts unchanged.
     */
    private void getShoppingRate() {
        HashMap<String, String> map = new HashMap<>();
        String userLevel = (String) SPUtils.getPrefString(this, "userLevel", "0");
        if(TextUtils.isEmpty(userLevel)){
            userLevel="0";
        }
        // Sent as a decimal string; an empty stored value is sent as 0.
        map.put("level", ""+ new Integer(userLevel));
        mq.okRequest().setParamsNewCH(map).setFlag("getShoppingRate").byGetNotAnd(UrlConstant.getShoppingRate, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("aabbcc", "getShoppingRate object=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            int status = json.getInteger("status");
                            if (status == 1) {
                                JSONObject dataJson = json.getJSONObject("data");
                                String v1 = dataJson.getString("v1");
                                String v2 = dataJson.getString("v2");
                                String v3 = dataJson.getString("v3");
                                String v4 = dataJson.getString("v4");
                                String v5 = dataJson.getString("v5");

                                String fencheng_num=v1;//初级分成比例
                                // Each rate goes through DateUtil.percentZhuanhua before display;
                                // v1 to v5 fill the five rate texts in order.
                                mq.id(R.id.fencheng_percent_num_tv).text(DateUtil.percentZhuanhua(fencheng_num));
                                mq.id(R.id.fencheng_percent1_num_tv).text(DateUtil.percentZhuanhua(v2));
                                mq.id(R.id.fencheng_percent2_num_tv).text(DateUtil.percentZhuanhua(v3));
                                mq.id(R.id.fencheng_percent3_num_tv).text(DateUtil.percentZhuanhua(v4));
                                mq.id(R.id.fencheng_percent4_num_tv).text(DateUtil.percentZhuanhua(v5));

                                // Indexed by level modulo 5, so the hint shows the rate one level
                                // above the user's. Level 2 gives percent[2], which is v3, the
                                // rate for level 3. Level 0 gives v1, and level 5 wraps back to
                                // v1.
                                String[] percent = new String[]{v1,v2,v3,v4,v5};
                                // Read again, this time with an empty default. With no stored
                                // level, the parse below throws and the catch ends the callback.
                                // The two hint texts then keep their layout values, while the five
                                // rates above are already set.
                                String userLevel = (String) SPUtils.getPrefString(TeamShoppingRewardDetailsActivity.this, "userLevel", "");
                                // Names the next level as the user's level plus 1; for level 2 it
                                // reads V3, with 3 also passed to DataUtils.getHanziNum.
                                mq.id(R.id.cuoguo_msg_tv).text("升到V"+(new Integer(userLevel)+1)+"可享受"+ DataUtils.getHanziNum(new Integer(userLevel)+1)+"层团队挖矿分成");
                                mq.id(R.id.more_percent_tv).text(DateUtil.percentZhuanhua(percent[new Integer(userLevel)%5]));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

}
