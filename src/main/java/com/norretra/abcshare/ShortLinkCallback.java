/*
 * Adapts Branch's link-creation callback to a ShareLinkListener.
 * BranchShareManager.createShortLink builds one per request. The result is forwarded once, as
 * either a URL or an error message, and is logged under the tag BranchShare.
 */
package com.norretra.abcshare;

import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

 class ShortLinkCallback implements Branch.BranchLinkCreateListener {

     final BranchShareManager owner;
     /**
      * May be null; the outcome is then only logged and nobody is notified.
      */
     final ShareLinkListener callback;

     ShortLinkCallback(BranchShareManager owner, ShareLinkListener callback) {
         this.owner = owner;
         this.callback = callback;
     }

    @Override
    public void onLinkCreate(String url, BranchError error) {
        // A null error means success. Either outcome is logged before the listener sees it, and
        // onError receives error.getMessage() unchanged.
        if (error == null) {
            Log.d("BranchShare", "onLinkCreate: create short link " + url);
            if (callback != null) {
                callback.onSuccess(url);
            }
        } else {
            Log.d("BranchShare", "onLinkCreate: create short link failed! " + error.getMessage());
            if (callback != null) {
                callback.onError(error.getMessage());
            }
        }
    }
}
