package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils

/**
 * A named place; latitude and longitude are in decimal degrees.
 */
class FamousPlacesModel(val name: String, val latitude: Double, val longitude: Double)
