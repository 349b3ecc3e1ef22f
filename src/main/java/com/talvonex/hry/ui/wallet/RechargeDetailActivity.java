/*
 * Shows one wallet deposit or withdrawal record whose fields arrive as extras on the launching
 * Intent. initData reads the extras, then sets the title, type label, sign and color from the
 * direction, maps the status code to text, and fills in the transaction id and the formatted start
 * time. It looks views up with findViewById, so it needs createActivity to have set the content
 * view first.
 */
package com.talvonex.hry.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.TimeUtils;
import com.githang.statusbar.StatusBarCompat;

public class RechargeDetailActivity extends BaseMainFramActivity implements View.OnClickListener{
    Context mContext;
    Activity activity;
    private MQuery mq;
    /**
     * Each string is filled from the Intent extra of the same name and stays null when that extra
     * is absent, which is why the checks below use TextUtils.isEmpty.
     */
    String forward,money,status,txID,startTime;
    int tradeType=0;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_detail);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Only the extra reads are guarded, so an exception here leaves the remaining fields null
        // and the screen still renders from the layout defaults.
        try{
            tradeType=getIntent().getIntExtra("tradeType",0);
            forward=getIntent().getStringExtra("forward");
            money=getIntent().getStringExtra("money");
            status=getIntent().getStringExtra("status");
            txID=getIntent().getStringExtra("txID");
            startTime=getIntent().getStringExtra("startTime");
        }catch (Exception e){
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mContext = this;
        activity=this;
        mq.id(R.id.back).clicked(this);
        TextView tca_num_tv=(TextView) findViewById(R.id.tca_num_tv);
        // Sets the amount view to a typeface loaded from the app's assets.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        tca_num_tv.setTypeface(typeFace);
        // Only the exact value "IN" takes the incoming branch. A null, empty or any other
        // direction falls through to the outgoing texts. For example, money "12.5" with forward
        // "IN" shows "+" before DataUtils.getPutongNum("12.5"), and with forward "OUT" it shows
        // "-" instead.
        if(!TextUtils.isEmpty(forward)&&forward.equals("IN")){
            mq.id(R.id.tv_title).text("充币记录");

            mq.id(R.id.content_0_tv).text("普通充币");
            // Incoming and outgoing amounts use two different opaque ARGB colors.
            tca_num_tv.setTextColor(0xFFFF6759);
            tca_num_tv.setText("+"+DataUtils.getPutongNum(money));
        }else{//提币
            mq.id(R.id.tv_title).text("提币记录");
            mq.id(R.id.content_0_tv).text("普通提币");
            tca_num_tv.setTextColor(0xFF3A79F3);
            tca_num_tv.setText("-"+DataUtils.getPutongNum(money));
        }
        if(!TextUtils.isEmpty(status)){
            // Statuses "1" and "2" both mean in progress, "3" done and "4" failed. Other values
            // leave the layout's default text.
            if(status.equals("1")||status.equals("2")){
                mq.id(R.id.content_1_tv).text("正在交易");
            }else if (status.equals("3")){
                mq.id(R.id.content_1_tv).text("已完成");

            }else if (status.equals("4")){
                mq.id(R.id.content_1_tv).text("交易失败");
            }
        }
        if(!TextUtils.isEmpty(txID)){
            // The id is wrapped in a u tag and parsed as HTML, so it shows underlined.
            mq.id(R.id.content_2_tv).text(Html.fromHtml("<u>"+txID+"</u>"));

        }
        if(!TextUtils.isEmpty(startTime)){
            // The raw start time goes to TimeUtils.getStrTimeType2 for display. When it is empty,
            // the layout's default text stays.
            mq.id(R.id.content_3_tv).text(TimeUtils.getStrTimeType2(startTime));

        }

    }
}
