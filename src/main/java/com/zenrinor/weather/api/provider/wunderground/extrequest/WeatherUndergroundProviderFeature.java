package com.zenrinor.weather.api.provider.wunderground.extrequest;

import com.zenrinor.weather.api.WeatherConfig;
import com.zenrinor.weather.api.request.WeatherProviderFeature;
import com.zenrinor.weather.api.request.WeatherRequest;

/**
 * Base of the Weather Underground calls: adds the provider's language segment to a URL.
 */
public abstract class WeatherUndergroundProviderFeature extends WeatherProviderFeature {

    public WeatherUndergroundProviderFeature(WeatherRequest request, WeatherConfig config) {
        super(request, config);
    }

    /**
     * Appends "lang:XX/" when the config names a language, e.g. ".../conditions/lang:FR/".
     */
    protected String addLanguage(String url) {
        if (config.lang == null || config.lang.equals(""))
            return url;
        return url + "lang:" + config.lang.toUpperCase() + "/";
    }
}
