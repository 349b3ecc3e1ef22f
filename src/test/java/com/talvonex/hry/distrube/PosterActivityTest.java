package com.talvonex.hry.distrube;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The poster screen: posters of the user, and the share popup. */
@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {
    private Replies replies;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start().put("haibao", "{\"data\":[{\"image\":\"\"},{\"image\":\"\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    @Test
    public void showsPostersAndOpensTheShareChoices() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        Replies.waitFor(() -> recycler.getAdapter().getItemCount() == 2);
        assertEquals("tk", replies.param("haibao", "token"));

        activity.findViewById(R.id.wechat_friend).performClick();
        activity.findViewById(R.id.btn_share).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop.getContentView().findViewById(R.id.qzone));
    }

    @Test
    public void savingAPosterWhosePictureHasNotLoadedSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        Replies.waitFor(() -> recycler.getChildCount() == 2);

        activity.findViewById(R.id.save).performClick();
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyWithoutPostersShowsNone() throws Exception {
        replies.put("haibao", "{\"success\":\"1\"}");
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        Replies.waitFor(() -> recycler.getAdapter() != null);
        assertEquals(0, recycler.getAdapter().getItemCount());
    }
}
