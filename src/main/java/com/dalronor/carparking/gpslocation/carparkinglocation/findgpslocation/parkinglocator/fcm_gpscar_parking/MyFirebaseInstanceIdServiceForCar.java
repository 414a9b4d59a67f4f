/*
 * Declares an empty class with no fields or methods.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking;

public class MyFirebaseInstanceIdServiceForCar{
}
