/*
 * Covers themes already on the device: the local grid, applying a theme so the lock screen uses
 * it, returning to the built-in theme, and removing or updating a theme. Themes come from the
 * theme store server in two forms, an installed package or a downloaded file in the themes folder.
 * The chosen theme is read back from theme_pkg_name in the locker_settings preferences, where the
 * app's own package name means the built-in theme. Lock-screen checks start the locker service,
 * lock, and search the window views for a shown view. Its colour or text is compared with the
 * colors and strings of that theme in the server's catalogue. Removal and update are simulated
 * with the shadow package manager and ACTION_PACKAGE_REMOVED broadcasts.
 */
package com.zenrinor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.R;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.store.bean.ThemeBean;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.stubs.ThemeStoreServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 4, 5 and 6: local themes, applying one (and the built-in theme), removing one. */
public class ThemeLocalTest extends StoreTestBase {

    private static List<View> boundItems(RecyclerView grid) {
        List<View> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Unlike boundTitles, each item gets its own holder, so the returned views stay
            // distinct; every item is created as view type 0.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        return items;
    }

    /**
     * Overloads the base titles helper by argument type; this one reads the tv_title of each bound
     * grid item.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (View item : boundItems(grid)) {
            titles.add(text(item, IdRes.tv_title));
        }
        return titles;
    }

    private ThemeLocalDetailActivity openLocalDetail(String pkg) {
        // The detail screen finds its theme through the pkgName extra.
        return Robolectric.buildActivity(ThemeLocalDetailActivity.class,
                new Intent(app, ThemeLocalDetailActivity.class).putExtra("pkgName", pkg)).setup().get();
    }

    /** The page of the local detail screen that is on show. */
    private static View shownPage(ThemeLocalDetailActivity detail) {
        // The current pager item tells which page's fragment to fetch, by the FragmentPagerAdapter
        // tag.
        int position = ((android.support.v4.view.ViewPager) detail.findViewById(IdRes.vp_content)).getCurrentItem();
        return detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + IdRes.vp_content + ":" + position).getView();
    }

    @Test
    public void listsBuiltInThemeThenPackagesThenFilesOnceStorageIsGranted() throws Exception {
        // Theme 0 becomes an installed package and theme 1 a downloaded file, so both sources are
        // listed.
        List<JSONObject> themes = served("latest", 0, 2);
        installThemePackage(themes.get(0));
        putThemeFile(themes.get(1));
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ThemeLocalListActivity list = Robolectric.buildActivity(ThemeLocalListActivity.class).setup().get();
        // With storage denied, the screen asks for it on creation, and the grid stays empty until
        // the answer comes.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView grid = (RecyclerView) list.findViewById(IdRes.theme_pager_local);
        assertEquals(0, grid.getAdapter().getItemCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the callback directly, since Robolectric does not
        // answer permission requests on its own.
        list.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Order: the built-in "Default", then the package, then the file.
        assertEquals(Arrays.asList("Default", themes.get(0).getString("title"), themes.get(1).getString("title")),
                titles(grid));
    }

    private static JSONObject stored(String pkg) throws Exception {
        // Looks the theme up in the server's full catalogue by package name; an unknown name fails
        // the test.
        for (JSONObject theme : ThemeStoreServer.catalogue()) {
            if (theme.getString("pname").equals(pkg)) {
                return theme;
            }
        }
        throw new AssertionError(pkg);
    }

    /** Locks the screen and returns the lock screen's view of that id. */
    private TextView lockAndFind(int id) {
        lock();
        assertTrue(LockerService.isLockerShowing());
        // isShown is true only when the view and all its parents are visible, so a view in a
        // hidden window is skipped. The first visible match is returned and cast to TextView.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return (TextView) view;
            }
        }
        throw new AssertionError("lock screen shows no " + id);
    }

    @Test
    public void appliedThemeDrivesTheNextLockScreenAndTheBuiltInThemeComesBack() throws Exception {
        String pkg = served("latest", 0, 1).get(0).getString("pname");
        // The same first theme is fetched twice, once for its name and once to place its file.
        putThemeFile(served("latest", 0, 1).get(0));
        startService();
        // The built-in colour for the time is read from the app's own resources to compare against
        // later.
        int builtIn = app.getResources().getColor(R.color.lc_color_time);
        assertEquals(builtIn, lockAndFind(R.id.time).getCurrentTextColor());

        View page = shownPage(openLocalDetail(pkg));
        assertEquals("Apply", text(page, IdRes.controlBtn));
        // Applying updates the button to In use and stores the package name in locker_settings.
        assertTrue(page.findViewById(IdRes.controlBtn).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("In use", text(page, IdRes.controlBtn));
        assertEquals(pkg, app.getSharedPreferences("locker_settings", Context.MODE_PRIVATE)
                .getString("theme_pkg_name", null));
        // The new theme is only expected on the next lock, after an unlock.
        service.onUnlock();
        idle(400);
        JSONObject theme = stored(pkg);
        assertEquals(Color.parseColor(theme.getJSONObject("colors").getString("lc_color_time")),
                lockAndFind(R.id.time).getCurrentTextColor());
        assertEquals(theme.getJSONObject("strings").getString("lc_unlock_tips"),
                lockAndFind(R.id.unlock_tips_text).getText().toString());

        ThemeLocalListActivity list = Robolectric.buildActivity(ThemeLocalListActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) list.findViewById(IdRes.theme_pager_local);
        // Grid item 0 is the built-in theme; tapping its icon opens a confirmation dialog.
        assertTrue(boundItems(grid).get(0).findViewById(IdRes.iv_icon).performClick());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.getWindow().getDecorView().findViewById(IdRes.bt_confirm).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        // Confirming stores the app's own package name, moves the selection cover to item 0, and
        // hides it on item 1.
        assertEquals(app.getPackageName(), app.getSharedPreferences("locker_settings", Context.MODE_PRIVATE)
                .getString("theme_pkg_name", null));
        List<View> items = boundItems(grid);
        assertEquals(View.VISIBLE, items.get(0).findViewById(IdRes.fl_select_cover).getVisibility());
        assertEquals(View.INVISIBLE, items.get(1).findViewById(IdRes.fl_select_cover).getVisibility());
        service.onUnlock();
        idle(400);
        assertEquals(builtIn, lockAndFind(R.id.time).getCurrentTextColor());
    }

    @Test
    public void uninstallStartsTheSystemUninstallAndTheRemovedThemeLeavesTheList() throws Exception {
        String pkg = served("latest", 0, 1).get(0).getString("pname");
        installThemePackage(served("latest", 0, 1).get(0));
        ThemeLocalDetailActivity detail = openLocalDetail(pkg);
        // Removing an installed package goes through the system: the menu starts ACTION_DELETE
        // with a package: URI.
        shadowOf(detail).clickMenuItem(IdRes.action_remove);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());

        // The system uninstalls the package and tells the apps.
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        for (ThemeBean bean : ThemeDao.getInstance(app).getLocalThemes()) {
            assertFalse(pkg.equals(bean.pkgName));
        }
        // Handling the removal starts the local list and finishes the detail screen, and ThemeDao
        // no longer lists the package.
        assertEquals(ThemeLocalListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void removingTheDownloadedThemeInUseFallsBackToTheBuiltInTheme() throws Exception {
        JSONObject theme = served("latest", 0, 1).get(0);
        String pkg = theme.getString("pname");
        File file = putThemeFile(theme);
        ThemeLocalDetailActivity detail = openLocalDetail(pkg);
        // The file theme is applied first, so the removal hits the theme in use.
        assertTrue(shownPage(detail).findViewById(IdRes.controlBtn).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(detail).clickMenuItem(IdRes.action_remove);
        shadowOf(Looper.getMainLooper()).idle();
        // A downloaded theme is removed by the app itself: the file is deleted and the setting
        // falls back to the app's package. A launch intent into the app then carries that package
        // in theme_package_name.
        assertFalse(file.exists());
        assertEquals(app.getPackageName(), app.getSharedPreferences("locker_settings", Context.MODE_PRIVATE)
                .getString("theme_pkg_name", null));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), launch.getComponent().getPackageName());
        assertEquals(app.getPackageName(), launch.getStringExtra("theme_package_name"));
        assertTrue(detail.isFinishing());
        for (ThemeBean bean : ThemeDao.getInstance(app).getLocalThemes()) {
            assertFalse(pkg.equals(bean.pkgName));
        }
    }

    @Test
    public void updatedThemeKeepsItsRecordAndItsPage() throws Exception {
        JSONObject theme = served("latest", 0, 1).get(0);
        String pkg = theme.getString("pname");
        installThemePackage(theme);
        ThemeLocalDetailActivity detail = openLocalDetail(pkg);

        // The system updates the package: its removal, flagged as replacing, comes before the re-add.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        boolean local = false;
        for (ThemeBean bean : ThemeDao.getInstance(app).getLocalThemes()) {
            local |= pkg.equals(bean.pkgName);
        }
        assertTrue(local);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
