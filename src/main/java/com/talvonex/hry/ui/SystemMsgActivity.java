package com.talvonex.hry.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The messages of one kind (extra "type") under the title of extra "title": each row its title
 * and text.
 */
public class SystemMsgActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_msg);
    }

    @Override
    public void initData() {
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", getIntent().getStringExtra("type"));
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("message").byPost(Urls.message, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
            List<String> rows = new ArrayList<>();
            for (int i = 0; data != null && i < data.size(); i++) {
                JSONObject msg = data.getJSONObject(i);
                rows.add(msg.getString("title") + "\n" + msg.getString("msg"));
            }
            ((ListView) findViewById(R.id.msg_list)).setAdapter(
                    new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
