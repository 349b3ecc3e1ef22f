/*
 * Displays one FAQ entry: the ask extra becomes the toolbar title and the answer extra the body
 * text, both as sent by TGProblemActivity's script bridge. The back button closes the screen.
 */
package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

public class TGProblemDetail extends BaseActivity implements View.OnClickListener{
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tgproblem_detail);
    }

    @Override
    public void initData() {
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The extras are read in initView rather than initData, so no field carries them between
        // the two methods.
        String title = intent.getStringExtra("ask");
        String content = intent.getStringExtra("answer");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text(title);
        TextView textView = (TextView) findViewById(R.id.o_content);
        textView.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
