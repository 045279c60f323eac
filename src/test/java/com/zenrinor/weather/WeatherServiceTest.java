/*
 * Checks the background refresh of WeatherService, driven by repeated start commands. The first
 * start fetches the saved city once and fills its weather, forecast, alert and status. A start
 * with data a minute old fetches nothing, and one with data 31 minutes old fetches again. A saved
 * location city with no fix (-1000 coordinates) is dropped, so the next saved city becomes the
 * first and is fetched. Request counts are compared against a baseline because the server's
 * request list is not cleared between tests.
 */
package com.zenrinor.weather;

import static com.zenrinor.weather.WeatherTestSupport.PARIS;
import static com.zenrinor.weather.WeatherTestSupport.currentCity;
import static com.zenrinor.weather.WeatherTestSupport.saveCity;
import static com.zenrinor.weather.WeatherTestSupport.settle;
import static com.zenrinor.weather.WeatherTestSupport.waitFor;
import static com.zenrinor.weather.WeatherTestSupport.weatherPrefs;
import static org.junit.Assert.assertEquals;

import com.zenrinor.stubs.WeatherServer;
import com.zenrinor.weather.api.model.Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 1: the background refresh that LockerService and the screen receiver start. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.freshProcess();
    }

    @Test
    public void savedCityIsFetchedAndOnlyStaleDataIsFetchedAgain() throws Exception {
        // saveCity takes longitude before latitude, the same order city_list uses.
        saveCity("Paris,Île-de-France,France", 2.3522, 48.8566);
        // Baseline taken before the service starts, so only this test's requests are counted.
        int before = WeatherServer.requests().size();
        ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);

        waitFor(() -> currentCity().currentWeather != null);
        WeatherModel.CityWeather paris = currentCity();
        assertEquals(before + 1, WeatherServer.requests().size());
        // The request must equal the expected PARIS string exactly.
        assertEquals(PARIS, WeatherServer.requests().get(before));
        Weather weather = paris.currentWeather.weather;
        // en_US: Fahrenheit, as the country default says
        assertEquals(70.5f, weather.temperature.getTemp(), 0.01f);
        assertEquals("Partly Cloudy", weather.currentCondition.getDescr());
        // Ten forecast days are kept.
        assertEquals(10, paris.weatherForecast.getForecast().size());
        assertEquals(73f, paris.weatherForecast.getForecast(0).forecastTemp.max, 0.01f);
        assertEquals("Thunderstorm Warning", paris.currentWeather.alerts);
        assertEquals(WeatherModel.CityWeather.WEATHER_STATUS_SUCCESS, paris.status);

        // a screen event a minute later: the data is still fresh, nothing is fetched
        paris.lastUpdate -= 60 * 1000;
        // A second start with data one minute old.
        service.startCommand(0, 2);
        // settle gives any fetch the chance to run before the count is asserted unchanged.
        settle();
        assertEquals(before + 1, WeatherServer.requests().size());

        // fetched 31 minutes ago: stale, fetched again
        paris.lastUpdate -= 30 * 60 * 1000;
        // Data is now 31 minutes old in total.
        service.startCommand(0, 3);
        // Waits for both the second request and status 0, so the refresh has finished before its
        // request is checked.
        waitFor(() -> WeatherServer.requests().size() == before + 2 && paris.status == 0);
        assertEquals(PARIS, WeatherServer.requests().get(before + 1));
        service.destroy();
    }

    @Test
    public void citySavedAfterALocationCityWithoutAFixIsFetched() throws Exception {
        // Entries are joined by "___" and fields by "###": id, name, longitude and latitude. -1000
        // marks the location city without a fix.
        weatherPrefs().edit().putString("city_list", WeatherUtils.ID_CURRENT_CITY + "###Current location###-1000.0###-1000.0"
                + "___paris###Paris###2.3522###48.8566").commit();
        int before = WeatherServer.requests().size();
        Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);

        // the location city without a fix is dropped; Paris is the first city and gets its weather
        waitFor(() -> WeatherModel.getInstance().mCityWeathers.get("paris") != null
                && WeatherModel.getInstance().mCityWeathers.get("paris").currentWeather != null);
        // The first request after start is for Paris, not for the dropped location city.
        assertEquals(PARIS, WeatherServer.requests().get(before));
        // Paris is now at index 0 of the city list.
        assertEquals("Paris", WeatherModel.getInstance().getCities().get(0).getName());
    }
}
