package com.talvonex.hry.ui.freeOrders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.WebActivity;

/**
 * The detail page of one free-order goods (extras "fnuo_id", "getGoodsType", "needsNum"): the
 * server's goods detail page, under a title that tells how many invites the goods needs.
 */
public class FreeGoodsDetailActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String needsNum = intent.getStringExtra("needsNum");
        intent.putExtra("url", UrlConstantCH.NEWGOODSDETAIL + "&fnuo_id=" + intent.getStringExtra("fnuo_id")
                + "&getGoodsType=" + intent.getStringExtra("getGoodsType"));
        intent.putExtra("title", TextUtils.isEmpty(needsNum) || needsNum.equals("0") ? "免单详情" : "免单详情（需邀请" + needsNum + "人）");
        super.onCreate(savedInstanceState);
    }
}
