package com.talvonex.hry.ui.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvonex.hry.Replies;
import com.talvonex.hry.network.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the trading tests share: a loopback server answering each request by the first path part
 * registered with reply(), the requests it saw, and waiting on the main looper.
 */
public abstract class TransactionTestBase {
    private Replies replies;
    protected List<RecordedRequest> requests;

    @Before
    public void startServer() throws IOException {
        replies = Replies.byPathPart().start();
        requests = replies.requests;
        pref("user_id", "1");
    }

    @After
    public void stopServer() throws IOException {
        replies.stop();
    }

    protected void reply(String pathPart, String body) {
        replies.put(pathPart, body);
    }

    protected void pref(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(StringConstant.SHAREDNAME, 0)
                .edit().putString(key, value).commit();
    }

    protected String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(StringConstant.SHAREDNAME, 0)
                .getString(key, null);
    }

    /** The requests seen so far whose path holds the given part. */
    protected List<RecordedRequest> sent(String pathPart) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getPath().contains(pathPart)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The form body of the last request to the path part. */
    protected String body(String pathPart) {
        List<RecordedRequest> found = sent(pathPart);
        assertTrue("no request to " + pathPart, !found.isEmpty());
        return found.get(found.size() - 1).getBody().clone().readUtf8();
    }

    /** Runs the main looper until the condition holds, at most about five seconds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        fail("waited in vain for " + what);
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void waitForRequest(final String pathPart) throws Exception {
        waitFor("request " + pathPart, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sent(pathPart).isEmpty();
            }
        });
    }

    /** The screen the activity started last, waiting for it. */
    protected Intent waitForStarted(final Activity activity, final Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).peekNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null
                        && started[0].getComponent().getClassName().equals(screen.getName());
            }
        });
        return started[0];
    }
}
