package com.zenrinor.weather.api.exception;

/**
 * Thrown while building a provider URL without an API key. Unchecked, because getURL() declares
 * nothing.
 */
public class ApiKeyRequiredException extends RuntimeException {

    public ApiKeyRequiredException() {
        super("An API key is required");
    }
}
