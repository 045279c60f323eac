// Stand-in for the Branch SDK's Branch (its link server cannot be had here). It makes each short link
// itself: https://branch-link.example/<alias>, or a random 11-character code when there is no alias.
// Like the server, it hands back the same link for the same link data, and answers an alias that is
// already taken by a link with other data with BranchError ERR_BRANCH_DUPLICATE_URL. initSession
// reports the data of the link the activity was opened with when it is one of these links, else a
// plain session. Callbacks come on the main thread, as the SDK's do.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Branch {
    static final String LINK_BASE = "https://branch-link.example/";
    private static Branch instance;

    /** Short link -> the link data it was made from. */
    private final Map<String, String> links = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean firstSession = true;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static synchronized Branch getInstance() {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject params;
        try {
            String linkData = data == null ? null : links.get(data.toString());
            params = linkData == null ? new JSONObject() : new JSONObject(linkData);
            params.put("+clicked_branch_link", linkData != null);
            params.put("+is_first_session", firstSession);
            if (linkData != null) params.put("~referring_link", data.toString());
        } catch (JSONException e) {
            params = new JSONObject();
        }
        firstSession = false;
        final JSONObject referringParams = params;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onInitFinished(referringParams, null);
            }
        });
        return true;
    }

    /** Called by BranchUniversalObject.generateShortUrl. */
    public void generateShortLink(JSONObject linkData, String alias,
                                  final BranchLinkCreateListener callback) {
        String data = linkData.toString();
        String url = null;
        BranchError error = null;
        synchronized (links) {
            if (alias != null && alias.length() > 0) {
                url = LINK_BASE + Uri.encode(alias);
                String taken = links.get(url);
                if (taken != null && !taken.equals(data)) {
                    url = null;
                    error = new BranchError("Trouble creating a URL with that alias. If you want to reuse the alias,"
                            + " make sure to submit the same properties for all arguments and that the user is the"
                            + " same owner.", BranchError.ERR_BRANCH_DUPLICATE_URL);
                }
            } else {
                for (Map.Entry<String, String> e : links.entrySet()) {
                    if (e.getValue().equals(data)) url = e.getKey();
                }
                if (url == null) url = LINK_BASE + randomCode();
            }
            if (url != null) links.put(url, data);
        }
        final String result = url;
        final BranchError resultError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onLinkCreate(result, resultError);
            }
        });
    }

    private static String randomCode() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 11; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        return code.toString();
    }
}
