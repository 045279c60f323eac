/*
 * Listener for the Branch referral session start that only logs: the session JSON on success, or
 * the error message otherwise.
 */
package com.zenrinor.locker;

import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

class BranchInitCallback implements Branch.BranchReferralInitListener {
    final LockerActivity mActivity;
    BranchInitCallback(LockerActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onInitFinished(JSONObject json, BranchError error) {
        if (error == null) {
            Log.d("branch", "onInitFinished: " + json);
        } else {
            Log.i("MyApp", error.getMessage());
        }
    }
}
