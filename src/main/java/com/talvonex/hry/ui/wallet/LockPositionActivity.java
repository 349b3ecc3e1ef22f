/*
 * Lets the user lock part of their available wallet balance for 7 to 28 days. createActivity
 * builds a grid of four duration options and links a seek bar, which shows a percent of the
 * balance, with an editable amount field; it then fetches the balance. onAccessComplete stores
 * that balance in allNum, which both controls and the submit check read. The lock button must pass
 * a three-second click throttle, then lockPosition validates the amount and posts it, and isCommit
 * blocks a second post until the reply arrives. Both network replies come back through
 * onAccessComplete, told apart by their flag string.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.wallet.adapter.LockTimeAdapter;
import com.talvonex.hry.ui.wallet.bean.LockBean;
import com.talvonex.hry.utils.FullyGridLayoutManager;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 锁仓
 */
public class LockPositionActivity extends BaseMainFramActivity implements View.OnClickListener,NetAccess.NetAccessListener {
    Context mContext;
    SeekBar seekbar;
    EditText lock_num_tv;
    LockTimeAdapter adapter;
    private List<LockBean> selectList = new ArrayList<>();
    private MQuery mq;
    /**
     * Available balance from the wallet reply. It stays 0 until that reply parses, so the percent
     * maths and the upper-bound check use 0 before then.
     */
    double allNum = 0;
    /**
     * Set once the lock request is queued and cleared when its reply is handled or fails to parse;
     * while it is set, lockPosition refuses to post again.
     */
    boolean isCommit = false;
    /**
     * Guards the two-way sync between seek bar and text field: false while the field's text is
     * changing, true once the change finishes. The seek bar writes the amount only when this is
     * true, so the setProgress call made from onTextChanged does not write the text back.
     */
    private Boolean isInput = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MyApplication application = (MyApplication) MyApplication.getContext();
            // Any failure to get the tracker is swallowed and leaves mTracker null; the send in
            // onResume is wrapped in its own try for that case.
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Tracker mTracker;

    @Override
    public void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName("锁仓界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // On API 19 and above the status bar is made translucent by adding the flag to the
        // existing window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // The layout must be set before MQuery and findViewById look up views below.
        setContentView(R.layout.activity_lock_position);

        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back_iv).clicked(this);

        mq.id(R.id.suocang_btn).clicked(this);


        // The list is emptied first, so repeated calls don't stack duplicate duration options.
        if (selectList == null) {
            selectList = new ArrayList<>();
        } else {
            selectList.clear();
        }
        // Four choices. lockPosition turns the adapter position of the selected one into days, not
        // these constructor values.
        LockBean lockBean1 = new LockBean(1, 1);
        LockBean lockBean2 = new LockBean(2, 2);
        LockBean lockBean3 = new LockBean(3, 3);
        LockBean lockBean4 = new LockBean(4, 4);

