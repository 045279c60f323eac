/*
 * Receives the result of a short-link request: a link or error text.
 */
package com.norretra.abcshare;

public interface ShareLinkListener {

    void onSuccess(String link);

    void onError(String error);
}
