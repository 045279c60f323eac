package com.zenrinor.weather.api.model;

/**
 * One answer for a place: current conditions with the daily forecast, and the alert texts (empty
 * when there is none).
 */
public class CurrentWeather extends BaseWeather {

    public Weather weather;
    public String alerts;
}
