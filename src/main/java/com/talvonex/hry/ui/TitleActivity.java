package com.talvonex.hry.ui;

import android.os.Bundle;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * A screen that is only its title bar and back, for the screens this version names and gives
 * nothing more.
 */
public abstract class TitleActivity extends BaseActivity implements View.OnClickListener {
    private final String title;

    protected TitleActivity(String title) {
        this.title = title;
    }

    protected String title() {
        return title;
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_only);
    }

    @Override
    public void initData() {
        mq.id(R.id.tv_title).text(title());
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
