package com.zenrinor.locker.settings;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds and queues a tagged city lookup; results and failures go to the given SearchCityActivity.
 */
public class CitySearchHelper {
    private static RequestQueue queue;

    private static com.android.volley.toolbox.JsonObjectRequest createSearchRequest(final String str, final String str2, final SearchCityActivity searchCityActivity) {
        Map hashMap = new HashMap();
        // Sends the device locale as language-country, e.g. "en-US", so the results come back in
        // the user's language.
        hashMap.put("Accept-Language", new StringBuilder(String.valueOf(Locale.getDefault().getLanguage())).append("-").append(Locale.getDefault().getCountry()).toString());
        hashMap.put("User-Agent", "Android");
        return new CitySearchRequest(0, str, str2, new JSONObject(), new CitySearchResponseListener(searchCityActivity), new CitySearchErrorListener(searchCityActivity), hashMap);
    }

    public static void search(Context context, String str, String str2, SearchCityActivity searchCityActivity) {
        // One request queue, made on the first call, serves every search.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(createSearchRequest(str, str2, searchCityActivity));
    }
}
