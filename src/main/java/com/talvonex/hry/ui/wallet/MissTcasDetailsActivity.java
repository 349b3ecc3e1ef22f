/*
 * Shows the details of a missed TCAS credit in one of two layouts chosen by the int extra "from":
 * 1 for a team member's upgrade, 2 for a team member's shopping share. createActivity sets the
 * layout and reads from, and initData then depends on those views being in place. initData reads
 * the user level from preferences and labels the upgrade button. It then reads the case's string
 * extras into fields, shows one message panel and hides the other, and fills u_list with
 * label/value rows. The rows are bound to the RecyclerView only after the branch, so any other
 * from value leaves the list empty and both panels as laid out.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.main.adapter.DetailMapAdapter;
import com.talvonex.hry.ui.main.bean.DetailMapBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Comment: 错过的TCAS(团队)详情
 */
public class MissTcasDetailsActivity extends FragBaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{

    private Context mContext;
    private MQuery mq;
    /**
     * User level parsed from preferences in initData; 5 is treated as the highest level, which
     * both disables navigation in onClick and changes the button label. It stays 0 when the stored
     * value is not a number.
     */
    int level = 0;
    /**
     * Label/value rows for the detail list, filled by one branch of initData before the adapter is
     * created.
     */
    private List<DetailMapBean> u_list = new ArrayList<>();

    //1:队员升级;2:团队购物分成
    int from = 1;


    String type;
    String nickname;
    String wxchat;
    String new_level;
    String miss_tca;
    String upgrade_time;

