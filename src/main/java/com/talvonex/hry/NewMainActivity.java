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
import android.widget.TextView;

import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.fragment.MiningFragment;
import com.talvonex.hry.fragment.NewHomeFragment;
import com.talvonex.hry.fragment.NewMeFragment;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends BaseMainFramActivity implements View.OnClickListener {


    private List<Fragment> mFragments;
    private NewHomeFragment newHomeFragment;
    private MiningFragment miningFragment;
    private NewMeFragment newMeFragment;

    public int mCurTabId = 0;
    private Fragment NowFragment;
    LinearLayout tb;
    int index = 0;
    private TextView[] tabs;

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
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_mining),
                (TextView) findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        initDatas();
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
            case R.id.tab_home:
                index = 0;
                break;
            case R.id.tab_mining:
                index = 1;
                break;
            case R.id.tab_me:
                index = 2;
                break;
        }
        if (index == mCurTabId) {
            return;
        }
        // Each tab keeps its one instance: the current one is hidden, the chosen one is added on
        // first use and shown afterwards.
        Fragment to = mFragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(NowFragment);
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.tb, to);
        }
        transaction.commit();
        NowFragment = to;
        mCurTabId = index;
        showTab();
    }

    private void showTab() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == mCurTabId ? R.color.red : R.color.gray1));
        }
    }

    /**
     * List position is the tab order: 0 is NewHomeFragment, 1 MiningFragment and 2 NewMeFragment.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        newHomeFragment = new NewHomeFragment();
        miningFragment = new MiningFragment();
        newMeFragment = new NewMeFragment();
        mFragments.add(newHomeFragment);
        mFragments.add(miningFragment);
        mFragments.add(newMeFragment);
    }


    private void setDefaultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.tb, newHomeFragment);
        NowFragment = newHomeFragment;
        // commit() is asynchronous, so the fragment is attached later, not on return.
        transaction.commit();
        showTab();
    }

}
