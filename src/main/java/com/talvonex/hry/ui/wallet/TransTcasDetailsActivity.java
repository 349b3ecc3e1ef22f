/*
 * Shows the details of one wallet transaction from values passed in the launching Intent, then
 * fills in the other party's nickname from a network lookup. createActivity copies the extras into
 * fields, and initData reads those fields. initData picks a title, shows one of three header
 * sections and builds label/value rows for a RecyclerView, choosing by tradeType and forward.
 * Last, it sends a user lookup for upUserid; when the reply succeeds, it overwrites the value of
 * the row at index 3 in the list the adapter holds and asks the adapter to redraw.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.main.adapter.DetailMapAdapter;
import com.talvonex.hry.ui.main.bean.DetailMapBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.TimeUtils;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransTcasDetailsActivity extends BaseMainFramActivity implements View.OnClickListener,
        OkhttpUtils.OkhttpListener {

    /**
     * Set in initData and used only to build the layout manager.
     */
    private Context mContext;
    private MQuery mq;
    DetailMapAdapter adapter;

    /**
     * Rows shown on screen; the adapter is built over this same list, so later changes to its
     * beans appear after notifyDataSetChanged.
     */
    private List<DetailMapBean> u_list = new ArrayList<>();

    /**
     * Selects the branch in initData: 1 and 4 have their own branches, and any other value,
     * including the default 0 when the extra is absent, falls to the last branch.
     */
    int tradeType = 0;

    String forward;
    String money;
    String sugarNum;
    String sugerPrice;
    String startTime;
    String updateTime;
    String tcaPrice;
    String fromAddress;
    String toAddress;
    String txID;
    String sourceId;
    String orderMoney;
    /**
     * Id of the other party sent to getUserInfoByID; only the tradeType 1 branches set it, so for
     * other types it stays null and the lookup is sent with a null userId.
     */
    String upUserid;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trans_tcas_details);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        // All extras are read in one try block, so a field left unread keeps its default: null for
        // the strings and 0 for tradeType.
        try {
            tradeType = getIntent().getIntExtra("tradeType",0);
            forward =getIntent().getStringExtra("forward");
            money = getIntent().getStringExtra("money");
            sugarNum = getIntent().getStringExtra("sugarNum");
            sugerPrice = getIntent().getStringExtra("sugerPrice");
            startTime = getIntent().getStringExtra("startTime");
            updateTime = getIntent().getStringExtra("updateTime");
            tcaPrice = getIntent().getStringExtra("tcaPrice");
            fromAddress= getIntent().getStringExtra("fromAddress");
            toAddress= getIntent().getStringExtra("toAddress");

            txID= getIntent().getStringExtra("txID");
            sourceId= getIntent().getStringExtra("sourceId");
            orderMoney= getIntent().getStringExtra("orderMoney");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // initData uses the fields filled in createActivity, so it must run after it.
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        LinearLayout bottom_ll = findViewById(R.id.bottom_ll);
        //订单详情
        bottom_ll.setVisibility(View.GONE);

        //头部信息
        TextView tca_num_tv = findViewById(R.id.tca_num_tv);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        tca_num_tv.setTypeface(tf);

        // Only the exact value "IN" counts as incoming; null, empty or any other value takes the
        // other text color and a minus sign, e.g. forward "OUT" with money "5" shows "-" followed
        // by whatever DataUtils.getPutongNum returns for "5".
        if (!TextUtils.isEmpty(forward) && forward.equals("IN")){
            tca_num_tv.setTextColor(0xFFFF6759);
            tca_num_tv.setText("+"+ DataUtils.getPutongNum(money));
        }else {
            tca_num_tv.setTextColor(0xFF3A79F3);
            tca_num_tv.setText("-"+ DataUtils.getPutongNum(money));
        }



        //类型
        if (tradeType == 1){
            //点对点交易
            if (!TextUtils.isEmpty(forward) && forward.equals("IN")){
                // For an incoming trade the sender's address doubles as the user id for the
                // nickname lookup; the outgoing branch uses toAddress instead.
                upUserid = fromAddress;
                mq.id(R.id.tv_title).text("点对点购买");
                // Each branch makes exactly one of the three header sections visible and hides the
                // other two.
                LinearLayout self_shopping_reward_msg_ll = findViewById(R.id.self_shopping_reward_msg_ll);
                self_shopping_reward_msg_ll.setVisibility(View.GONE);
                LinearLayout upgrade_reward_msg_ll = findViewById(R.id.upgrade_reward_msg_ll);
                upgrade_reward_msg_ll.setVisibility(View.VISIBLE);


                LinearLayout team_member_shopping_reward_msg_ll = findViewById(R.id.team_member_shopping_reward_msg_ll);
                team_member_shopping_reward_msg_ll.setVisibility(View.GONE);

                DetailMapBean update1 = new DetailMapBean("类型","点对点购买");
                // Values are built by string concatenation, so a missing extra shows as the text
                // "null" after the currency sign rather than failing.
                DetailMapBean update3 = new DetailMapBean("订单金额","￥"+orderMoney);
                DetailMapBean update4 = new DetailMapBean("TCA单价","￥"+tcaPrice);
                // Placeholder shown until getUserInfoByID replaces it; it is the fourth row added
                // below, at index 3.
                DetailMapBean update5 = new DetailMapBean("卖家","--");
                DetailMapBean update6 = new DetailMapBean("订单号",""+txID);
                DetailMapBean update7 = new DetailMapBean("付款参考号",""+sourceId);
                // The tradeType 1 branches format updateTime as the time, while the other branches
                // format startTime.
                DetailMapBean update8 = new DetailMapBean("完成时间",TimeUtils.getStrTimeType2(updateTime));

                u_list.add(update1);
                u_list.add(update3);
                u_list.add(update4);
                u_list.add(update5);
                u_list.add(update6);
                u_list.add(update7);
                u_list.add(update8);
            }else {
                upUserid = toAddress;
                mq.id(R.id.tv_title).text("点对点出售");
                LinearLayout self_shopping_reward_msg_ll = findViewById(R.id.self_shopping_reward_msg_ll);
                self_shopping_reward_msg_ll.setVisibility(View.GONE);
                LinearLayout upgrade_reward_msg_ll = findViewById(R.id.upgrade_reward_msg_ll);
                upgrade_reward_msg_ll.setVisibility(View.GONE);


                LinearLayout team_member_shopping_reward_msg_ll = findViewById(R.id.team_member_shopping_reward_msg_ll);
                team_member_shopping_reward_msg_ll.setVisibility(View.VISIBLE);

                DetailMapBean update1 = new DetailMapBean("类型","点对点出售");
                DetailMapBean update3 = new DetailMapBean("订单金额","￥"+orderMoney);
                DetailMapBean update4 = new DetailMapBean("TCA单价","￥"+tcaPrice);
                DetailMapBean update5 = new DetailMapBean("买家","--");
                DetailMapBean update6 = new DetailMapBean("订单号",""+txID);
                DetailMapBean update7 = new DetailMapBean("付款参考号",""+sourceId);
                DetailMapBean update8 = new DetailMapBean("完成时间",TimeUtils.getStrTimeType2(updateTime));

                u_list.add(update1);
                u_list.add(update3);
                u_list.add(update4);
                u_list.add(update5);
                u_list.add(update6);
                u_list.add(update7);
                u_list.add(update8);
            }


        }else if (tradeType == 4){
            //点对点交易押金

            mq.id(R.id.tv_title).text("点对点交易押金");
            LinearLayout self_shopping_reward_msg_ll = findViewById(R.id.self_shopping_reward_msg_ll);
            self_shopping_reward_msg_ll.setVisibility(View.GONE);
            LinearLayout upgrade_reward_msg_ll = findViewById(R.id.upgrade_reward_msg_ll);
            upgrade_reward_msg_ll.setVisibility(View.GONE);


            LinearLayout team_member_shopping_reward_msg_ll = findViewById(R.id.team_member_shopping_reward_msg_ll);
            team_member_shopping_reward_msg_ll.setVisibility(View.VISIBLE);

            DetailMapBean update1 = new DetailMapBean("类型","点对点交易押金");
            // Only two rows are added here, so the size check in getUserInfoByID skips the
            // nickname update for this type.
            DetailMapBean update8 = new DetailMapBean("完成时间",TimeUtils.getStrTimeType2(startTime));

            u_list.add(update1);
            u_list.add(update8);
        }else {
            if (!TextUtils.isEmpty(forward) && forward.equals("IN")){
                mq.id(R.id.tv_title).text("糖宝兑换TCA");
                LinearLayout self_shopping_reward_msg_ll = findViewById(R.id.self_shopping_reward_msg_ll);
                self_shopping_reward_msg_ll.setVisibility(View.VISIBLE);

                LinearLayout upgrade_reward_msg_ll = findViewById(R.id.upgrade_reward_msg_ll);
                upgrade_reward_msg_ll.setVisibility(View.GONE);


                LinearLayout team_member_shopping_reward_msg_ll = findViewById(R.id.team_member_shopping_reward_msg_ll);
                team_member_shopping_reward_msg_ll.setVisibility(View.GONE);

                DetailMapBean update1 = new DetailMapBean("类型","糖宝兑换TCA");
                DetailMapBean update2 = new DetailMapBean("糖宝单价","￥"+sugerPrice);
                DetailMapBean update3 = new DetailMapBean("TCA单价","￥"+tcaPrice);
                DetailMapBean update5 = new DetailMapBean("消耗糖宝数量",""+sugarNum);
                DetailMapBean update6 = new DetailMapBean("兑换时间",TimeUtils.getStrTimeType2(startTime));


                u_list.add(update1);
                u_list.add(update2);
                u_list.add(update3);
                u_list.add(update5);
                u_list.add(update6);

            }else {
                //兑换
                mq.id(R.id.tv_title).text("TCA兑换糖宝");
                LinearLayout self_shopping_reward_msg_ll = findViewById(R.id.self_shopping_reward_msg_ll);
                self_shopping_reward_msg_ll.setVisibility(View.VISIBLE);

                LinearLayout upgrade_reward_msg_ll = findViewById(R.id.upgrade_reward_msg_ll);
                upgrade_reward_msg_ll.setVisibility(View.GONE);


                LinearLayout team_member_shopping_reward_msg_ll = findViewById(R.id.team_member_shopping_reward_msg_ll);
                team_member_shopping_reward_msg_ll.setVisibility(View.GONE);

                DetailMapBean update1 = new DetailMapBean("类型","TCA兑换糖宝");
                DetailMapBean update2 = new DetailMapBean("糖宝单价","￥"+sugerPrice);
                DetailMapBean update3 = new DetailMapBean("TCA单价","￥"+tcaPrice);
                DetailMapBean update5 = new DetailMapBean("兑换糖宝数量",""+sugarNum);
                DetailMapBean update6 = new DetailMapBean("兑换时间",TimeUtils.getStrTimeType2(startTime));


                u_list.add(update1);
                u_list.add(update2);
                u_list.add(update3);
                u_list.add(update5);
                u_list.add(update6);

            }




        }

        // The adapter is created only after u_list has been fully built for the chosen branch.
        RecyclerView rvUpdate = findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DetailMapAdapter(R.layout.item_detail_map,u_list);

        rvUpdate.setAdapter(adapter);

        // Sent last so the adapter already exists when the reply arrives and notifyDataSetChanged
        // is called on it.
        getUserInfoByID();

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Required by the OkhttpListener interface but left empty; the one request here passes its own
     * anonymous listener.
     */
    @Override
    public void onAccessComplete(boolean is, String object, IOException e, String flag) {

    }

    private void getUserInfoByID(){

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", upUserid);
        // The reply goes to the anonymous listener below, not to this activity's onAccessComplete.
        mq.okRequest().setParamsNewCH(map).setFlag("getUserInfoByID").byGetNotAnd(UrlConstant.getUserInfoByID, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean is, String object, IOException e, String flag) {
                try {

                    Log.e("aabbcc","getUserInfoByID object="+object);
                    JSONObject json = JSONObject.parseObject(object);
                    // getInteger returns a boxed value, so a reply without status throws on
                    // unboxing and ends in the catch below, leaving the placeholder in place; an
                    // empty or null reply ends the same way, because parseObject then returns
                    // null.
                    int status = json.getInteger("status");
                    if (status == 1){

                        JSONObject data = json.getJSONObject("data");
                        data.getString("wxchat");
                        String nickname = data.getString("nickname");

                        // 第4项是买家/卖家，用对方昵称替换
                        if (u_list != null && u_list.size()>3){
                            // The bean is changed in place rather than replaced, which is why the
                            // adapter must be told to redraw.
                            DetailMapBean detailMapBean = u_list.get(3);
                            detailMapBean.setValue(nickname);
                           adapter.notifyDataSetChanged();
                        }
                    }


                } catch (Exception e1) {
                    // Any failure is only printed; the screen keeps the rows built in initData.
                    e1.printStackTrace();
                }

            }
        });



    }
}
