package com.zenrinor.weather.api.request;

/**
 * The place a weather request is for, by coordinates. Longitude comes first, as WeatherModel
 * passes it.
 */
public class WeatherRequest {

    private String cityId;
    private double lon;
    private double lat;

    public WeatherRequest(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Null for a request made by coordinates.
     */
    public String getCityId() {
        return cityId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
