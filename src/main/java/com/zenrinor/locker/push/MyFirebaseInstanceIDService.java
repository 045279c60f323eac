package com.zenrinor.locker.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Called by Firebase when a new instance ID token is issued; the token is only logged.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        // Kept as a single place to pass the token on.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Does nothing with the token at present.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

}
