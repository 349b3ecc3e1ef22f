// Plain stand-in of the Google Analytics tracker for this project: nothing is sent anywhere,
// each hit is written to the log together with the values set on the tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;
    private final Map<String, String> values = new LinkedHashMap<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Keeps a value that goes with every later hit. */
    public void set(String key, String value) {
        values.put(key, value);
    }

    /** Names the screen that later hits belong to. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Logs the hit built by HitBuilders. */
    public void send(Map<String, String> hit) {
        Map<String, String> all = new LinkedHashMap<>(values);
        all.putAll(hit);
        Log.d(TAG, trackingId + " screen=" + screenName + " " + all);
    }
}
