/*
 * A list of forecast days, kept in the order they were added.
 */
package com.zenrinor.weather.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast; index 0 is today.
 */
public class WeatherForecast {

    private List<DayForecast> forecast = new ArrayList<>();

    public void addForecast(DayForecast dayForecast) {
        forecast.add(dayForecast);
    }

    public List<DayForecast> getForecast() {
        return forecast;
    }

    /**
     * Throws IndexOutOfBoundsException past the end, e.g. for day 3 when only three days were
     * kept.
     */
    public DayForecast getForecast(int dayNum) {
        return forecast.get(dayNum);
    }
}
