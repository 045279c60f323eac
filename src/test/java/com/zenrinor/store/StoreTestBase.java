/*
 * Gives every store test the same starting point and a few helpers built on Robolectric shadows.
 * Before each test, freshStore nulls the store's static instances and caches by reflection, clears
 * the theme-model map, stops and drops the shared Volley queue, and empties the theme zip and
 * preview folders. It then starts the theme store server, grants storage, and registers the
 * downloads provider package. The helpers ask that server for data the same way the app does,
 * place its themes on the device as files or packages, and read back what the lists show. waitFor
 * pumps the main looper while answers arrive from other threads.
 */
package com.zenrinor.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenrinor.locker.LockTestBase;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.locker.theme.ThemePackages;
import com.zenrinor.store.fragment.ThemeOnlineFragment;
import com.zenrinor.store.model.ThemeDao;
import com.zenrinor.store.util.AdUtil;
import com.zenrinor.store.util.ThemeStoreUtils;
import com.zenrinor.store.util.VolleyUtil;
import com.zenrinor.stubs.ThemeStoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared start of the store tests: on top of the lock-screen tests' fresh process, the store's own
 * static state (which Robolectric keeps between tests) dropped, empty theme folders, the theme store
 * stand-in, storage granted, and the system's download manager present.
 */
public abstract class StoreTestBase extends LockTestBase {

    @Before
    public void freshStore() throws Exception {
        // Each pair names a class and one of its static fields; after this loop no object built
        // during an earlier test is reachable through them.
        for (Object[] owned : new Object[][]{{ThemeDao.class, "sThemeDao"}, {ThemeManager.class, "mInstance"},
                {ThemePackages.class, "packagePathCache"}, {ThemePackages.class, "loadedPackageName"},
                {ThemePackages.class, "loadedResources"}, {AdUtil.class, "sInstance"}}) {
            // For a static field the receiver argument of Field.set is ignored, so the first null
            // means no instance and the second is the new value.
            field((Class<?>) owned[0], (String) owned[1]).set(null, null);
        }
        ((Map<?, ?>) field(ThemeModel.class, "sThemeModels").get(null)).clear();
        // Stopping the queue halts its Volley dispatcher threads before the reference is dropped.
        // The null check covers tests that never sent a request.
        Field queue = field(VolleyUtil.class, "sRequestQueue");
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
        for (String dir : new String[]{ThemeStoreUtils.ZIP_THEMES_PATH, ThemeStoreUtils.THEME_PREVIEW_PATH}) {
            // listFiles returns null for a missing folder; the files != null part of the loop
            // condition turns that into nothing to delete.
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        // Started again for every test, so a test that rerouted the store host to an error or an
        // empty page gets the normal catalogue back. ThemeListTest relies on the same call before
        // retrying.
        ThemeStoreServer.start();
        // Granted by default; ThemeLocalTest denies it again to check that the local list asks for
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An enabled package under the downloads provider's name is registered with the shadow
        // package manager, so lookups of that package find it installed and enabled.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        downloads.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(downloads);
    }

    /**
     * getDeclaredField sees only fields declared on that exact class; a wrong name throws
     * NoSuchFieldException and fails setup.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep, about 10 seconds plus idling time, before the
        // test fails with the given label.
        for (int i = 0; i < 500; i++) {
            // Idling first runs the callbacks that background threads posted to the main looper,
            // so the condition sees their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The themes the stand-in serves for a list, asked for as the app asks. */
    protected static List<JSONObject> served(String tag, int startIndex, int pageNum) throws Exception {
        // The URL comes from the fragment's own tag-to-URL map, so the helper hits the endpoint
        // the list itself uses. An unknown tag yields a null URL, which the URL constructor
        // rejects.
        HttpURLConnection c = (HttpURLConnection) new URL(ThemeOnlineFragment.sThemeTagUrls.get(tag)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is a JSON object with language, startIndex and pageNum. For example,
            // served("latest", 30, 30) asks for the 30 themes after the first 30.
            out.write(new JSONObject().put("language", "en").put("startIndex", startIndex).put("pageNum", pageNum)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        // The answer must be an object with a data array; the themes are returned in the server's
        // order.
        JSONArray data = new JSONObject(new String(read(c), StandardCharsets.UTF_8)).getJSONArray("data");
        List<JSONObject> themes = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            themes.add(data.getJSONObject(i));
        }
        return themes;
    }

    protected static byte[] fetch(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        // getInputStream throws IOException for an HTTP error status, so a failing server makes
        // the helper throw instead of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    protected static List<String> titles(List<JSONObject> themes) throws Exception {
        List<String> titles = new ArrayList<>();
        for (JSONObject theme : themes) {
            // getString throws JSONException for a theme without a title, which fails the test.
            titles.add(theme.getString("title"));
        }
        return titles;
    }

    /** A served theme file, left in the themes folder as a finished download leaves it. */
    protected static File putThemeFile(JSONObject theme) throws Exception {
        // Named <pname>.apk inside the themes folder; mkdirs creates that folder when it does not
        // exist yet.
        File file = new File(ThemeStoreUtils.ZIP_THEMES_PATH, theme.getString("pname") + ".apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), fetch(theme.getString("zipurl")));
        return file;
    }

    /** A served theme installed as an app, with the theme activity the local list looks for. */
    protected void installThemePackage(JSONObject theme) throws Exception {
        String pkg = theme.getString("pname");
        // The file goes to the cache folder, not the themes folder. sourceDir and publicSourceDir
        // point at it, so code that opens the package by path reads the fetched theme.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), fetch(theme.getString("zipurl")));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The activity <pkg>.Theme gets a filter with ACTION_MAIN and the theme category, so
        // queries for that action and category match this package.
        ComponentName activity = new ComponentName(pkg, pkg + ".Theme");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("com.zenrinor.locker.THEME");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /**
     * Every theme title the online list binds, row by row, into one recycled row view (as a
     * RecyclerView reuses it); footer and ad rows are skipped.
     */
    protected static List<String> boundTitles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = null;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only view type 0 rows are bound. Each such row carries up to two themes, in
            // title_one and title_two.
            if (adapter.getItemViewType(i) != 0) {
                continue;
            }
            if (row == null) {
                // One holder is created on first use and rebound for every row. A title that a
                // bind fails to reset would carry over from the previous row and show up in the
                // result.
                row = adapter.createViewHolder(list, 0);
            }
            adapter.bindViewHolder(row, i);
            for (int id : new int[]{IdRes.title_one, IdRes.title_two}) {
                TextView title = (TextView) row.itemView.findViewById(id);
                // An empty title view counts as no theme. A full first page of 30 themes binds 15
                // rows and yields 30 titles.
                if (title.length() > 0) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    protected static String text(View root, int id) {
        // The view must exist and be a TextView; otherwise the test fails with a
        // NullPointerException or ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
