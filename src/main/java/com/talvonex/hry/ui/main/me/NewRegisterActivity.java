/*
 * Runs a four-panel phone registration flow, where showStep reveals one of the invite-code, phone,
 * SMS-code and password panels and server replies move it forward. Clicks in onClick check the
 * input and send requests, each tagged with a flag. Every reply comes back to onAccessComplete,
 * which branches on that flag and either shows the next panel or starts the next request. The
 * chain is checkPhone, then sendSMS, then checkCode when the user submits the code, then register
 * on the password click, then getreward, whose reply closes the screen. The phone field
 * et_username is reread at each stage, and phoneNum carries the number from checkPhone into
 * sendSMS.
 */
package com.talvonex.hry.ui.main.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.Md5;
import com.talvonex.hry.utils.T;

import java.util.ArrayList;
import java.util.HashMap;

public class NewRegisterActivity extends Activity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery    mq;
    /**
     * Six single-character boxes in on-screen order; onTextChanged writes the character at index i
     * of the hidden code field into the box at index i.
     */
    ArrayList<TextView> numList = new ArrayList<TextView>();
    EditText etnum;
    Button   btn_yaoqingma;
    EditText et_yaoqingma;
    int      step   = 0;
    /**
     * Agreement checkbox state, toggled by select_iv; the phone step will not go on while it is
     * false.
     */
    boolean  select = false;
    /**
     * Holds the number sent to checkPhone, so the checkPhone reply can pass the same number to
     * sendSMS.
     */
    String   phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("用户注册");
        mq.id(R.id.btn_yaoqingma).clicked(this);
        mq.id(R.id.btn_phone).clicked(this);
        mq.id(R.id.btn_yanzhengma).clicked(this);
        mq.id(R.id.btn_pwd).clicked(this);
        mq.id(R.id.select_iv).clicked(this);

        TextView tv_inputPickupNum1 = (TextView) findViewById(R.id.tv_inputPickupNum1);
        TextView tv_inputPickupNum2 = (TextView) findViewById(R.id.tv_inputPickupNum2);
        TextView tv_inputPickupNum3 = (TextView) findViewById(R.id.tv_inputPickupNum3);
        TextView tv_inputPickupNum4 = (TextView) findViewById(R.id.tv_inputPickupNum4);
        TextView tv_inputPickupNum5 = (TextView) findViewById(R.id.tv_inputPickupNum5);
        TextView tv_inputPickupNum6 = (TextView) findViewById(R.id.tv_inputPickupNum6);

        numList.add(tv_inputPickupNum1);
        numList.add(tv_inputPickupNum2);
        numList.add(tv_inputPickupNum3);
        numList.add(tv_inputPickupNum4);
        numList.add(tv_inputPickupNum5);
        numList.add(tv_inputPickupNum6);
        // This field holds the actual SMS code that btn_yanzhengma submits; the boxes only mirror
        // it.
        etnum = (EditText) findViewById(R.id.et_inputPickupNum);
        etnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every box is cleared first, so deleting characters leaves no old digits behind;
                // going from "1234" to "123" blanks the fourth box.
                for (int j = 0; j < numList.size(); j++) {
                    TextView tv = numList.get(j);
                    tv.setText("");
                }

                // Trimmed, so leading or trailing spaces never take up a box.
                String etString = s.toString().trim();

                if (!TextUtils.isEmpty(etString)) {
                    for (int i = 0; i < etString.length(); i++) {
                        TextView tv = numList.get(i);
                        tv.setText(etString.substring(i, i + 1));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // step is still 0 here, so the screen opens on the invite-code panel.
        showStep(step);
    }

    /**
     * Hides all four panels, then shows only the one matching step; any value outside 0–3 leaves
     * every panel hidden.
     */
    void showStep(int step) {
        mq.id(R.id.step_yaoqingma_ll).visibility(View.GONE);
        mq.id(R.id.step_shoujihao_ll).visibility(View.GONE);
        mq.id(R.id.step_yanzhengma_ll).visibility(View.GONE);
        mq.id(R.id.step_mima_ll).visibility(View.GONE);
        switch (step) {
        case 0:
            mq.id(R.id.step_yaoqingma_ll).visibility(View.VISIBLE);
            break;
        case 1:
            mq.id(R.id.step_shoujihao_ll).visibility(View.VISIBLE);
            break;
        case 2:
            mq.id(R.id.step_yanzhengma_ll).visibility(View.VISIBLE);
            break;
        case 3:
            mq.id(R.id.step_mima_ll).visibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.select_iv:
            // Each tap flips the flag and swaps the icon between the red tick and the unselected
            // round background.
            select = !select;
            if (select) {
                mq.id(R.id.select_iv).image(R.mipmap.gou_red);
            } else {
                mq.id(R.id.select_iv).image(R.drawable.bg_round_unselect);
            }
            break;
        // Only moves to the phone panel; et_yaoqingma is not checked here but is read later as tid
        // by the password step.
        case R.id.btn_yaoqingma:
            showStep(1);
            break;
        case R.id.btn_phone:
            // The agreement must be ticked before the number is even checked locally.
            if (select) {
                phoneNum = mq.id(R.id.et_username).getText().toString();
                boolean checkPhone = isMobileNO(phoneNum);
                if (checkPhone) {
                    // A valid number only starts the server chain; the SMS panel appears after the
                    // checkPhone and sendSMS replies succeed.
                    checkPhone(phoneNum);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
            } else {
                T.showMessage(this,"勾选阅读并同意《示例APP用户协议》");
            }

            break;
        case R.id.btn_yanzhengma:

            // Rereads the phone field, so checkCode pairs the typed code with the number now
            // shown.
            phoneNum = mq.id(R.id.et_username).getText().toString();
            checkCode(etnum.getText().toString(), phoneNum);

            break;
        case R.id.btn_pwd:
            String pwd = mq.id(R.id.et_pwd).getText().toString();
            String re_pwd = mq.id(R.id.et_re_pwd).getText().toString();
            String tid = mq.id(R.id.et_yaoqingma).getText().toString();
            String username = mq.id(R.id.et_username).getText().toString();
            // Checks run in order and stop at the first failure: under 6 characters, a mismatch
            // with the confirmation, then an empty referrer ID; "abcde" is rejected for length
            // before the match is looked at.
            if (pwd.length() < 6) {
                Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
            } else if (!pwd.equals(re_pwd)) {
                Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tid)) {
                Toast.makeText(this, "推荐人ID不能为空!", Toast.LENGTH_SHORT).show();
            } else {
                getRegister("1", username, pwd, tid);
            }

            break;
        }
    }

    private void getRegister(String type, String username, String pwd, String tid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        // Only the MD5 hash of the password goes into the request.
        map.put("pwd", Md5.MD5(pwd));
        map.put("type", type);
        map.put("tid", tid);
        mq.request().setParams4(map).setFlag("register").showDialog(true).byPost(Urls.register, this);
    }

    private void sendSMS(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        mq.request().setParamsnew(map).setFlag("sendSMS").showDialog(true).byPostNew(UrlConstant.sendSMS, this);
    }

    private void checkCode(String code, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("phone", phone);
        mq.request().setParamsnew(map).setFlag("checkCode").showDialog(true).byPostNew(UrlConstant.checkCode, this);
    }

    private void checkPhone(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        mq.request().setParamsnew(map).setFlag("checkPhone").showDialog(true).byGetNoAnd(UrlConstant.checkPhone, this);
    }

    //奖励请求
    private void getreward(String phoneNum) {
        // Sent only after a register reply with success "1"; unlike the other requests it shows no
        // progress dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phoneNum);
        mq.request().setParamsnew(map).setFlag("getreward").byGet(UrlConstant.regesterRewardByUserId, this);
    }

    @Override
    public void onAccessComplete(boolean hasData, String data, VolleyError error, String flag) {
        // Flag picks the branch, and only the branch whose flag matches does any work. Any
        // exception, such as unparsable data or a missing field that getInteger returns as null
        // and Java then unboxes, lands in the catch and shows a generic network error.
        try {
            if (flag.equals("checkPhone")) {
                JSONObject jsonObj = JSONObject.parseObject(data);
                int status = jsonObj.getInteger("status");
                // A status other than 1 ends this branch without a message; inside data, code 2
                // lets the number go on to SMS, while 1 and any other code just show the server's
                // info text.
                if (status == 1) {
                    jsonObj = jsonObj.getJSONObject("data");
                    int code = jsonObj.getInteger("code");
                    String info = jsonObj.getString("info");
                    if (code == 1) {
                        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                    } else if (code == 2) {
                        sendSMS(phoneNum);
                    } else {
                        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                    }
                }

            }
            if (flag.equals("sendSMS")) {
                JSONObject jsonObj = JSONObject.parseObject(data);
                // These replies hold code and info inside a status object, unlike checkPhone, and
                // code 0 means success.
                jsonObj = jsonObj.getJSONObject("status");
                int code = jsonObj.getInteger("code");
                String info = jsonObj.getString("info");
                // Any nonzero code keeps the user on the phone panel with no message.
                if (code == 0) {
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                    showStep(2);
                }
            }
            if (flag.equals("checkCode")) {
                JSONObject jsonObj = JSONObject.parseObject(data);
                jsonObj = jsonObj.getJSONObject("status");
                int code = jsonObj.getInteger("code");
                String info = jsonObj.getString("info");
                // Success moves to the password panel; a failure shows the server's info and
                // leaves the code panel open for another try.
                if (code == 0) {
                    showStep(3);
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                }
            }
            // Logs every reply, whatever its flag.
            Log.e("onAccessComplete", "onAccessComplete=" + data);
            JSONObject jsonObj;
            if (flag.equals("getreward")) {
                Log.e("onAccessComplete", "getreward=" + data);
                jsonObj = JSONObject.parseObject(data);
                // The reward reply is parsed but not inspected; any reply that parses closes the
                // screen.
                finish();
            }
            if (flag.equals("register")) {
                Log.e("onAccessComplete", "register=" + data);
                jsonObj = JSONObject.parseObject(data);
                // The server's msg is shown whatever the outcome.
                Toast.makeText(this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                // success is compared as a string, and only "1" starts the reward request, whose
                // reply then finishes the activity.
                if (jsonObj.getString("success").equals("1")) {

                    phoneNum = mq.id(R.id.et_username).getText().toString();
                    Log.e("onAccessComplete", "getreward=" + phoneNum);

                    getreward(phoneNum);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 方法名：isMobileNO(String mobile) 返 回：boolean型，合法为true，非法为false 功 能：手机号码的验证 参 数：待验证手机号码
     */

    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][123456789]\\d{9}";// "[1]"代表第1位为数字1，"[123456789]"代表第二位可以为1到9，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty input is rejected before matching; "13812345678" passes, "10812345678"
        // fails on the second digit, and a 10-digit number fails on length.
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }
}
