/*
 * Turns a weather request into a single Volley GET. The provider builds the URL from the request
 * and from the config captured at call time, Volley fetches the body, and the provider parses it
 * into a CurrentWeather for the listener. A parse failure goes to onWeatherError, and a network or
 * HTTP failure goes to onConnectionError.
 */
package com.zenrinor.weather;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrinor.weather.api.WeatherClient;
import com.zenrinor.weather.api.WeatherConfig;
import com.zenrinor.weather.api.exception.WeatherLibException;
import com.zenrinor.weather.api.request.WeatherRequest;

/**
 * The weather client over Volley: one GET per request, answered on the main thread.
 */
public class WeatherClientDefault extends WeatherClient {

    private RequestQueue mQueue;

    public WeatherClientDefault() {
    }

    @Override
    public void getCurrentCondition(WeatherRequest request, final WeatherEventListener listener) {
        // The answer is read in the units it was asked in, even if the config changes meanwhile.
        final WeatherConfig requestConfig = config;
        // With no API key, the URL call throws ApiKeyRequiredException to the caller here, before
        // anything is queued.
        String url = provider.getCurrentConditionURL(request, requestConfig);
        // The queue is created on the first request and then reused, because ClientBuilder.build
        // only sets context after the constructor has run.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        mQueue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onWeatherRetrieved(provider.parseCurrentCondition(response, requestConfig));
                } catch (WeatherLibException e) {
                    listener.onWeatherError(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onConnectionError(error);
            }
        }));
    }
}
