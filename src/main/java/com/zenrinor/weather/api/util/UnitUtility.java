/*
 * Converts temperatures and speeds to whole numbers, e.g. 100 °F gives 38 and 10 mph gives 16.
 */
package com.zenrinor.weather.api.util;

/**
 * Basic unit convertor
 */

public class UnitUtility {

    public static float toCelsius(float fahrenheit) {
        return (int) Math.round((fahrenheit - 32) / 1.8);
    }

    public static int toFahrenheit(float kelvin) {
        return (int) ((kelvin - 273.15) * 1.8 + 32);
    }

    public static int toKMH(float mph) {
        return (int) Math.round(mph * 1.609);
    }
}
