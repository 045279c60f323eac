/*
 * Follows the online theme detail from a tap on the store list through a download handled by the
 * system download manager. Each test opens the latest list and waits for 30 bound titles. It keeps
 * the served first page and taps a theme, which starts ThemeDetailActivity with one pager page per
 * theme. The tests then check page text and button labels, the request enqueued with
 * DownloadManager, the progress dialog, and the file left in the themes folder. A download is
 * finished by hand: the test fetches the file itself, registers it under the download's content
 * URI, and sets sizes and status on the shadow request for the activity's polling to find.
 * tapTheme fills page through openList when it is still null, so tests may start with either call.
 */
package com.zenrinor.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.ThemeStoreUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.List;

/** Jobs 2, 3 and 8: the online theme detail, its download, and the ads around them. */
public class ThemeDetailTest extends StoreTestBase {
    /**
     * First page of the latest list as served, 30 themes. Index i here matches pager position i on
     * the detail screen, which is why tests compare page.get(i) with page(detail, i).
     */
    private List<JSONObject> page;
    private RecyclerView listRows;

    /** Opens the store and waits for the first page of its "latest" list. */
    private void openList() throws Exception {
        // setup() takes the activity through create, start and resume, so its list starts loading
        // at once.
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        listRows = (RecyclerView) list.findViewById(IdRes.recyclerview);
        // 30 titles means the whole first page is bound, in 15 rows of two.
        waitFor("first page", () -> boundTitles(listRows).size() == 30);
        // Asked for separately with the arguments the list uses for its first page, so page holds
        // what the list received.
        page = served("latest", 0, 30);
    }

