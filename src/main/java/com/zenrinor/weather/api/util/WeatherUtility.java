/*
 * Helpers that pick display unit labels for a unit system and parse optional numeric strings.
 */
package com.zenrinor.weather.api.util;

import com.zenrinor.weather.api.WeatherConfig.UNIT_SYSTEM;
import com.zenrinor.weather.api.model.BaseWeather.WeatherUnit;

/**
 * Weather library utilities helper Class.
 */
public class WeatherUtility {

    /**
     * Creates a WeatherUnit by {@link UNIT_SYSTEM}
     */
    public static WeatherUnit createWeatherUnit(UNIT_SYSTEM unitSystem) {

        WeatherUnit weatherUnit = new WeatherUnit();

        // A null system returns the WeatherUnit as constructed, with no labels set here.
        if (unitSystem != null) {

            if (isMetric(unitSystem)) {
                weatherUnit.speedUnit = "m/s";
                weatherUnit.tempUnit = "°C";
            } else {
                weatherUnit.speedUnit = "mph";
                weatherUnit.tempUnit = "°F";
            }

            // Pressure uses hPa in both systems.
            weatherUnit.pressureUnit = "hPa";
        }

        return weatherUnit;

    }

    /**
     * The argument must not be null, since equals is called on it; createWeatherUnit checks this
     * first.
     */
    public static boolean isMetric(UNIT_SYSTEM unit) {
        return unit.equals(UNIT_SYSTEM.M);
    }

    public static float string2Float(String value) {

        // Null or empty input yields -1; any other text goes to Float.parseFloat, which throws
        // NumberFormatException if it is not a number.
        float f = -1;

        if (value != null && !"".equals(value)) {
            f = Float.parseFloat(value);
        }

        return f;
    }

}
