package com.talvonex.hry;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.fragment.MiningFragment;
import com.talvonex.hry.fragment.NewMeFragment;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends BaseMainFramActivity implements View.OnClickListener {


    private List<Fragment> mFragments;
    private MiningFragment newHomeFragment;
    private MiningFragment miningFragment;
    private NewMeFragment newMeFragment;

    public int mCurTabId = 0;
    private Fragment NowFragment;
    LinearLayout tb;
    int index = 0;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, and OR-ing it in keeps the window's
        // existing flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // The layout must be set before the lookup and fragment add below, because both need
        // R.id.tb.
        setContentView(R.layout.activity_new_main);
        tb = (LinearLayout) findViewById(R.id.tb);
        setDefaultFragment();
    }


    @Override
    public void initData() {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * List position is the tab order: 0 and 1 are separate MiningFragment instances, and 2 is
     * NewMeFragment.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        newHomeFragment = new MiningFragment();
        miningFragment = new MiningFragment();
        newMeFragment = new NewMeFragment();
        mFragments.add(newHomeFragment);
        mFragments.add(miningFragment);
        mFragments.add(newMeFragment);
    }


    private void setDefaultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new instance is created here and replaces any earlier newHomeFragment.
        newHomeFragment = new MiningFragment();
        transaction.add(R.id.tb, newHomeFragment);
        NowFragment = newHomeFragment;
        // commit() is asynchronous, so the fragment is attached later, not on return.
        transaction.commit();
    }

}
