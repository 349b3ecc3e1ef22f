/*
 * Real-name verification screen: initData binds the input views and shows the phone number stored
 * under "user_phone". Tapping the submit button or the ll_txing row first requires name, ID number
 * and phone to be non-empty, and otherwise shows a tip dialog that closes itself after 1.5 s.
 * Valid input is checked by name and ID-card validators, and then the name, phone and ID number
 * are posted to identityCheck3New. The reply's status info is toasted, and a status code of 0 or 1
 * closes the screen.
 */
package com.talvonex.hry.ui.transaction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.BankNumUtils;
import com.talvonex.hry.utils.IDCard;
import com.talvonex.hry.utils.IDCardValidate;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.StringTextUtil;
import com.talvonex.hry.utils.TipDialogView;

import java.io.IOException;
import java.util.HashMap;

/**
 * 身份认证
 */
public class IdentityAuthenticationActivity extends FragBaseActivity implements View.OnClickListener {
    Context mContext;
    private MQuery mq;
    private EditText name_tv;
    private EditText id_num_tv;
    private EditText bank_num_tv;
    private TextView phone_num_tv;
    /**
     * Holds the last status code from identityCheck3New; -1 means no usable reply, and
     * IsActivityLucky resets it before each request so an earlier result cannot close the screen.
     */
    int code = -1;
    /**
     * At most one tip dialog is kept; a new one replaces the old, and onDestroy dismisses it.
     */
    private TipDialogView tipDialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_btn:
            case R.id.ll_txing:
                if (TextUtils.isEmpty(name_tv.getText().toString()) || TextUtils.isEmpty(phone_num_tv.getText().toString()) || TextUtils.isEmpty(id_num_tv.getText().toString())) {
                    try {
                        // Dismissing the current dialog before building a new one keeps repeated
                        // taps from stacking dialogs.
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        tipDialog = new TipDialogView.Builder(this)
                                .setIconType(4)
                                .setTipWord("姓名、身份证号、手机号都不能为空")
                                .create();
                        tipDialog.show();
                        // The delayed task captures this exact dialog, so it still closes the
                        // right one if tipDialog has since been replaced or cleared by onDestroy.
                        final TipDialogView shownDialog = tipDialog;
                        name_tv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (shownDialog.isShowing()) {
                                    shownDialog.dismiss();
                                }
                            }
                        }, 1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The phone that is submitted is read again from preferences rather than from
                    // phone_num_tv, so both come from the same stored value.
                    String phoneNum = SPUtils.getPrefString(mContext, "user_phone", "");
                    String name = name_tv.getText().toString();
                    String idNum = id_num_tv.getText().toString();
                    String bankNum = bank_num_tv.getText().toString();

                    // An uppercase check character becomes lowercase before validation, and that
                    // lowercase form is what gets submitted.
                    if (idNum.contains("X")) {   // X 转为小写 x
                        idNum = idNum.replace("X", "x");
                    }
                    Log.e("idNum", "idNum=" + idNum);

                    boolean hanzi = StringTextUtil.checkname(name);

                    try {
                        IDCard.IDCardValidate(idNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The ID check passes only when validate_effective returns a string equal to
                    // idNum; any other return is treated as invalid.
                    String idnumyz = IDCardValidate.validate_effective(idNum, false);

                    BankNumUtils.isMobileNO(phoneNum);

                    // The name check runs first and then the ID check; each failure shows a toast
                    // and returns before any network call.
                    if (!hanzi) {
                        Toast.makeText(this, "姓名验证错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!idnumyz.equals(idNum)) {
                        Toast.makeText(this, "身份证验证错误", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    IsActivityLucky(name, phoneNum, idNum, bankNum);
                }
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identity_authentication);
    }

    @Override
    public void initData() {
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("实名认证");

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_txing).clicked(this);
        mq.id(R.id.update_btn).clicked(this);

        name_tv = (EditText) findViewById(R.id.name_tv);
        id_num_tv = (EditText) findViewById(R.id.id_num_tv);
        bank_num_tv = (EditText) findViewById(R.id.bank_num_tv);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);

        String phoneNum = SPUtils.getPrefString(mContext, "user_phone", "");
        phone_num_tv.setText(phoneNum);
    }

    @Override
    public void initView() {

    }

    /**
     * Posts only name, phone and idCard, without a progress dialog; accountNo is not added to the
     * map.
     */
    private void IsActivityLucky(String name, String phone, String idCard, String accountNo) {
        code = -1;
        HashMap<String, String> map = new HashMap();
        map.put("name", name);
        map.put("phone", phone);
        map.put("idCard", idCard);
        mq.okRequest().setParamsFT(map).setFlag("identityCheck3New")
                .showDialog(false).postNN(UrlConstant.identityCheck3New, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("identityCheck", "OkhttpUtils--=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject status_json = json.getJSONObject("status");
                    // A reply without a status object leaves code at -1 and shows no toast.
                    if (status_json != null) {
                        code = status_json.getInteger("code");
                        String message = status_json.getString("info");
                        Toast.makeText(IdentityAuthenticationActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even when parsing throws, so the screen closes only
                    // for codes 0 or 1 and otherwise stays open for another try.
                    if (code == 1 || code == 0) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

}
