/*
 * Shows a Google map in a tilted 3D camera view, tracks the device through the fused location API,
 * and lets the user switch map type, toggle traffic, search a place by name and jump back to the
 * device. onCreate asks for the map asynchronously and starts a location client. onMapReady then
 * stores the map in jGoogleMap, and onLocationChanged keeps lat and lng current. The button
 * handlers read these shared fields, so they only have an effect once the map has arrived and a
 * fix has come in. onStart, onStop and onDestroy connect and disconnect the client and stop the
 * updates.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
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

/**
 * Registers itself as the map callback, the location listener and both client connection listeners
 * by passing this to each API.
 */
class ThreeDmapActivity : AppCompatActivity(), OnMapReadyCallback,
    LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Null until onMapReady; handlers that use it either check for null or catch the exception
     * thrown by !!.
     */
    var jGoogleMap: GoogleMap? = null
    private var trafficBoolean = false
    /**
     * 0.0 in lat or lng is treated as "no fix yet" by the timer and by currentLocation, so a fix
     * lying exactly on the equator or the prime meridian is handled the same way.
     */
    var lat = 0.0
    var lng = 0.0
    /**
     * The one marker the search and centring paths manage: each removes the previous marker before
     * adding its own, so they never leave two markers.
     */
    var mMarker: Marker? = null

    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest

    /**
     * Rebuilt just before every animateCamera call, so it only holds the latest target.
     */
    lateinit var cameraPosition: CameraPosition
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_three_dmap)
        // The map arrives later through onMapReady, so jGoogleMap is still null for the rest of
        // onCreate.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment
        mapFragment.getMapAsync(this)
        GpsHelper.checkGps(this)
        val layout = findViewById<LinearLayout>(R.id.banner_place_holder)
        // Constructed only for its side effects; the instance is not kept.
        BannerHelper(
            this,
            layout,
            getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd),
            2
        )
        val currentLocation = findViewById<ImageView>(R.id.current_location)

        currentLocation.setOnClickListener {

            currentLocation(lat, lng)
        }
        // Handler() binds to the main looper. After 500 ms it centres once if a fix has already
        // arrived; otherwise nothing happens and there is no retry.
        val handler = Handler()
        handler.postDelayed({
            if (lat != 0.0 && lng != 0.0) {

                currentLocation(this.lat, this.lng)
            }

        }, 500)


        // The two arrows swap the panels, keeping exactly one of const_big and const_small
        // visible.
        val arrowRight = findViewById<ImageView>(R.id.arrow_right)
        arrowRight.setOnClickListener {
            val big_const = findViewById<ConstraintLayout>(R.id.const_big)
            big_const.visibility = View.VISIBLE
            val small_const = findViewById<ConstraintLayout>(R.id.const_small)
            small_const.visibility = View.GONE
        }

        val arrowLeft = findViewById<ImageView>(R.id.arrow_left)
        arrowLeft.setOnClickListener {
            val small_const = findViewById<ConstraintLayout>(R.id.const_small)
            small_const.visibility = View.VISIBLE
            val big_const = findViewById<ConstraintLayout>(R.id.const_big)
            big_const.visibility = View.GONE

        }

        // Before onMapReady, jGoogleMap!! throws and the catch swallows it, so the tap does
        // nothing; the same holds for the other three map-type cards.
        val ic_normal = findViewById<CardView>(R.id.ic_normal)
        ic_normal.setOnClickListener {
            try {
                jGoogleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        val ic_hybrid = findViewById<CardView>(R.id.ic_hybrid)
        ic_hybrid.setOnClickListener {
            try {
                jGoogleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        val ic_terrain = findViewById<CardView>(R.id.ic_terrain)
        ic_terrain.setOnClickListener {
            try {
                jGoogleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        val ic_satellite = findViewById<CardView>(R.id.ic_satellite)
        ic_satellite.setOnClickListener {
            try {
                jGoogleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        val searchImage = findViewById<ImageView>(R.id.search_image)
        searchImage.setOnClickListener {
            closeKeyboard()
            val searchText = findViewById<EditText>(R.id.search)
            // Only an exactly empty string is rejected; text made only of spaces still goes to the
            // geocoder.
            if (searchText.text.toString() == "") {
                Toast.makeText(this, "Endter Place Name First", Toast.LENGTH_LONG).show()
            } else {
                // A null result means the geocoder found nothing, which shows the wrong-address
                // toast; a non-null LatLng becomes the marker and camera target.
                val location = GeocoderNew.getLocationFromAddress(this, searchText.text.toString())
                if (location != null) {
                    try {
                        // lat and lng stay the device's fix; the searched place is marked apart.
                        if (mMarker != null) {
                            mMarker!!.remove()
                        }
                        mMarker = jGoogleMap!!.addMarker(
                            MarkerOptions()
                                .position(location)
                                .title("Your LOCATION")
                                .icon(BitmapDescriptorFactory.defaultMarker())
                        )
                        // Bearing -10, tilt 65 and zoom 15 produce the 3D street-level view;
                        // currentLocation uses the same values.
                        cameraPosition = CameraPosition.Builder()
                            .bearing(-10f)
                            .target(location)
                            .tilt(65f)
                            .zoom(15f)
                            .build()
                        jGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                    } catch (ex: Exception) {

                    }
                } else {
                    Toast.makeText(this, "You Enter Wrong address", Toast.LENGTH_LONG).show()
                }
            }
        }

        val traffic = findViewById<ImageView>(R.id.traffic)
        traffic.setOnClickListener {

            // trafficBoolean holds the action for the next tap: true means this tap turns traffic
            // on. It starts false while onMapReady turns traffic on, so the first tap turns it
            // off. Before onMapReady there is no map to change, so the tap does nothing.
            if (jGoogleMap == null) return@setOnClickListener
            if (trafficBoolean) {
                jGoogleMap!!.isTrafficEnabled = true
                traffic.setImageDrawable(resources.getDrawable(R.drawable.ic_signal_on))
                trafficBoolean = false
            } else {
                traffic.setImageDrawable(resources.getDrawable(R.drawable.ic_signal_off))

                jGoogleMap!!.isTrafficEnabled = false
                trafficBoolean = true

            }
        }
        getCurrentLocation()
    }

    /**
     * currentFocus is null when no view has focus; the !! then throws inside the try, and the
     * keyboard stays as it is.
     */
    private fun closeKeyboard() {
        try {

            val inputManager =
                applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )

        } catch (e: Exception) {
        }
    }

    private fun getCurrentLocation() {
        // A client from an earlier call is released before it is replaced.
        if (::googleApiClient.isInitialized) { stopLocationUpdates(); googleApiClient.disconnect() }
        // Asks for updates every 1000 ms at high accuracy, with the fastest delivery rate set to
        // 2000 ms.
        locationRequest = LocationRequest()
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 2000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // locationRequest must be assigned before connect, because onConnected passes it to
        // requestLocationUpdates.
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        // The connection is asynchronous; location updates start only in onConnected, not here.
        googleApiClient.connect()


    }


    /**
     * lat and lng hold the latest location update, so the button centres on the device.
     */
    private fun currentLocation(latitude: Double, longitude: Double) {

        // The coordinates passed in were read before the client is replaced, so the marker and
        // camera use the last fix from the old client.
        GpsHelper.checkGps(this)
        // Each call replaces googleApiClient with a new connected client, after releasing the old
        // one.
        this.getCurrentLocation()
        if (latitude != 0.0 && longitude != 0.0) {
            if (mMarker != null) {
                mMarker!!.remove()
            }
            // The if guards only the marker assignment; with no map the camera is still built, and
            // animateCamera's exception is swallowed below.
            if (jGoogleMap != null)

                mMarker = jGoogleMap!!.addMarker(
                    MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .title("CURRENT LOCATION")
                        .icon(BitmapDescriptorFactory.defaultMarker())
                )
            cameraPosition = CameraPosition.Builder()
                .bearing(-10f)
                .target(LatLng(latitude, longitude))
                .tilt(65f)
                .zoom(15f)
                .build()
            try {
                jGoogleMap!!.animateCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition)
                )
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Called once the fragment's map is ready. It starts in normal mode with traffic on, matching
     * trafficBoolean starting false.
     */
    override fun onMapReady(googlesMap: GoogleMap) {
        jGoogleMap = googlesMap
        googlesMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        jGoogleMap!!.isTrafficEnabled = true

        val latLong = LatLng(lat, lng)

        // The marker is added at lat and lng (usually still 0.0, 0.0) and removed straight away,
        // so none is shown; mMarker keeps a reference to the removed marker.
        mMarker = googlesMap.addMarker(
            MarkerOptions()
                .position(latLong)
        )
        if (mMarker != null) {
            mMarker!!.remove()
        }
    }

    /**
     * Only stores the fix. The map and marker move only when currentLocation runs, either from the
     * button or from the 500 ms timer.
     */
    override fun onLocationChanged(location: Location) {

        lat = location.latitude
        lng = location.longitude
        Log.d("ALEX", " lat: $lat")
        Log.d("ALEX", " lng: $lng")
    }

    /**
     * Any exception from the request is swallowed, for example a SecurityException when location
     * permission is missing; lat and lng then keep their last values.
     */
    override fun onConnected(bundle: Bundle?) {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest,
                this
            )
            Log.d("ALEX", " Connected")

        } catch (ignored: Exception) {
        }
    }

    /**
     * A suspended connection is not handled here; updates resume only if the client reconnects.
     */
    override fun onConnectionSuspended(i: Int) {
    }

    /**
     * googleApiClient is always initialised by onCreate before this runs. The client is
     * disconnected before updates are removed, and any error from that removal is absorbed by
     * stopLocationUpdates.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }

        this.stopLocationUpdates()
    }

    override fun onStart() {
        super.onStart()
        // Reconnects after onStop; a no-op while the client from onCreate is still connecting.
        googleApiClient.connect()
    }

    /**
     * Same teardown order as onDestroy. onStart reconnects the client, and onConnected then
     * requests updates again.
     */
    override fun onStop() {
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }
        this.stopLocationUpdates()
        super.onStop()
    }

    /**
     * Errors are discarded, so onStop and onDestroy can call this whether or not the client is
     * connected.
     */
    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (ignored: Exception) {
        }
    }

    /**
     * super is not called, so the activity does not finish on its own. CLEAR_TOP reuses
     * MainActivity if it is already in the task and closes the activities above it, including this
     * one.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * A failed connection is ignored: no updates arrive, and lat and lng stay 0.0 or keep their
     * last values.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }
}
