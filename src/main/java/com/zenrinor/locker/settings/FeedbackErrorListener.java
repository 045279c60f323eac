/*
 * Handles a failed Volley request from FeedbackActivity. It dismisses the activity's progress
 * dialog and shows a short failure toast, leaving the activity open.
 */
package com.zenrinor.locker.settings;

import android.widget.Toast;

import com.zenrinor.locker.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {
	final FeedbackActivity activity;

	FeedbackErrorListener(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.menu_feedback_submit_fail), Toast.LENGTH_SHORT).show();
	}
}
