// Stand-in for Google Analytics v4's GoogleAnalytics (play-services-analytics is not served here, and
// Universal Analytics is retired). Nothing is sent anywhere: every hit a tracker is sent is kept in
// getSentHits(), in the order sent, so tests can read them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private static final List<Map<String, String>> sentHits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** The hits sent through every tracker, each with the tracker's "&tid" and "&cd" added. */
    public static List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
