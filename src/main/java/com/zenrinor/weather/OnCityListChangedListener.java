package com.zenrinor.weather;

/**
 * Told when WeatherModel's city list changed (a city added, or the location city moved).
 */
public interface OnCityListChangedListener {
    void onCityUpdated();
}
