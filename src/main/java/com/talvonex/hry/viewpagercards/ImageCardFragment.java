/*
 * Shows a card holding one image that Glide loads from the "imageUrl" argument, and reads its
 * position from the same arguments. It loads the same flip animators and camera distance setup as
 * CardFragment, but only front_lay exists here. Its ranking request methods send paged requests
 * tagged with a flag. onAccessComplete routes each reply by that flag and writes yuan estimates
 * into views it looks up by id through MQuery.
 */
package com.talvonex.hry.viewpagercards;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ImageCardFragment extends Fragment implements NetAccess.NetAccessListener{
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * Typed as CardView so a TabCardAdapter can return it directly; getCardView returns null until
     * onCreateView has run.
     */
    private CardView mCardView;

    FrameLayout front_lay;
    private boolean mIsShowBack;

    ImageView img_iv;

    private MQuery mq;
    int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_image, container, false);
        mq = new MQuery(view);

        mCardView = (CardView) view.findViewById(R.id.cardView);
        img_iv = view.findViewById(R.id.img_iv);
        front_lay = view.findViewById(R.id.front_lay);

        setAnimators();
        setCameraDistance();

        // If reading the arguments or starting the load throws, the exception is logged and img_iv
        // stays empty.
        try {
            if (getArguments() != null) {

                String imageUrl = getArguments().getString("imageUrl");
                position = getArguments().getInt("position");

                // dontAnimate turns off Glide's transition, so the image appears in place as soon
                // as it loads.
                Glide.with(getActivity()).load(imageUrl).dontAnimate().into(img_iv);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same resources and cast as in CardFragment. Both listeners only call super, so unlike
     * CardFragment no clickability is switched here.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });

        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    /**
     * Only front_lay gets the distance. For example, density 3.0 gives 48000; the call is skipped
     * when the fragment is not attached.
     */
    private void setCameraDistance() {
        if(isAdded()) {
            int distance = 16000;
            try {
                float scale =
                        getResources().getDisplayMetrics().density * distance;
                front_lay.setCameraDistance(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return mCardView;
    }


    //购买力排行
    private void getPurchasePower() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        int p = 0;
        // Asks for page "0" with size "2"; onAccessComplete routes the reply under the flag
        // "getPurchasePower".
        HashMap<String, String> params = new HashMap<>();
        params.put("page", p+"");
        params.put("size", "2");
        mq.request().setParamsnew(params).setFlag("getPurchasePower").byGet(UrlConstant.getPurchasePowerRank, this);
    }

    //忠诚奖励（锁仓记录）排行
    private void getZhongchengJiangli() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        int p = 0;
        // Asks for page "0" with size "2" from the lock record rank; the reply is routed under the
        // flag "getZhongchengJiangli".
        HashMap<String, String> params = new HashMap<>();
        params.put("page", p+"");
        params.put("size", "2");
        mq.request().setParamsnew(params).setFlag("getZhongchengJiangli").byGet(UrlConstant.getLockRecordRank, this);
    }

    //购物挖矿奖励排行
    private void getShoppingReward() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        int p = 0;
        // Asks for page "0" with size "2" from the shopping reward rank; the reply is routed under
        // the flag "getShoppingReward".
        HashMap<String, String> params = new HashMap<>();
        params.put("page", p+"");
        params.put("size", "2");
        mq.request().setParamsnew(params).setFlag("getShoppingReward").byGet(UrlConstant.getShoppingRewardRank, this);
    }

    /**
     * The result string is parsed whatever isSuccess and err say. Exceptions are caught at two
     * levels: a failure inside one branch is logged there, and a failure outside the branches is
     * logged by the outer catch.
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

                    // The price comes from the "tca_price" preference and falls back to "0.1". A
                    // summary of 20 gives 20 × 0.1, shown as "≈2.00元".
                    String localprice = SPUtils.getPrefString(getContext(), "tca_price", "0.1");
                    Double price = new Double(localprice);

                    // The view is found by id in this fragment's root view through MQuery. A null
                    // or unparseable summary makes new Double throw, and the exception is caught
                    // below.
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

                    // Same price lookup and default as the shopping reward branch.
                    String localprice = SPUtils.getPrefString(getContext(), "tca_price", "0.1");
                    Double price = new Double(localprice);
                    // Writes a two-decimal yuan estimate into the view with id zhongcheng_rmb_tv;
                    // for example, 7 × 0.1 is shown as "≈0.70元".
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
                    result_obj.getString("purchasePowerSummary");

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
