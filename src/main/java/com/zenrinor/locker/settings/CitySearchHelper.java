/*
 * Builds city search GET requests and queues them; their results and failures go back to the given
 * search activity. Every request shares one Volley queue.
 */
package com.zenrinor.locker.settings;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CitySearchHelper {
    private static RequestQueue queue;

    private static JsonObjectRequest createSearchRequest(final String keyword, final String url, final SearchCityActivity searchCityActivity) {
        Map headers = new HashMap();
        // Default locale as language-country, e.g. "en-US"; a locale with no country gives "en-".
        headers.put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        headers.put("User-Agent", "Android");
        // The keyword goes to the tagged request; replies carry a tag, and the response listener
        // compares it with the activity's current tag.
        return new CitySearchRequest(Request.Method.GET, keyword, url, new JSONObject(), new CitySearchResponseListener(searchCityActivity), new CitySearchErrorListener(searchCityActivity), headers);
    }

    public static void search(Context context, String keyword, String url, SearchCityActivity searchCityActivity) {
        // One request queue, made on the first call, serves every search.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(createSearchRequest(keyword, url, searchCityActivity));
    }
}
