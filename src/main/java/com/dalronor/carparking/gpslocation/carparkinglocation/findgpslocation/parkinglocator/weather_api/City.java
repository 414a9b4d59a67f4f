/*
 * Holds a forecast response's city name and country, filled by Gson; each stays null when its key
 * is absent.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

public class City {
    private String name;
    private String country;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }
}
