/*
 * Shows the device's position on a map, fills latitude, longitude and address text views, and lets
 * the user share a maps link. onCreate asks for the map asynchronously and builds a
 * GoogleApiClient. Once the client connects, onConnected subscribes to fused location updates,
 * which arrive in onLocationChanged. Fixes are taken while locationBoolean is true; a fix with
 * both coordinates nonzero is drawn by currentLocation and reverse-geocoded. onStart reconnects
 * the client, and onStop and onDestroy disconnect it and remove updates.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GeocoderNew
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GpsHelper

class LiveAddress : AppCompatActivity(), OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Assigned only in onMapReady, so any read must be guarded by a non-null jGoogleMap, or the
     * lateinit throws.
     */
    lateinit var mMarker: Marker
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest
    /**
     * Null until onMapReady runs; currentLocation draws nothing while it is null.
     */
    var jGoogleMap: GoogleMap? = null
    /**
     * 0.0 means no fix yet: shareLocation and onLocationChanged treat a zero coordinate as
     * missing.
     */
    var lat = 0.0
    var lng = 0.0
    lateinit var cameraPosition: CameraPosition
    // Only the first valid location fix updates the map and address
    var locationBoolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_addre)

        BannerHelper(
            this,
            findViewById(R.id.banner_place_holder),
            getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd),
            2
        )

        // The cast throws if the fragment is missing or of another type; onMapReady is called
        // later, once the map is loaded.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment
        mapFragment.getMapAsync(this)
        GpsHelper.checkGps(this)
        findViewById<ImageView>(R.id.backbtn).setOnClickListener {
            finish()
        }
        // Runs before onStart, so googleApiClient is initialised by the time onStart calls connect
        // on it.
        getCurrentLocation()
        findViewById<CardView>(R.id.sharelocation).setOnClickListener {
            shareLocation()
        }
    }

    private fun shareLocation() {
        // The URI joins the two stored coordinates with a comma, in the order latitude then
        // longitude.
        val locationUri = "http://maps.google.com/maps?saddr=$lat,$lng"
        // Either coordinate being exactly 0.0 shows the toast instead of sharing.
        if (lat != 0.0) {
            if (lng != 0.0) {
                try {
                    // Share the location link as plain text
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Here is my location")
                    intent.putExtra(Intent.EXTRA_TEXT, locationUri)
                    // The chooser lets the user pick the target app; any exception from starting
                    // it is swallowed.
                    startActivity(Intent.createChooser(intent, "Share via"))
                } catch (e: Exception) {

                }
            } else {
                Toast.makeText(this, "Location Not Found", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, "Location Not Found", Toast.LENGTH_LONG).show()
        }
    }

    private fun getCurrentLocation() {
        // A client from an earlier call is released before it is replaced.
        if (::googleApiClient.isInitialized) { stopLocationUpdates(); googleApiClient.disconnect() }
        // Intervals are in milliseconds: updates every 1000 ms, at most one every 2000 ms.
        locationRequest = LocationRequest()
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 2000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()

        // connect is asynchronous; onConnected or onConnectionFailed runs later.
        googleApiClient.connect()
    }

    /**
     * First re-checks GPS and rebuilds the client through getCurrentLocation. locationBoolean is
     * already false when onLocationChanged calls this, so fixes from the new client are ignored.
     */
    private fun currentLocation(latitude: Double, longitude: Double) {
        GpsHelper.checkGps(this)
        getCurrentLocation()
        // A zero coordinate leaves the map and marker unchanged.
        if (latitude != 0.0) {
            if (longitude != 0.0) {
                // mMarker is only assigned in onMapReady, together with jGoogleMap.
                if (jGoogleMap != null) mMarker.remove()

                if (jGoogleMap != null) {
                    // The !! throws if addMarker returns null.
                    mMarker = jGoogleMap!!.addMarker(
                        MarkerOptions()
                            .position(LatLng(latitude, longitude))
                            .title("CURRENT LOCATION")
                            .icon(BitmapDescriptorFactory.defaultMarker())
                    )!!
                    // Zoom level 15, centred on the fix; animateCamera moves the view smoothly to
                    // it.
                    cameraPosition = CameraPosition.Builder()
                        .zoom(15f)
                        .target(LatLng(latitude, longitude))
                        .build()
                    jGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            }
        }
    }

    override fun onMapReady(googlesMap: GoogleMap) {
        jGoogleMap = googlesMap
        // Normal map tiles with the traffic layer turned on.
        jGoogleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        jGoogleMap!!.isTrafficEnabled = true
        // Initialise the marker so later updates can remove it before adding a new one
        mMarker = googlesMap.addMarker(MarkerOptions().position(LatLng(lat, lng)))!!
        // Removed at once, so nothing stays at lat and lng, which are 0,0 unless a fix came first.
        // The reference is kept for currentLocation's remove call.
        mMarker.remove()

    }

    /**
     * Failures are ignored: no updates arrive, lat and lng stay 0.0, and sharing shows the toast.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    override fun onConnected(p0: Bundle?) {
        try {
            // Updates go to onLocationChanged because this activity is the listener; exceptions
            // such as a SecurityException for missing permission are swallowed.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this)
            Log.d("DEVLOG", " Connected")
        } catch (ex: Exception) {
        }
    }

    override fun onConnectionSuspended(p0: Int) {

    }

    /**
     * Example: a fix of (0.0, 5.0) stores both values and clears the flag, because of the ||. The
     * inner checks then fail, so nothing is shown and later fixes are skipped.
     */
    override fun onLocationChanged(location: Location) {
        if (locationBoolean) {
            lat = location.getLatitude()
            lng = location.getLongitude()
            Log.d("DEVLOG", " lat: $lat")
            Log.d("DEVLOG", " lng: $lng")
            if (lat != 0.0 || lng != 0.0) {
                locationBoolean = false
                if (lat != 0.0) {
                    if (lng != 0.0) {
                        currentLocation(lat, lng)
                        findViewById<TextView>(R.id.Latitude).text = lat.toString()
                        findViewById<TextView>(R.id.Longitude).text = lng.toString()
                        // When no Geocoder service is present, a toast is shown instead of an
                        // address.
                        if (Geocoder.isPresent()) {
                            try {
                                // An empty result from GeocoderNew shows a toast; a thrown
                                // exception leaves the address view unchanged.
                                val address = GeocoderNew.getAddressFromLocation(this, lat, lng)
                                if (address != "") {
                                    findViewById<TextView>(R.id.address).text = address
                                } else {
                                    Toast.makeText(this, "You Enter Wrong address", Toast.LENGTH_LONG).show()
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            Toast.makeText(this, "NO INTERNET", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reconnects after onStop; a no-op while the client from onCreate is still connecting.
        googleApiClient.connect()
    }

    /**
     * Disconnects first, then removes updates; any exception from the removal is swallowed in
     * stopLocationUpdates.
     */
    override fun onStop() {
        //  disconnect location services
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }
        stopLocationUpdates()
        super.onStop()
    }

    /**
     * Repeats the onStop teardown; isConnected prevents a second disconnect call.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }
        stopLocationUpdates()
    }

    /**
     * Unregisters this activity as the listener on the current client; exceptions are caught and
     * ignored.
     */
    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (ex: Exception) {
        }
    }
}
