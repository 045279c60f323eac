package com.zenrinor.weather;

import static com.zenrinor.weather.WeatherTestSupport.currentCity;
import static com.zenrinor.weather.WeatherTestSupport.saveCity;
import static com.zenrinor.weather.WeatherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.R;
import com.zenrinor.stubs.StubHosts;
import com.zenrinor.stubs.WeatherImageServer;
import com.zenrinor.stubs.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Jobs 3 and 4: the weather page (page 2 of the lock pager) as LockerScreenPager builds it with
 * WeatherViewFactory, fed by the weather service from the stand-in weather and image servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class WeatherPageTest {
    private Application app;
    private View page;

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.freshProcess();
        Field factory = WeatherViewFactory.class.getDeclaredField("mInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        WeatherImageServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void weatherServerBack() throws Exception {
        WeatherServer.start();
    }

    /** The weather service as LockerService starts it, then the page as LockerScreenPager builds it, in a window. */
    private ServiceController<WeatherService> showPage() {
        ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        page = WeatherViewFactory.getInstance().createView(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(page);
        return service;
    }

    private View card(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) page.findViewById(R.id.list_weather)).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The weather server fails every request (HTTP 500) until weatherServerBack. */
    private static void weatherServerFails() throws Exception {
        StubHosts.route(WeatherServer.HOST, exchange -> StubHosts.send(exchange, 500, "text/plain", new byte[0]));
    }

    @Test
    public void pageShowsTheServedWeatherOfTheCity() throws Exception {
        // the location city before its first answer names it
        saveCity(app.getString(R.string.weather_current_city), 2.3522, 48.8566);
        showPage();
        waitFor(() -> currentCity().currentWeather != null);

        View current = card(0);
        assertEquals("Paris", text(page, R.id.city_name));
        assertEquals("71°", text(current, R.id.curr_temp)); // 70.5 °F (en_US) inside today's 55..73
        assertEquals("55°~73°", text(current, R.id.rang_temp));
        assertEquals("Partly Cloudy", text(current, R.id.weather_des));
        assertEquals("Tuesday", text(current, R.id.weekday));
        assertEquals("69°", text(current, R.id.feels_like_value));
        assertEquals("56%", text(current, R.id.humidity_value));
        assertEquals("8m/h", text(current, R.id.wind_value));
        assertEquals("Moderate", text(current, R.id.uv_value)); // UV 5
        assertEquals("6mi", text(current, R.id.visibility_value));
        assertEquals("54", text(current, R.id.dewpoint_value));
        ImageView icon = current.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.weather_partlysunny, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the background for "partlycloudy" comes from the image host
        ImageView background = current.findViewById(R.id.base_bg);
        waitFor(() -> background.getDrawable() != null);

        // the alert bar; closed, it stays hidden for the day
        View alertBar = current.findViewById(R.id.ll_weather_warn);
        assertEquals(View.VISIBLE, alertBar.getVisibility());
        assertEquals("Thunderstorm Warning", text(current, R.id.alert));
        current.findViewById(R.id.weather_warn_close).performClick();
        WeatherModel.getInstance().onWeatherModelChange(WeatherModel.WEATHER_CHANGE_DATA_CITY);
        assertEquals(View.GONE, card(0).findViewById(R.id.ll_weather_warn).getVisibility());

        // the daily card: days 1..7; a tap on day 2 shows its details
        View daily = card(1);
        View dayOne = daily.findViewById(R.id.daily_one);
        assertEquals("Wednesday", text(dayOne, R.id.daily_forecast_weekday));
        assertEquals("6/5", text(dayOne, R.id.daily_forecast_date));
        assertEquals(View.GONE, daily.findViewById(R.id.daily_forecast_part_three_ll).getVisibility());
        daily.findViewById(R.id.forecast_daily_two).performClick();
        assertEquals(View.VISIBLE, daily.findViewById(R.id.daily_forecast_part_three_ll).getVisibility());
        assertEquals("Chance of Rain", text(daily, R.id.forecast_daily_weather_des));
        assertEquals("70%", text(daily, R.id.humidity_value));
    }

    @Test
    public void refreshFetchesAgainAndAServerErrorShowsTheErrorPanel() throws Exception {
        saveCity("Paris", 2.3522, 48.8566);
        weatherServerFails();
        ServiceController<WeatherService> service = showPage();
        View panel = page.findViewById(R.id.location_error);
        // the screen turns on again a few seconds later (the first answer may have come before the
        // page was built); with no data yet, the failure shows the error panel
        currentCity().lastUpdate -= 6000;
        service.startCommand(0, 2);
        waitFor(() -> currentCity().status == WeatherModel.CityWeather.WEATHER_STATUS_NETWORK_ERROR);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Network error", text(page, R.id.error_tips));

        // the panel's retry, with the server back
        WeatherServer.start();
        int asked = WeatherServer.requests().size();
        page.findViewById(R.id.refresh).performClick();
        waitFor(() -> currentCity().currentWeather != null);
        assertEquals(asked + 1, WeatherServer.requests().size());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("Weather updated", ShadowToast.getTextOfLatestToast());
        assertEquals("71°", text(card(0), R.id.curr_temp));

        // pull to refresh
        ShadowToast.reset();
        pull(page.findViewById(R.id.weather_refresh));
        waitFor(() -> WeatherServer.requests().size() == asked + 2 && ShadowToast.shownToastCount() == 1);
        assertEquals("Weather updated", ShadowToast.getTextOfLatestToast());

        // the refresh icon of the current card, while the server fails: the data is fresh, so
        // only the toast tells
        weatherServerFails();
        card(0).findViewById(R.id.weather_refresh).performClick();
        waitFor(() -> currentCity().status == WeatherModel.CityWeather.WEATHER_STATUS_NETWORK_ERROR);
        assertEquals("Refresh failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("71°", text(card(0), R.id.curr_temp));
    }

    @Test
    public void alertBarGoesWhenTheNewCityHasNoAlert() throws Exception {
        saveCity("Paris", 2.3522, 48.8566);
        showPage();
        waitFor(() -> currentCity().currentWeather != null);
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.ll_weather_warn).getVisibility());

        // the city picked next is Tokyo, which has no alert
        WeatherModel.getInstance().addCity(WeatherUtils.ID_CURRENT_CITY, "Tokyo", 35.6762, 139.6503);
        waitFor(() -> "Clear".equals(currentCity().currentWeather.weather.currentCondition.getDescr()));
        assertEquals(View.GONE, card(0).findViewById(R.id.ll_weather_warn).getVisibility());
    }

    @Test
    public void locationPanelOpensTheLocationSettingsFromTheLockScreen() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ServiceController<WeatherService> service = showPage(); // no city saved: the location city has no fix
        // the screen turns on again a few seconds later
        currentCity().lastUpdate -= 6000;
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.gps_error).getVisibility());
        assertEquals("Turn on location", text(page, R.id.open_gps));

        // the page lives in the lock screen's window, not in an activity
        page.findViewById(R.id.open_gps).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * A pull on the list: SwipeRefreshLayout calls the listener the page gave it once the spinner has
     * settled, an animation Robolectric does not draw, so the test calls it as the layout does.
     */
    private static void pull(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
