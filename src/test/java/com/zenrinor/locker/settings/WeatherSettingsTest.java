/*
 * Robolectric tests of the weather settings screen, opened through SettingsActivity with
 * target_name "weather". The first test saves Paris and lets WeatherService fetch it in the
 * default unit. It then taps the Celsius choice, checks the stored isCelsius flag, sends the
 * service a second start and checks that exactly one new request for Paris brings back Celsius
 * values. The second test taps automatic location with no location permission and checks that the
 * progress view is hidden again.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.weather.WeatherTestSupport.PARIS;
import static com.zenrinor.weather.WeatherTestSupport.currentCity;
import static com.zenrinor.weather.WeatherTestSupport.saveCity;
import static com.zenrinor.weather.WeatherTestSupport.waitFor;
import static com.zenrinor.weather.WeatherTestSupport.weatherPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.locker.R;
import com.zenrinor.stubs.WeatherServer;
import com.zenrinor.weather.WeatherService;
import com.zenrinor.weather.WeatherTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 5: °C / °F in the weather settings switch the unit and the data is fetched again in it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset settings state and a reset weather state, with usage
        // access granted.
        SettingsTestSupport.freshProcess();
        SettingsTestSupport.setUsageAccess(true);
        WeatherTestSupport.freshProcess();
    }

    @Test
    public void celsiusSwitchStoresTheUnitAndRefetchesInIt() throws Exception {
        saveCity("Paris,Île-de-France,France", 2.3522, 48.8566);
        // Start id 1 is the first start: the service fetches weather for the saved city, and
        // waitFor on the next line polls until that data is there.
        ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        waitFor(() -> currentCity().currentWeather != null);
        // With no unit stored, the first fetch uses the en_US default of Fahrenheit, so the
        // reading is 70.5.
        assertEquals(70.5f, currentCity().currentWeather.weather.temperature.getTemp(), 0.01f);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("target_name", "weather")).setup().get();
        View screen = SettingsTestSupport.shown(activity).getView();
        View celsius = screen.findViewById(R.id.weather_centigrade);
        View fahrenheit = screen.findViewById(R.id.weather_fahrenheit);
        // en_US: the country default is Fahrenheit
        assertTrue(fahrenheit.isSelected());
        assertEquals("Paris,Île-de-France,France",
                ((TextView) screen.findViewById(R.id.weather_location).findViewById(R.id.title)).getText().toString());

        // The request count before the tap is the index of the refetch: with before = n, the new
        // request is requests().get(n).
        int before = WeatherServer.requests().size();
        celsius.performClick();
        assertTrue(celsius.isSelected());
        assertFalse(fahrenheit.isSelected());
        // The tap only saves the unit; nothing is requested until the service runs again.
        assertTrue(weatherPrefs().getBoolean("isCelsius", false));

        // the next screen event finds the data stale and fetches it in °C
        service.startCommand(0, 2);
        // The wait needs both conditions: status back at 0, and exactly one request added since
        // the tap.
        waitFor(() -> currentCity().status == 0 && WeatherServer.requests().size() == before + 1);
        assertEquals(PARIS, WeatherServer.requests().get(before));
        // 21.4 is the same temperature as the earlier 70.5 °F: (70.5 − 32) × 5 / 9 ≈ 21.39.
        assertEquals(21.4f, currentCity().currentWeather.weather.temperature.getTemp(), 0.01f);
        assertEquals(23f, currentCity().weatherForecast.getForecast(0).forecastTemp.max, 0.01f);
        // In Celsius the visibility unit also moves away from miles.
        assertFalse(currentCity().currentWeather.weather.currentCondition.getVisibilityUnitIsMile());
    }

    @Test
    public void refusedLocationStopsTheSpinner() throws Exception {
        // WeatherService is created and started before the screen opens, as in the other test.
        Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("target_name", "weather")).setup().get();
        View autoLocation = SettingsTestSupport.shown(activity).getView().findViewById(R.id.auto_location);

        // no location permission: the lookup is refused at once, and the model's change hides the spinner
        autoLocation.performClick();
        // The check is for INVISIBLE exactly, so a GONE progress view would fail it.
        assertEquals(View.INVISIBLE, autoLocation.findViewById(R.id.progress).getVisibility());
    }
}
