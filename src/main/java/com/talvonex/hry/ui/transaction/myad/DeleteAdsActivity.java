/*
 * Shows one buy or sell ad built entirely from intent extras, and lets the user withdraw it, open
 * the fee explanation, or move to the edit form. The "index" extra picks buy labels (0) or sell
 * labels. An empty "id" makes the inputs editable and hides the update/delete row; otherwise the
 * inputs are read-only. Each request carries a flag string, and onAccessComplete checks the reply
 * against every flag, each in its own try block. Withdraw flags close the screen on success, while
 * the "_delorder" flags instead repost the current form values through a save request, whose
 * success also closes the screen.
 */
package com.talvonex.hry.ui.transaction.myad;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.transaction.sell.ChargeFeeActivity;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.util.HashMap;

public class DeleteAdsActivity extends BaseActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener{
    private MQuery mq;
    /**
     * Read from the "index" extra with default 0. A value of 0 selects the buy labels and buy
     * dialog text; any other value selects sell.
     */
    int index;
    /**
     * Ad id from the extras. Null or empty means a new ad, which shows editable fields and makes
     * the dialog's confirm button send nothing.
     */
    String id="";
    Dialog mDialog_;
    String price;
    String number;
    String max_limit;
    String min_limit;
    String start_time;
    String end_time;
    String rate; //交易所价格
    /**
     * Shown underlined in the fee field, after DateUtil.percentZhuanhua formats it, and only when
     * it is non-empty.
     */
    String jiaoyifei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.shouxufei_rl:  // 手续费说明
                Intent intent=new Intent(this,ChargeFeeActivity.class);
                intent.putExtra("from","transaction");
                startActivity(intent);
                break;
            case R.id.cancle_tv:
                finish();
                break;
            case R.id.delete_tv:
                showXXDialog();
                break;
            case R.id.yes_tv:  // 修改: the ad form, with the same extras
                // Copying this screen's intent carries every extra (index, id, price and the rest)
                // over to AddAdsActivity. finish removes this screen, so pressing back skips past
                // it.
                startActivity(new Intent(getIntent()).setClass(this, AddAdsActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delete_ads);

    }

