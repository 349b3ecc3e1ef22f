/*
 * Shows the details of one upgrade record passed in as intent extras, in one of two modes chosen
 * by the "forward" extra: "IN" means a team member's upgrade, and any other value means the user's
 * own upgrade. initData reads the extras and the stored user level, builds a six-row key/value
 * list for the RecyclerView, picks which info panels are visible, and sets labels and computed
 * amounts. It then starts getUserInfoByID, whose response writes the other party's nickname and
 * WeChat into rows 1 and 2 of that list. In team mode with upLevel below 5 it also starts
 * getLowLevelCount, which fills the next-level requirement panel.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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

/**
 * 团队成员升级
 *
 */
public class TeamUpgradeTcasDetailsActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private Context mContext;
    /**
     * Rows shown by the adapter. Their order is fixed by initData, and getUserInfoByID writes into
     * indexes 1 and 2 by position, so adding a row ahead of them would put the name and WeChat in
     * the wrong rows.
     */
    private List<DetailMapBean> u_list = new ArrayList<>();
    DetailMapAdapter adapter;
    /**
     * Raw intent extras: forward selects the mode, traceId is also parsed as the upgrade level
     * number, and money is parsed as a number for the amount fields.
     */
    String forward, money, updateTime, startTime, traceId, fromAddress, toAddress, status;//OUT IN
    /**
     * ID sent to both server requests: fromAddress in team mode, toAddress in own mode.
     */
    String upUserid;
    /**
     * level is the signed-in user's level read from preferences; upLevel is traceId parsed as an
     * int and stays 1 if parsing fails.
     */
    int level = 0, upLevel = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upgrade_tv:
                // Opens the upgrade screen for every level except exactly 5.
                if (level != 5) {
                    startActivity(new Intent(mContext, UpgradeLevelActivity.class));
                }
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_trans_tcas_details);
    }

    @Override
    public void initData() {
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        try {
            forward = getIntent().getStringExtra("forward");
            money = getIntent().getStringExtra("money");
            startTime = getIntent().getStringExtra("startTime");
            updateTime = getIntent().getStringExtra("updateTime");
            traceId = getIntent().getStringExtra("traceId");
            fromAddress = getIntent().getStringExtra("fromAddress");
            toAddress = getIntent().getStringExtra("toAddress");
            status = getIntent().getStringExtra("status");
            // A missing or empty stored level is treated as level 0.
            String userlevel = SPUtils.getPrefString(this, "userLevel", "0");
            if (TextUtils.isEmpty(userlevel)) {
                userlevel = "0";
            }
            // level is parsed before upLevel, so a null or non-numeric traceId such as "abc"
            // leaves level set from preferences while upLevel keeps its default 1; the catch only
            // prints the error.
            level = new Integer(userlevel);
            upLevel = new Integer(traceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tca_num_tv = (TextView) findViewById(R.id.tca_num_tv);
        AssetManager mgr = this.getAssets();
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/FZY4JW.TTF");
        tca_num_tv.setTypeface(tf);

        // Only the exact value "IN" gets the plus sign and the first color; null, empty or "OUT"
        // all get the minus sign and the second color.
        if (!TextUtils.isEmpty(forward) && forward.equals("IN")) {
            tca_num_tv.setTextColor(0xFFFF6759);
            tca_num_tv.setText("+" + DataUtils.getPutongNum(money));
        } else {
            tca_num_tv.setTextColor(0xFF3A79F3);
            tca_num_tv.setText("-" + DataUtils.getPutongNum(money));
        }

        // Only status "3" shows as approved; any other value, including null, shows as pending.
        String statusStr = "待批准";
        if(!TextUtils.isEmpty(status) && status.equals("3")) {
            statusStr = "已批准";
        }

        // traceId "1" to "5" selects the rank-to-rank description; null or any other value keeps
        // the default, which is the same text as "1".
        String upgradeMsg = "青铜剑手升白银剑手";
        if (!TextUtils.isEmpty(traceId)) {
            if (traceId.equals("1")) {
                upgradeMsg = "青铜剑手升白银剑手";
            } else {
                if (traceId.equals("2")) {
                    upgradeMsg = "白银剑手升黄金剑手";
                } else {
                    if (traceId.equals("3")) {
                        upgradeMsg = "黄金剑手升铂金剑手";
                    } else {
                        if (traceId.equals("4")) {
                            upgradeMsg = "铂金剑手升钻石剑手";
                        } else {
                            if (traceId.equals("5")) {
                                upgradeMsg = "钻石剑手升剑手王者";
                            }
                        }
                    }
                }
            }
        }
        mq.id(R.id.upgrade_tv)
                .clicked(this);
        if(!TextUtils.isEmpty(forward) && forward.equals("IN")) {//团队成员升级
            // In team mode the other party is the sender address, i.e. the member who upgraded.
            upUserid = fromAddress;
            if(level >= 5) {
                mq.id(R.id.upgrade_tv).text("已达最高级别");
            } else {
                mq.id(R.id.upgrade_tv).text("提升等级,享受更多队员升级贡献");
            }
            mq.id(R.id.tv_title).text("队员升级详情");
            mq.id(R.id.self_shopping_reward_msg_ll).visibility(View.GONE);
            mq.id(R.id.upgrade_reward_msg_ll).visibility(View.VISIBLE);
            mq.id(R.id.team_member_shopping_reward_msg_ll).visibility(View.GONE);
            mq.id(R.id.upgrade_me_msg_ll).visibility(View.GONE);

            // Rows are type, member name, member WeChat, description, status and time; name and
            // WeChat start empty until getUserInfoByID fills them.
            DetailMapBean update1 = new DetailMapBean("类型", "团队成员升级");
            DetailMapBean update3 = new DetailMapBean("升级队员", "");
            DetailMapBean update5 = new DetailMapBean("队员微信", "");
            DetailMapBean update51 = new DetailMapBean("升级说明", upgradeMsg);
            DetailMapBean update52 = new DetailMapBean("状态", statusStr);
            // updateTime is used when present, otherwise startTime.
            DetailMapBean update6 = new DetailMapBean("升级时间", TimeUtils.getStrTimeType2(TextUtils.isEmpty(updateTime) ? startTime: updateTime));
            u_list.add(update1);
            u_list.add(update3);
            u_list.add(update5);
            u_list.add(update51);
            u_list.add(update52);
            u_list.add(update6);

            // Example: traceId "3" gives upLevel 3, so the message asks the user to reach V4 and
            // the level label shows V3.
            mq.id(R.id.yueji_msg_tv).text("请及时提升自身等级到V" + (upLevel + 1));
            mq.id(R.id.shengji_level_tv).text("V" + upLevel);
            // Printed through Double's string form, so money "100" shows as "100.0".
            mq.id(R.id.shengji_tca_num_tv).text("" + new Double(money));

            if(level < 5) {

            } else {

            }

            // At upLevel 5 or above there is no next level, so the requirement panel is hidden and
            // getLowLevelCount is never called.
            if(upLevel >= 5) {
                mq.id(R.id.lay_2_ll).visibility(View.GONE);
            } else {
                mq.id(R.id.lay_2_ll).visibility(View.VISIBLE);
                getLowLevelCount();
            }

            // lay_3_ll shows only when the user's level is below 5 and not above the member's
            // upgrade level: level 2 with upLevel 2 shows it, level 3 with upLevel 2 hides it.
            if(level >= 5 || level > upLevel) {
                mq.id(R.id.lay_3_ll).visibility(View.GONE);
            } else {
                mq.id(R.id.lay_3_ll).visibility(View.VISIBLE);
            }

        } else {//我的升级
            // In own mode the other party is the receiving address.
            upUserid = toAddress;
            mq.id(R.id.tv_title).text("提升等级详情");
            // Here only a level of exactly 5 gets the top-level label, whereas team mode uses 5 or
            // above.
            if(level == 5) {
                mq.id(R.id.upgrade_tv).text("已达最高级别");
            } else {
                mq.id(R.id.upgrade_tv).text("提升等级V5,享受全球分红>>>");
            }
            mq.id(R.id.self_shopping_reward_msg_ll).visibility(View.GONE);
            mq.id(R.id.upgrade_reward_msg_ll).visibility(View.GONE);
            mq.id(R.id.team_member_shopping_reward_msg_ll).visibility(View.GONE);
            mq.id(R.id.upgrade_me_msg_ll).visibility(View.VISIBLE);



            // Rows are type, qualified superior, superior WeChat, description, status and time,
            // with the superior's name and WeChat filled in later by getUserInfoByID.
            DetailMapBean update1 = new DetailMapBean("类型", "提升等级");
            DetailMapBean update3 = new DetailMapBean("合格上级", "");
            DetailMapBean update5 = new DetailMapBean("合格上级微信", "");
            DetailMapBean update51 = new DetailMapBean("升级说明", upgradeMsg);
            DetailMapBean update52 = new DetailMapBean("状态", statusStr);
            DetailMapBean update6 = new DetailMapBean("升级时间", TimeUtils.getStrTimeType2(TextUtils.isEmpty(updateTime) ? startTime: updateTime));
            u_list.add(update1);
            u_list.add(update3);
            u_list.add(update5);
            u_list.add(update51);
            u_list.add(update52);
            u_list.add(update6);

            // Splits money into 70%, 15%, 10% and 5% shares that add up to the whole; money "200"
            // gives about 140, 30, 20 and 10, each printed as a Double string that may carry a
            // long decimal tail.
            mq.id(R.id.out_tca_shangji_tv).text("" + new Double(money) * 0.7);
            mq.id(R.id.out_tangbao_tv).text("" + new Double(money) * 0.15);
            mq.id(R.id.out_pingtai_tv).text("" + new Double(money) * 0.1);
            mq.id(R.id.out_quanqiu_tv).text("" + new Double(money) * 0.05);
        }

        RecyclerView rvUpdate = (RecyclerView) findViewById(R.id.rv_update_content);
        LinearLayoutManager managerUp = new LinearLayoutManager(mContext);
        rvUpdate.setLayoutManager(managerUp);
        // The adapter must exist before getUserInfoByID's callback calls notifyDataSetChanged on
        // it.
        adapter = new DetailMapAdapter(R.layout.item_detail_map,u_list);
        rvUpdate.setAdapter(adapter);

        // Started last so the list and adapter are in place before the response arrives.
        getUserInfoByID();
    }

    @Override
    public void initView() {

    }

    /**
     * Looks up upUserid on the server. When the status is 1 it writes the nickname into row 1 and
     * wxchat into row 2, refreshes the list and shows the nickname in shengji_msg_tv. A non-JSON
     * body, a missing status or missing data throws inside the try and is only printed, so the
     * rows stay empty.
     */
    private void getUserInfoByID() {
        HashMap<String,String> map=new HashMap<>();
        map.put("userId", upUserid);
        mq.okRequest().setParamsNewCH(map).setFlag("getUserInfoByID").byGetNotAnd(UrlConstant.getUserInfoByID, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try{

                    Log.e("aabbcc", "getUserInfoByID object=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    int status = json.getInteger("status");
                    if(status == 1) {
                        JSONObject dataJson = json.getJSONObject("data");
                        String wxchat = dataJson.getString("wxchat");
                        String nickname = dataJson.getString("nickname");
                        // The size check keeps both index writes in bounds; after initData the
                        // list always holds six rows.
                        if(u_list != null && u_list.size() > 2) {
                            u_list.get(2).setValue(wxchat);
                            u_list.get(1).setValue(nickname);
                            adapter.notifyDataSetChanged();
                        }
                        mq.id(R.id.shengji_msg_tv).text("" + nickname);
                    }
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty: both requests pass their own anonymous listeners, and their responses are
     * handled there.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

    }

    /**
     * Asks the server what the next level after upLevel requires for the signed-in user and the
     * upgraded member, then fills the requirement panel. It is only called in team mode when
     * upLevel is below 5.
     */
    private void getLowLevelCount() {
        HashMap<String,String> map=new HashMap<>();
        // If no user ID is stored, an empty string is sent.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        map.put("level", "" + upLevel);
        map.put("userId", userId);
        map.put("upgradeUserID", upUserid);
        mq.okRequest().setParamsNewCH(map).setFlag("getLowLevelCount").byGetNotAnd(UrlConstant.getLowLevelCount, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try{
                    Log.e("aabbcc", "getLowLevelCount object=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    int status = json.getInteger("status");
                    if(status == 1) {
                        JSONObject dataJson = json.getJSONObject("data");
                        boolean upgradeFlag = dataJson.getBoolean("flag");
                        String needTCA = dataJson.getString("needTCA");
                        int inviteNumber = dataJson.getInteger("inviteNumber");

                        // Shows the next level, e.g. upLevel 3 gives "V4".
                        mq.id(R.id.upgrade_level_tv).text("V" + (new Integer(upLevel) + 1));
                        mq.id(R.id.next_num_tv).text("" + inviteNumber);
                        // Total required is needTCA times inviteNumber, e.g. "50" and 4 give
                        // "200.0".
                        mq.id(R.id.more_tca_tv).text("" + new Double(needTCA) * new Double(inviteNumber));
                    }
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

}
