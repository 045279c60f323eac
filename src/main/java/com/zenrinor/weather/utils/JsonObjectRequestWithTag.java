/*
 * A Volley JSON request that keeps the search text it was made for and returns it with the parsed
 * response to a listener typed for JsonResponseWithTag.
 */
package com.zenrinor.weather.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class JsonObjectRequestWithTag extends JsonObjectRequest {

    private String mSearchText;
    private Response.Listener<JsonResponseWithTag> mListener;

    public JsonObjectRequestWithTag(int method, String searchText, String url, JSONObject jsonRequest,
            Response.Listener<JsonResponseWithTag> listener, Response.ErrorListener errorListener) {
        // The typed listener is kept here instead of being passed up.
        super(method, url, jsonRequest, null, errorListener);
        this.mSearchText = searchText;
        this.mListener = listener;
    }

    /**
     * Volley calls this with the parsed body; it is wrapped with mSearchText so the caller can
     * match each reply to its query.
     */
    @Override
    protected void deliverResponse(JSONObject response) {
        JsonResponseWithTag jsonResponse = new JsonResponseWithTag(mSearchText, response);
        mListener.onResponse(jsonResponse);
    }
}
