/*
 * A Robolectric shadow for Geocoder: a test enables it with @Config shadows, and every Geocoder
 * instance answers from the shared static places map. The map outlives single tests, so each test
 * clears it before adding places.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.location.Address
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The device's geocoder backend: one table of places that every Geocoder answers from. */
@Implements(Geocoder::class)
class FakeGeocoder {
    companion object {
        val places = mutableMapOf<String, Address>()
        @JvmStatic @Implementation fun isPresent() = true

        /**
         * Every place gets locality Paris and admin area IDF. sub defaults to Gros-Caillou, and
         * passing null leaves subLocality unset.
         */
        fun add(name: String, at: LatLng, sub: String? = "Gros-Caillou") {
            places[name] = Address(Locale.US).apply {
                latitude = at.latitude; longitude = at.longitude; subLocality = sub; locality = "Paris"; adminArea = "IDF"
            }
        }
    }

    /**
     * Looks names up exactly and returns at most one result, or an empty list for an unknown name.
     */
    @Implementation fun getFromLocationName(name: String, max: Int) = ArrayList(listOfNotNull(places[name]))

    /**
     * Coordinates match by exact double equality, so only a location at the stored values finds a
     * place.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int) =
        ArrayList(places.values.filter { it.latitude == lat && it.longitude == lng }.take(max))
}
