package com.zenrinor.weather.api.model;

/**
 * A place whose weather is shown: id, display name and coordinates. The location city starts at
 * -1000/-1000 until a fix arrives.
 */
public class City {

    private String id;
    private String name;
    public double lat;
    public double lon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBuilder {

        private final City city = new City();

        public CityBuilder id(String id) {
            city.id = id;
            return this;
        }

        public CityBuilder name(String name) {
            city.name = name;
            return this;
        }

        /**
         * Longitude first, as the saved records (id###name###lon###lat) are read back.
         */
        public CityBuilder geoCoord(double lon, double lat) {
            city.lon = lon;
            city.lat = lat;
            return this;
        }

        public City build() {
            return city;
        }
    }
}
