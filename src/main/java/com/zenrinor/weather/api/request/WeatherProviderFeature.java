/*
 * Base for provider features: each subclass keeps the request and config given at construction and
 * turns them into an endpoint URL through getURL.
 */
package com.zenrinor.weather.api.request;

import com.zenrinor.weather.api.WeatherConfig;

import java.util.List;

public abstract class WeatherProviderFeature {

    protected WeatherRequest request;
    protected WeatherConfig config;
    private List<Param> params;

    public WeatherProviderFeature(WeatherRequest request, WeatherConfig config) {
        this.request = request;
        this.config = config;
    }

    public abstract String getURL();

    public void setParams(List<Param> params) {
        this.params = params;
    }


    /**
     * A simple key/value pair with public fields.
     */
    public static class Param {

        public String key;
        public String value;
    }

}
