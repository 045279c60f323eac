/*
 * Robolectric test that makes a short share link through BranchShareManager, opens LockerActivity
 * with a view intent on it, and checks the session data LockerActivity logs once the session
 * starts.
 */
package com.norretra.abcshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zenrinor.locker.LockerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BranchSessionTest {

    /** Job 4: LockerActivity opened from a share link starts a Branch session; the callback gets the link data. */
    @Test
    public void lockerActivityStartReportsTheLinkItWasOpenedWith() throws Exception {
        // A one-slot array lets the anonymous listener hand the link back to the test.
        final String[] link = new String[1];
        BranchShareManager manager = BranchShareManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("theme", "green");
        manager.createShortLink(RuntimeEnvironment.getApplication(),
                manager.buildLinkProperties("Mail", new ShareInfo("green-theme", params)), new ShareLinkListener() {
                    @Override
                    public void onSuccess(String shortLink) {
                        link[0] = shortLink;
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        // Runs queued main-looper work so the link callback has fired before the link is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(link[0]);

        Robolectric.buildActivity(LockerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]))).setup();
        shadowOf(Looper.getMainLooper()).idle();

        String logged = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("branch")) {
            // Keeps the last matching message under the branch tag, with its prefix stripped, and
            // parses it as the session JSON.
            if (item.msg.startsWith("onInitFinished: ")) logged = item.msg.substring("onInitFinished: ".length());
        }
        assertNotNull("BranchInitCallback was called", logged);
        JSONObject session = new JSONObject(logged);
        // Theme and feature are the values given when the link was made, so the session must carry
        // that link's data.
        assertTrue(session.getBoolean("+clicked_branch_link"));
        assertEquals("green", session.getString("theme"));
        assertEquals("Mail", session.getString("~feature"));
        assertEquals("custom/path/*", session.getString("$android_deeplink_path"));
    }
}
