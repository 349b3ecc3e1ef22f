package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvonex.hry.Replies;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Replies on loopback and a logged-in user for the candy, task, order and data screens. */
public abstract class MainServer {
    protected Replies replies;

    @Before
    public void startServer() throws Exception {
        replies = new Replies().start();
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_id", "7");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tk");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "nickname", "ann");
    }

    @After
    public void stopServer() throws Exception {
        replies.stop();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void awaitText(final Activity activity, final int id, final String expected) throws InterruptedException {
        Replies.waitFor(() -> expected.equals(text(activity, id)));
    }

    /** The screen the activity started last, or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
