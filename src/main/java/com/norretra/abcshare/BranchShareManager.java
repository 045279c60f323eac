/*
 * Builds Branch share links from one shared BranchUniversalObject held by a lazily created
 * singleton. Callers take the instance from getInstance, may replace the object's title,
 * description and image with setContentData, build LinkProperties with buildLinkProperties, then
 * pass them to createShortLink. The outcome reaches a ShareLinkListener through ShortLinkCallback.
 */
package com.norretra.abcshare;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

public class BranchShareManager {

    /**
     * Created on the first getInstance call and kept from then on, so branchObject and any
     * setContentData changes are shared by every caller.
     */
    private static BranchShareManager instance;

    /*
        config BranchUniversalObject used to create share links
     */
    private BranchUniversalObject branchObject =
            new BranchUniversalObject()
                    .setCanonicalIdentifier("ABC launcher")
                    .setCanonicalUrl("https://branch.io/deepviews")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setTitle("Smart, Smaller, Speed")
                    .setContentDescription("The best flash app, powerful flashlight and alert notification bring you smartest experience")
                    .setContentImageUrl("http://pic.share-images.example/10/2016/1101/91/8/043214/original.jpg");

    public static BranchShareManager getInstance() {
        if (instance == null) instance = new BranchShareManager();
        return instance;
    }

    private BranchShareManager() {
    }

    /**
     * The fixed defaults are set first. When shareInfo is non-null, shareInfo.getAlias() is applied and
     * each metadata pair is added after the "$android_deeplink_path" pair, so a map entry with
     * that key comes second.
     */
    public LinkProperties buildLinkProperties(String content, ShareInfo shareInfo) {
        LinkProperties linkProperties = new LinkProperties()
                .addTag("Share")
                .setDuration(100)
                .setFeature(content)
                .addControlParameter("$android_deeplink_path", "custom/path/*");
        if (shareInfo != null) {
            linkProperties.setAlias(shareInfo.getAlias());

            HashMap<String, String> metaData = shareInfo.getMetaData();
            if (metaData != null) {
                for (Map.Entry<String, String> entry : metaData.entrySet()) {
                    linkProperties.addControlParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return linkProperties;
    }


    public void createShortLink(Context context, LinkProperties linkProperties, final ShareLinkListener callback) {
        // Nothing is returned here; ShortLinkCallback later forwards either the created URL or the
        // error message to callback, which may be null.
        branchObject.generateShortUrl(context, linkProperties, new ShortLinkCallback(this, callback));
    }


    public void setContentData(String contentTitle, String description, String contentImgUrl) {
        // Changes the shared object in place, so the new content applies to every later
        // createShortLink call from any caller until it is replaced again.
        branchObject.setTitle(contentTitle)
                .setContentDescription(description)
                .setContentImageUrl(contentImgUrl);
    }

}
