/*
 * Converts between free-text addresses and coordinates with the platform Geocoder, asking for at
 * most one result each way. getLocationFromAddress returns the first match as a LatLng.
 * getAddressFromLocation builds a "subLocality,locality,state" string. Neither method lets an
 * exception escape; a failed lookup gives null or "Start" parts instead.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.Log
import com.google.android.gms.maps.model.LatLng

class GeocoderNew {
    companion object {
        fun getLocationFromAddress(context: Context,strAddress: String): LatLng? {
            val coder = Geocoder(context);
            // This stays null when no geocoder is present, nothing matches or the lookup throws,
            // so callers must handle null.
            var latLng: LatLng? =  null
            if(Geocoder.isPresent()){
                try {
                    // May throw an IOException
                    val address = coder.getFromLocationName(strAddress, 1)
                    if (address!!.size > 0) {
                        val location: Address = address[0]
                        latLng = LatLng(location.latitude, location.longitude)
                        Log.i("latLng","" + latLng);
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace();
                }
            }
            return latLng;
        }

        fun getAddressFromLocation(mContext: Context, lat: Double, lng: Double): String {
            // Any part that cannot be resolved falls back to "Start"
            var subLocality = "Start"
            var locality = "Start"
            var state = "Start"
            val geocoder = Geocoder(mContext)
            if(Geocoder.isPresent()){
                // An exact zero in either coordinate skips the lookup. For example, (0.0, 77.5)
                // returns "Start,Start,Start".
                if(lat!=0.0&&lng!=0.0) {
                    try {
                        val address = geocoder.getFromLocation(lat, lng, 1)
                        if (address!!.size > 0) {
                            subLocality = address[0].subLocality ?: subLocality
                            try {
                                // A null locality makes this assignment to a non-null String
                                // throw, and the catch below resets it to "Start". Because of the
                                // nesting, adminArea is then never read, so state also stays
                                // "Start".
                                locality = address[0].locality
                                try {
                                    state = address[0].adminArea
                                    try {
                                        Log.i("locality",""+ address[0].locality);
                                        Log.i("adminArea",""+ address[0].adminArea);
                                        Log.i("subAdminArea",""+ address[0].subAdminArea);
                                        Log.i("subLocality",""+ address[0].subLocality);
                                    } catch (e: Exception) {
                                    }
                                } catch (e: Exception) {
                                    state = "Start"
                                }
                            } catch (e: Exception) {
                                locality = "Start"
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
            // For example, a result with no subLocality but with both locality and adminArea gives
            // "Start,<locality>,<adminArea>".
            return "$subLocality,$locality,$state";
        }



    }
}
