/*
 * Lists the user's transaction and exchange records in a fragment container, with a dropdown that
 * filters them by type. createActivity adds a default MyTransAndExchangeFragment to R.id.tb.
 * Tapping the type bar opens a popup with six types, and picking one hides the current fragment
 * and shows, or creates on first use, the fragment for that index through changeFragment and
 * switchContent. NowFragment tracks the visible fragment and selectNum the last pick, so the popup
 * highlights that pick when it is reopened, and the window is dimmed to 0.7 alpha until the popup
 * closes.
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
import com.talvonex.hry.ui.wallet.fragment.MyTransAndExchangeFragment;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class TransAndExchangeActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener
{
    /**
     * The fragment now visible in tb; switchContent hides it before showing the target, so it must
     * always point to a fragment that has been added.
     */
    private Fragment NowFragment;
    private MQuery mq;
    Context context;
    LinearLayout tb, top_type_ll;
    /**
     * One fragment per popup index 0 to 5, each created on first selection; fragmen0 is already
     * created by setDefaultFragment.
     */
    Fragment fragmen0, fragmen1, fragmen2, fragmen3, fragmen4, fragmen5;
    int index = 0;
    /**
     * Index of the last chosen popup row; it starts at 0, matching the default fragment.
     */
    int selectNum = 0;
    /**
     * Popup rows, cleared and rebuilt each time the popup opens.
     */
    private List<Update> u_list = new ArrayList<>();

    @Override
    public void createActivity(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_trans_and_exchange);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("交易/兑换");
        context = this;
        tb = (LinearLayout) findViewById(R.id.tb);
        top_type_ll = (LinearLayout) findViewById(R.id.top_type_ll);
        top_type_ll.setOnClickListener(this);
        // Adding the default fragment here makes NowFragment non-null before any switchContent
        // call.
        setDefaultFragment();
    }

    @Override
    public void initData()
    {
    }

    private void setDefaultFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments restored into the container after recreation are dropped, since only the
        // default fragment below is tracked.
        for (Fragment f : getSupportFragmentManager().getFragments())
        {
            if (f != null && f.getId() == R.id.tb)
            {
                transaction.remove(f);
            }
        }
        // The default fragment gets string "type" and "state" arguments, unlike the int "type"
        // given in changeFragment; because fragmen0 is set here, case 0 there reuses this fragment
        // and never builds its own bundle.
        fragmen0 = new MyTransAndExchangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "buy_taobao");
        bundle.putString("state", "");
        fragmen0.setArguments(bundle);
        transaction.add(R.id.tb, fragmen0);
        NowFragment = fragmen0;
        transaction.commit();
    }

    @Override
    public void initView()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.top_type_ll:
                showKefuPop();
                break;
        }
    }

    /**
     * Maps a popup index to its fragment. Indexes 0 to 4 pass the same number as "type", index 5
     * passes 6, and any other index does nothing.
     */
    void changeFragment(int indexNum)
    {
        switch (indexNum)
        {
            case 0:
                if (fragmen0 == null)
                {
                    fragmen0 = new MyTransAndExchangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    fragmen0.setArguments(bundle);
                }
                //添加fragment
                switchContent(fragmen0);
                break;
            case 1:
                if (fragmen1 == null)
                {
                    fragmen1 = new MyTransAndExchangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    fragmen1.setArguments(bundle);
                }
                switchContent(fragmen1);
                break;
            case 2:
                if (fragmen2 == null)
                {
                    fragmen2 = new MyTransAndExchangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    fragmen2.setArguments(bundle);
                }
                switchContent(fragmen2);
                break;
            case 3:
                if (fragmen3 == null)
                {
                    fragmen3 = new MyTransAndExchangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    fragmen3.setArguments(bundle);
                }
                switchContent(fragmen3);
                break;
            case 4:
                if (fragmen4 == null)
                {
                    fragmen4 = new MyTransAndExchangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    fragmen4.setArguments(bundle);
                }
                switchContent(fragmen4);
                break;
            case 5:
                if (fragmen5 == null)
                {
                    fragmen5 = new MyTransAndExchangeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    fragmen5.setArguments(bundle);
                }
                switchContent(fragmen5);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the target is already visible. Otherwise the target is added on first use
     * and shown on later uses, so hidden fragments keep their state. commitAllowingStateLoss lets
     * the switch run even after the activity state has been saved, but that change can then be
     * lost if the activity is restored.
     */
    public void switchContent(Fragment ToFragment)
    {
        if (NowFragment != ToFragment)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!ToFragment.isAdded())
            {
                // 隐藏当前的fragment，add下一个到Activity中
                transaction.hide(NowFragment).add(R.id.tb, ToFragment).commitAllowingStateLoss();
            } else
            {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(NowFragment).show(ToFragment).commitAllowingStateLoss();
            }
            NowFragment = ToFragment;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Left empty; nothing in this class sends a NetAccess request.
     */
    @Override
    public void onAccessComplete(boolean access, String object, VolleyError error, String tag) {
    }

    /**
     * The most recent popup, kept so onDestroy can dismiss it.
     */
    private PopupWindow popSign;

    /**
     * Builds a new popup on every tap; the selection highlight comes from selectNum, not from an
     * earlier popup.
     */
    private void showKefuPop() {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_text_list, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        try {
            // A background drawable, even an empty one, is what lets a PopupWindow close on
            // outside touches on older Android versions.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBackgroundAlpha(0.7f);
        RecyclerView rvUpdate = (RecyclerView)viewSign.findViewById(R.id.rv_update_content);
        LinearLayoutManager managerUp = new LinearLayoutManager(context);
        rvUpdate.setLayoutManager(managerUp);
        // Row order 0 to 5 must match the cases in changeFragment, since the selected position is
        // passed straight through.
        u_list.clear();
        Update update1 = new Update("全部");
        u_list.add(update1);

        Update update2 = new Update("充币");
        u_list.add(update2);

        Update update3 = new Update("提币");
        u_list.add(update3);

        Update update4 = new Update("点对点购买");
        u_list.add(update4);

        Update update5 = new Update("点对点出售");
        u_list.add(update5);

        Update update6 = new Update("TCA兑换糖宝");
        u_list.add(update6);

        final TypeListItemAdapter adapter = new TypeListItemAdapter(R.layout.item_type_list,u_list);
        adapter.setSelectNum(selectNum);
        rvUpdate.setAdapter(adapter);
        adapter.setOnItemSelectListener(new TypeListItemAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(int select) {
                // The pick is stored and the popup dismissed, which restores the window alpha
                // through the dismiss listener, before the fragment is switched.
                adapter.setSelectNum(select);
                adapter.notifyDataSetChanged();
                selectNum = select;
                popSign.dismiss();
                changeFragment(selectNum);
            }
        });

        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Anchored directly below the type bar, with no offset.
        popSign.showAsDropDown(top_type_ll, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops Android from reporting a leaked window when the activity is
        // destroyed while the popup is still showing.
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();
            }
            popSign = null;
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.7 dims it behind the popup and 1 restores it;
     * any error is caught and printed.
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

}
