/*
 * Shows the user's team: three totals at the top and a paged member list below that can be
 * searched by keyword. Both are fetched by POST and handled in onAccessComplete according to the
 * request's flag. initData wires the views, then starts the config read, the first page and the
 * totals. The first page ("high") replaces list and the adapter, and each later page ("add")
 * appends to list. page, isAdd and is_refresh are shared between the request builders, the scroll
 * listener and the response handler, so only one load-more runs at a time and a failed one rolls
 * page back. Tapping a member opens its next layer, and the title and filter views open drop-down
 * popups that dim the window until they are dismissed.
 */
package com.talvonex.hry.ui.main.team;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.distrube.PosterActivity;
import com.talvonex.hry.ui.main.adapter.MyTeamMemberAdapter;
import com.talvonex.hry.ui.main.bean.TeamMemberBean;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeamActivity extends BaseMainFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, MyTeamMemberAdapter.OnItemClickListener {

    private MQuery mq;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    MyTeamMemberAdapter adapter;
    View title;
    EditText input_et;
    Typeface tf;
    TextView shaixuan_tv;
    Dialog mDialog_;
    private PopupWindow popSign;
    /**
     * Sent to the server as number ceng + 1. It is never reassigned in this class, so every list
     * request sends number 1.
     */
    int ceng = 0;
    /**
     * Filled from userConfig.userLevel by selConfigInfo; it gates onItemClick and is passed on to
     * the next layer.
     */
    int level = 0;
    /**
     * lastVisibleItem is refreshed on every scroll. page is the last page requested: getHighReturn
     * resets it to 1 and addHighReturn advances it.
     */
    private int lastVisibleItem, page;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set true when a pull-to-refresh starts; getHighReturn reads it to decide whether
     * showDialog(false) goes on the request.
     */
    private boolean is_refresh = false;
    /**
     * Backs the adapter. It is replaced on each first page and extended on each later page, and
     * the finally block in onAccessComplete checks it to show or hide the empty view.
     */
    private List<TeamMemberBean> list;
    /**
     * Guards load-more. It is set before addHighReturn and cleared when that response arrives or
     * fails, so repeated scroll events cannot stack page requests.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Routes the four click targets registered in initData: the title opens the team popup under
     * the title bar, back closes the screen, go starts PosterActivity, and the filter text opens
     * the level popup under itself.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_title:
                showKefuPop();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.go:
                intent = new Intent();
                intent.setClass(this, PosterActivity.class);
                startActivity(intent);

                break;
            case R.id.shaixuan_tv:
                showlevelPop();
                break;
        }
    }


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_team);

        // Keeps the keyboard hidden on entry. From KitKat on, the translucent status flag is ORed
        // into the existing window flags rather than replacing them.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        context = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.tv_title).clicked(this);
        mq.id(R.id.tv_title).text("我的团队");
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);

        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);

        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
        // tf is applied to the three totals when the getCountTeam response arrives. It is loaded
        // synchronously here, before that request is sent.
        tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
        shaixuan_tv.setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<TeamMemberBean>();
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        title = findViewById(R.id.title);
        input_et = (EditText) findViewById(R.id.input_et);
        // The keyboard's search action reloads page 1 with the trimmed text. Any other action
        // returns false, so the default handling still runs.
        input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String keywores = input_et.getText().toString().trim();
                    if (!TextUtils.isEmpty(keywores)) {

                        getHighReturn(ceng, input_et.getText().toString().trim());
                    } else {
                        getHighReturn(ceng, "");
                    }


                    return true;
                }
                return false;
            }
        });
        // The three requests below go out back to back without waiting for each other, so their
        // responses can arrive in any order; each one is handled on its own.
        initPullToRefresh();
        selConfigInfo();
        // The first load uses whatever the field holds, normally empty text, and sends number 1
        // because ceng is 0.
        getHighReturn(ceng, input_et.getText().toString().trim());
        getCountTeam();
    }


    /**
     * Reads userConfig.userLevel into level. A missing or non-numeric value leaves level at 0, and
     * then item clicks only show the level message instead of opening the next layer.
     */
    private void selConfigInfo() {
        Map<String, String> map = new HashMap<>();
        // This request uses its own listener, so its response never reaches onAccessComplete and
        // needs no flag branch there.
        mq.okRequest().setFlag("selConfigInfo").setParamsZLC(map).setHeadparams().byGet(UrlConstantZlc.selConfigInfo, new OkhttpUtils.OkhttpListener() {

            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    // A body that does not parse, or that has no userConfig, throws into the outer
                    // catch, where the error is only logged.
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "selConfigInfo obj=" + object);
                    JSONObject configInfo = json.getJSONObject("userConfig");
                    String userLevel = configInfo.getString("userLevel");

                    try {
                        level = new Integer(userLevel);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());


                }
            }
        });
    }

    /**
     * Requests page 1 of the team list, ten rows per page. For example, number 0 with keywords ""
     * sends page=1, pageCount=10, type=0, keywords= and number=1. The response is tagged high and
     * replaces the whole list.
     */
    private void getHighReturn(int number, String keywords) {
        SPUtils.getPrefString(context, "user_id", "");
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageCount", "10");
        map.put("type", "0");
        map.put("keywords", keywords);
        map.put("number", number + 1 + "");
        Log.e("gogoaabbccdd", "high keywords--=" + keywords);
        Log.e("gogoaabbccdd", "high token present--=" + !TextUtils.isEmpty(Token.getToken(this)));
        // Until a pull-to-refresh has happened, the request carries showDialog(false); after one,
        // it is built without that call.
        if (!is_refresh) {

            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").showDialog(false).byPost(UrlConstantZlc.getTeamList, this);
        } else {
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").byPost(UrlConstantZlc.getTeamList, this);
        }


    }

    /**
     * Advances page before building the request, so the value sent is the next page: after page 1
     * has loaded, it sends page=2. Its only caller is the scroll listener, and isAdd guards that
     * call. If the response fails, onAccessComplete decrements page so the same page is asked for
     * again.
     */
    private void addHighReturn(int number, String keywords) {
        SPUtils.getPrefString(context, "user_id", "");
        page = page + 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pageCount", "10");
        map.put("type", "0");
        map.put("keywords", keywords);
        map.put("number", number + 1 + "");


        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("add").byPost(UrlConstantZlc.getTeamList, this);


    }

    /**
     * Posts an empty parameter map; the response fills the three summary counts.
     */
    private void getCountTeam() {

        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getCountTeam").byPost(UrlConstantZlc.getCountTeam, this);
    }


    /**
     * Handles every request sent with this activity as its listener, branching on flag. Success is
     * judged only by whether object parses and has the expected fields; the success and error
     * arguments are not consulted. Any exception skips the rest of its branch and goes to the
     * catch.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getCountTeam")) {
                Log.e("gogoaabbccdd", "getCountTeam--=" + object);

                JSONObject data = json.getJSONObject("data");
                // Each count is shown as the server sent it, in the font held in tf.
                mq.id(R.id.all_team_member_tv).text(data.getString("teamCountPeople")).setTypeface(tf);
                mq.id(R.id.all_contribute_tca_tv).text(data.getString("teamTcaPeople")).setTypeface(tf);
                mq.id(R.id.direct_team_member_tv).text(data.getString("directPush")).setTypeface(tf);
            }
            if (flag.equals("high")) {

                Log.e("gogoaabbccdd", "high getTeamList--=" + object);

                // Called before the body is read, so the refresh header closes even if a later
                // line throws. If parsing throws before this line, the catch closes the header
                // instead.
                mPtrFrame.refreshComplete();
                JSONObject data = json.getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("result");
                list = JSON.parseArray(jsarr.toJSONString(), TeamMemberBean.class);
                // A new adapter is built on every first page, so any earlier footer state is
                // dropped along with the old rows.
                adapter = new MyTeamMemberAdapter(this, list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                // Fewer than ten rows means this was the last page. The footer is hidden, which
                // stops the scroll listener from asking for more.
                if (jsarr.size() < 10) {

                    adapter.isShowFooter(false);

                }

                // Removing the listener before adding it keeps exactly one copy attached, however
                // often page 1 reloads.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("gogoaabbccdd", "add getTeamList--=" + object);

                // Cleared first, so a later scroll may request again; the catch clears it too if
                // this branch throws.
                isAdd = false;
                JSONObject data = json.getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("result");
                // An empty page ends paging without appending anything. A partial page is appended
                // and also ends paging. A full page of ten leaves the footer up for another load.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TeamMemberBean.class));
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed load-more gives back its page number. For example, a failed page 3 leaves
            // page at 2, so the next attempt asks for page 3 again.
            if ("add".equals(flag)) {
                isAdd = false;
                page = page - 1;
            }
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
        } finally {
            // Runs after every response, failures included, so the empty view matches the current
            // list.
            if (list == null || list.size() == 0) {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            } else {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A refresh may start only when the content is scrolled to its top; it then reloads page 1
        // with the current search text.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getHighReturn(ceng, input_et.getText().toString().trim());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    @Override
    public void initView() {

    }


    /**
     * Loads the next page when scrolling comes to rest with the last adapter item visible, the
     * footer shown and no load in flight. For example, with getItemCount 11, the load starts only
     * when position 10 is the last visible item.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("onScrollStateChanged", "newState=" + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter() && !isAdd) {
                    isAdd = true;

                    addHighReturn(ceng, input_et.getText().toString().trim());
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (Math.abs(dy) > 0) {
            }
            // Recorded on every scroll so that onScrollStateChanged can compare it when scrolling
            // settles.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
    };

    /**
     * Opening a member's next layer needs a stored token and a level of at least 1; below that a
     * message says so. A position outside list is ignored.
     */
    @Override
    public void onItemClick(int postion) {
        // Only the presence of a stored token is checked; an empty value sends the user to the
        // login screen instead.
        String u_id = SPUtils.getPrefString(context, "token", "");
        if (u_id.equals("")) {
            startActivity(new Intent(context, AcountLoginActivity.class));
        } else {
            try {
                if (list != null && list.size() > postion && level >= 1) {
                    TeamMemberBean upgradeBean = list.get(postion);
                    // new Integer throws on a non-numeric team count. That skips the navigation
                    // and lands in the catch, so nothing opens.
                    new Integer(upgradeBean.getTeamCountPeople()).intValue();
                    Intent intent = new Intent(this, MyNextLevelTeamMemberActivity.class);
                    intent.putExtra("level", level);
                    // The next layer always starts at ceng 1, whatever this screen's ceng is.
                    intent.putExtra("ceng", 1);
                    intent.putExtra("name", upgradeBean.getName());
                    intent.putExtra("token", upgradeBean.getToken());
                    intent.putExtra("weiixn_num", upgradeBean.getWxchat());
                    intent.putExtra("head_img", upgradeBean.getHead_img());
                    intent.putExtra("mem_level",upgradeBean.getLevel());
                    startActivity(intent);

                }
                if (level < 1) {
                    T.showMessage(context, "会员等级需高于等于白银剁手才可以查看二级会员");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a full-width member card that cannot be cancelled and shows the nickname and WeChat
     * number. Levels 1 to 5 each get a badge image; any other level keeps the layout's default
     * image. Only the close icon dismisses the card. mDialog_ keeps a reference so onDestroy can
     * dismiss it.
     */
    public void showXXDialog(final String weiixn_num, String nickname, String id, int level) {
        mDialog_ = new Dialog(context, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_team_member_dialog, null);
        ImageView current_level_iv = (ImageView) dialogView.findViewById(R.id.current_level_iv);
        current_level_iv.setVisibility(View.VISIBLE);
        if (level == 1) {
            current_level_iv.setImageResource(R.mipmap.by);
        } else if (level == 2) {
            current_level_iv.setImageResource(R.mipmap.hj);
        } else if (level == 3) {
            current_level_iv.setImageResource(R.mipmap.bj);
        } else if (level == 4) {
            current_level_iv.setImageResource(R.mipmap.zs);
        } else if (level == 5) {
            current_level_iv.setImageResource(R.mipmap.wz);
        }
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager()
                .getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);
        TextView left_exchange_num_tv = (TextView) dialogView.findViewById(R.id.left_exchange_num_tv);
        left_exchange_num_tv.setText(nickname);


        TextView weiixn_tv = (TextView) dialogView.findViewById(R.id.weiixn_tv);
        weiixn_tv.setText("微信号：" + weiixn_num);
        LinearLayout weixin_ll = (LinearLayout) dialogView.findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only when a number was passed; an empty or null value does nothing.
                if (!TextUtils.isEmpty(weiixn_num)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
            }
        });

        final ImageView cancel = (ImageView) dialogView.findViewById(R.id.iv_sign_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog_.dismiss();
            }
        });
    }

    /**
     * Shows the pop_team_list layout as a focusable drop-down under the title bar and dims the
     * window to 0.7 while it is open. Each of the six rows closes it, and the dismiss listener
     * restores full alpha.
     */
    private void showKefuPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_team_list, null);
        // popSign is shared with showlevelPop. Opening either popup replaces the reference, so
        // onDestroy only sees the one opened last.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            // A background drawable, even one with no bitmap, is what lets outside touches and the
            // back key dismiss a PopupWindow on older Android versions.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackgroundAlpha(0.7f);
        viewSign.findViewById(R.id.line_1_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();

            }
        });
        viewSign.findViewById(R.id.line_2_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_3_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_4_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_5_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_6_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });

        popSign.showAsDropDown(title, 0, 0);
    }

    /**
     * Uses the same setup as showKefuPop with the pop_level_list layout, anchored under the filter
     * text instead of the title bar.
     */
    private void showlevelPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_level_list, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackgroundAlpha(0.7f);
        viewSign.findViewById(R.id.line_1_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();

            }
        });
        viewSign.findViewById(R.id.line_2_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_3_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_4_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_5_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.line_6_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });

        popSign.showAsDropDown(shaixuan_tv, 0, 0);
    }

    /**
     * Dims or restores the whole activity window through its alpha: 0.7 while a popup is open, 1
     * after it closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any popup or dialog still on screen so its window is not leaked after the activity
     * is gone, then drops the references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();
            }
            popSign = null;
        }

        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }
}
