/*
 * Inflates a two-sided card whose front and back layouts flip in 3D when the overlay covering them
 * is tapped. The "position" argument selects which one of four content blocks is visible, the
 * front background, the explanatory text, and which ranking request is sent; position 0 sends
 * none. Each request carries a flag. onAccessComplete branches on that flag to read the "result"
 * object and fill the matching text views, turning reward totals into a yuan estimate with a price
 * kept in preferences. Flip state lives in mIsShowBack, and the overlay stops taking taps while a
 * flip runs.
 */
package com.talvonex.hry.viewpagercards;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class CardFragment extends Fragment implements NetAccess.NetAccessListener{
    /**
     * mRightOutSet rotates the visible face away and mLeftInSet brings the hidden face in;
     * flipCard reassigns both targets on every flip.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private View mCardView;

    FrameLayout front_lay,back_lay,touming_lay;
    /**
     * Starts false, so the first flip sends the front out; flipCard toggles it right after
     * starting the animators, not when they finish.
     */
    private boolean mIsShowBack;

    int front_bg_id = R.mipmap.m;

    TextView msg_title_tv, msg_tv;

    LinearLayout view_1,view_2,view_3,view_4;

    TextView purchase_power_tv;

    TextView zhongcheng_num_tv, zhongcheng_rmb_tv;

    TextView wa_num_tv, wa_rmb_tv;

    private MQuery mq;
    /**
     * Stays 0 when there are no arguments, which selects case 0 below.
     */
    int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter, container, false);
        mq = new MQuery(view);

        view_1 = view.findViewById(R.id.view_1);
        view_2 = view.findViewById(R.id.view_2);
        view_3 = view.findViewById(R.id.view_3);
        view_4 = view.findViewById(R.id.view_4);

        purchase_power_tv = view.findViewById(R.id.purchase_power_tv);
        zhongcheng_num_tv = view.findViewById(R.id.zhongcheng_num_tv);
        zhongcheng_rmb_tv = view.findViewById(R.id.zhongcheng_rmb_tv);
        wa_num_tv = view.findViewById(R.id.wa_num_tv);
        wa_rmb_tv = view.findViewById(R.id.wa_rmb_tv);
        msg_title_tv = view.findViewById(R.id.msg_title_tv);
        msg_tv = view.findViewById(R.id.msg_tv);

        // Kept so the pager adapter can reach this card's root through getCardView.
        mCardView = (RelativeLayout) view.findViewById(R.id.cardView);
        back_lay = view.findViewById(R.id.back_lay);
        front_lay = view.findViewById(R.id.front_lay);
        touming_lay = view.findViewById(R.id.touming_lay);
        // The overlay is the only tap target for flipping; its clickability is switched off and on
        // by the animator listeners.
        touming_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipCard(v);
            }
        });

        // Animators must exist before the first tap can reach flipCard, and the camera distance
        // must be set before any rotation runs.
        setAnimators();
        setCameraDistance();

        try {
            if (getArguments() != null) {
                getArguments().getString("title1");
                getArguments().getString("num1");

                getArguments().getString("title2");
                getArguments().getString("num2");

                getArguments().getString("title3");
                getArguments().getString("num3");

                getArguments().getString("title4");
                getArguments().getString("num40");
                getArguments().getString("num41");

                getArguments().getString("title5");
                getArguments().getString("num50");
                getArguments().getString("num51");

                // getInt returns 0 when the key is absent, so a missing position behaves like case
                // 0.
                position = getArguments().getInt("position");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four blocks are hidden first so that at most one is shown. A position outside 0–3
        // leaves all four hidden and sends no request.
        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);
        view_3.setVisibility(View.GONE);
        view_4.setVisibility(View.GONE);
        switch (position){
            case 0:
                view_1.setVisibility(View.VISIBLE);
                front_lay.setBackgroundResource(R.mipmap.m);
                msg_title_tv.setText("昨日全网购买力");
                msg_tv.setText("昨夜23:59:59时，糖果淘所有用户购买总和，影响购买力大小的因素有：账户等级、有效邀请用户数、其他");

                break;
            // Position 1 shows view_4 and asks for the shopping reward rank. Its reply fills
            // wa_num_tv and wa_rmb_tv under the flag "getShoppingReward".
            case 1:
                view_4.setVisibility(View.VISIBLE);
                front_lay.setBackgroundResource(R.mipmap.mmm);
                msg_title_tv.setText("昨日产币总量");
                msg_tv.setText("昨夜24小时内平台所有购物挖矿的矿池总和，计算方式：（昨天平台产生的总利润*90%）/昨夜23:59:59时TCA价格");

                getShoppingReward();

                break;
            // Position 2 shows view_3 and asks for the lock record rank. Its reply fills the
            // zhongcheng text views under the flag "getZhongchengJiangli".
            case 2:
                view_3.setVisibility(View.VISIBLE);
                front_lay.setBackgroundResource(R.mipmap.mm);
                msg_title_tv.setText("昨日忠诚奖励总量");
                msg_tv.setText("昨夜24小时内平台上所有持币和锁仓用户获得TCA奖励总和，其中锁仓奖励占比90%，持仓奖励占比10%，计算方式为（昨天平台总利润*40%）/昨夜23:59:59时TCA价格");

                getZhongchengJiangli();

                break;
            // Position 3 shows view_2 and asks for the purchase power rank. Its reply fills
            // purchase_power_tv under the flag "getPurchasePower".
            case 3:
                view_2.setVisibility(View.VISIBLE);
                front_lay.setBackgroundResource(R.mipmap.zhongj);
                msg_title_tv.setText("昨日全网购买力");
                msg_tv.setText("昨夜23:59:59时，糖果淘所有用户购买总和，影响购买力大小的因素有：账户等级、有效邀请用户数、其他");

                getPurchasePower();

                break;
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both sets come from animator resources and are cast to AnimatorSet, so those resources must
     * define sets. Because both sets start together, the overlay is off from the start of the out
     * animation until the in animation ends, and taps during a flip are ignored.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                touming_lay.setClickable(false);
            }
        });

        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                touming_lay.setClickable(true);
            }
        });
    }

    /**
     * A larger camera distance lessens perspective stretching while a view rotates, and scaling by
     * density keeps the look the same across screens. For example, density 2.0 gives 32000. If the
     * fragment is not attached, the method skips the call, because getResources needs a host.
     */
    private void setCameraDistance() {
        if(isAdded()) {
            int distance = 16000;
            try {
                float scale =
                        getResources().getDisplayMetrics().density * distance;
                front_lay.setCameraDistance(scale);
                back_lay.setCameraDistance(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the front is showing, the front is the out target and the back is the in target;
     * otherwise the roles swap. Both sets are started on each call.
     */
    public void flipCard(View view) {
        if (!mIsShowBack) {
            mRightOutSet.setTarget(front_lay);
            mLeftInSet.setTarget(back_lay);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = true;
        } else {
            mRightOutSet.setTarget(back_lay);
            mLeftInSet.setTarget(front_lay);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowBack = false;
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getCardView() {
        return mCardView;
    }


    //购买力排行
    private void getPurchasePower() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        int p = 0;
        // Asks for page "0" with size "2". The flag set below is what onAccessComplete uses to
        // route the reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", p+"");
        params.put("size", "2");
        mq.request().setParamsnew(params).setFlag("getPurchasePower").byGet(UrlConstant.getPurchasePowerRank, this);
    }

    //忠诚奖励（锁仓记录）排行
    private void getZhongchengJiangli() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        int p = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", p+"");
        params.put("size", "2");
        mq.request().setParamsnew(params).setFlag("getZhongchengJiangli").byGet(UrlConstant.getLockRecordRank, this);
    }

    //购物挖矿奖励排行
    private void getShoppingReward() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        int p = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", p+"");
        params.put("size", "2");
        mq.request().setParamsnew(params).setFlag("getShoppingReward").byGet(UrlConstant.getShoppingRewardRank, this);
    }

    /**
     * The result string is parsed whatever isSuccess and err say. Any exception, including one
     * from a null or malformed reply, is caught and logged, and the text views keep their current
     * text.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError err, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(result);
            Log.e("aabbcc", "--=" + result);

            if(flag.equals("getShoppingReward")){
                Log.e("aabbcc","getShoppingReward--=" + result);
                try {

                    JSONObject result_obj = json.getJSONObject("result");
                    String rewardSummary = result_obj.getString("rewardSummary");

                    // A null or empty summary shows "0"; otherwise it is shown with four decimals,
                    // for example "12.5" becomes "12.5000". For a null or empty summary, new
                    // Double on the line with the yuan estimate then throws, so the yuan view
                    // keeps its current text.
                    wa_num_tv.setText((TextUtils.isEmpty(rewardSummary)?"0":new DecimalFormat("0.0000").format(new Double(rewardSummary))) + "");

                    // The price comes from the "tca_price" preference and falls back to "0.1". For
                    // example, a summary of 12.5 times 0.1 is shown as "≈1.25元".
                    String localprice = SPUtils.getPrefString(getContext(), "tca_price", "0.1");
                    Double price = new Double(localprice);

                    // Looked up by id through MQuery on this fragment's root view instead of the
                    // wa_rmb_tv field.
                    mq.id(R.id.wa_rmb_tv).text("≈" + new DecimalFormat("0.00").format(price * new Double(rewardSummary)) + "元");

                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
            }

            if(flag.equals("getZhongchengJiangli")){
                Log.e("aabbcc","getZhongchengJiangli--=" + result);
                try {
                    JSONObject result_obj = json.getJSONObject("result");
                    String rewardSummary = result_obj.getString("rewardSummary");

                    // Same formatting as the shopping reward branch: "0" for an empty value,
                    // otherwise four decimals. The yuan line below depends on rewardSummary being
                    // parseable in the same way.
                    zhongcheng_num_tv.setText((TextUtils.isEmpty(rewardSummary)?"0":new DecimalFormat("0.0000").format(new Double(rewardSummary))) + "");

                    String localprice = SPUtils.getPrefString(getContext(), "tca_price", "0.1");
                    Double price = new Double(localprice);
                    mq.id(R.id.zhongcheng_rmb_tv).text("≈" + new DecimalFormat("0.00").format(price * new Double(rewardSummary)) + "元");

                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
            }

            if(flag.equals("getPurchasePower")){
                Log.e("aabbcc","getPurchasePower--=" + result);
                try {

                    JSONObject result_obj = json.getJSONObject("result");
                    String purchasePowerSummary = result_obj.getString("purchasePowerSummary");

                    // The "0" pattern rounds to a whole number with DecimalFormat's default
                    // half-even rounding, and "P" is appended; "1234.5" is shown as "1234P".
                    purchase_power_tv.setText((TextUtils.isEmpty(purchasePowerSummary)?"0":new DecimalFormat("0").format(new Double(purchasePowerSummary))) + "P");

                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcc", "--=" + e.toString());
        }
    }
}
