package com.zenrinor.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.zenrinor.stubs.GeocodeServer;
import com.zenrinor.stubs.WeatherServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the weather tests: a fresh process with the stand-in servers up. */
public final class WeatherTestSupport {
    public static final String PARIS = "/api/YOUR_WUNDERGROUND_API_KEY/conditions/forecast10day/alerts/lang:US/q/48.8566,2.3522.json";

    private WeatherTestSupport() {}

    /** A new process: no weather model, service or page from an earlier test, nothing stored. */
    public static void freshProcess() throws Exception {
        for (Field field : new Field[]{WeatherModel.class.getDeclaredField("sWeatherModel"),
                WeatherService.class.getDeclaredField("sInstance"), WeatherViewFactory.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        weatherPrefs().edit().clear().commit();
        WeatherServer.start();
        GeocodeServer.start();
    }

    /** The app's "weather" preferences. */
    public static SharedPreferences weatherPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("weather", 0);
    }

    /** Stores the city list as the app saves it: id###name###lon###lat. */
    public static void saveCity(String name, double lon, double lat) {
        weatherPrefs().edit().putString("city_list", WeatherUtils.ID_CURRENT_CITY + "###" + name + "###" + lon + "###" + lat).commit();
    }

    /** The location city's weather entry, read without starting a fetch. */
    public static WeatherModel.CityWeather currentCity() {
        return WeatherModel.getInstance().mCityWeathers.get(WeatherUtils.ID_CURRENT_CITY);
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets a request that should not happen have its chance to arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