    String ordersn;//订单号
    String createtime;//下单时间
    String completetime;//完成时间

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.upgrade_tv:
                // At level 5 the button does nothing; any other level, including the fallback 0,
                // opens the upgrade screen.
                if (level != 5) {
                    startActivity(new Intent(mContext, UpgradeLevelActivity.class));
                }
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_miss_tcas_details);
        try {
            // An intent without the extra yields 0, which matches neither branch in initData.
            from = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String strResult, IOException exception, String msg) {

    }

    @Override
    public void initData() {
        try {
            String levelStr = SPUtils.getPrefString(MissTcasDetailsActivity.this, "userLevel", "0");
            // A non-numeric stored string throws here and is caught, so level keeps its initial
            // value of 0.
            level = new Integer(levelStr);
        } catch (Exception e) {
            e.printStackTrace();
        }


        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.upgrade_tv).clicked(this);

        if (level == 5) {
            mq.id(R.id.upgrade_tv).text("现已达最高级别");
        } else {
            mq.id(R.id.upgrade_tv).text("我要升级");
        }

        TextView tca_num_tv = (TextView)findViewById(R.id.tca_num_tv);
        AssetManager mgr = getAssets();
        // The font is loaded from the app's assets and applied to the headline amount in both
        // cases.
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/FZY4JW.TTF");
        tca_num_tv.setTypeface(tf);

        if (from == 1) { //from==1 表示队员升级

            try {
                type = getIntent().getStringExtra("type");
                nickname = getIntent().getStringExtra("nickname");
                wxchat = getIntent().getStringExtra("wxchat");
                new_level = getIntent().getStringExtra("new_level");
                miss_tca = getIntent().getStringExtra("miss_tca");
                upgrade_time = getIntent().getStringExtra("upgrade_time");

            } catch (Exception e) {
                e.printStackTrace();
            }

            mq.id(R.id.tv_title).text("队员升级");

            // The headline shows the missed amount with an explicit plus sign, formatted by
            // DataUtils.getPutongNum.
            tca_num_tv.setText("+"+ DataUtils.getPutongNum(miss_tca));
            mq.id(R.id.cg_upgrade_reward_msg_ll).visibility(View.VISIBLE);

            mq.id(R.id.team_member_shopping_reward_msg_ll).visibility(View.GONE);

            DetailMapBean update1 = new DetailMapBean("类型","团队成员升级");//类型
            // Concatenating with an empty string turns a missing extra into the text null instead
            // of failing; the shopping branch passes nickname without this concatenation.
            DetailMapBean update3 = new DetailMapBean("升级队员",""+ nickname );//升级队员
            DetailMapBean update5 = new DetailMapBean("队员微信",""+ wxchat);//队员微信
            // Appending three zeros scales the numeric string by 1000 before formatting, e.g.
            // 1700000000 becomes 1700000000000.
            DetailMapBean update6 = new DetailMapBean("升级时间", TimeUtils.getStrTimeType2(upgrade_time+"000") );//升级时间

            u_list.add(update1);
            u_list.add(update3);
            u_list.add(update5);
            u_list.add(update6);

            TextView shengji_msg_tv = (TextView)findViewById(R.id.cg_shengji_msg_tv);
            shengji_msg_tv.setText("团队成员【"+nickname+"】升");

            TextView shengji_level_tv = (TextView)findViewById(R.id.cg_shengji_level_tv);
            shengji_level_tv.setText("V"+new_level);

            TextView cg_shengji_tca_num_tv = (TextView)findViewById(R.id.cg_shengji_tca_num_tv);
            cg_shengji_tca_num_tv.setText(""+ DataUtils.getPutongNum(miss_tca));

            TextView buzu_tv = (TextView)findViewById(R.id.cg_buzu_tv);
            buzu_tv.setText( "V"+new_level);

            TextView cg_yueji_msg_tv = (TextView)findViewById(R.id.cg_yueji_msg_tv);
            cg_yueji_msg_tv.setText(nickname +"的升级请求已越过您分配给您的上级会员");


        } else if (from == 2) { //from==2 表示团队购物分成

            try {
                type = getIntent().getStringExtra("type");
                nickname = getIntent().getStringExtra("nickname");
                ordersn = getIntent().getStringExtra("ordersn");
                new_level = getIntent().getStringExtra("new_level");
                miss_tca = getIntent().getStringExtra("miss_tca");
                completetime = getIntent().getStringExtra("completetime");
                createtime = getIntent().getStringExtra("createtime");
            } catch (Exception e) {
                e.printStackTrace();
            }

            mq.id(R.id.tv_title).text("队员购物");

            tca_num_tv.setText("+"+ DataUtils.getPutongNum(miss_tca));
            mq.id(R.id.cg_upgrade_reward_msg_ll).visibility(View.GONE);

            mq.id(R.id.team_member_shopping_reward_msg_ll).visibility(View.VISIBLE);

            DetailMapBean update1 = new DetailMapBean("类型",""+ type);
            DetailMapBean update2 = new DetailMapBean("订单号",""+ ordersn);
            DetailMapBean update4 = new DetailMapBean("下单成员",nickname);
            // createtime is formatted as received, while completetime below gets the three-zero
            // suffix, so the code expects the two extras in different scales.
            DetailMapBean update5 = new DetailMapBean("下单时间",TimeUtils.getStrTimeType2(createtime));
            DetailMapBean update6 = new DetailMapBean("挖矿完成时间",TimeUtils.getStrTimeType2(completetime+"000") );

            u_list.add(update1);
            u_list.add(update2);
            u_list.add(update4);
            u_list.add(update5);
            u_list.add(update6);

            TextView team_member_upgrade_tv = (TextView)findViewById(R.id.team_member_upgrade_tv);
            team_member_upgrade_tv.setText("团队成员【"+nickname +"】购物分成");

            TextView team_shopping_tca_num_tv = (TextView)findViewById(R.id.team_shopping_tca_num_tv);
            team_shopping_tca_num_tv.setText( ""+ DataUtils.getPutongNum(miss_tca));

            TextView buzu_level_tv = (TextView)findViewById(R.id.buzu_level_tv);
            buzu_level_tv.setText("V"+new_level);

        }

        // Built after both branches so it binds whichever rows were added; DetailMapAdapter
        // renders each DetailMapBean with the item_detail_map layout.
        RecyclerView rvUpdate = (RecyclerView) findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(mContext));     // 创建一个线性布局管理器
        DetailMapAdapter adapter = new DetailMapAdapter(R.layout.item_detail_map, u_list);
        rvUpdate.setAdapter(adapter);     // 设置适配器



    }
}
