/*
 * Shows the details of one trade order in a window as wide as the screen and as tall as its
 * content, and lets the user copy order fields or reach customer service. onCreate sets the layout
 * and calls initData. initData reads the id, type, from and nickname extras, wires the click
 * handlers and sends one GET request: buy_orderinfo for type "0" and sell_orderinfo for type "1".
 * The reply arrives in onAccessComplete, where the request flag picks the parsing block and the
 * from field decides whether the buyer or the seller is shown as the other party.
 */
package com.talvonex.hry.ui.transaction;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.transaction.sell.ChargeFeeActivity;
import com.talvonex.hry.ui.wallet.AvailableActivity;
import com.talvonex.hry.utils.AppNameUtis;
import com.talvonex.hry.utils.DateUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * One instance is both the click listener for every wired view and the callback for both requests,
 * so onClick and onAccessComplete are reached only through the registrations made in initData.
 */
public class CompletionOfBuyActivity extends Activity implements View.OnClickListener,OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Order id read from the "id" extra and sent as the orderid request parameter; getStringExtra
     * returns null when the extra is absent, which replaces the empty default.
     */
    String id="";
    /**
     * Read from the "type" extra; "0" selects the buy request and "1" the sell request, and any
     * other value sends no request at all.
     */
    String type="";
    String nickname="";
    /**
     * Defaults to 1 when the extra is missing. It does not change which request is sent, only
     * which party the callback shows: with 1, a buy order shows the seller and a sell order shows
     * the buyer, and any other value swaps them.
     */
    int from=1;
    TextView see_tcas_tv;
    TextView     qq_tv;

    @Override
    public void onClick(View v) {
        // Only the views registered in initData reach this switch, so the default case is never
        // hit by them.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            // The fee text opens ChargeFeeActivity with from set to "transaction". Its row is
            // visible only while the buyer is the party shown, as decided in onAccessComplete.
            case R.id.jiaoyifei_tv:
                Intent chargeIntent = new Intent(CompletionOfBuyActivity.this, ChargeFeeActivity.class);
                chargeIntent.putExtra("from", "transaction");
                startActivity(chargeIntent);
                break;
            // Each copy case follows one pattern: read the trimmed text of a field, put it on the
            // system clipboard as a plain-text clip labelled "Label", replacing the current
            // primary clip, then toast. The copied text is whatever the callback last wrote, so
            // before a reply arrives it is the layout's initial text.
            case R.id.weixin_copy_rl:
                String weiixn_num = mq.id(R.id.weixin_tv).getText().trim();

//获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(CompletionOfBuyActivity.this, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            // Copies order_no_tv, which the callback fills from trade_id.
            case R.id.dingdanhao_copy_rl:
                String order_no = mq.id(R.id.order_no_tv).getText().trim();

//获取剪贴板管理器：
                ClipboardManager cmOrder = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData orderClip = ClipData.newPlainText("Label", order_no);
// 将ClipData内容放到系统剪贴板里。
                cmOrder.setPrimaryClip(orderClip);
                Toast.makeText(CompletionOfBuyActivity.this, "订单号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            // Copies cankao_no_tv, which the callback fills from trade_code.
            case R.id.cankaohao_copy_rl:
                String cankao_no = mq.id(R.id.cankao_no_tv).getText().trim();

//获取剪贴板管理器：
                ClipboardManager cmCankao = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData cankaoClip = ClipData.newPlainText("Label", cankao_no);
// 将ClipData内容放到系统剪贴板里。
                cmCankao.setPrimaryClip(cankaoClip);
                Toast.makeText(CompletionOfBuyActivity.this, "参考号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            // Reachable only once the callback has made this view visible, which happens only for
            // status "3".
            case R.id.see_tcas_tv:
                Intent intent = new Intent(CompletionOfBuyActivity.this, AvailableActivity.class);
                startActivity(intent);
                break;
            case R.id.qq_tv:

                    if (AppNameUtis.getServiceUrl(CompletionOfBuyActivity.this).contains("qq.com")) {
                        String str = AppNameUtis.getServiceUrl(CompletionOfBuyActivity.this);
                        // Adding 4 skips the four characters of "uin=", so the substring starts at
                        // the first digit.
                        int index = str.indexOf("uin=") + 4;
                        int index2 = str.indexOf("&site");
                        String qq = str.substring(index, index2);
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        Intent in = new Intent(CompletionOfBuyActivity.this, WebActivity.class);
                        in.putExtra("url", AppNameUtis.getServiceUrl(CompletionOfBuyActivity.this));
                        startActivity(in);
                    }

                break;
            // Unlike the other copy cases, this one copies the clicked view's own text.
            case R.id.copy_kefu_wx_tv:
                String kefu_wx = mq.id(R.id.copy_kefu_wx_tv).getText().trim();

//获取剪贴板管理器：
                ClipboardManager cm_kefu_wx = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData_kfwx = ClipData.newPlainText("Label", kefu_wx);
// 将ClipData内容放到系统剪贴板里。
                cm_kefu_wx.setPrimaryClip(mClipData_kfwx);
                Toast.makeText(CompletionOfBuyActivity.this, "客服微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
    /**
     * Must run after setContentView, because findViewById and the click registrations look up
     * views in that layout. The request it sends finishes later in onAccessComplete.
     */
    public void initData(){
        try {
            // Missing string extras come back as null rather than throwing, so this try only
            // guards against the extras themselves failing to read.
            id=getIntent().getStringExtra("id");
            type=getIntent().getStringExtra("type");
            from=getIntent().getIntExtra("from",1);
            nickname=getIntent().getStringExtra("nickname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.see_tcas_tv).setOnClickListener(this);
        findViewById(R.id.qq_tv).setOnClickListener(this);
        mq = new MQuery(this);
        mq.id(R.id.jiaoyifei_tv).clicked(this);
        mq.id(R.id.weixin_copy_rl).clicked(this);
        mq.id(R.id.dingdanhao_copy_rl).clicked(this);
        mq.id(R.id.cankaohao_copy_rl).clicked(this);
        mq.id(R.id.copy_kefu_wx_tv).clicked(this);

        // Shows the nickname passed in at once, so a name appears before the reply; the callback
        // then overwrites it with the nickname from the server.
        mq.id(R.id.nickname_tv).text(nickname);

        // Both branches map type the same way, "0" to buy_orderinfo and "1" to sell_orderinfo,
        // only testing in a different order. The request sent is therefore independent of from.
        if (from==1){
            if(type.equals("0")){//购买
                buy_orderinfo();
            }else if (type.equals("1")) {//出售流程

                sell_orderinfo();
            }
        }else {
            if(type.equals("1")){
                sell_orderinfo();
            }else if (type.equals("0")) {
                buy_orderinfo();

            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completion_of_buy);
        // Called after setContentView so it applies to the attached layout: full width, with the
        // height wrapping the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initData();
    }
    /**
     * GET to UrlConstantCH.sell_orderinfo with the order id. The flag string is what
     * onAccessComplete compares, so it must match the check there exactly, or the reply is parsed
     * by neither block.
     */
    private void sell_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("sell_orderinfo").showDialog(false).byGet(UrlConstantCH.sell_orderinfo, this);
    }
    /**
     * Same as sell_orderinfo but against the buy endpoint, with the "buy_orderinfo" flag checked
     * in the first block of onAccessComplete.
     */
    private void buy_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("buy_orderinfo").showDialog(false).byGet(UrlConstantCH.buy_orderinfo, this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        // Runs for every request this screen sends, whatever the outcome. A failed request shows a
        // message and returns; otherwise the flag picks which of the two blocks below does any
        // work, and e is not read. An exception inside
        // a block is logged and stops that block's remaining view updates, so views set before the
        // failing field keep their new values.
        if (!success) {
            // On failure only the toast appears, so every view keeps its layout or previous value.
            Toast.makeText(CompletionOfBuyActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Each block parses the reply independently, so a reply with the sell flag is parsed
            // here and then skipped by the flag check.
            JSONObject json=JSONObject.parseObject(object);


            if(flag.equals("buy_orderinfo")){
                Log.e("addorder", "--=" + object);
                // All order fields sit under "data". If it is absent, getJSONObject returns null
                // and the first field read throws, which the catch below logs.
                JSONObject jsonObj=json.getJSONObject("data");
                // Starts at 1, so a missing or unparsable level shows the first badge.
                int level=1;
                // For a buy order with from 1, the other party is the seller and the fee row is
                // hidden. Otherwise the buyer is shown and the fee row is visible.
                if (from==1) {
                    mq.id(R.id.name_tt_tv).text("卖家");
                    mq.id(R.id.duifang_weixin_tv).text("卖家微信");
                    mq.id(R.id.nickname_tv).text(jsonObj.getString("sell_nickname"));
                    mq.id(R.id.weixin_tv).text(jsonObj.getString("sell_wxchat"));
                    try {
                        // Parses a decimal string: "3" gives 3, while null or "abc" throws, is
                        // caught here and leaves level at 1 without aborting the block.
                        level=new Integer(jsonObj.getString("sell_level"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    mq.id(R.id.jiaoyifei_rl).visibility(View.GONE);
                } else {
                    mq.id(R.id.name_tt_tv).text("买家");
                    mq.id(R.id.duifang_weixin_tv).text("买家微信");
                    mq.id(R.id.nickname_tv).text(jsonObj.getString("buy_nickname"));
                    mq.id(R.id.weixin_tv).text(jsonObj.getString("buy_wxchat"));
                    try {
                        level=new Integer(jsonObj.getString("buy_level"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    mq.id(R.id.jiaoyifei_rl).visibility(View.VISIBLE);
                }
                // Levels 1 to 5 each pick a badge image. Any other number, such as 0 or 6, matches
                // no case and leaves the image as it was.
                switch (level) {
                    case 1:
                        mq.id(R.id.level_iv).image(R.mipmap.xby);
                        break;
                    case 2:
                        mq.id(R.id.level_iv).image(R.mipmap.xhj);

                        break;
                    case 3:
                        mq.id(R.id.level_iv).image(R.mipmap.xbj);
                        break;
                    case 4:
                        mq.id(R.id.level_iv).image(R.mipmap.xzs);

                        break;
                    case 5:
                        mq.id(R.id.level_iv).image(R.mipmap.xwz);
                        break;

                }
                // Values are concatenated as received. A missing key makes getString return null,
                // which prints as "null", for example "￥null".
                mq.id(R.id.cny_num_tv).text("￥"+jsonObj.getString("money"));
                mq.id(R.id.price_tv).text("￥"+jsonObj.getString("price"));
                mq.id(R.id.num_tv).text(jsonObj.getString("number")+"TCA");
                String orderNo=jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(orderNo);
                mq.id(R.id.cankao_no_tv).text(jsonObj.getString("trade_code"));
                mq.id(R.id.order_time_tv).text(jsonObj.getString("create_time"));
                // If status is absent, it is null and the equals call below throws. The outer
                // catch then skips every later update, including the fee text.
                String  status=jsonObj.getString("status"); //订单状态 -2申诉中 -1交易失败或取消 0等待交易 1交易中/未付款 2已付款 3已完成
                // An order under appeal reveals qq_tv so the user can reach customer service. This
                // branch leaves see_qq_tv as it was, while the sell block also makes it visible.
                if(status.equals("-2")){
                    mq.id(R.id.title_tv).text("申诉中");
                    mq.id(R.id.cny_num_tt_tv).text("订单正在申诉中，请等待客服处理！");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.VISIBLE);
                }else if(status.equals("-1")){
                    mq.id(R.id.title_tv).text("交易失败或交易取消");
                    mq.id(R.id.cny_num_tt_tv).text("交易失败或交易取消");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("1")){
                    mq.id(R.id.title_tv).text("交易中/未付款");
                    mq.id(R.id.cny_num_tt_tv).text("交易中/未付款");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("2")){
                    mq.id(R.id.title_tv).text("已付款");
                    mq.id(R.id.cny_num_tt_tv).text("已付款");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("3")){

                    // Only the completed status reveals see_tcas_tv, which opens
                    // AvailableActivity.
                    mq.id(R.id.title_tv).text("已完成");
                    mq.id(R.id.cny_num_tt_tv).text("订单已完成！");
                    mq.id(R.id.see_tcas_tv).visibility(View.VISIBLE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("0")){
                    mq.id(R.id.title_tv).text("等待交易");
                    mq.id(R.id.cny_num_tt_tv).text("等待交易！");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }
                else{
                    // Any status outside -2 to 3 blanks both titles and hides all three action
                    // views.
                    mq.id(R.id.title_tv).text("");
                    mq.id(R.id.cny_num_tt_tv).text("");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }
                // The service charge goes through DateUtil.percentZhuanhua and is wrapped in u
                // tags, so Html.fromHtml renders it underlined. This text is the one that opens
                // ChargeFeeActivity when clicked.
                mq.id(R.id.jiaoyifei_tv).text(Html.fromHtml("<u>"+ DateUtil.percentZhuanhua(jsonObj.getString("service_charge"))+ "</u>"));


            }

        }catch (Exception ee){
            ee.printStackTrace();
            Log.e("aabbcclist", "ee--=" + ee.toString());
        }

        // A separate try, so an exception in the buy block cannot stop a sell reply from being
        // handled here.
        try {
            JSONObject json=JSONObject.parseObject(object);

            if(flag.equals("sell_orderinfo")){
                Log.e("addorder", "--=" + object);
                // Same as the buy block: a missing "data" object makes the first field read throw,
                // and the catch below logs it.
                JSONObject jsonObj=json.getJSONObject("data");;
                int level=1;
                // Mirrors the buy block with the roles swapped. With from 1 the buyer is shown and
                // the fee row is visible, otherwise the seller is shown and the row is hidden, so
                // the fee row appears whenever the buyer is displayed.
                if (from==1) {
                    mq.id(R.id.name_tt_tv).text("买家");
                    mq.id(R.id.duifang_weixin_tv).text("买家微信");
                    mq.id(R.id.nickname_tv).text(jsonObj.getString("buy_nickname"));
                    mq.id(R.id.weixin_tv).text(jsonObj.getString("buy_wxchat"));
                    mq.id(R.id.jiaoyifei_rl).visibility(View.VISIBLE);
                    try {
                        // A missing or non-numeric buy_level is caught here and leaves the badge
                        // level at 1.
                        level=new Integer(jsonObj.getString("buy_level"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } else {
                    mq.id(R.id.name_tt_tv).text("卖家");
                    mq.id(R.id.duifang_weixin_tv).text("卖家微信");
                    mq.id(R.id.nickname_tv).text(jsonObj.getString("sell_nickname"));
                    mq.id(R.id.weixin_tv).text(jsonObj.getString("sell_wxchat"));
                    mq.id(R.id.jiaoyifei_rl).visibility(View.GONE);
                    try {
                        level=new Integer(jsonObj.getString("sell_level"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Same badge mapping as the buy block: 1 to 5 pick an image, and other values
                // leave it unchanged.
                switch (level) {
                    case 1:
                        mq.id(R.id.level_iv).image(R.mipmap.xby);
                        break;
                    case 2:
                        mq.id(R.id.level_iv).image(R.mipmap.xhj);

                        break;
                    case 3:
                        mq.id(R.id.level_iv).image(R.mipmap.xbj);
                        break;
                    case 4:
                        mq.id(R.id.level_iv).image(R.mipmap.xzs);

                        break;
                    case 5:
                        mq.id(R.id.level_iv).image(R.mipmap.xwz);
                        break;

                }
                mq.id(R.id.cny_num_tv).text("￥"+jsonObj.getString("money"));
                mq.id(R.id.price_tv).text("￥"+jsonObj.getString("price"));
                // The amount is followed directly by the TCA unit, so a number of 10 reads
                // "10TCA".
                mq.id(R.id.num_tv).text(jsonObj.getString("number")+"TCA");
                String orderNo=jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(orderNo);
                mq.id(R.id.cankao_no_tv).text(jsonObj.getString("trade_code"));
                mq.id(R.id.order_time_tv).text(jsonObj.getString("create_time"));
                String  status=jsonObj.getString("status"); //订单状态 -2申诉中 -1交易失败或取消 0等待交易 1交易中/未付款 2已付款 3已完成
                // Here an appeal reveals both qq_tv and see_qq_tv, while the other statuses hide
                // them.
                if(status.equals("-2")){
                    mq.id(R.id.title_tv).text("申诉中");
                    mq.id(R.id.cny_num_tt_tv).text("订单正在申诉中，请等待客服处理！");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.VISIBLE);
                    mq.id(R.id.see_qq_tv).visibility(View.VISIBLE);
                }else if(status.equals("-1")){
                    mq.id(R.id.title_tv).text("交易失败或交易取消");
                    mq.id(R.id.cny_num_tt_tv).text("交易失败或交易取消");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("1")){
                    mq.id(R.id.title_tv).text("交易中/未付款");
                    mq.id(R.id.cny_num_tt_tv).text("交易中/未付款");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("2")){
                    mq.id(R.id.title_tv).text("已付款");
                    mq.id(R.id.cny_num_tt_tv).text("已付款");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("3")){

                    mq.id(R.id.title_tv).text("已完成");
                    mq.id(R.id.cny_num_tt_tv).text("订单已完成！");
                    mq.id(R.id.see_tcas_tv).visibility(View.VISIBLE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }else if(status.equals("0")){
                    mq.id(R.id.title_tv).text("等待交易");
                    mq.id(R.id.cny_num_tt_tv).text("等待交易！");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }
                else{
                    // Unknown statuses blank both titles, as in the buy block.
                    mq.id(R.id.title_tv).text("");
                    mq.id(R.id.cny_num_tt_tv).text("");
                    mq.id(R.id.see_tcas_tv).visibility(View.GONE);
                    mq.id(R.id.qq_tv).visibility(View.GONE);
                    mq.id(R.id.see_qq_tv).visibility(View.GONE);
                }
                // Same underlined fee text as in the buy block, set last, so any earlier exception
                // leaves it unset.
                mq.id(R.id.jiaoyifei_tv).text(Html.fromHtml("<u>"+ DateUtil.percentZhuanhua(jsonObj.getString("service_charge"))+ "</u>"));
            }
        }catch (Exception ee){
            ee.printStackTrace();
            Log.e("aabbcclist", "ee--=" + ee.toString());
        }

    }
    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
