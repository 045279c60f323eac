/*
 * Puts the search activity into its error state whenever a city search request fails, whatever the
 * cause.
 */
package com.zenrinor.locker.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CitySearchErrorListener implements Response.ErrorListener {
    final SearchCityActivity activity;

    CitySearchErrorListener(SearchCityActivity searchCityActivity) {
        this.activity = searchCityActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.setErrorState(true);
    }
}
