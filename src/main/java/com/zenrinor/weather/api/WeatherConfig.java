package com.zenrinor.weather.api;

/**
 * Settings sent with every weather request: the provider key, the unit system, the number of
 * forecast days and the language of the texts.
 */
public class WeatherConfig {

    public String ApiKey;
    public UNIT_SYSTEM unitSystem;
    public int numDays;
    public String lang;

    /**
     * M is metric (°C, km/h, km), I is imperial (°F, mph, miles).
     */
    public enum UNIT_SYSTEM {
        M, I
    }
}
