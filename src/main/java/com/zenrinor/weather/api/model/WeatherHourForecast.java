package com.zenrinor.weather.api.model;

/**
 * The hourly forecast. The app requests no hourly feature and reads none of it: WeatherModel only
 * keeps the reference, which stays null.
 */
public class WeatherHourForecast {
}
