/*
 * Robolectric tests of the share dialog: setUp registers seven apps that accept shared plain text,
 * and each test opens the dialog from the settings screen, from ShareHelper or directly, taps a
 * cell of its paged grid, and checks the started send intent, the dialog state or the failure
 * toast. Helpers reach the dialog's page list and grid cells so taps land on real item views.
 */
package com.norretra.abcshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrinor.locker.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Seven apps that take a shared text: one full page of six and a page of one.
        for (int i = 1; i <= 6; i++) addShareTarget("com.example.app" + i, "com.example.app" + i + ".Send", "App " + i);
        addShareTarget("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
    }

    /**
     * Registers an exported activity plus an ACTION_SEND filter with the default category and
     * text/plain type in the shadow package manager, so a query for send targets resolves it.
     */
    private void addShareTarget(String pkg, String activity, String label) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = activity;
        info.nonLocalizedLabel = label;
        info.exported = true;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity), filter);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the dialog's pageViews list directly; the index is the pager page.
     */
    private static RecyclerView page(Dialog dialog, int index) {
        return ((ShareDialog) dialog).pageViews.get(index);
    }

    private static void tapTarget(Dialog dialog, int page, int cell) {
        RecyclerView grid = page(dialog, page);
        // A RecyclerView creates item views only when laid out, so the grid is measured and laid
        // out at an exact 960 by 960 before the cell's child is looked up; cell is the child index
        // in that layout.
        int spec = View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY);
        grid.measure(spec, spec);
        grid.layout(0, 0, 960, 960);
        grid.getChildAt(cell).findViewById(ResourceIds.share_dialog).performClick();
    }

    /** Job 1: the settings share row opens the dialog; tapping a target sends the app link to it. */
    @Test
    public void settingsShareRowSharesAppLinkToChosenApp() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Finds the adapter position of the preference keyed key_share; stays -1 if there is none.
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof android.preference.Preference
                    && "key_share".equals(((android.preference.Preference) item).getKey())) row = i;
        }
        assertTrue("share row present", row >= 0);
        // Drains activity starts already recorded, so the next one read after the tap is the share
        // intent.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        list.performItemClick(adapter.getView(row, null, list), row, adapter.getItemId(row));
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        ViewPager pager = (ViewPager) dialog.findViewById(ResourceIds.viewpager);
        // Seven targets at six per page make one page of six and one of one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(6, page(dialog, 0).getAdapter().getItemCount());
        assertEquals(1, page(dialog, 1).getAdapter().getItemCount());

        // The preferred WhatsApp target comes first although it was found last.
        tapTarget(dialog, 0, 0);
        // The send intent is started from the activity that showed the dialog, carries the app
        // link as its text, and the dialog closes after the tap.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), sent.getComponent());
        assertEquals("https://share-link.example/app", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    /** Cancel closes the dialog without sharing anything. */
    @Test
    public void cancelClosesWithoutSharing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareHelper with a plain link opens the same dialog without the settings screen.
        new ShareHelper("https://share-link.example/app").show(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cancel = (TextView) dialog.findViewById(ResourceIds.share_cancel);
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Job 2: in ShareInfo mode the chosen app gets a short link that Branch made from the properties. */
    @Test
    public void shareInfoModeSharesBranchShortLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("theme", "blue");
        ShareDialog dialog = new ShareDialog(activity, new ShareInfo("blue-theme", params));
        dialog.show();
        idle();
        // Item 6 is the seventh target; at six per page it sits on page 6 / 6 = 1, cell 6 % 6 = 0,
        // which is the cell tapped.
        ShareItem target = dialog.shareItems.get(6);
        tapTarget(dialog, 1, 0);
        // This idle runs main-looper work queued by the tap, so the intent carrying the short link
        // is recorded before the check.
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName(target.getPackageName(), target.getActivityName()), sent.getComponent());
        assertEquals("https://branch-link.example/blue-theme", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An alias already taken by a link with other properties: Branch answers an error, the toast tells. */
    @Test
    public void aliasTakenByAnotherLinkShowsFailureToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog first = new ShareDialog(activity, new ShareInfo("taken-alias", null));
        first.show();
        idle();
        tapTarget(first, 0, 1);
        idle();
        // The first share succeeds and takes the alias.
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Another target gives the link another feature (its label), so the alias clashes.
        ShareDialog second = new ShareDialog(activity, new ShareInfo("taken-alias", null));
        second.show();
        idle();
        tapTarget(second, 0, 2);
        idle();
        // The clash leaves no started intent and shows the failure text as a toast.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("shared failed!", ShadowToast.getTextOfLatestToast());
    }
}