    /** Taps the theme at index on the list and opens the detail screen it starts. */
    private ThemeDetailActivity tapTheme(int index) throws Exception {
        if (page == null) {
            openList();
        }
        // Each row holds two themes, so a theme index maps to row index / 2 and slot index % 2.
        // Theme 3, for example, sits in row 1, second slot (niv_two). Only rows already laid out
        // can be found.
        View row = listRows.getLayoutManager().findViewByPosition(index / 2);
        // performClick returns true only when a click listener ran, so this also proves the image
        // is clickable.
        assertTrue(row.findViewById(index % 2 == 0 ? IdRes.niv_one : IdRes.niv_two).performClick());
        // Robolectric records started activities instead of launching them. The intent is popped
        // here and used to build the detail screen by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    private static View page(ThemeDetailActivity activity, int position) {
        ((ViewPager) activity.findViewById(IdRes.vp_content)).setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + IdRes.vp_content + ":" + position).getView();
    }

    private ShadowDownloadManager downloads() {
        // The shadow records each enqueued request, so tests can read back its URI, title and
        // destination and set its progress.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The id of the one download enqueued so far. */
    private long enqueuedId() {
        // Queries every download and requires exactly one, then returns its COLUMN_ID.
        // try-with-resources closes the cursor.
        try (Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query())) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    @Test
    public void tappedThemeOpensOnItsPageAndButtonFollowsState() throws Exception {
        // One screen shows three states. Theme 2's file is placed in the themes folder, theme 0 is
        // written as the applied theme in locker_settings, and theme 1, which is tapped, is
        // neither. The buttons must read Apply, In use and Download respectively.
        openList();
        putThemeFile(page.get(2));
        app.getSharedPreferences("locker_settings", Context.MODE_PRIVATE).edit()
                .putString("theme_pkg_name", page.get(0).getString("pname")).commit();
        ThemeDetailActivity detail = tapTheme(1);

        // Tapping theme 1 opens the pager on position 1, so pager positions line up with indices
        // in page.
        assertEquals(1, ((ViewPager) detail.findViewById(IdRes.vp_content)).getCurrentItem());
        View tapped = page(detail, 1);
        assertEquals(page.get(1).getString("title"), text(tapped, IdRes.title));
        assertEquals(page.get(1).getString("summary"), text(tapped, IdRes.theme_description));
        assertEquals(page.get(1).getString("dcount"), text(tapped, IdRes.downloads_count));
        // The inner preview pager holds one image per entry of the theme's dimg array.
        assertEquals(page.get(1).getJSONArray("dimg").length(),
                ((ThemeViewPager) tapped.findViewById(IdRes.viewpager)).getAdapter().getCount());
        assertEquals("Download", text(tapped, IdRes.controlBtn));

        View downloaded = page(detail, 2);
        assertEquals(page.get(2).getString("title"), text(downloaded, IdRes.title));
        assertEquals("Apply", text(downloaded, IdRes.controlBtn));
        assertEquals("In use", text(page(detail, 0), IdRes.controlBtn));
    }

    @Test
    public void downloadEnqueuesTheFileAndTheFinishedThemeTurnsToApply() throws Exception {
        View detail = page(tapTheme(3), 3);
        JSONObject theme = page.get(3);
        String pkg = theme.getString("pname");
        assertTrue(detail.findViewById(IdRes.controlBtn).performClick());

        // enqueuedId fails unless the single tap enqueued exactly one request.
        long id = enqueuedId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        assertEquals(theme.getString("zipurl"), request.getUri().toString());
        assertEquals(theme.getString("title"), request.getTitle().toString());
        assertEquals(theme.getString("summary"), request.getDescription().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        // The destination ends in /Download/<pname> with no suffix. The finished theme is checked
        // later as <pname>.apk in the themes folder.
        assertTrue(request.getDestination().getPath().endsWith("/Download/" + pkg));
        // The progress dialog is the latest one shown after the tap and must be open while the
        // download runs.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Downloading", text(detail, IdRes.controlBtn));

        // The system's download service fetches the file from the store and hands it over.
        byte[] file = fetch(request.getUri().toString());
        shadowOf(app.getContentResolver()).registerInputStream(ContentUris.withAppendedId(
                Uri.parse("content://downloads/all_downloads"), id), new ByteArrayInputStream(file));
        // Sizes are set to the full length before the status turns successful, so a poll that sees
        // success also sees a complete download.
        request.setTotalSize(file.length);
        request.setBytesSoFar(file.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The dialog closing marks the end of the app's handling, after which the file and button
        // are checked.
        waitFor("download done", () -> !progress.isShowing());

        assertArrayEquals(file, Files.readAllBytes(new File(ThemeStoreUtils.ZIP_THEMES_PATH, pkg + ".apk").toPath()));
        boolean local = false;
        // The downloaded theme must also appear among ThemeDao's local themes, matched by package
        // name.
        for (ThemeBean bean : ThemeDao.getInstance(app).getLocalThemes()) {
            local |= pkg.equals(bean.pkgName);
        }
        assertTrue(local);
        assertEquals("Apply", text(detail, IdRes.controlBtn));
    }

    @Test
    public void downloadThatBreaksOffWhenReadLeavesNoThemeFile() throws Exception {
        View detail = page(tapTheme(3), 3);
        String pkg = page.get(3).getString("pname");
        assertTrue(detail.findViewById(IdRes.controlBtn).performClick());
        long id = enqueuedId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        // The real file is fetched only to know its length, half of which is served below.
        byte[] file = fetch(request.getUri().toString());
        // The finished download can be read only halfway (a read error of the storage).
        shadowOf(app.getContentResolver()).registerInputStream(ContentUris.withAppendedId(
                Uri.parse("content://downloads/all_downloads"), id), new SequenceInputStream(
                new ByteArrayInputStream(file, 0, file.length / 2), new InputStream() {
                    @Override
                    public int read() throws IOException {
                        throw new IOException("read error");
                    }
                }));
        request.setTotalSize(file.length);
        request.setBytesSoFar(file.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor("download done", () -> !progress.isShowing());

        // No partial <pname>.apk may remain, and the button falls back to Download.
        assertFalse(new File(ThemeStoreUtils.ZIP_THEMES_PATH, pkg + ".apk").exists());
        assertEquals("Download", text(detail, IdRes.controlBtn));
    }

    @Test
    public void failedDownloadShowsRetry() throws Exception {
        View detail = page(tapTheme(0), 0);
        assertTrue(detail.findViewById(IdRes.controlBtn).performClick());
        // Only the status changes, to STATUS_FAILED; no file is registered.
        shadowOf(downloads().getRequest(enqueuedId())).setStatus(DownloadManager.STATUS_FAILED);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // retry_message lives inside the dialog's own window, so it is looked up from the dialog's
        // decor view, not the activity.
        View retry = progress.getWindow().getDecorView().findViewById(IdRes.retry_message);
        waitFor("retry", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, progress.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        // After a failure the request is gone from the download manager (count 0) and the button
        // is back to Download.
        assertEquals(0, downloads().getRequestCount());
        assertEquals("Download", text(detail, IdRes.controlBtn));
        assertPollingStopped();
    }

    @Test
    public void cancelRemovesTheDownload() throws Exception {
        View detail = page(tapTheme(0), 0);
        assertTrue(detail.findViewById(IdRes.controlBtn).performClick());
        // Called only for its check that exactly one download was enqueued.
        enqueuedId();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: it must close the dialog, remove the request, and restore
        // the Download label.
        assertTrue(progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(0, downloads().getRequestCount());
        assertEquals("Download", text(detail, IdRes.controlBtn));
        assertPollingStopped();
    }

    /** Once the download is over, its progress is no longer polled (nothing more is posted). */
    private static void assertPollingStopped() throws InterruptedException {
        // The sleep gives background threads time to post. isIdle then requires that nothing is
        // queued to run on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void withNoAdFilledNothingIsShownAndTheDownloadGoesOn() throws Exception {
        View detail = page(tapTheme(0), 0);
        // Idling lets the list and any ad loading settle before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter rows = listRows.getAdapter();
        // 15 rows for the 30-theme first page, all of type 0, so no ad row was inserted.
        assertEquals(15, rows.getItemCount());
        for (int i = 0; i < rows.getItemCount(); i++) {
            assertEquals(0, rows.getItemViewType(i));
        }
        assertTrue(detail.findViewById(IdRes.controlBtn).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The download is still enqueued, and the dialog shown is the progress one.
        assertEquals(1, downloads().getRequestCount());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(shown.getWindow().getDecorView().findViewById(IdRes.progress) != null);
        // Cancelled at the end so the download is not left running.
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void leavingThePageMidDownloadStopsPolling() throws Exception {
        openList();
        // Taps the first slot of the first row, theme 0.
        assertTrue(listRows.getLayoutManager().findViewByPosition(0).findViewById(IdRes.niv_one).performClick());
        // The controller is kept so the test can drive the screen's lifecycle.
        ActivityController<ThemeDetailActivity> screen =
                Robolectric.buildActivity(ThemeDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(page(screen.get(), 0).findViewById(IdRes.controlBtn).performClick());
        enqueuedId();
        // Leaving the screen mid-download must stop the progress polling even though the request
        // was never finished.
        screen.pause().stop().destroy();
        assertPollingStopped();
    }
}
