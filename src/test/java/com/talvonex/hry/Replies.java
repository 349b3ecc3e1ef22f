package com.talvonex.hry;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A MockWebServer on loopback, set as hry.server, that answers each request with the body put for
 * its name (the ctrl parameter of "?act=..&ctrl=.." addresses, else the last path segment), or,
 * made by byPathPart(), with the first body put under a part of its path; 404 otherwise. It keeps
 * every request.
 */
public class Replies extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> bodies = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private boolean byPathPart;

    /** Replies that answer a request by the first name put that its path holds. */
    public static Replies byPathPart() {
        Replies replies = new Replies();
        replies.byPathPart = true;
        return replies;
    }

    public Replies start() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("hry.server", server.url("/").toString());
        return this;
    }

    public void stop() throws IOException {
        System.setProperty("hry.server", "http://127.0.0.1:9");
        server.shutdown();
    }

    public Replies put(String name, String body) {
        bodies.put(name, body);
        return this;
    }

    /** Holds the answer to requests of that name until the latch opens. */
    public Replies hold(String name, CountDownLatch latch) {
        held.put(name, latch);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        requests.add(request);
        CountDownLatch latch = held.get(name(request));
        if (latch != null) {
            latch.await(10, TimeUnit.SECONDS);
        }
        String body = bodyFor(request);
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private String bodyFor(RecordedRequest request) {
        if (!byPathPart) {
            return bodies.get(name(request));
        }
        synchronized (bodies) {
            for (Map.Entry<String, String> entry : bodies.entrySet()) {
                if (request.getPath().contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public static String name(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url.queryParameter("ctrl") != null) {
            return url.queryParameter("ctrl");
        }
        List<String> segments = url.pathSegments();
        return segments.get(segments.size() - 1);
    }

    /** The latest request of that name, or null. */
    public RecordedRequest last(String name) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            if (name.equals(name(request))) {
                found = request;
            }
        }
        return found;
    }

    /** A query or form parameter of the latest request of that name. */
    public String param(String name, String key) {
        RecordedRequest request = last(name);
        if (request == null) {
            return null;
        }
        String value = request.getRequestUrl().queryParameter(key);
        if (value == null) {
            value = HttpUrl.get("http://form/?" + request.getBody().clone().readUtf8()).queryParameter(key);
        }
        return value;
    }

    /** A JSON array of n rows made from the template, with # replaced by the row number. */
    public static String rows(int n, String template) {
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            rows.append(i == 0 ? "" : ",").append(template.replace("#", String.valueOf(i)));
        }
        return rows.append("]").toString();
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on background threads). The
     * clock moves on between rounds, and each round runs a bounded number of due tasks: a pull
     * header's scroll animation reposts itself until its time is up.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500; i++) {
            for (int n = 0; n < 1000 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        fail("condition not reached");
    }
}
