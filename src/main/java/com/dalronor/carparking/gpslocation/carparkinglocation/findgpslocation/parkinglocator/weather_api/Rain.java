/*
 * Declares an empty class with no fields or methods.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

public class Rain {
}
