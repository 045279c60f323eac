/*
 * Builds the Weather Underground webcams URL for a request, inserting the API key and the segment
 * from addLanguage, and ending with either the city id or a lat,lon pair plus .json.
 */
package com.zenrinor.weather.api.provider.wunderground.extrequest;

import com.zenrinor.weather.api.WeatherConfig;
import com.zenrinor.weather.api.exception.ApiKeyRequiredException;
import com.zenrinor.weather.api.request.WeatherRequest;

public class WebcamFeatureRequest extends WeatherUndergroundProviderFeature {

    public WebcamFeatureRequest(WeatherRequest request, WeatherConfig config) {
        super(request, config);
    }

    @Override
    public String getURL() {

        // A null or empty key fails here with ApiKeyRequiredException rather than building a URL
        // without one.
        if (config.ApiKey == null || config.ApiKey.equals(""))
            throw new ApiKeyRequiredException();

        String url = "http://api.wunderground.com/api/" + config.ApiKey + "/webcams/";

        url = addLanguage(url);

        // A set city id wins; otherwise coordinates are used, e.g. 51.5,-0.12.json.
        if (request.getCityId() != null)
            url += request.getCityId() + ".json";
        else
            url += request.getLat() + "," + request.getLon() + ".json";

        return url;
    }
}
