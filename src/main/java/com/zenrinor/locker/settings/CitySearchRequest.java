/*
 * A tagged JSON request that sends the header map given at construction in place of Volley's
 * default headers.
 */
package com.zenrinor.locker.settings;

import com.zenrinor.weather.utils.JsonObjectRequestWithTag;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

final class CitySearchRequest extends JsonObjectRequestWithTag {
    final Map headers;

    CitySearchRequest(int method, String keyword, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, Map headers) {
        super(method, keyword, url, jsonRequest, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the same map object, so any later change to that map is sent too.
        return this.headers;
    }
}
