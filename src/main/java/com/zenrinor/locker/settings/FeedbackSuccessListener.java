/*
 * Handles a successful Volley response for FeedbackActivity: it dismisses the progress dialog,
 * shows a short success toast and then closes the activity.
 */
package com.zenrinor.locker.settings;

import android.widget.Toast;

import com.zenrinor.locker.R;
import com.android.volley.Response;

import org.json.JSONObject;

class FeedbackSuccessListener implements Response.Listener {
	final FeedbackActivity activity;

	FeedbackSuccessListener(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	public void onSuccess(JSONObject response) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.menu_feedback_submit_success), Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onResponse(Object obj) {
		// The raw listener type delivers a plain Object, which is cast to JSONObject; any other
		// response type throws ClassCastException.
		onSuccess((JSONObject) obj);
	}
}
