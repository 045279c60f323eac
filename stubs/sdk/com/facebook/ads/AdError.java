// Stand-in for Facebook Audience Network's AdError (the SDK is not served here); NO_FILL is the
// answer the stand-in ad service gives to every request.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
