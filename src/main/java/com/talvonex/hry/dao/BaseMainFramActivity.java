package com.talvonex.hry.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that commit fragment transactions in createActivity: FragmentActivity's
 * onCreate runs first, since the fragment manager refuses a commit before it is attached.
 */
public abstract class BaseMainFramActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
