/*
 * Gson model for a forecast entry's wind; speed stays 0.0 when absent.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

public class Wind {
    private double speed;

    public double getSpeed() {
        return speed;
    }
}
