/*
 * Checks that applying a downloaded theme on its local detail screen makes the app ask the theme
 * store server about an update, and that the app acts on the answer. applyOnLocalDetail opens the
 * detail screen for the first served theme and records how many update checks the server has seen.
 * It then clicks the visible page's control button. waitForUpdateDialog polls for the alert and
 * inspects the request stored at that recorded index, so every test must call applyOnLocalDetail
 * first. The three tests cover a newer version with Play reachable, a newer version without Play,
 * and no newer version.
 */
package com.zenrinor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.stubs.ThemeStoreServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Job 7: applying on the local detail screen checks for an update of the app. */
public class UpdateCheckTest extends StoreTestBase {
    /**
     * Size of the server's update-check list just before the click, so the click's own check sits
     * at this index even when earlier tests left checks behind.
     */
    private int checksBefore;

    /** Applies a downloaded theme on its local detail screen, which starts the update check. */
    private void applyOnLocalDetail() throws Exception {
        JSONObject theme = served("latest", 0, 1).get(0);
        putThemeFile(theme);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ThemeLocalDetailActivity detail = Robolectric.buildActivity(ThemeLocalDetailActivity.class,
                new Intent(app, ThemeLocalDetailActivity.class).putExtra("pkgName", theme.getString("pname"))).setup().get();
        // The pager's fragments are found by the tag FragmentPagerAdapter gives them,
        // "android:switcher:<pager id>:<position>", so only the page currently shown is used.
        int position = ((ViewPager) detail.findViewById(IdRes.vp_content)).getCurrentItem();
        View page = detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + IdRes.vp_content + ":" + position).getView();
        // Read before the click, so the check the click triggers is the one at index checksBefore.
        checksBefore = ThemeStoreServer.updateChecks().size();
        // performClick returns true only when a click listener ran, which proves the button is
        // wired.
        assertTrue(page.findViewById(IdRes.controlBtn).performClick());
    }

    private AlertDialog waitForUpdateDialog() throws Exception {
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The first check after the click must carry ver=1.0 and os=1 in its query.
        assertTrue(ThemeStoreServer.updateChecks().get(checksBefore).contains("&ver=1.0&os=1&"));
        return dialog;
    }

    @Test
    public void newerVersionShowsTheDialogAndConfirmOpensPlay() throws Exception {
        applyOnLocalDetail();
        AlertDialog dialog = waitForUpdateDialog();
        // The dialog also offers a visible negative button, so the user can decline.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Runs the work the positive click posted to the main looper before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("com.android.vending", play.getPackage());
        assertEquals("market://details?id=" + ThemeStoreServer.update().getString("package"), play.getDataString());
    }

    @Test
    public void withoutPlayConfirmDownloadsTheUpdate() throws Exception {
        applyOnLocalDetail();
        AlertDialog dialog = waitForUpdateDialog();
        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // the Play intent fails and the download path is taken.
        shadowOf(app).checkActivities(true);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one DownloadManager request, no duplicate from the confirm.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The APK URL is built from the served versionName.
        assertEquals("http://update.sampleapp.example/download/sampleapp-"
                + ThemeStoreServer.update().getString("versionName") + ".apk", request.getUri().toString());
        assertEquals("Sample App", request.getTitle().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/sampleapp.apk"));
        // The queued URI must actually serve a non-empty body.
        assertTrue(fetch(request.getUri().toString()).length > 0);
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        // The installed versionCode is set equal to the served one, so the server has nothing
        // newer to offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
                ThemeStoreServer.update().getInt("versionCode");
        applyOnLocalDetail();
        // With no dialog to wait for, this waits for the check request itself.
        waitFor("update check", () -> ThemeStoreServer.updateChecks().size() > checksBefore);
        // This check carries os=2 where the newer-version case carries os=1.
        assertTrue(ThemeStoreServer.updateChecks().get(checksBefore).contains("&os=2&"));
        // Twenty-five rounds of idling and 20 ms sleeps, about half a second, give a late answer
        // time to post a dialog before its absence is asserted.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
