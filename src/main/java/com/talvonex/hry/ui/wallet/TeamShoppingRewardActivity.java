/*
 * Hosts one list page per filter slot, 0 to 5, each a TeamShoppingRewardFragment inside the tb
 * container. createActivity wires the back button and the top_type_ll header, then
 * setDefaultFragment adds the first page. Tapping the header opens a dropdown through showKefuPop.
 * Picking a row stores its position in selectNum and calls changeFragment, which creates that
 * slot's page on first use and passes it to switchContent. Every page stays in the container once
 * added: switchContent hides NowFragment and shows or adds the target, so each page keeps its
 * state between switches.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.enty.Update;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.ui.main.adapter.TypeListItemAdapter;
import com.talvonex.hry.ui.wallet.fragment.TeamShoppingRewardFragment;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class TeamShoppingRewardActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private PopupWindow popSign;
    /**
     * Container that every page is added to; switchContent hides and shows pages inside it.
     */
    LinearLayout tb;
    LinearLayout top_type_ll;

    Context context;

    Fragment fragmen0;//全部
    Fragment fragmen1;
    Fragment fragmen2;
    Fragment fragmen3;
    Fragment fragmen4;
    Fragment fragmen5;
    /**
     * Page currently shown in tb. switchContent hides it before each switch, so it relies on
     * setDefaultFragment having set it first.
     */
    private Fragment NowFragment;

    int index=0;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trans_and_exchange);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);

        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("团队挖矿分成") ;

        context=this;

        tb=(LinearLayout)findViewById(R.id.tb);
        top_type_ll= (LinearLayout)findViewById(R.id.top_type_ll);
        top_type_ll.setOnClickListener(this);

        setDefaultFragment();
    }

    /**首次默认加载的Fragment页面*/
    private void setDefaultFragment() {
        // Removing the restored pages and adding the default page happen in one transaction, so
        // both take effect together.
        FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
        // Fragments restored into the container after recreation are dropped, since selectNum
        // starts again at 0 and only the default fragment is tracked.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.tb) {
                    transaction.remove(f);
                }
            }
        }
        // This page gets string arguments, while changeFragment builds pages with an integer type.
        // Because fragmen0 is assigned here, changeFragment's case 0 reuses this instance instead
        // of building its own.
        fragmen0 = new TeamShoppingRewardFragment();
        Bundle bundle =new Bundle();
        bundle.putString("type", "buy_taobao");
        bundle.putString("state", "");
        fragmen0.setArguments(bundle);
        transaction.add(R.id.tb, fragmen0);
        NowFragment =fragmen0;
        transaction.commit();
    }

    @Override
    public void initData() {
    }

    /**
     * Labels for the dropdown rows. They are refilled each time the popup opens, so repeated opens
     * do not pile up duplicate rows.
     */
    private List<Update> u_list = new ArrayList<Update>();
    /**
     * Position of the last chosen filter, 0 to 5. It is also the changeFragment index and marks
     * the highlighted row when the dropdown reopens.
     */
    int selectNum=0;
    @Override
    public void initView() {
    }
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
            case R.id.top_type_ll:
                showKefuPop();
                break;
        }
    }

    /**
     * Maps a dropdown position to its page. Each page is created lazily with an integer type
     * argument equal to the position and cached in the matching field. For example, the first pick
     * of 3 builds fragmen3 with type 3, and later picks of 3 only call switchContent. A position
     * outside 0 to 5 matches no case and changes nothing.
     */
    void changeFragment(int indexNum) {
        switch (indexNum){
            case 0:
                if (fragmen0 == null) {
                    fragmen0 = new TeamShoppingRewardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",0);
                    fragmen0.setArguments(bundle);
                }
                switchContent(fragmen0);
                break;
            case 1:
                if (fragmen1 == null) {
                    fragmen1 = new TeamShoppingRewardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    fragmen1.setArguments(bundle);
                }
                switchContent(fragmen1);
                break;
            case 2:
                if (fragmen2 == null) {
                    fragmen2 = new TeamShoppingRewardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    fragmen2.setArguments(bundle);
                }
                switchContent(fragmen2);
                break;
            case 3:
                if (fragmen3 == null) {
                    fragmen3 = new TeamShoppingRewardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",3);
                    fragmen3.setArguments(bundle);
                }
                switchContent(fragmen3);
                break;
            case 4:
                if (fragmen4 == null) {
                    fragmen4 = new TeamShoppingRewardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",4);
                    fragmen4.setArguments(bundle);
                }
                switchContent(fragmen4);
                break;
            case 5:
                if (fragmen5 == null) {
                    fragmen5 = new TeamShoppingRewardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",5);
                    fragmen5.setArguments(bundle);
                }
                switchContent(fragmen5);
                break;
        }
    }
    /**
     * Picking the page already shown does nothing. A page is added the first time it is shown and
     * only shown after that, so hidden pages stay attached. commitAllowingStateLoss lets the
     * switch run even after the activity state is saved, but that change is then lost if the state
     * is restored.
     */
    public void switchContent(Fragment ToFragment) {
        if (NowFragment != ToFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!ToFragment.isAdded()) {
                transaction.hide(NowFragment).add(R.id.tb, ToFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(NowFragment).show(ToFragment).commitAllowingStateLoss();
            }
            NowFragment = ToFragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
    }


    /**
     * Builds a new dropdown on each open and dims the activity window while the dropdown is shown.
     */
    private void showKefuPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_text_list, null);
        // Full width with height fitted to the list; the last argument makes the popup focusable.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            // A background drawable, even one wrapping no bitmap, is what lets outside touches
            // dismiss the popup on older platform versions.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The dismiss listener below restores alpha 1, so every way of closing the popup undoes
        // this dim, including the dismiss in onDestroy.
        setBackgroundAlpha((float) 0.7);

        RecyclerView rvUpdate = (RecyclerView) viewSign.findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(context));

        u_list.clear();
        Update update0 = new Update("全部");
        u_list.add(update0);
        Update update = new Update("一层队员");
        u_list.add(update);
        Update update1 = new Update("二层队员");
        u_list.add(update1);
        Update update2 = new Update("三层队员");
        u_list.add(update2);
        Update update3 = new Update("四层队员");
        u_list.add(update3);
        Update update4 = new Update("五层队员");
        u_list.add(update4);

        TypeListItemAdapter adapter = new TypeListItemAdapter(R.layout.item_type_list, u_list);
        adapter.setSelectNum(selectNum);
        rvUpdate.setAdapter(adapter);
        // A pick moves the highlight, selectNum and the visible page to the new position. The
        // popup is dismissed before the page switch, and that dismissal also restores the window
        // alpha.
        adapter.setOnItemSelectListener(new TypeListItemAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int position) {
                adapter.setSelectNum(position);
                adapter.notifyDataSetChanged();
                selectNum=position;
                popSign.dismiss();
                changeFragment(selectNum);
            }
        });


        //弹出窗体关闭事件
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        popSign.showAsDropDown(top_type_ll , 0,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing an open popup before the activity goes away avoids leaking its window; the
        // field is then cleared.
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();
            }
            popSign = null;
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha){
        // Sets the alpha of the whole activity window: 0.7 while the dropdown is open, 1 for fully
        // opaque. Any exception is printed, and the alpha is left as it was.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getWindow().setAttributes(lp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
