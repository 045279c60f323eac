package com.zenrinor.weather;

import static com.zenrinor.weather.WeatherTestSupport.currentCity;
import static com.zenrinor.weather.WeatherTestSupport.saveCity;
import static com.zenrinor.weather.WeatherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.locker.LockTestBase;
import com.zenrinor.locker.R;

import org.junit.Test;

/** Job 2: the weather widget on the guide page of the lock screen that LockerService shows. */
public class WeatherWidgetTest extends LockTestBase {

    @Test
    public void widgetShowsTheCurrentCitysWeatherAndOpensTheWeatherPage() throws Exception {
        WeatherTestSupport.freshProcess();
        saveCity("Paris", 2.3522, 48.8566);
        startService(); // and the weather service it starts
        lock();
        waitFor(() -> currentCity().currentWeather != null);

        View widget = content().findViewById(R.id.weather);
        TextView desc = widget.findViewById(R.id.weather_desc);
        ImageView icon = widget.findViewById(R.id.weather_icon);
        assertEquals("Partly Cloudy", desc.getText().toString());
        assertEquals("71°", ((TextView) widget.findViewById(R.id.weather_temp)).getText().toString()); // 70.5 °F
        assertEquals(R.drawable.weather_partlysunny, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a location fix in Tokyo (the call WeatherService makes on a fix): the widget follows it
        WeatherModel.getInstance().addCity(WeatherUtils.ID_CURRENT_CITY, app.getString(R.string.weather_current_city),
                35.6762, 139.6503);
        waitFor(() -> "Clear".equals(desc.getText().toString()));
        assertEquals("67°", ((TextView) widget.findViewById(R.id.weather_temp)).getText().toString()); // 66.7 °F
        assertEquals(R.drawable.weather_nt_sunny, shadowOf(icon.getDrawable()).getCreatedFromResId()); // nt_clear

        // a tap opens the weather page, titled with the city the server named
        widget.performClick();
        idle(500);
        assertEquals(2, ((ViewPager) content().findViewById(R.id.locker_pager)).getCurrentItem());
        assertEquals("Tokyo", ((TextView) content().findViewById(R.id.city_name)).getText().toString());
    }
}
