package com.talvonex.hry.ui;

import android.os.Bundle;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * The orders screen: extra "index" names the list (cumulative, coming, already, invalid), which
 * titles it; extra "p" opens all orders.
 */
public class MyReturnActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_only);
    }

    @Override
    public void initData() {
        String index = getIntent().getStringExtra("index");
        String title = "我的订单";
        if ("cumulative".equals(index)) {
            title = "累计收益";
        } else if ("coming".equals(index)) {
            title = "待到账单";
        } else if ("already".equals(index)) {
            title = "已到账单";
        } else if ("invalid".equals(index)) {
            title = "失效单";
        }
        mq.id(R.id.tv_title).text(title);
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
