package com.talvonex.hry.fragment;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.NewMainActivity;
import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.wallet.adapter.HoldingRewardRankAdapter;
import com.talvonex.hry.ui.wallet.adapter.LockRewardRankAdapter;
import com.talvonex.hry.ui.wallet.adapter.PurchasePowerRankAdapter;
import com.talvonex.hry.ui.wallet.adapter.ShoppingRewardRankAdapter;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mining tab of NewMainActivity: rankings per card, my rank, commission totals, refresh. */
@RunWith(RobolectricTestRunner.class)
public class MiningFragmentTest {
    private Replies replies;
    private NewMainActivity activity;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("getShoppingRewardRank", "{\"result\":{\"commissionSummary\":\"12.5\",\"data\":["
                        + "{\"nickname\":\"ann\",\"rownum\":\"1\",\"reward\":\"9.5\"},{\"nickname\":\"bob\",\"rownum\":\"2\",\"reward\":\"8\"}]}}")
                .put("getPurchasePowerRank", "{\"result\":{\"data\":[{\"nickname\":\"cat\",\"rownum\":\"1\",\"purchasePower\":\"300\"}]}}")
                .put("getHoldingRewardRank", "{\"result\":{\"data\":[{\"nickname\":\"dan\",\"rownum\":\"1\",\"reward_money\":\"2.5\"}]}}")
                .put("getLockRecordRank", "{\"result\":{\"data\":[{\"nickname\":\"eve\",\"rownum\":\"1\",\"rewardSum\":\"7\"}]}}")
                .put("getMyShoppingRewardRank", "{\"result\":{\"data\":[{\"rownum\":\"12.0\",\"reward\":\"1.5\",\"commission\":\"3.456\"}]}}")
                .put("getMyHoldingRewardRank", "{\"result\":{\"data\":[{\"rownum\":\"150\",\"reward_money\":\"0.25\"}]}}")
                .put("getMyLockRecordRank", "{\"result\":{\"data\":[]}}")
                .put("getMyPurchasePowerRank", "{\"result\":{\"data\":[{\"rownum\":\"3\",\"purchasePower\":\"300\"}]}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private void openMining(String userId) throws InterruptedException {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_id", userId);
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mining).performClick();
        Replies.waitFor(() -> view(R.id.viewPager) != null);
    }

    // The home tab has ids of the same names, so views are looked up in the mining tab's own view.
    private View view(int id) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MiningFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView.Adapter list() {
        return ((RecyclerView) view(R.id.recycler)).getAdapter();
    }

    private void showCard(int position) {
        ((ViewPager) view(R.id.viewPager)).setCurrentItem(position);
    }

    @Test
    public void rankingListFollowsTheCardsLoggedOut() throws Exception {
        openMining("");
        Replies.waitFor(() -> list() instanceof ShoppingRewardRankAdapter && list().getItemCount() == 2);
        assertEquals("未登录", text(R.id.my_name_tv));
        assertEquals("--", text(R.id.my_tca_tv));
        assertEquals("--", text(R.id.my_rank_tv));

        showCard(2);
        Replies.waitFor(() -> list() instanceof PurchasePowerRankAdapter && list().getItemCount() == 1);
        assertEquals("购买力", text(R.id.tca_num));

        showCard(1);
        Replies.waitFor(() -> list() instanceof LockRewardRankAdapter);
        assertEquals(View.VISIBLE, view(R.id.rank_title2_tv).getVisibility());
        assertEquals("TCA", text(R.id.tca_num));
    }

    @Test
    public void myRankAndCommissionTotalsLoggedIn() throws Exception {
        openMining("7");
        Replies.waitFor(() -> text(R.id.my_rank_tv).equals("12") && text(R.id.cont2_tv).equals("12.50元")
                && text(R.id.cont1_tv).equals("3.46元"));
        assertEquals("我", text(R.id.my_name_tv));
        assertEquals("1.5000", text(R.id.my_tca_tv));
        assertEquals("3.46元", text(R.id.cont1_tv));
        assertEquals("7", replies.param("getMyShoppingRewardRank", "userId"));

        showCard(2);
        Replies.waitFor(() -> text(R.id.my_tca_tv).equals("300P"));
        assertEquals("3", text(R.id.my_rank_tv));
        // back on the first card the cached row shows as the reply did
        showCard(0);
        assertEquals("12", text(R.id.my_rank_tv));
        assertEquals("1.5000", text(R.id.my_tca_tv));
    }

    @Test
    public void pageOneSwitchesBetweenLockAndHoldingRankings() throws Exception {
        openMining("7");
        Replies.waitFor(() -> list() instanceof ShoppingRewardRankAdapter && text(R.id.my_rank_tv).equals("12"));
        showCard(1);
        Replies.waitFor(() -> list() instanceof LockRewardRankAdapter && text(R.id.my_tca_tv).equals("0.00"));
        assertEquals("100+", text(R.id.my_rank_tv));

        view(R.id.rank_title2_tv).performClick();
        Replies.waitFor(() -> list() instanceof HoldingRewardRankAdapter && text(R.id.my_tca_tv).equals("0.2500"));
        assertEquals("100+", text(R.id.my_rank_tv));
        assertEquals(0xFFFF7F09, ((TextView) view(R.id.rank_title2_tv)).getCurrentTextColor());

        view(R.id.rank_title1_tv).performClick();
        Replies.waitFor(() -> list() instanceof LockRewardRankAdapter);
    }

    @Test
    public void pullToRefreshReloadsListAndMyRank() throws Exception {
        openMining("7");
        Replies.waitFor(() -> list() instanceof ShoppingRewardRankAdapter && text(R.id.my_rank_tv).equals("12"));
        replies.put("getShoppingRewardRank", "{\"result\":{\"data\":[{\"nickname\":\"a\",\"rownum\":\"1\",\"reward\":\"1\"},"
                + "{\"nickname\":\"b\",\"rownum\":\"2\",\"reward\":\"1\"},{\"nickname\":\"c\",\"rownum\":\"3\",\"reward\":\"1\"}]}}")
                .put("getMyShoppingRewardRank", "{\"result\":{\"data\":[{\"rownum\":\"5\",\"reward\":\"2\"}]}}");

        ((PtrFrameLayout) view(R.id.rotate_header_grid_view_frame)).autoRefresh(true);
        Replies.waitFor(() -> list().getItemCount() == 3 && text(R.id.my_rank_tv).equals("5"));
        assertEquals("2.0000", text(R.id.my_tca_tv));
    }

    @Test
    public void repliesForACardLeftBehindKeepOffTheShownOne() throws Exception {
        openMining("7");
        Replies.waitFor(() -> list() instanceof ShoppingRewardRankAdapter && list().getItemCount() == 2 && text(R.id.my_rank_tv).equals("12"));
        // on to the purchase-power card and straight back: its replies land on the first card
        showCard(2);
        showCard(0);
        Replies.waitFor(() -> replies.last("getPurchasePowerRank") != null && replies.last("getMyPurchasePowerRank") != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list().getItemCount());
        assertEquals("12", text(R.id.my_rank_tv));
        assertEquals("1.5000", text(R.id.my_tca_tv));
    }
}
