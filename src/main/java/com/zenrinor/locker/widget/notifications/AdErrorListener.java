/*
 * Receives failed image downloads for an ad row and only logs the error, so a failed request
 * leaves that image view unchanged.
 */
package com.zenrinor.locker.widget.notifications;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdErrorListener implements Response.ErrorListener {
    final AdNotificationHolder adHolder;

    AdErrorListener(AdNotificationHolder adHolder){
        this.adHolder = adHolder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(getClass().getSimpleName(), "onErrorResponse :" + error);
    }
}
