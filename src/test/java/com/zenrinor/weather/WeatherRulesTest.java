/*
 * Tests the rules the weather jobs rest on, one by one, without any page or service. The answer
 * parser is fed a hand-built answer in imperial units that contains "NA" and -9999 placeholders,
 * twelve forecast days and two alerts. A provider error response must surface as
 * WeatherLibException. isCelsius must follow the country until a unit is stored, and wind and time
 * helpers are checked. The default locale is captured per instance and restored after each test,
 * because the unit test changes it.
 */
package com.zenrinor.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenrinor.weather.api.WeatherConfig;
import com.zenrinor.weather.api.exception.WeatherLibException;
import com.zenrinor.weather.api.model.CurrentWeather;
import com.zenrinor.weather.api.model.DayForecast;
import com.zenrinor.weather.api.provider.wunderground.WeatherUndergroundProviderType;
import com.zenrinor.weather.api.util.UnitUtility;
import com.zenrinor.weather.api.util.WindDirection;
import com.zenrinor.weather.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the weather jobs rest on: how answers are read, which unit a country gets, wind and time. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
    /**
     * Captured when each test instance is built, so tearDown can undo the Locale.setDefault calls
     * in the unit test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * One forecastday object in which only the epoch and the Fahrenheit high and low vary. The
     * Celsius values are fixed at 0, so any Celsius read would show up in the assertions.
     */
    private static String day(int epoch, String highF, String lowF) {
        return "{\"date\":{\"epoch\":\"" + epoch + "\",\"day\":9,\"month\":1,\"year\":2024,\"monthname\":\"January\",\"weekday\":\"Tuesday\"},"
                + "\"high\":{\"fahrenheit\":\"" + highF + "\",\"celsius\":\"0\"},\"low\":{\"fahrenheit\":\"" + lowF + "\",\"celsius\":\"0\"},"
                + "\"conditions\":\"Snow\",\"icon\":\"snow\",\"icon_url\":\"\",\"avewind\":{\"mph\":12,\"kph\":19},\"avehumidity\":80}";
    }

    @Test
    public void answerIsReadInTheRequestedUnitsWithUnknownNumbersAsMinusOne() throws Exception {
        // The first day has an "NA" low, and eleven more follow one day (86400 s) apart, twelve
        // days in all.
        StringBuilder days = new StringBuilder(day(1704826800, "34", "NA"));
        for (int i = 1; i < 12; i++) days.append(",").append(day(1704826800 + i * 86400, "30", "20"));
        // Numbers arrive both as strings and as JSON numbers, with "NA" and -9999 as unknown
        // markers, and the icon_url file name differs from the icon field.
        String json = "{\"current_observation\":{\"display_location\":{\"city\":\"Oslo\"},\"weather\":\"Light Snow\","
                + "\"icon\":\"snow\",\"icon_url\":\"http://icons.wxug.com/i/c/k/nt_snow.gif\",\"temp_c\":-1.6,\"temp_f\":29.1,"
                + "\"feelslike_f\":\"NA\",\"dewpoint_f\":-9999,\"relative_humidity\":\"81%\",\"UV\":\"-1\","
                + "\"visibility_mi\":\"2.5\",\"wind_mph\":11.8,\"local_tz_long\":\"Europe/Oslo\",\"local_tz_short\":\"CET\"},"
                + "\"forecast\":{\"simpleforecast\":{\"forecastday\":[" + days + "]}},"
                + "\"alerts\":[{\"description\":\"Winter Storm Watch\"},{\"description\":\"Ice Warning\"}]}";
        WeatherConfig config = new WeatherConfig();
        // The imperial system reads the _f fields, so the temperature is 29.1, not -1.6.
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        // numDays 10 trims the twelve served days to ten, as the size assertion shows.
        config.numDays = 10;

        CurrentWeather answer = new WeatherUndergroundProviderType().parseCurrentCondition(json, config);

        assertEquals(29.1f, answer.weather.temperature.getTemp(), 0.01f);
        // Both "NA" (feels-like) and -9999 (dew point) come back as -1.
        assertEquals(-1f, answer.weather.currentCondition.getFeelsLike(), 0);
        assertEquals(-1f, answer.weather.currentCondition.getDewPoint(), 0);
        // The "81%" string is read as 81.
        assertEquals(81f, answer.weather.currentCondition.getHumidity(), 0);
        assertEquals(2.5f, answer.weather.currentCondition.getVisibility(), 0.01f);
        assertTrue(answer.weather.currentCondition.getVisibilityUnitIsMile());
        assertEquals(11.8f, answer.weather.wind.getSpeed(), 0.01f);
        // The current icon comes from the icon_url file name, nt_snow, not from the icon field
        // "snow".
        assertEquals("nt_snow", answer.weather.currentCondition.getIcon());
        // Alert descriptions are joined with a newline, in the served order.
        assertEquals("Winter Storm Watch\nIce Warning", answer.alerts);
        assertEquals(10, answer.weather.forecast.getForecast().size());
        DayForecast today = answer.weather.forecast.getForecast(0);
        assertEquals(1704826800L, today.timestamp);
        assertEquals(34f, today.forecastTemp.max, 0);
        // The "NA" low of the first day becomes -1, while its high of "34" is read as 34.
        assertEquals(-1f, today.forecastTemp.min, 0);
        // date_short is month/day without zero padding.
        assertEquals("1/9", today.dailyDate.date_short);
        assertEquals("January 9, 2024", today.dailyDate.date_long);
        // This day's icon_url is empty, so its icon falls back to the icon field.
        assertEquals("snow", today.weather.currentCondition.getIcon());
        // The average wind is taken from mph under the imperial system.
        assertEquals(12f, today.weather.wind.getSpeed(), 0);
    }

    @Test
    public void providerErrorIsAWeatherError() {
        WeatherConfig config = new WeatherConfig();
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.M;
        try {
            // A response whose error object has no observation fails the parse, and its
            // description becomes the exception message.
            new WeatherUndergroundProviderType().parseCurrentCondition("{\"response\":{\"version\":\"0.1\","
                    + "\"error\":{\"type\":\"querynotfound\",\"description\":\"No cities match your search query\"}}}", config);
            // Reached only if the parse did not throw.
            fail();
        } catch (WeatherLibException e) {
            assertEquals("No cities match your search query", e.getMessage());
        }
    }

    @Test
    public void fahrenheitCountriesDefaultToFahrenheitUntilAUnitIsStored() {
        WeatherModel model = new WeatherModel();
        // No unit is stored yet, so the country decides: en-KY gives Fahrenheit and UK gives
        // Celsius.
        Locale.setDefault(new Locale("en", "KY"));
        assertFalse(model.isCelsius(RuntimeEnvironment.getApplication()));
        Locale.setDefault(Locale.UK);
        assertTrue(model.isCelsius(RuntimeEnvironment.getApplication()));
        // Once a stored false exists, it wins over the UK locale, and commit writes it before the
        // next read.
        WeatherTestSupport.weatherPrefs().edit().putBoolean("isCelsius", false).commit();
        assertFalse(model.isCelsius(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void windIsConvertedToKilometresAndNamedByItsCompassPoint() {
        // 10 mph is about 16.09 km/h, returned as the whole number 16.
        assertEquals(16, UnitUtility.toKMH(10));
        // 320 degrees lies in the NW sector.
        assertEquals(WindDirection.NW, WindDirection.getDir(320));
    }

    @Test
    public void dateIsTheTimeOfTheCall() throws Exception {
        String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        // A first call, then a 50 ms pause. If the value from the first call were reused, the
        // parsed time would fall before `before` and the assertion would fail.
        TimeUtil.getDate(pattern);
        Thread.sleep(50);
        Date before = new Date();
        assertFalse(new SimpleDateFormat(pattern).parse(TimeUtil.getDate(pattern)).before(before));
    }
}
