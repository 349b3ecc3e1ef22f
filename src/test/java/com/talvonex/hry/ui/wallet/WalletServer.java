package com.talvonex.hry.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.Replies;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the wallet tests: a loopback server answering each request whose path holds a key put in
 * {@link #replies} with that reply (404 otherwise), the stored user, and waits on the main looper.
 */
public abstract class WalletServer {
    protected Replies replies;
    protected List<RecordedRequest> requests;

    @Before
    public void startServer() throws IOException {
        replies = Replies.byPathPart().start();
        requests = replies.requests;
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_id", "7");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "tca_price", "0.5");
    }

    @After
    public void stopServer() throws IOException {
        replies.stop();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, failing after about ten seconds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet (a row still the footer)
            }
            Thread.sleep(20);
        }
        fail("condition not met");
    }

    protected void awaitText(final Activity activity, final int id, final String expected) throws Exception {
        try {
            await(() -> expected.equals(text(activity.findViewById(id))));
        } catch (AssertionError e) {
            assertEquals(expected, text(activity.findViewById(id)));
        }
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The first request whose path holds the part, after waiting for it. */
    protected RecordedRequest request(final String pathPart) throws Exception {
        await(() -> find(pathPart) != null);
        return find(pathPart);
    }

    private RecordedRequest find(String pathPart) {
        for (RecordedRequest request : requests) {
            if (request.getPath().contains(pathPart)) {
                return request;
            }
        }
        return null;
    }

    protected int count(String pathPart) {
        int n = 0;
        for (RecordedRequest request : requests) {
            if (request.getPath().contains(pathPart)) {
                n++;
            }
        }
        return n;
    }

    /** Flings the list to its end and lets the fling settle, as a user scrolling down does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.fling(0, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The texts of the row at the position, laid out as the list shows it. */
    protected static String row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return text(holder.itemView.findViewById(id));
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
