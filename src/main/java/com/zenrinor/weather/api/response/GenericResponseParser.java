/*
 * Turns raw response text into a typed result, reporting failure with WeatherLibException.
 */
package com.zenrinor.weather.api.response;

import com.zenrinor.weather.api.exception.WeatherLibException;

public abstract class GenericResponseParser<T> {

    public abstract T parseData(String data) throws WeatherLibException;
}
