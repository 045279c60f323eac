package com.zenrinor.weather.api.model;

/**
 * Base of the weather answers.
 */
public abstract class BaseWeather {

    /**
     * The unit labels of one unit system (see WeatherUtility.createWeatherUnit).
     */
    public static class WeatherUnit {
        public String speedUnit;
        public String tempUnit;
        public String pressureUnit;
    }
}
