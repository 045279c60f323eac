// Stand-in for Google Analytics v4's HitBuilders: builds the hit parameter maps with GA's own keys
// ("&t" hit type, "&ec"/"&ea"/"&el"/"&ev" event category/action/label/value).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Takes no fields, unlike GA v4's builders, which inherit setters such as setCustomDimension
     * from HitBuilder.
     */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }

        private void put(String key, String value) {
            if (value != null) hit.put(key, value);
        }
    }
}
