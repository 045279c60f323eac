// Stand-in for the Branch SDK's BranchUniversalObject: the content a short link points at. Its
// server cannot be had, so generateShortUrl has the stand-in Branch make the link itself.
package io.branch.indexing;

import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchUniversalObject {
    public enum CONTENT_INDEX_MODE {PUBLIC, PRIVATE}

    private String canonicalIdentifier = "";
    private String canonicalUrl = "";
    private CONTENT_INDEX_MODE indexMode = CONTENT_INDEX_MODE.PUBLIC;
    private String title = "";
    private String description = "";
    private String imageUrl = "";

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * The context argument is ignored here, while the real SDK uses it to build the short-link
     * request; only the link data and the alias of linkProperties reach Branch.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties,
                                 Branch.BranchLinkCreateListener callback) {
        Branch.getInstance().generateShortLink(linkData(linkProperties), linkProperties.getAlias(), callback);
    }

    /** The link's data under Branch's own keys, as a clicked link reports it back. */
    private JSONObject linkData(LinkProperties lp) {
        JSONObject data = new JSONObject();
        try {
            data.put("$canonical_identifier", canonicalIdentifier);
            data.put("$canonical_url", canonicalUrl);
            data.put("$publicly_indexable", indexMode == CONTENT_INDEX_MODE.PUBLIC);
            data.put("$og_title", title);
            data.put("$og_description", description);
            data.put("$og_image_url", imageUrl);
            data.put("~tags", new org.json.JSONArray(lp.getTags()));
            data.put("~feature", lp.getFeature());
            data.put("~duration", lp.getMatchDuration());
            for (java.util.Map.Entry<String, String> e : lp.getControlParams().entrySet()) {
                data.put(e.getKey(), e.getValue());
            }
        } catch (JSONException ignored) {
        }
        return data;
    }
}
