/*
 * Shows one layer of a member's team as a paged, pull-to-refresh list, plus two team counts, and
 * lets the user drill into deeper layers by opening another copy of this screen. initData reads
 * the intent extras, fills the header, and sends two POST requests: the first page of members and
 * the counts. Every request carries the viewed member's token as a header and names a flag.
 * onAccessComplete routes each response by that flag: "high" rebuilds the list, "add" appends a
 * page and "getCountTeam" fills the count labels. The fields page, isAdd, list and adapter are
 * shared between the request builders, the response handler and the scroll listener, which
 * together keep paging in step.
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
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.adapter.MyTeamMemberAdapter;
import com.talvonex.hry.ui.main.bean.TeamMemberBean;
import com.talvonex.hry.utils.SPUtils;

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

/**
 * Implements three listener interfaces, so view clicks, network responses and list item taps all
 * come back to this same instance and read the same fields.
 */
public class MyNextLevelTeamMemberActivity extends BaseMainFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, MyTeamMemberAdapter.OnItemClickListener {

    /**
     * Anchor view below which showKefuPop drops its popup.
     */
    View title;
    /**
     * Compared with ceng + 1 in onItemClick to decide whether a member row can be opened one layer
     * deeper.
     */
    int level = 1;      //我的级别
    /**
     * Sent to the server as ceng + 1 in the "number" parameter. It also picks the title prefix and
     * whether the WeChat row may show.
     */
    int ceng = 1;       //当前层
    String name = "";   //当前name
    /**
     * Passed to setHeadparams on every request, so the list and the counts are fetched for whoever
     * this token belongs to, not for the signed-in user.
     */
    String token = "";  //当前token
    String weiixn_num = "";  //当前weiixn_num
    String head_img = "";   //当前头像
    /**
     * Parsed as an integer in initData to choose the badge image. Child screens receive the tapped
     * member's level here.
     */
    String mem_level = "0";    //当前级别
    /**
     * Shared by both popups. Each show call replaces it with a new window, and onDestroy dismisses
     * whichever one was created last.
     */
    private PopupWindow popSign;
    /**
     * Replaced on each "high" response and appended to on each "add" response. After appending,
     * the adapter built on the last "high" response is notified.
     */
    private List<TeamMemberBean> list;
    /**
     * Stays null until the first "high" response parses. The "add" path and the scroll listener
     * both call into it.
     */
    MyTeamMemberAdapter adapter;
    private MQuery mq;
    /**
     * Applied to the two count labels when the "getCountTeam" response arrives.
     */
    Typeface tf;
    Dialog mDialog_;
    Context context;
    EditText input_et;
    /**
     * Updated on every scroll event and read only when scrolling settles to idle.
     */
    private int lastVisibleItem;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Reset to 1 by getHighReturn and incremented by addHighReturn. It is decremented again when
     * an "add" response fails to parse, so the next scroll retries the same page.
     */
    private int page;
    TextView shaixuan_tv;
    /**
     * Set true when a pull-to-refresh starts. While it is false, getHighReturn adds
     * showDialog(false) to the request.
     */
    private boolean is_refresh = false;
    /**
     * Stops a second next-page request from being sent while one is still pending. The "add"
     * response or its failure path clears it.
     */
    private boolean isAdd = false;

