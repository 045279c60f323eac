// Stand-in for Google Analytics v4's Tracker: send() adds the tracker's fields to the hit and keeps it
// in GoogleAnalytics.getSentHits() instead of sending it.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        GoogleAnalytics.getSentHits().add(hit);
    }
}
