package com.talvonex.hry.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.adapter.UpgradeHistorytemAdapter;
import com.talvonex.hry.ui.main.bean.UpgradeHistoryBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 升级记录: the user's upgrade records from userLevelList, 10 per page from page 0. A pull reloads
 * page 0, and scrolling to the footer asks for the next page.
 */
public class UpgradeHostoryListActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    PtrClassicFrameLayout mPtrFrame;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    UpgradeHistorytemAdapter adapter;
    private List<UpgradeHistoryBean> list = new ArrayList<>();
    private int page;
    private int lastVisibleItem;
    /**
     * True while a next-page request is in flight, so repeated idle scroll events send only one.
     */
    private boolean isAdd = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_list);
    }

    @Override
    public void initData() {
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("升级记录");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHighReturn();
            }
        });
        recyclerView.addOnScrollListener(mOnScrollListener2);
        getHighReturn();
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void getHighReturn() {
        page = 0;
        request("high");
    }

    private void addHighReturn() {
        page += 1;
        request("add");
    }

    private void request(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getPrefString(this, "user_id", ""));
        map.put("page", page + "");
        map.put("pageCount", "10");
        mq.okRequest().setParamsZLC(map).setFlag(flag).showDialog(false).byPost(UrlConstantZlc.userLevelList, this);
    }

    /**
     * "high" replaces the list and the adapter, "add" appends; a page of fewer than 10 rows hides
     * the footer, which ends the paging.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("high")) {
                mPtrFrame.refreshComplete();
            } else {
                isAdd = false;
            }
            JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("result");
            List<UpgradeHistoryBean> rows = JSON.parseArray(jsarr.toJSONString(), UpgradeHistoryBean.class);
            if (flag.equals("high")) {
                list = rows;
                adapter = new UpgradeHistorytemAdapter(this, list);
                recyclerView.setAdapter(adapter);
            } else {
                list.addAll(rows);
            }
            if (rows.size() < 10) {
                adapter.isShowFooter(false);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            if (flag.equals("add")) {
                page -= 1;
            }
            e.printStackTrace();
        } finally {
            mq.id(R.id.nodata_ll).visibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null
                    && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isAdd) {
                isAdd = true;
                addHighReturn();
            }
        }
    };
}
