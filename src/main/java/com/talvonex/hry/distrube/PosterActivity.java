/*
 * Shows posters fetched from the server in a horizontal list. createActivity sets the layout, and
 * initData labels the title, wires click handlers and gives the RecyclerView a horizontal layout.
 * initView then posts the user token to Urls.HAIBAO tagged "get". onAccessComplete turns the
 * reply's "data" array into Poster objects shown through a fresh PosterAdapter. onActivityResult
 * hands results to UMShareAPI so share flows can finish.
 */
package com.talvonex.hry.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.PosterAdapter;
import com.talvonex.hry.dao.BaseFramActivity;
import com.talvonex.hry.enty.Poster;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.Token;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;

public class PosterActivity extends BaseFramActivity implements View.OnClickListener,NetAccess.NetAccessListener {
    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PosterAdapter adapter;
    private List<Poster> list ;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_poster);
    }

    @Override
    public void initData() {
        // This MQuery is bound to this activity, and it works only because createActivity has
        // already set the layout.
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("海报");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.wechat_friend).clicked(this);
        mq.id(R.id.qq).clicked(this);
        mq.id(R.id.save).clicked(this);
        mq.id(R.id.btn_share).clicked(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        // Horizontal orientation makes the posters scroll sideways instead of stacking.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // The "get" flag is how onAccessComplete tells this reply apart, and showDialog(false)
        // keeps the load from showing a progress dialog.
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(Urls.HAIBAO,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
            break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Replies carrying any other flag are ignored.
        if (flag.equals("get")){
            // Parsing happens only when NetResult.isSuccess accepts the network outcome and the
            // reply text.
            if (NetResult.isSuccess(this,isSuccess,result,error)){
                JSONObject object= JSONObject.parseObject(result);
                JSONArray jsarr = object.getJSONArray("data");
                // Each successful reply builds a new adapter from the "data" array, replacing the
                // earlier list. A reply without that array shows no posters.
                list = JSON.parseArray(jsarr == null ? "[]" : jsarr.toJSONString(),Poster.class);
                adapter = new PosterAdapter(this,list);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI complete share actions that returned to this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
