/*
 * Checks that creating the service, and a later push message, each send an event hit through
 * Google Analytics. It does so by scanning GoogleAnalytics.getSentHits() for a hit with the given
 * type, category, action, label and tracking id.
 */
package com.zenrinor.locker.push;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.zenrinor.locker.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static boolean sent(String type, String category, String action, String label) {
        List<Map<String, String>> hits;
        // The list is copied while holding its own lock, so the loop reads a snapshot.
        synchronized (GoogleAnalytics.getSentHits()) {
            hits = new ArrayList<>(GoogleAnalytics.getSentHits());
        }
        for (Map<String, String> hit : hits) {
            if (type.equals(hit.get("&t")) && category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))
                    && (label == null ? !hit.containsKey("&el") : label.equals(hit.get("&el")))
                    && "UA-00000000-0".equals(hit.get("&tid"))) return true;
        }
        return false;
    }

    /** Job 5: the service's start sets up analytics and its events, and later ones, reach the tracker. */
    @Test
    public void eventsReachTheAnalyticsTracker() {
        // The hit list is cleared first so that hits from earlier tests cannot satisfy the checks.
        GoogleAnalytics.getSentHits().clear();
        Robolectric.buildService(LockerService.class).create();
        assertTrue(sent("event", "locker_service", "service_create", null));

        // The message delivered here carries message_id "spring_sale", and its receipt is expected
        // as action "spring_sale" with label "receive" under category "notification".
        PushMessageTest.deliver("theme_update", null);
        assertTrue(sent("event", "notification", "spring_sale", "receive"));
    }
}
