/*
 * Shows the activity_perfect_information layout from onCreate and leaves the createActivity,
 * initData and initView hooks empty, so the screen does nothing beyond displaying that layout.
 */
package com.talvonex.hry.ui.main.team;

import android.os.Bundle;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;

public class PerfectInformationActivity extends FragBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