    @Override
    public void initData() {
        try {
            index=getIntent().getIntExtra("index",0);
            // getStringExtra yields null for an absent extra. TextUtils.isEmpty below treats null
            // like empty, so a missing id falls into the editable branch.
            id=getIntent().getStringExtra("id");
            price=getIntent().getStringExtra("price");
            number=getIntent().getStringExtra("number");
            max_limit=getIntent().getStringExtra("max_limit");
            min_limit=getIntent().getStringExtra("min_limit");
            start_time=getIntent().getStringExtra("start_time");
            end_time=getIntent().getStringExtra("end_time");
            rate=getIntent().getStringExtra("rate");
            jiaoyifei=getIntent().getStringExtra("jiaoyifei");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq=new MQuery(this);
        // In both the buy and sell branches, the inner id check only sets editability and whether
        // the update/delete row shows.
        if (index==0){  // 求购
            mq.id(R.id.tt_0_tv).text("求购单价");
            mq.id(R.id.tt_1_tv).text("求购数量");
            mq.id(R.id.tv_title).text("求购");
            mq.id(R.id.tt_jys_tv).text("交易所价格小于我的价格");
            mq.id(R.id.shouxufei_rl).visibility(View.GONE);
            if (TextUtils.isEmpty(id)){ // 发布

                // One flag drives all five inputs and is kept in editeflag.
                editeflag=true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);
                mq.id(R.id.update_and_delete_ll).visibility(View.GONE);
            }else{ // 列表
                editeflag=false;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);
                mq.id(R.id.update_and_delete_ll).visibility(View.VISIBLE);
            }
        }else{ // 出售
            mq.id(R.id.shouxufei_rl).visibility(View.VISIBLE);  // 手续费说明
            mq.id(R.id.tv_title).text("出售");
            mq.id(R.id.tt_0_tv).text("出售单价");
            mq.id(R.id.tt_1_tv).text("出售数量");
            mq.id(R.id.tt_jys_tv).text("交易所价格大于我的价格");
            if(TextUtils.isEmpty(id)){ // 发布
                editeflag=true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);
                mq.id(R.id.update_and_delete_ll).visibility(View.GONE);
            }else{ // 列表
                editeflag=false;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);
                mq.id(R.id.update_and_delete_ll).visibility(View.VISIBLE);
            }
        }
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.delete_tv).clicked(this);
        mq.id(R.id.cancle_tv).clicked(this);
        mq.id(R.id.yes_tv).clicked(this);
        mq.id(R.id.shouxufei_rl).clicked(this);
        // Values come straight from the extras and are filled in both modes. They are the text
        // that the delete-then-save path later reads back.
        mq.id(R.id.cont_0_et).text(DataUtils.getDoubleNum(price));
        mq.id(R.id.cont_1_et).text(DataUtils.getDoubleNum(number));
        mq.id(R.id.cont_2_et).text(DataUtils.getDoubleNum(min_limit));
        mq.id(R.id.cont_3_et).text(DataUtils.getDoubleNum(max_limit));
        mq.id(R.id.cont_4_et).text(start_time);
        mq.id(R.id.cont_5_et).text(end_time);
        if (!TextUtils.isEmpty(jiaoyifei))mq.id(R.id.cont_sxf_tv).text(Html.fromHtml("<u>"+DateUtil.percentZhuanhua(jiaoyifei) +"</u>"));
        // When the rate extra is empty or absent, the exchange-rate field keeps its layout text.
        if (!TextUtils.isEmpty(rate))mq.id(R.id.cont_jys_et).text(""+rate);
    }
    /**
     * True when the ad is new (empty id); it decides whether the five inputs accept edits.
     */
    boolean editeflag;

    @Override
    public void initView() {

    }

    /**
     * All four delete helpers POST the id with flag 0: buy ones go to buy_del, sell ones to
     * sell_del. The methods in each pair differ only in their reply flag, which decides whether
     * onAccessComplete closes the screen or reposts the form.
     */
    private void buy_delorder(String orderid){  // 删除求购订单
        HashMap<String,String>map=new HashMap<>();
        map.put("id",orderid);
        map.put("flag","0");
        mq.okRequest().setParamsNewCH(map).setFlag("buy_delorder").showDialog(false).byPost(UrlConstantCH.buy_del,this);
    }
    private void sell_delorder(String orderid){  //删除出售订单
        HashMap<String,String>map=new HashMap<>();
        map.put("id",orderid);
        map.put("flag","0");
        mq.okRequest().setParamsNewCH(map).setFlag("sell_delorder").showDialog(false).byPost(UrlConstantCH.sell_del,this);
    }
    private void buyDelorder(String orderid){  // 撤回求购订单
        HashMap<String,String>map=new HashMap<>();
        map.put("id",orderid);
        map.put("flag","0");
        mq.okRequest().setParamsNewCH(map).setFlag("buyDelorder").showDialog(false).byPost(UrlConstantCH.buy_del,this);
    }
    private void sellDelorder(String orderid){  //撤回出售订单
        HashMap<String,String>map=new HashMap<>();
        map.put("id",orderid);
        map.put("flag","0");
        mq.okRequest().setParamsNewCH(map).setFlag("sellDelorder").showDialog(false).byPost(UrlConstantCH.sell_del,this);
    }
    /**
     * Posts the seven form values as a new buy ad. A buy_save reply with status 1 shows a toast
     * and closes the screen.
     */
    private void addAds_buy(String number,String price,String max,String min,String starttime,String endtime,String trade_rate){ // 添加广告
        HashMap<String,String>map=new HashMap<>();
        map.put("price",price);
        map.put("number",number);
        map.put("max",max);
        map.put("min",min);
        map.put("starttime",starttime);
        map.put("endtime",endtime);
        map.put("trade_rate",trade_rate);
        mq.okRequest().setParamsNewCH(map).setFlag("buy_save").showDialog(false).byPost(UrlConstantCH.buy_save,this);
    }
    /**
     * Sell counterpart of addAds_buy, with the same parameters, sent to sell_save under the flag
     * sell_save.
     */
    private void  sell_save(String number,String price,String max,String min,String starttime,String endtime,String trade_rate){
        HashMap<String,String>map=new HashMap<>();
        map.put("price",price);
        map.put("number",number);
        map.put("max",max);
        map.put("min",min);
        map.put("starttime",starttime);
        map.put("endtime",endtime);
        map.put("trade_rate",trade_rate);
        mq.okRequest().setParamsNewCH(map).setFlag("sell_save").showDialog(false).byPost(UrlConstantCH.sell_save,this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            // A null or malformed reply ends in the catch, which only logs it. The screen stays
            // open and no message is shown.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sellDelorder")) {
                Log.e("sellDelorder", "--=" + object);
                // Unboxing throws if status is missing, and the catch logs it. A status of 1 means
                // success; any other value shows the server's message.
                int status=json.getInteger("status");
                if (status==1){
                    T.showMessage(this,"操作成功！");
                    finish();
                }else{
                    String msg=json.getString("message");
                    T.showMessage(this,msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buyDelorder")) {
                Log.e("buyDelorder", "--=" + object);
                int status=json.getInteger("status");
                if (status==1){
                    T.showMessage(this,"操作成功！");
                    finish();
                }else{
                    String msg=json.getString("message");
                    T.showMessage(this,msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sell_delorder")) {
                Log.e("sell_delorder", "--=" + object);
                int status=json.getInteger("status");
                if (status==1){  // 删除出售广告成功
                    // The delete succeeded, so the trimmed form text is sent as a new sell ad.
                    // sell_save takes number before price, and max before min. Example: a price
                    // field of 6.5 and a quantity of 100 are posted as price=6.5 and number=100.
                    String price=mq.id(R.id.cont_0_et).getText().trim();
                    String num=mq.id(R.id.cont_1_et).getText().trim();
                    String min=mq.id(R.id.cont_2_et).getText().trim();
                    String max=mq.id(R.id.cont_3_et).getText().trim();
                    String start_time=mq.id(R.id.cont_4_et).getText().trim();
                    String end_time=mq.id(R.id.cont_5_et).getText().trim();
                    String chedan_percent=mq.id(R.id.cont_jys_et).getText().trim();
                    sell_save(num,price,max,min,start_time,end_time,chedan_percent);
                }else{
                    String msg=json.getString("message");
                    T.showMessage(this,msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buy_delorder")) {
                Log.e("buy_delorder", "--=" + object);
                int status=json.getInteger("status");
                if (status==1){  // 删除求购广告成功！
                    String price=mq.id(R.id.cont_0_et).getText().trim();
                    String num=mq.id(R.id.cont_1_et).getText().trim();
                    String min=mq.id(R.id.cont_2_et).getText().trim();
                    String max=mq.id(R.id.cont_3_et).getText().trim();
                    String start_time=mq.id(R.id.cont_4_et).getText().trim();
                    String end_time=mq.id(R.id.cont_5_et).getText().trim();
                    String chedan_percent=mq.id(R.id.cont_jys_et).getText().trim();
                    addAds_buy(num,price,max,min,start_time,end_time,chedan_percent);
                }else{
                    String msg=json.getString("message");
                    T.showMessage(this,msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sell_save")) {
                Log.e("sell_save", "--=" + object);
                int status=json.getInteger("status");
                if (status==1){  // 发布出售广告成功
                    // On success, only the data object's id is read before the toast and close. A
                    // reply without a data object throws into the catch, so no toast appears and
                    // the screen stays open.
                    json = json.getJSONObject("data");
                    String id=json.getString("id");
                    if (!TextUtils.isEmpty(id)){
                    }
                    T.showMessage(this,"操作成功！");
                    finish();
                }else{
                    String msg=json.getString("message");
                    T.showMessage(this,msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buy_save")) {
                Log.e("buy_save", "--=" + object);
                int status=json.getInteger("status");
                if (status==1){  // 发布求购广告成功
                    json = json.getJSONObject("data");
                    String id=json.getString("id");
                    if (!TextUtils.isEmpty(id)){

                    }
                    T.showMessage(this,"操作成功！");
                    finish();
                }else{
                    String msg=json.getString("message");
                    T.showMessage(this,msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
    }
    /**
     * Builds a confirmation dialog from pop_quit_dialog, relabels its cancel button, and picks the
     * message text by index.
     */
    public void showXXDialog() {//显示删除确认dialog
        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        View conentView = LayoutInflater.from(this).inflate(R.layout.pop_quit_dialog, null);
        MQuery mQuery=new MQuery(conentView);
        mQuery.id(R.id.cancel).text("再想想");

        mDialog_.setContentView(conentView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        // lp starts as a copy of the window's current attributes, so only the width, set to the
        // display width, and the height change.
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        // Not cancelable, so back or an outside touch does not close it; only the two buttons do.
        mDialog_.setCancelable(false);
        TextView queren_msg_tv=(TextView)conentView.findViewById(R.id.queren_msg_tv);
        if (index==0){
            queren_msg_tv.setText("确认删除该求购订单吗？");
        }else{
            queren_msg_tv.setText("确认删除该出售订单吗？");
        }
        Button btn_confirm=(Button)conentView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first. With an empty id nothing is sent; otherwise a withdraw request
                // goes out, and a successful reply closes the screen.
                mDialog_.dismiss();
                if (index==0){
                    if (!TextUtils.isEmpty(id)){
                        sellDelorder(id);
                    }
                }else{
                    if (!TextUtils.isEmpty(id)){
                        buyDelorder(id);
                    }
                }
            }
        });
        Button cancel=(Button)conentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog_.dismiss();
            }
        });


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }
}
