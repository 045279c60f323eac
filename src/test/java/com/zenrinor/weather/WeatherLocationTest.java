/*
 * Checks how WeatherService handles the current-location city. With fine location granted and GPS
 * on, a start leaves the city without a fix and makes no weather request. A simulated fix then
 * drives one request for its coordinates, is stored in city_list, and gets its name from the
 * served observation. With both providers off, a second start a few seconds later sets the
 * location-error status and shows the gps_error panel on the page, still with no request.
 */
package com.zenrinor.weather;

import static com.zenrinor.weather.WeatherTestSupport.currentCity;
import static com.zenrinor.weather.WeatherTestSupport.settle;
import static com.zenrinor.weather.WeatherTestSupport.waitFor;
import static com.zenrinor.weather.WeatherTestSupport.weatherPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.zenrinor.locker.R;
import com.zenrinor.stubs.WeatherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 6: a location fix becomes the current city; without one the page shows the location panel. */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system LocationManager, used to switch providers and to push fixes to whatever
     * listeners the service registered.
     */
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.freshProcess();
        locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
    }

    @Test
    public void fixBecomesCurrentCityAndItsWeatherIsFetched() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        int before = WeatherServer.requests().size();
        Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        settle();
        // -1000 is the latitude the current city holds before any fix, the same marker city_list
        // stores for it in WeatherServiceTest.
        assertEquals(-1000, currentCity().city.lat, 0);
        // No fix means no weather request.
        assertEquals(before, WeatherServer.requests().size());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6895);
        fix.setLongitude(139.6917);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the registered listeners, which is what starts the
        // fetch.
        locations.simulateLocation(fix);

        waitFor(() -> currentCity().currentWeather != null);
        // The request path carries latitude then longitude, matching the fix.
        assertTrue(WeatherServer.requests().get(before).endsWith("/q/35.6895,139.6917.json"));
        // city_list stores longitude before latitude, so the entry ends "###139.6917###35.6895".
        assertTrue(weatherPrefs().getString("city_list", "").endsWith("###139.6917###35.6895"));
        // the name comes from the served observation; the icon keeps the night key of icon_url
        assertEquals("Tokyo", currentCity().city.getName());
        assertEquals("nt_clear", currentCity().currentWeather.weather.currentCondition.getIcon());
        assertEquals(66.7f, currentCity().currentWeather.weather.temperature.getTemp(), 0.01f);
    }

    @Test
    public void withoutLocationThePageShowsTheLocationPanel() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, no fix can arrive.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        int before = WeatherServer.requests().size();
        ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        // The page is built before the second start so it sees the status change.
        View page = WeatherViewFactory.getInstance().createView(app);
        // the screen turns on again a few seconds later
        currentCity().lastUpdate -= 6000;
        // lastUpdate was moved 6000 ms back, so this second start sees the first attempt as six
        // seconds old.
        service.startCommand(0, 2);
        settle();

        assertEquals(WeatherModel.CityWeather.WEATHER_STATUS_LOCATION_ERROR, currentCity().status);
        assertEquals(View.VISIBLE, page.findViewById(R.id.gps_error).getVisibility());
        // The location error costs no weather request.
        assertEquals(before, WeatherServer.requests().size());
    }
}