    /**
     * Adds nothing to the base class; the layout is set in createActivity and the views are bound
     * in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * The title opens the team popup, back closes the screen, the WeChat row copies the number,
     * and the filter label opens the level popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                showKefuPop();
                break;
            case R.id.back:
                finish();
                break;
            //复制微信号
            case R.id.wx_tv:
                // An empty number makes the tap do nothing. initData also keeps this row hidden
                // unless the screen shows layer 1 and a number was passed in.
                if (!TextUtils.isEmpty(weiixn_num)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.shaixuan_tv:
                showlevelPop();
                break;
            default:
                break;
        }
    }
    /**
     * Keeps the soft keyboard hidden on entry, even though the layout has a search field. On API
     * 19 and above, the translucent-status flag is ORed into the existing window flags so the
     * other flags are kept.
     */
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_next_level_team);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
    }
    /**
     * Reads the extras and fills the header. Then it sets up the list, search box and
     * pull-to-refresh, and finally sends the two initial requests.
     */
    @Override
    public void initData() {
        // Missing int extras default to 1. Missing string extras come back as null.
        try {
            level = getIntent().getIntExtra("level", 1);
            ceng = getIntent().getIntExtra("ceng", 1);
            name = getIntent().getStringExtra("name");
            token = getIntent().getStringExtra("token");
            weiixn_num = getIntent().getStringExtra("weiixn_num");
            head_img = getIntent().getStringExtra("head_img");
            mem_level = getIntent().getStringExtra("mem_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        context = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).clicked(this);
        mq.id(R.id.tv_title).text("我的团队");
        mq.id(R.id.wx_tv).clicked(this);
        // Hidden by default. Shown again below only on layer 1 when a WeChat number is present.
        mq.id(R.id.wx_tv).visibility(View.GONE);
        // If mem_level is null or not a number, the Integer constructor throws and the catch
        // leaves the badge as the layout defines it.
        try {
            int imem_level = new Integer(mem_level);
            // Value 0 sets an image but hides the badge. Values 1 to 5 each show one of five badge
            // drawables, and any other value leaves the view untouched.
            switch (imem_level) {
                case 0:
                    mq.id(R.id.dengji_iv).image(R.mipmap.by);
                    mq.id(R.id.dengji_iv).visibility(View.GONE);
                    break;
                case 1:
                    mq.id(R.id.dengji_iv).image(R.mipmap.by);
                    mq.id(R.id.dengji_iv).visibility(View.VISIBLE);
                    break;
                case 2:
                    mq.id(R.id.dengji_iv).image(R.mipmap.hj);
                    mq.id(R.id.dengji_iv).visibility(View.VISIBLE);
                    break;
                case 3:
                    mq.id(R.id.dengji_iv).image(R.mipmap.bj);
                    mq.id(R.id.dengji_iv).visibility(View.VISIBLE);
                    break;
                case 4:
                    mq.id(R.id.dengji_iv).image(R.mipmap.zs);
                    mq.id(R.id.dengji_iv).visibility(View.VISIBLE);
                    break;
                case 5:
                    mq.id(R.id.dengji_iv).image(R.mipmap.wz);
                    mq.id(R.id.dengji_iv).visibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView user_img = (ImageView) findViewById(R.id.user_img);
        // If the image fails to load, Glide shows default_head instead.
        Glide.with(this).load(head_img).dontAnimate().error(R.drawable.default_head).into(user_img);
        if (ceng == 1 && !TextUtils.isEmpty(weiixn_num)) {
            mq.id(R.id.wx_tv).visibility(View.VISIBLE);
            mq.id(R.id.wx_tv).text("微信：" + weiixn_num);
        }
        String cengStr = "";
        // Example: ceng 2 with name "A" gives the title "二层队员：A". A ceng of 0 or above 5 leaves
        // only the name. This line overwrites the "我的团队" text set earlier.
        switch (ceng) {
            case 0:
                cengStr = "";
                break;
            case 1:
                cengStr = "一层队员：";
                break;
            case 2:
                cengStr = "二层队员：";
                break;
            case 3:
                cengStr = "三层队员：";
                break;
            case 4:
                cengStr = "四层队员：";
                break;
            case 5:
                cengStr = "五层队员：";
                break;
            default:
                break;
        }
        mq.id(R.id.tv_title).text(cengStr + name);

        //筛选级别
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
        // Loaded once here and reused for both count labels.
        tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        shaixuan_tv = (TextView) findViewById(R.id.shaixuan_tv);
        shaixuan_tv.setOnClickListener(this);

        //定义组件
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The scroll listener also reads this manager to find the last visible position.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);    //设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        title = findViewById(R.id.title);

        input_et = (EditText) findViewById(R.id.input_et);
        // The search key reloads the first page for the current layer. Both branches send the
        // trimmed box text, which is "" when the box is blank.
        input_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                //修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywores = input_et.getText().toString().trim();
                    if (!TextUtils.isEmpty(keywores)) {
                        getHighReturn(ceng, input_et.getText().toString().trim());

                    } else {
                        getHighReturn(ceng, "");
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Sends the first-page and count requests back to back. Their responses may arrive in
        // either order, and each is handled by its own flag.
        initPullToRefresh();
        //高返人数
        getHighReturn(ceng, input_et.getText().toString().trim());
        //获取统计数据
        getCountTeam();
    }

    /**
     * 高返
     */
    private void getHighReturn(int ceng, String keywords) {
        SPUtils.getPrefString(context, "user_id", "");

        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageCount", "10");
        map.put("type", "0");
        map.put("keywords", keywords);
        map.put("number", "" + (ceng + 1));
        Log.e("aabbccdd", "high keywords--=" + keywords);

        // The first load passes showDialog(false). After a pull-to-refresh the builder omits that
        // call, so MQuery's own default applies.
        if (!is_refresh) {
            mq.okRequest()
                    .setParamsNewCH(map)
                    .setHeadparams(token)
                    .setFlag("high")
                    .showDialog(false)
                    .byPostCH(UrlConstantZlc.getTeamList, this);
        } else {
            mq.okRequest()
                    .setParamsNewCH(map)
                    .setHeadparams(token)
                    .setFlag("high")
                    .byPostCH(UrlConstantZlc.getTeamList, this);
        }
    }

    /**
     * 高返
     */
    private void addHighReturn(int ceng, String keywords) {
        SPUtils.getPrefString(context, "user_id", "");

        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageCount", "10");
        map.put("type", "0");
        map.put("keywords", keywords);
        map.put("number", "" + (ceng + 1));

        mq.okRequest()
                .setParamsNewCH(map)
                .setHeadparams(token)
                .setFlag("add")
                .byPostCH(UrlConstantZlc.getTeamList, this);
    }

    /**
     * 获取团队统计数据
     */
    private void getCountTeam() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest()
                .setParamsNewCH(map)
                .setHeadparams(token)
                .setFlag("getCountTeam")
                .byPostCH(UrlConstantZlc.getCountTeam, this);
    }

    /**
     * Responses are told apart only by flag. The whole body parse sits inside the try, so a
     * non-JSON body or a missing "data" or "result" is logged, and the paging and pull state is
     * restored.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            // Reads teamTcaPeople and directPush from "data". A missing "data" object throws and
            // lands in the catch.
            if (flag.equals("getCountTeam")) {
                Log.e("gogoaabbccdd", "getCountTeam--=" + object);
                JSONObject data = json.getJSONObject("data");
                mq.id(R.id.all_contribute_tca_tv).text(data.getString("teamTcaPeople")).setTypeface(tf);
                mq.id(R.id.direct_team_member_tv).text(data.getString("directPush")).setTypeface(tf);
            }
            if (flag.equals("high")) {
                //团队成员列表
                Log.e("gogoaabbccdd", "high getTeamList--=" + object);
                // Called before reading the array, so the refresh header closes even if "result"
                // is missing. The catch calls it too when parsing fails earlier.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");

                // Builds a new adapter for every first-page load. A refresh or a new search
                // therefore drops every page loaded before.
                list = new ArrayList<>();
                list = JSON.parseArray(jsarr.toJSONString(), TeamMemberBean.class);
                adapter = new MyTeamMemberAdapter(this, list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);

                if (jsarr.size() == 0) {
                }
                // A short page means nothing more to load. Example: 7 rows hide the footer, and
                // the scroll listener then never asks for page 2.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps exactly one registration however many times the
                // list is reloaded. Duplicate registrations would send several page requests per
                // scroll stop.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);

            }
            if (flag.equals("add")) {
                Log.e("aabbccdd", "add getTeamList--=" + object);
                // Cleared as soon as the response arrives, so another page can be requested once
                // this one is handled.
                isAdd = false;
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
                // An empty page hides the footer to end paging. The page counter keeps its
                // incremented value.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TeamMemberBean.class));
                    // Example: a full page of 10 keeps the footer so paging goes on; 4 rows hide
                    // it.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back the paging state of a failed "add", so scrolling to the end again asks
            // for the same page number.
            if ("add".equals(flag)) {
                isAdd = false;
                page--;
            }
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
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
        // Every UI callback is empty, so this handler changes nothing about how the header looks
        // or behaves.
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    @Override
    public void initView() {
    }

    //滑动监听
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Recorded on every scroll so that onScrollStateChanged can compare it with the item
            // count once the list settles.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with getItemCount() at 11, only a last visible position of 10 passes (10 +
            // 1 == 11).
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && adapter.isShowFooter()) {
                if (!isAdd){
                    isAdd = true;
                    addHighReturn(ceng, input_et.getText().toString().trim());
                }
            }
        }
    };

    /**
     * Opens the tapped member's own team one layer deeper, reusing this activity. Example: level 3
     * on layer 1 passes (3 > 2), but on layer 2 it fails (3 > 3), so layer 2 is the deepest that
     * user reaches.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // The size check ignores taps on positions past the loaded rows, such as the footer.
            if (list != null && list.size() > position) {
                // 如果我的级别 - 当前层 > 1
                if (level > (ceng + 1)) {
                    TeamMemberBean upgradeBean = list.get(position);
                    // Members with no team of their own do not open. A value that cannot be parsed
                    // throws and is swallowed by the catch.
                    int ppNum = new Integer(upgradeBean.getTeamCountPeople());
                    if (ppNum > 0) {
                        // The child gets the member's token, so its requests fetch that member's
                        // team. No WeChat number is passed, and the child's ceng is above 1, so
                        // its WeChat row stays hidden.
                        Intent intent = new Intent(this, MyNextLevelTeamMemberActivity.class);
                        intent.putExtra("level", level);
                        intent.putExtra("ceng", ceng + 1);
                        intent.putExtra("name", upgradeBean.getName());
                        intent.putExtra("token", upgradeBean.getToken());
                        intent.putExtra("head_img", upgradeBean.getHead_img());
                        intent.putExtra("mem_level", upgradeBean.getLevel());
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a modal dialog showing a nickname, a WeChat number and a badge for levels 1 to 5. Any
     * other level leaves the badge view visible with its layout image.
     */
    public void showXXDialog(final String weiixn_num, String nickname, String id, int level) {
        //显示确认对话框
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
        // The dialog window's attributes are copied, then widened to the full screen width with a
        // height that wraps its content.
        lp.width = getWindowManager().
                getDefaultDisplay().getWidth();    //宽度为屏幕宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;             //高度填充内容
        mDialog_.show();
        window.setAttributes(lp);
        // The back key and outside taps do not close the dialog; only the close icon dismisses it.
        mDialog_.setCancelable(false);

        TextView left_exchange_num_tv = (TextView) dialogView.findViewById(R.id.left_exchange_num_tv);
        left_exchange_num_tv.setText(nickname);
        TextView weiixn_tv = (TextView) dialogView.findViewById(R.id.weiixn_tv);
        weiixn_tv.setText("微信号：" + weiixn_num);

        LinearLayout weixin_ll = (LinearLayout) dialogView.findViewById(R.id.weixin_ll);
        // Copies the number to the clipboard as plain text. An empty number makes the tap do
        // nothing.
        weixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制微信
                if (!TextUtils.isEmpty(weiixn_num)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView cancel = (ImageView) dialogView.findViewById(R.id.iv_sign_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });
    }

    /**
     * Drops a full-width, focusable list below the title bar and dims the screen to 0.7 while it
     * shows. Each of the six rows only closes it, and the dismiss listener restores full opacity.
     */
    private void showKefuPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_team_list, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            // A background drawable is set because PopupWindow needs one on older platform
            // versions for outside taps to dismiss it.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //弹出时背景变暗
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
        //在popWindow消失的时候，恢复成原来的透明度
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popSign.showAsDropDown(title, 0, 0);
    }

    /**
     * Same pattern as showKefuPop, but anchored under the filter label and using the level list
     * layout. The rows only close the popup and leave the list request unchanged.
     */
    private void showlevelPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_level_list, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //弹出时背景变暗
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
        //在popWindow消失的时候，恢复成原来的透明度
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popSign.showAsDropDown(shaixuan_tv, 0, 0);
    }

    /**
     * 设置屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = bgAlpha;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
