// Plain stand-in of the Google Analytics service for this project: there is no analytics
// service here, so the trackers it hands out only log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out the trackers that the Application class keeps (MyApplication.getDefaultTracker).
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
