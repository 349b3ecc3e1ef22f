package com.talvonex.hry.dao;

import android.app.Activity;
import android.os.Bundle;

import com.talvonex.hry.network.MQuery;

/**
 * Base of the plain screens: the subclass sets its layout in createActivity, then initData and
 * initView run with mq ready.
 */
public abstract class BaseActivity extends Activity {
    protected MQuery mq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        mq = new MQuery(this);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
