/*
 * A feedback form. onCreate inflates the form and builds a Volley queue; the submit button wraps
 * the typed text in a JSON object and POSTs it; a progress dialog stays up while the request is in
 * flight; onDestroy stops the queue.
 */
package com.zenrinor.locker.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenrinor.locker.R;
import com.zenrinor.locker.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the text the user typed to the feedback server. FeedbackSuccessListener and
 * FeedbackErrorListener close progressDialog and tell the user how it went.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    /** The code names no feedback server; this placeholder host stands for it. */
    private static final String FEEDBACK_URL = "http://feedback.lockerapp.example/feedback";

    /**
     * Package-visible because the listeners reach it through the activity they are given.
     */
    ProgressDialog progressDialog;
    private EditText contentInput;
    private RequestQueue requestQueue;

    private void submit() {
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put with a non-null name and a String value cannot fail, so the checked
            // exception is rethrown unchecked.
            body.put("content", contentInput.getText().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The dialog is shown before the request is queued, so either listener finds a dialog to
        // close.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.feedback_sending));
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, FEEDBACK_URL, body,
                new FeedbackSuccessListener(this), new FeedbackErrorListener(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setupTitleBar is given this activity as a click listener, and title_back is handled
            // in the same switch as the submit button.
            case R.id.title_back:
                finish();
                break;
            case R.id.feedback_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_feedback);
        ViewUtils.setupTitleBar(this, this, R.string.settings_feedback);
        contentInput = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
        // The queue is built on the application context rather than on the activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // stop() shuts down the dispatcher threads that newRequestQueue started.
        requestQueue.stop();
        super.onDestroy();
    }
}
