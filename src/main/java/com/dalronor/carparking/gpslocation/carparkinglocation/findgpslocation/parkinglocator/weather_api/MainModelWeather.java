package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

/**
 * Root of the forecast response: the forecast entries and the city they are for.
 */
public class MainModelWeather {
    // Fully qualified, because List in this package is the forecast entry model.
    private java.util.List<List> list;
    private City city;

    public java.util.List<List> getList() {
        return list;
    }

    public City getCity() {
        return city;
    }
}
