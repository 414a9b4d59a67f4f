package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

/**
 * temp is in Kelvin, humidity in percent.
 */
public class Main {
    private double temp;
    private int humidity;

    public double getTemp() {
        return temp;
    }

    public int getHumidity() {
        return humidity;
    }
}
