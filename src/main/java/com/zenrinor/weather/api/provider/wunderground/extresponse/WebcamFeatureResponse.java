/*
 * Plain holder for one webcam entry, with public fields for its id, handle, place, coordinates,
 * link, image URLs and update time.
 */
package com.zenrinor.weather.api.provider.wunderground.extresponse;

public class WebcamFeatureResponse {

    public String camId;
    public String handle;
    public String city;
    public String state;
    public String country;
    public float latitude;
    public float longitude;
    public String link;
    public String linkText;
    public String currentImageUrl;
    public String widgetCurrentImageUrl;
    public String updated;

    public WebcamFeatureResponse() {
    }
}