        selectList.add(lockBean1);
        selectList.add(lockBean2);
        selectList.add(lockBean3);
        selectList.add(lockBean4);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new LockTimeAdapter(mContext);
        adapter.setList(selectList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LockTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The selection is kept in the adapter as a position, and a full refresh redraws
                // both the old and the new highlighted item.
                adapter.setSelectNum(position);
                adapter.notifyDataSetChanged();
            }
        });


        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Example: allNum 2500 and progress 40 put 1000.0000 in the field. This is skipped
                // while isInput is false, which is when the progress change came from the text
                // watcher.
                if (isInput) {
                    mq.id(R.id.end_seekbar_tv).text(i + "%");
                    Double num = allNum * i / 100;
                    mq.id(R.id.lock_num_tv).text("" + new DecimalFormat("0.0000").format(num));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lock_num_tv = (EditText) findViewById(R.id.lock_num_tv);

        lock_num_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isInput = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String str = s.toString();
                    // An empty field counts as 0.
                    if (TextUtils.isEmpty(str)) {
                        str = "0";
                    }

                    Double percent = 0.00;
                    // Amounts above the balance are clamped. The field is rewritten to allNum,
                    // which re-enters this watcher with a value no longer above it.
                    if (new Double(str) > allNum) {
                        percent = 100.00;

                        lock_num_tv.setText("" + new DecimalFormat("0.0000").format(allNum));
                        mq.id(R.id.end_seekbar_tv).text("100%");
                    } else {
                        // Example: 1000 of 2500 gives 40.0. With allNum still 0, an input of 0
                        // gives NaN, and intValue turns that into progress 0.
                        percent = new Double(str) * 100 / allNum;
                    }
                    // intValue truncates, so 39.9 shows as 39 on the bar. Non-numeric text throws
                    // in the Double constructor and is only logged.
                    int percentnum = percent.intValue();

                    seekbar.setProgress(percentnum);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                isInput = true;
            }
        });

        // Setting the initial text runs the watcher once, which ends with isInput true, so the
        // seek bar can drive the field from then on.
        lock_num_tv.setText("0.00");


        // The balance arrives later in onAccessComplete; until then allNum is 0.
        getWalletInfo();
    }

    /**
     * Static, so the three-second window is shared by every instance of this screen in the process
     * and is not reset when the screen is reopened.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 3000;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.suocang_btn:

                Log.e("suocang_btn", "click--1");
                long curClickTime = System.currentTimeMillis();
                // Example: clicks at 10000 and 12000 ms are 2000 ms apart, under 3000, so the
                // second is rejected and lastClickTime stays 10000; a click at 13000 passes. The
                // time is recorded before lockPosition runs, so a click that then fails validation
                // still starts the window.
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    Log.e("suocang_btn", "click--curClickTime=" + curClickTime);
                    Log.e("suocang_btn", "click--lastClickTime=" + lastClickTime);
                    lastClickTime = curClickTime;
                    lockPosition();
                    Tracker t = ((MyApplication) getApplication())
                            .getDefaultTracker();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("点击按钮")
                            .setAction("点击事件")
                            .setLabel("锁仓确认")
                            .build());
                } else {
                    Log.e("suocang_btn", "else click--curClickTime=" + curClickTime);
                    Log.e("suocang_btn", "else click--lastClickTime=" + lastClickTime);
                    T.showMessage(this, "3秒内不能重复提交");
                }
                break;
        }
    }


    /**
     * 进行锁仓
     */
    private void lockPosition() {
        if (isCommit) {
            T.showMessage(this, "正在提交信息，不能重复操作");
        } else {
            try {
                //锁仓量
                String lock_num = mq.id(R.id.lock_num_tv).getText().toString().trim();

                //几个七天
                int selectNumindex = adapter.getSelectNum();

                // num stays 0 if the text does not parse, so bad input is reported as below the
                // minimum.
                Double num = 0.0;
                try {
                    num = new Double(lock_num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The minimum of 1000 is checked first, then that the amount is not above the
                // loaded balance.
                if (num < 1000) {
                    T.showMessage(this, "锁仓量不能低于1000");
                } else if (num > allNum) {
                    T.showMessage(this, "锁仓量不能大于余额");
                } else {
                    String userId = SPUtils.getPrefString(this, "user_id", "");
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", userId);
                    map.put("money", lock_num);
                    // Positions 0 to 3 map to 7, 14, 21 or 28 days.
                    map.put("days", "" + 7 * (selectNumindex + 1));
                    mq.request().setFlag("lockPosition").showDialog(false).setParamsnew(map)
                            .byPostNew("https://api.example/tcandy/lock/lockRewardInfo", this);
                    // Set only after the request call returns. An exception before this point
                    // resets the flag in the catch below.
                    isCommit = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isCommit = false;
            }
        }

    }

    /**
     * 获取用户钱包详情
     */
    private void getWalletInfo() {
        // user_id comes from shared preferences and is an empty string if never stored.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo")
                .setParamsnew(map)
                .byGet("https://api.example/tcandy/wallet/getWalletInfo?", this);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        try {

            Log.e("abcabc", "object" + object);

            // A bad body throws to the outer catch, which clears isCommit when this was the lock
            // reply so the user can retry.
            JSONObject json = JSONObject.parseObject(object);

            if (flag.equals("getWalletInfo")) {
                try {
                    JSONObject jsobj = json.getJSONObject("result");
                    String summary = jsobj.getString("summary");
                    String available = jsobj.getString("available");

                    // The server may send the literal text null. Both that and an empty value show
                    // 0.00 and leave allNum unchanged.
                    if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                        mq.id(R.id.rest_num_tv).text("" + new DecimalFormat("0.0000").format(new Double(available)));

                        //价格
                        String localprice = SPUtils.getPrefString(this, "tca_price", "0.1");
                        Double price = new Double(localprice);

                        // The value in yuan is the balance times the cached price, which defaults
                        // to 0.1 when none is stored; for example 2500 × 0.1 shows 250.00元.
                        mq.id(R.id.rmb_num_tv).text("" + new DecimalFormat("0.00").format(price * new Double(available)) + "元");

                        try {
                            allNum = new Double(available);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mq.id(R.id.rest_num_tv).text("0.00");
                        mq.id(R.id.rmb_num_tv).text("0.00");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
            }

            if (flag.equals("lockPosition")) {
                Log.e("abcabc", "lockPosition" + object);
                try {
                    JSONObject result = json.getJSONObject("status");
                    String data = result.getString("message");

                    // Only a status message of exactly success counts, and the screen closes on
                    // success.
                    if (!TextUtils.isEmpty(data) && data.equals("success")) {
                        Toast.makeText(this, "锁仓成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(this, "锁仓失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    // Any missing field in the reply lands here and is reported as a network
                    // failure.
                    Toast.makeText(this, "失败,请检查网络", Toast.LENGTH_LONG).show();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
                // Cleared after every handled lock reply, whether it succeeded or not.
                isCommit = false;
            }


        } catch (Exception e) {
            e.printStackTrace();
            if ("lockPosition".equals(flag)) {
                isCommit = false;
            }
        }

    }
}
