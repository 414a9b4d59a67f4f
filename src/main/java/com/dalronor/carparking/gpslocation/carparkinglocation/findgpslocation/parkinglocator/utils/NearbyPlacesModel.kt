package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils

/**
 * A place category; icon is a drawable resource id.
 */
class NearbyPlacesModel(val name: String, val icon: Int)
