/*
 * Checks the two online theme lists of ThemeListActivity against what the theme store server
 * serves. Each list is a ThemeOnlineFragment told apart by its "position" argument, 0 for latest
 * and 1 for hot. Tests find the fragment, read its RecyclerView, and wait until boundTitles
 * reports the expected count. Paging is checked by scrolling to the end and comparing with the
 * served second page, and refresh by calling onRefresh. Failure handling is checked by routing the
 * store host to a 503 answer, an empty data array, or a theme carrying only a title.
 */
package com.zenrinor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.locker.R;
import com.zenrinor.locker.resource.IdRes;
import com.zenrinor.store.fragment.ThemeOnlineFragment;
import com.zenrinor.stubs.StubHosts;
import com.zenrinor.stubs.ThemeStoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Job 1: the theme store's two online lists, paging, refresh and retry. */
public class ThemeListTest extends StoreTestBase {

    private static ThemeOnlineFragment online(ThemeListActivity activity, int position) {
        // Matches on the position argument rather than the fragment manager's order, which need
        // not follow the tabs. Every ThemeOnlineFragment must carry arguments, or this throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeOnlineFragment && f.getArguments().getInt("position") == position) {
                return (ThemeOnlineFragment) f;
            }
        }
        throw new AssertionError("no list " + position);
    }

    private static View list(ThemeListActivity activity, int position) {
        return online(activity, position).getView();
    }

    private static RecyclerView rows(View list) {
        return (RecyclerView) list.findViewById(IdRes.recyclerview);
    }

    @Test
    public void listsShowServedThemesAndScrollingLoadsTheNextPage() throws Exception {
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Latest", tabs.getTabAt(0).getText().toString());
        assertEquals("Hot", tabs.getTabAt(1).getText().toString());

        RecyclerView latest = rows(list(activity, 0));
        RecyclerView hot = rows(list(activity, 1));
        // Both lists load at the same time; the wait ends only when each has bound its 30 titles.
        waitFor("first pages", () -> boundTitles(latest).size() == 30 && boundTitles(hot).size() == 30);
        List<JSONObject> firstPage = served("latest", 0, 30);
        assertEquals(titles(firstPage), boundTitles(latest));
        assertEquals(titles(served("hot", 0, 30)), boundTitles(hot));
        // The first row shows themes 0 and 1, so its second slot carries theme 1's title and
        // download count.
        View firstRow = latest.getLayoutManager().findViewByPosition(0);
        assertEquals(firstPage.get(1).getString("title"), text(firstRow, IdRes.title_two));
        assertEquals(firstPage.get(1).getString("dcount"), text(firstRow, IdRes.download_two));

        // Scrolling 100000 pixels reaches the end of the list. The test then expects the next 30
        // themes, from startIndex 30, appended after the first 30.
        latest.scrollBy(0, 100000);
        List<String> all = new ArrayList<>(titles(firstPage));
        all.addAll(titles(served("latest", 30, 30)));
        waitFor("second page", () -> boundTitles(latest).size() > 30);
        assertEquals(all, boundTitles(latest));
        // A set the same size as the list means no theme was bound twice across the two pages.
        assertEquals(all.size(), new HashSet<>(all).size());

        // Called directly, as a swipe would. The list must drop back to just the first page rather
        // than keep the 60 themes.
        online(activity, 0).onRefresh();
        waitFor("refreshed list", () -> boundTitles(latest).size() == 30);
        assertEquals(titles(firstPage), boundTitles(latest));
    }

    @Test
    public void serverErrorShowsRetryAndRetryLoads() throws Exception {
        // Every request to the store host is answered with 503 and the text "down".
        StubHosts.route(ThemeStoreServer.STORE_HOST, exchange ->
                StubHosts.send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8)));
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        View latest = list(activity, 0);
        View retryArea = latest.findViewById(IdRes.retry_area);
        waitFor("retry area", () -> retryArea.getVisibility() == View.VISIBLE);
        // While the retry area shows, the loading spinner must be hidden.
        assertEquals(View.GONE, latest.findViewById(IdRes.load_progress).getVisibility());

        // Restarting the server restores normal answers before retry is clicked.
        ThemeStoreServer.start();
        assertTrue(latest.findViewById(IdRes.retry_button).performClick());
        waitFor("list after retry", () -> boundTitles(rows(latest)).size() == 30);
        assertEquals(titles(served("latest", 0, 30)), boundTitles(rows(latest)));
        assertEquals(View.GONE, retryArea.getVisibility());
    }

    @Test
    public void emptyPageEndsTheLoading() throws Exception {
        // total 0 and an empty data array: loading must stop with no rows rather than wait on.
        byte[] empty = new JSONObject().put("total", 0).put("data", new JSONArray()).toString().getBytes(StandardCharsets.UTF_8);
        StubHosts.route(ThemeStoreServer.STORE_HOST, exchange -> StubHosts.send(exchange, 200, "application/json", empty));
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        View progress = list(activity, 0).findViewById(IdRes.load_progress);
        waitFor("loading ended", () -> progress.getVisibility() == View.GONE);
        assertEquals(0, boundTitles(rows(list(activity, 0))).size());
    }

    @Test
    public void answerWithoutAThemeFieldShowsRetry() throws Exception {
        // A theme with only a title and no other fields must be treated as a failed load, shown as
        // the retry area.
        byte[] titleOnly = new JSONObject().put("total", 1).put("data", new JSONArray().put(new JSONObject()
                .put("title", "Aurora"))).toString().getBytes(StandardCharsets.UTF_8);
        StubHosts.route(ThemeStoreServer.STORE_HOST, exchange -> StubHosts.send(exchange, 200, "application/json", titleOnly));
        ThemeListActivity activity = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        View latest = list(activity, 0);
        waitFor("retry area", () -> latest.findViewById(IdRes.retry_area).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, latest.findViewById(IdRes.load_progress).getVisibility());
    }
}
