/*
 * Tests SearchCityActivity against the WeatherServer stub. Typed text is sent as a search; an
 * unknown name shows the no-such-city view, and a match fills the list. Tapping a row finishes the
 * activity, writes that city as the only and current entry in "city_list", and WeatherService
 * fetches weather for it. Requests run on Volley threads, so each check polls with waitFor instead
 * of idling the looper.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.weather.WeatherTestSupport.currentCity;
import static com.zenrinor.weather.WeatherTestSupport.saveCity;
import static com.zenrinor.weather.WeatherTestSupport.waitFor;
import static com.zenrinor.weather.WeatherTestSupport.weatherPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.zenrinor.locker.R;
import com.zenrinor.stubs.WeatherServer;
import com.zenrinor.weather.WeatherService;
import com.zenrinor.weather.WeatherTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the city search queries the geocoder as the user types; a tap makes that city current. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.freshProcess();
    }

    @Test
    public void typedTextIsSearchedAndTappedCityBecomesCurrentAndIsFetched() throws Exception {
        // Seeds Paris and waits for its first fetch, so every earlier request is done before the
        // tap.
        saveCity("Paris,Île-de-France,France", 2.3522, 48.8566);
        Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        waitFor(() -> currentCity().currentWeather != null);

        SearchCityActivity activity = Robolectric.setupActivity(SearchCityActivity.class);
        EditText edit = activity.findViewById(R.id.edittext);
        ListView list = activity.findViewById(R.id.list_view);
        edit.setText("Atlantis");
        waitFor(() -> activity.findViewById(R.id.tv_no_such_city).getVisibility() == View.VISIBLE);

        edit.setText("tok");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tokyo", ((TextView) row.findViewById(R.id.textview)).getText().toString());

        // Records the request count, so get(before) is the first request made after the tap.
        int before = WeatherServer.requests().size();
        list.performItemClick(row, 0, 0);
        assertTrue(activity.isFinishing());
        // An entry is a marker, the name, the longitude and the latitude joined by "###"; Tokyo
        // replaces the seeded Paris entry.
        assertEquals("__current_city###Tokyo,Tokyo,Japan###139.6503106###35.6761919",
                weatherPrefs().getString("city_list", ""));
        waitFor(() -> "Tokyo".equals(currentCity().currentWeather.weather.location.getCity()));
        // The fetch path puts latitude before longitude, the reverse of the stored order.
        assertTrue(WeatherServer.requests().get(before).endsWith("/q/35.6761919,139.6503106.json"));
        assertEquals("Tokyo,Tokyo,Japan", currentCity().city.getName());
    }

    /** Volley network threads now running. */
    private static long networkThreads() {
        // Counts live NetworkDispatcher threads; each new Volley RequestQueue starts its own
        // dispatchers, so a queue per keystroke would raise this count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void keystrokesShareOneRequestQueue() throws Exception {
        SearchCityActivity activity = Robolectric.setupActivity(SearchCityActivity.class);
        EditText edit = activity.findViewById(R.id.edittext);
        ListView list = activity.findViewById(R.id.list_view);
        edit.setText("t");
        // Taken after the first keystroke, so the threads of the queue that keystroke created are
        // already in the baseline.
        long threads = networkThreads();
        edit.setText("to");
        edit.setText("tok");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(threads, networkThreads());
    }
}
