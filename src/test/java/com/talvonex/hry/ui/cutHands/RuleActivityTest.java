package com.talvonex.hry.ui.cutHands;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules screen: three texts from the server, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class RuleActivityTest {
    private Replies replies;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("getActivityRule", "{\"result\":{\"rule\":\"<p>rules</p>\"}}")
                .put("getActivityRewardRule", "{\"result\":{\"rewardRule\":\"<p>rewards</p>\"}}")
                .put("getActivityAttention", "{\"result\":{\"attention\":\"<p>notes</p>\"}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    @Test
    public void threeTabsShowTheirTexts() throws Exception {
        RuleActivity activity = Robolectric.buildActivity(RuleActivity.class).setup().get();
        WebView rules = (WebView) activity.findViewById(R.id.webview_wv_1);
        WebView rewards = (WebView) activity.findViewById(R.id.webview_wv_2);
        WebView notes = (WebView) activity.findViewById(R.id.webview_wv_3);
        Replies.waitFor(() -> "<p>rules</p>".equals(shadowOf(rules).getLastLoadData().data)
                && "<p>rewards</p>".equals(shadowOf(rewards).getLastLoadData().data)
                && "<p>notes</p>".equals(shadowOf(notes).getLastLoadData().data));
        assertEquals(View.VISIBLE, rules.getVisibility());

        activity.findViewById(R.id.tips_btn).performClick();
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals(View.GONE, rules.getVisibility());
        assertEquals(0xFFFFFFFF, ((Button) activity.findViewById(R.id.tips_btn)).getCurrentTextColor());
        assertEquals(0xFF9C9C9C, ((Button) activity.findViewById(R.id.rule_btn)).getCurrentTextColor());
        activity.findViewById(R.id.reward_btn).performClick();
        assertEquals(View.VISIBLE, rewards.getVisibility());
    }
}
