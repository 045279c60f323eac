// Stand-in for the Branch SDK's LinkProperties: the properties a short link is made from.
package io.branch.referral.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only alias, tags, feature, duration and control parameters, while Branch's own class also
 * takes a channel and a stage.
 */
public class LinkProperties {
    private final List<String> tags = new ArrayList<>();
    private String alias = "";
    private String feature = "";
    private int duration;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getFeature() {
        return feature;
    }

    public int getMatchDuration() {
        return duration;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
