/*
 * Mutable city entry holding a display name and the isGetByLocation flag, which starts false until
 * setGetByLocation is called.
 */
package com.zenrinor.weather.bean;

public class CityBean {
    private String name;
    private boolean isGetByLocation;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isGetByLocation() {
        return isGetByLocation;
    }

    public void setGetByLocation(boolean getByLocation) {
        isGetByLocation = getByLocation;
    }

    public void setName(String name) {
        this.name = name;
    }
}
