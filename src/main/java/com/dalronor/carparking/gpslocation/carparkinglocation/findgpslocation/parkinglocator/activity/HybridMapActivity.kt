/*
 * Shows a Google map with switchable map types, a traffic toggle, an address search and a marker
 * at the device's position. onCreate requests the map asynchronously, wires the buttons and starts
 * a GoogleApiClient. Once it connects, onConnected subscribes the activity to fused location
 * updates, and onLocationChanged stores the fix in lat and lng and passes it to currentLocation,
 * which moves the marker and camera. jGoogleMap stays null until onMapReady, so every map action
 * depends on that callback having run first. onStart, onStop and onDestroy connect and release the
 * client around the activity's lifecycle.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Context
import android.location.Location
import android.os.Bundle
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
 * The activity is its own map callback, location listener and client callback target, so the map,
 * the client and the location updates all report back to this one instance.
 */
@Suppress("DEPRECATION")
class HybridMapActivity : AppCompatActivity(), OnMapReadyCallback, LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until onMapReady; the handlers below either check for null or let the resulting
     * exception be caught.
     */
    var jGoogleMap: GoogleMap? = null
    /**
     * lat and lng hold the first fix; 0.0 stands for no position yet.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    /**
     * Reassigned just before each camera animation, so it always describes the most recent move.
     */
    lateinit var cameraPosition: CameraPosition

    private lateinit var locationRequest: LocationRequest
    private lateinit var googleApiClient: GoogleApiClient


    /**
     * The one marker both the search and the current-location paths draw, so showing one result
     * removes the other's marker.
     */
    var mMarker: Marker? = null
    private var trafficBoolean: Boolean = false
    var locationBoolean: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hybrid_map)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        GpsHelper.checkGps(this)
        BannerHelper(this,findViewById<LinearLayout>(R.id.banner_place_holder),getString(R.string.admob_banner_ad_id),getString(R.string.fb_BannerAd),2)
        findViewById<CardView>(R.id.cardlocation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentLocation(lat, lng)
            }
        })
        findViewById<ImageView>(R.id.arrow_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // arrow_right and arrow_left swap which of the two panels is visible, so exactly
                // one of const_big and const_small shows after either tap.
                val const_big: ConstraintLayout = findViewById(R.id.const_big)
                const_big.visibility = View.VISIBLE
                val const_small: ConstraintLayout = findViewById(R.id.const_small)
                const_small.visibility = View.GONE

            }
        })
        findViewById<ImageView>(R.id.arrow_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val const_small: ConstraintLayout = findViewById(R.id.const_small)
                const_small.visibility = View.VISIBLE
                val const_big: ConstraintLayout = findViewById(R.id.const_big)
                const_big.visibility = View.GONE
            }
        })
        findViewById<CardView>(R.id.ic_normal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    // Tapped before onMapReady, the !! throws a NullPointerException, which is
                    // caught and printed, so the map type stays unchanged; the same holds for the
                    // three map type cards below.
                    jGoogleMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        findViewById<CardView>(R.id.ic_hybrid).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    jGoogleMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<CardView>(R.id.ic_terrain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    jGoogleMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        findViewById<CardView>(R.id.ic_satellite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    jGoogleMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        findViewById<ImageView>(R.id.search_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Run before the empty check so the keyboard closes on every tap, including when
                // the toast is shown.
                closeKeyboard()
                val search: EditText = findViewById(R.id.search)
                if (search.text.toString().equals("")) {
                    Toast.makeText(this@HybridMapActivity, "Endter Place Name First", Toast.LENGTH_LONG).show()
                } else {
                    // The geocoder returns a nullable position; a null result, for example from
                    // text that matches no place, leads to the wrong-address toast below.
                    val searchedLatLng = GeocoderNew.getLocationFromAddress(this@HybridMapActivity,
                        search.text.toString()
                    )
                    if (searchedLatLng != null) {
                        try {
                            // If the map is not ready the thrown exception is swallowed. The
                            // searched place is kept apart from lat and lng, the device's fix.
                            if (mMarker != null) {
                                mMarker!!.remove()
                            }
                            mMarker = jGoogleMap!!.addMarker(
                                MarkerOptions().position(searchedLatLng).title("Your LOCATION")
                                    .icon(BitmapDescriptorFactory.defaultMarker())
                            )
                            cameraPosition =
                                CameraPosition.Builder().zoom(15f).target(searchedLatLng).build()
                            jGoogleMap!!.animateCamera(
                                CameraUpdateFactory.newCameraPosition(
                                    cameraPosition
                                )
                            )
                        } catch (e: Exception) {
                        }

                    } else {
                        Toast.makeText(this@HybridMapActivity, "You Enter Wrong address", Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.traffic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is the reverse of the current state: onMapReady turns traffic on while
                // this starts false, so the first tap turns traffic off and shows the off icon.
                // Before onMapReady there is no map to change, so the tap does nothing.
                if (jGoogleMap == null) return
                if (trafficBoolean) {
                    jGoogleMap!!.isTrafficEnabled = true
                    findViewById<ImageView>(R.id.traffic).setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_signal_on
                        )
                    )
                    trafficBoolean = false
                } else {
                    findViewById<ImageView>(R.id.traffic).setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_signal_off
                        )
                    )
                    jGoogleMap!!.isTrafficEnabled = false
                    trafficBoolean = true
                }
            }
        })
        // Builds and connects the first client here, which also initializes googleApiClient before
        // onStart reads it.
        getCurrentLocation()


    }

    private fun closeKeyboard() {
        // If nothing has focus, currentFocus is null, the !! throws, and the catch leaves the
        // keyboard as it is.
        try {
            val inputManager = applicationContext.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            val view = this.currentFocus

            inputManager.hideSoftInputFromWindow(
                view!!.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
        } catch (e: Exception) {
        }
    }

    private fun getCurrentLocation() {
        // A client from an earlier call is released before it is replaced.
        if (::googleApiClient.isInitialized) { stopLocationUpdates(); googleApiClient.disconnect() }
        locationRequest = LocationRequest()
        // Both values are in milliseconds: 600000 is ten minutes and 1200000 is twenty minutes.
        locationRequest.interval = 600000
        locationRequest.fastestInterval = 1200000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        // The client reports to this activity through onConnected and onConnectionFailed; connect
        // returns immediately and updates are requested only later, in onConnected.
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        googleApiClient.connect()
    }


    /**
     * The parameters shadow the fields; the location card passes the fields themselves, so a tap
     * before any fix passes 0.0 and 0.0 and only restarts the client.
     */
    private fun currentLocation(lat: Double, lng: Double) {
        GpsHelper.checkGps(this@HybridMapActivity)
        // Each call replaces googleApiClient with a new client, after releasing the old one.
        getCurrentLocation()
        // Both coordinates must be non-zero; a fix with exactly 0.0 in either one is treated as no
        // position, so no marker is drawn.
        if (lat != 0.0 && lng != 0.0) {
            if (mMarker != null) {
                mMarker?.remove()
            }
            // While the map is not ready, the old marker is still removed, but no new one is added
            // and the camera does not move.
            if (jGoogleMap != null) {
                mMarker = jGoogleMap!!.addMarker(
                    MarkerOptions().position(LatLng(lat, lng)).title("CURRENT LOCATION")
                        .icon(BitmapDescriptorFactory.defaultMarker())
                )
                cameraPosition =
                    CameraPosition.Builder().zoom(15f).target(LatLng(lat, lng)).build()
                jGoogleMap!!.animateCamera(
                    CameraUpdateFactory
                        .newCameraPosition(cameraPosition)
                )

            }
        }
    }

    override fun onMapReady(googlesMap: GoogleMap) {
        jGoogleMap = googlesMap
        googlesMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        jGoogleMap!!.isTrafficEnabled = true
        // lat and lng may still be 0.0 here, because a fix can arrive before or after the map.
        val latLng = LatLng(lat, lng)
        mMarker = googlesMap.addMarker(MarkerOptions().position(latLng))
        if (mMarker != null) {
            mMarker?.remove()
        }
    }

    override fun onLocationChanged(location: Location) {
        // Only the first fix that reaches a ready map is used: this flag then goes false and is
        // never set back, so later updates change nothing, even after the location card is tapped.
        if (locationBoolean) {
            lat = location.getLatitude()
            lng = location.getLongitude()
            Log.d("MAPLOG", " locationBoolean: $locationBoolean")
            Log.d("MAPLOG", " lat: $lat")
            Log.d("MAPLOG", " lng: $lng")
            // A fix that arrives before onMapReady leaves the flag true, so the next fix is also
            // stored and tried; a fix after onMapReady sets it false.
            locationBoolean = jGoogleMap == null
            Log.d("MAPLOG", "Aftar locationBoolean: $locationBoolean")
            if (lat != 0.0 && lng != 0.0) {
                // currentLocation also calls getCurrentLocation, so each fix handled here releases
                // the current client and connects a new one.
                currentLocation(lat, lng)
            }
        }

    }

    /**
     * Nothing is done on failure, so no updates arrive and lat and lng stay 0.0 until a later
     * connect succeeds.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    override fun onConnected(bundle: Bundle?) {
        try {
            // A failure here, such as a SecurityException when location permission is missing, is
            // swallowed, and the activity then gets no fixes.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient,
                locationRequest,
                this
            )
            Log.d("MAPLOG", " Connected")

        } catch (e: Exception) {
        }
    }

    /**
     * No action is taken on suspension; any resumption is left to the client itself.
     */
    override fun onConnectionSuspended(i: Int) {
    }

    /**
     * googleApiClient is a lateinit field, but onCreate has already set it through
     * getCurrentLocation, so this read does not throw.
     */
    override fun onStart() {
        super.onStart()
        // Reconnects after onStop; a no-op while the client from onCreate is still connecting.
        googleApiClient.connect()
    }

    override fun onStop() {
        // Disconnect only when connected, so a client that is still connecting is left alone.
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }
        // stopLocationUpdates swallows its own exceptions, so running it after the disconnect
        // cannot crash onStop.
        stopLocationUpdates()
        super.onStop()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The same release steps as onStop, run once more at destruction; the isConnected check
        // and the catch in stopLocationUpdates let a second pass run without throwing.
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }
        stopLocationUpdates()
    }

    private fun stopLocationUpdates() {
        try {
            // Unsubscribes this activity as the listener for googleApiClient; any error, whether
            // the client is connected or not, is caught and ignored, so callers need no checks
            // first.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)

        } catch (e: Exception) {
        }
    }
}
