package com.talvonex.hry.ui.main;

import android.os.Bundle;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * 邀请好友: its title bar and back.
 */
public class NewInviteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_only);
    }

    @Override
    public void initData() {
        mq.id(R.id.tv_title).text("邀请好友");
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
