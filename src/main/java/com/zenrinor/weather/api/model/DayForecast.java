package com.zenrinor.weather.api.model;

/**
 * One day of the forecast.
 */
public class DayForecast {

    /**
     * Start of the day, in seconds since the epoch.
     */
    public long timestamp;
    public ForecastTemp forecastTemp = new ForecastTemp();
    public DailyDate dailyDate = new DailyDate();
    /**
     * The day's description, icon, humidity and wind.
     */
    public Weather weather = new Weather();

    public static class ForecastTemp {
        public float min;
        public float max;
    }

    /**
     * Texts of the day as the provider gives them, e.g. "Tuesday", "6/4" and "June 4, 2024".
     */
    public static class DailyDate {
        public String weekday;
        public String date_short;
        public String date_long;
    }
}
