/*
 * On each edit, URL-encodes the search text into the activity's searchKeyword. It then either
 * clears the result list or starts a CitySearchHelper lookup whose URL joins the activity's
 * prefix, the keyword and the suffix.
 */
package com.zenrinor.locker.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class CitySearchWatcher implements TextWatcher {
	final SearchCityActivity activity;

	CitySearchWatcher(SearchCityActivity activity) {
		super();
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		try {
			activity.searchKeyword = URLEncoder.encode(s.toString(), "UTF-8");
			// Encoding empty text gives an empty string, so clearing the box hides the list, drops
			// the names and refreshes the adapter.
			if (activity.searchKeyword.equals("")) {
				activity.resultView.setVisibility(View.INVISIBLE);
				activity.cityNames = null;
				activity.resultAdapter.notifyDataSetChanged();
			} else {
				// The random r parameter makes each request URL distinct, even when the same
				// keyword is typed again.
				double rnd = Math.random();
				CitySearchHelper.search(activity.getApplicationContext(), activity.searchKeyword,
						activity.urlPrefix + activity.searchKeyword + activity.urlSuffix + "&r=" + rnd, activity);
				Log.d("SearchCityActivity", activity.urlPrefix + activity.searchKeyword + activity.urlSuffix);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
