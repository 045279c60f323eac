package com.zenrinor.weather.api.exception;

/**
 * A weather answer that could not be used: a provider error or data that does not parse.
 */
public class WeatherLibException extends Exception {

    public WeatherLibException(String message) {
        super(message);
    }

    public WeatherLibException(Throwable cause) {
        super(cause);
    }
}
