/*
 * Turns a city search JSON reply into parallel arrays of names, detail strings and coordinates and
 * hands them to the search activity. Replies whose tag is empty or differs from the activity's
 * current tag are dropped, so only the latest search updates the suggestions. A JSON error changes
 * nothing in the activity and is only logged.
 */
package com.zenrinor.locker.settings;

import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.weather.utils.JsonResponseWithTag;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CitySearchResponseListener implements Response.Listener {
    final SearchCityActivity activity;

    CitySearchResponseListener(SearchCityActivity searchCityActivity) {
        this.activity = searchCityActivity;
    }

    public void handleResponse(JsonResponseWithTag jsonResponseWithTag) {
        JSONObject content = jsonResponseWithTag.getContent();
        String tag = jsonResponseWithTag.getTag();
        if (TextUtils.isEmpty(tag) || !tag.equals(this.activity.getCurrentTag())) {
            Log.d("LocaleUtils", "response content's tag not equal to current search, will not update suggest");
            return;
        }
        try {
            JSONArray results = (JSONArray) content.get("results");
            // The four arrays are indexed alike: entry i of each belongs to the i-th result.
            String[] cityNames = new String[results.length()];
            String[] cityDetails = new String[results.length()];
            double[] latitudes = new double[results.length()];
            double[] longitudes = new double[results.length()];
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = (JSONObject) results.get(i);
                JSONArray addressComponents = (JSONArray) result.get("address_components");
                // The city name is the first address component's long name.
                cityNames[i] = (String) ((JSONObject) addressComponents.get(0)).get("long_name");
                JSONObject location = (JSONObject) ((JSONObject) result.get("geometry")).get("location");
                StringBuffer stringBuffer = new StringBuffer();
                int j = 0;
                // Joins the non-empty long names among the first six components, each followed by
                // a comma, e.g. "Paris,France,". The trailing comma is cut below.
                while (j < addressComponents.length() && j < 6) {
                    String name = addressComponents.getJSONObject(j).getString("long_name");
                    if (!TextUtils.isEmpty(name)) {
                        stringBuffer.append(name);
                        stringBuffer.append(",");
                    }
                    j++;
                }
                try {
                    // A whole-number coordinate can come back as an Integer, so a failed Double
                    // cast falls back to reading it as one.
                    latitudes[i] = ((Double) location.get("lat")).doubleValue();
                } catch (ClassCastException e) {
                    latitudes[i] = ((Integer) location.get("lat")).intValue();
                }
                try {
                    longitudes[i] = ((Double) location.get("lng")).doubleValue();
                } catch (ClassCastException e) {
                    longitudes[i] = ((Integer) location.get("lng")).intValue();
                }
                // Removes the trailing comma, which assumes that at least one non-empty name was
                // appended.
                cityDetails[i] = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
            this.activity.setCityDetails(cityDetails);
            this.activity.setCoordinates(latitudes, longitudes);
            this.activity.setCityNames(cityNames);
            // A reply with no results leaves the error state as it was; any result clears it.
            if (cityDetails.length != 0) {
                this.activity.setErrorState(false);
            }
            Log.e("LocaleUtils", "longcities.length=" + cityDetails.length);
        } catch (JSONException e) {
            Log.e("LocaleUtils", e.toString());
        }
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((JsonResponseWithTag) obj);
    }
}
