/*
 * Lets the user save where the car is parked, show that spot on a Google Map, share it as a maps
 * link and open navigation to it from the current position. Location fixes arrive through a
 * GoogleApiClient fused-location listener that only stores lat and lng. The save button,
 * current-location button and navigation handler read those stored values later. The saved spot is
 * kept in the activity's private SharedPreferences under parkingLat, parkingLng and parkingname
 * and mirrored in the fields of the same names, with "0.0" meaning no spot. Map work waits for
 * onMapReady, which sets jGoogleMap and both marker fields that later handlers remove and replace.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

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
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GeocoderNew
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GpsHelper
import kotlinx.android.synthetic.main.activity_add_my_car.*

class AddMyCarActivity : AppCompatActivity(), OnMapReadyCallback, LocationListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    lateinit var cameraPosition: CameraPosition
    lateinit var mMarker: Marker
    // Text forms of the last fix taken when the save button is tapped; they are written to
    // preferences as parkingLat and parkingLng.
    lateinit var carlat: String
    lateinit var carlng: String
    lateinit var mMarkercar: Marker
    // Latest fix from onLocationChanged; 0.0 is the starting value and is read everywhere as "no
    // fix yet".
    var lat: Double = 0.0
    var lng: Double = 0.0
    private lateinit var parkingLat: String
    private lateinit var parkingLng: String
    private lateinit var parkingname: String
    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var locationRequest: LocationRequest
    private lateinit var googleApiClient: GoogleApiClient
    // Starts false, so the first tap on the traffic button turns traffic off, matching onMapReady,
    // which turns it on.
    private var trafficBoolean = false

    // This stays null until onMapReady. The map type and traffic buttons do nothing before then;
    // the other !! uses in the click handlers throw if tapped before the map is ready.
    var jGoogleMap: GoogleMap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_my_car)

        BannerHelper(
            this,
            banner_place_holder, getString(R.string.admob_banner_ad_id), getString(R.string.fb_BannerAd),
            Constants.car_activity
        )

        (supportFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment).getMapAsync(
            this
        )
        GpsHelper.checkGps(this)

        // getPreferences gives a file private to this activity, so the saved spot is shared only
        // with later runs of this same screen.
        sharedPreferences = getPreferences(Context.MODE_PRIVATE)
        parkingLat = sharedPreferences.getString("parkingLat", "0.0").toString()
        parkingLng = sharedPreferences.getString("parkingLng", "0.0").toString()
        parkingname = sharedPreferences.getString("parkingname", "").toString()

        // Starting state: the save button is shown and the saved-car panel is hidden; carMarker
        // swaps them and the delete handler swaps them back.
        btm_Constrain.visibility = View.INVISIBLE
        bt_image4.visibility = View.VISIBLE

        current_location.setOnClickListener {
          currentLocation()
        }

        bt_image4.setOnClickListener {
            // Both coordinates must be non-zero, so with no fix yet the user is sent to the GPS
            // check instead of saving 0,0.
            if (lat != 0.0 && lng != 0.0) {
                carlat = lat.toString()
                carlng = lng.toString()
                Log.i("carlat", "carlat" + carlat)
                val address = GeocoderNew.getAddressFromLocation(this, lat, lng)
                if (address != "") {
                    // This exact geocoder result is handled like a missing fix: the GPS check runs
                    // again and nothing is saved.
                    if (address.equals("Start,Start,Start")) {
                        GpsHelper.checkGps(this)
                        Toast.makeText(this, "Turn on Locaion", Toast.LENGTH_SHORT).show()
                    } else {
                        try {
                            val editor = sharedPreferences.edit()
                            editor.putString("parkingLat", carlat)
                            editor.putString("parkingLng", carlng)
                            editor.putString("parkingname", address)
                            editor.apply()

                        } catch (_: Exception) {
                        }

                        // apply updates the in-memory preferences at once, so these reads return
                        // the values just stored, and carMarker then draws them.
                        try {
                            parkingLat =
                                sharedPreferences.getString("parkingLat", carlat).toString()
                            parkingLng =
                                sharedPreferences.getString("parkingLng", carlng).toString()
                            parkingname = sharedPreferences.getString(
                                "parkingname",
                                address
                            ).toString()
                            carMarker()
                        } catch (_: Exception) {
                        }

                    }
                } else {
                    Toast.makeText(this, "Locaion Address Not Found", Toast.LENGTH_SHORT).show()
                }
            } else {
                GpsHelper.checkGps(this)
                Toast.makeText(this, "Turn on Locaion", Toast.LENGTH_SHORT).show()
            }
        }

        // Clearing writes the same "0.0" and empty-name defaults that onCreate reads, so the next
        // launch shows no saved car. mMarkercar must already hold a marker, which onMapReady sets.
        delete_car_postion.setOnClickListener {
            btm_Constrain.visibility = View.INVISIBLE
            bt_image4.visibility = View.VISIBLE
            val editor = sharedPreferences.edit()
            editor.putString("parkingLat", "0.0")
            editor.putString("parkingLng", "0.0")
            editor.putString("parkingname", "")
            editor.apply()
            parkingLat = sharedPreferences.getString("parkingLat", "0.0").toString()
            parkingLng = sharedPreferences.getString("parkingLng", "0.0").toString()
            parkingname = sharedPreferences.getString("parkingname", "").toString()
            mMarkercar.remove()

        }

        my_car.setOnClickListener {
            // With no saved spot, parkingLat and parkingLng are "0.0", so the camera moves to 0,0.
            cameraPosition = CameraPosition.Builder()
                .zoom(15f)
                .target(LatLng(parkingLat.toDouble(), parkingLng.toDouble()))
                .build()
            jGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }

        share_car.setOnClickListener {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "http://maps.google.com/maps?q=loc:" + parkingLat + "," + parkingLng
                )
                startActivity(Intent.createChooser(shareIntent, "Share link!"))
            } catch (_: Exception) {
            }
        }

        nav.setOnClickListener {
            try {
                // saddr is the last fix and daddr the saved spot, so with no fix yet the route
                // starts from 0.0,0.0.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://maps.google.com/maps?saddr=" + lat + "," + lng + "&daddr=" + parkingLat + "," + parkingLng
                    )
                )
                startActivity(Intent.createChooser(intent, "Select to Open"))
            } catch (_: Exception) {
            }
        }

        // The two arrows switch between the expanded and the collapsed control panel; only one is
        // visible at a time.
        arrow_right.setOnClickListener {
            const_big.visibility = View.VISIBLE
            const_small.visibility = View.GONE
        }

        arrow_left.setOnClickListener {
            const_small.visibility = View.VISIBLE
            const_big.visibility = View.GONE
        }

        ic_normal.setOnClickListener {
            jGoogleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        ic_hybrid.setOnClickListener {
            jGoogleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
        ic_terrain.setOnClickListener {
            jGoogleMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
        }
        ic_satellite.setOnClickListener {
            jGoogleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
        }

        traffic.setOnClickListener {
            if (jGoogleMap == null) return@setOnClickListener
            // The flag holds the state that the next tap will set: true turns traffic on and shows
            // the "on" icon, false turns it off.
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


        // Builds and connects the location client, which onStart connects again right after
        // onCreate returns.
        getCurrentLocation()

    }

    // Shows the saved spot from the parking fields: it hides the save button, shows the address
    // panel, replaces the old car marker and zooms to level 15. It needs jGoogleMap and mMarkercar
    // set, so it only works after onMapReady.
    private fun carMarker() {
        btm_Constrain.visibility = View.VISIBLE
        bt_image4.visibility = View.INVISIBLE
        address.text = parkingname
        mMarkercar.remove()
        mMarkercar = jGoogleMap!!.addMarker(
            MarkerOptions()
                .position(LatLng(parkingLat.toDouble(), parkingLng.toDouble()))
                .title("Your Car Position")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
        )!!
        cameraPosition = CameraPosition.Builder()
            .zoom(15f)
            .target(LatLng(parkingLat.toDouble(), parkingLng.toDouble()))
            .build()
        jGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    private fun getCurrentLocation() {
        // Asks for high-accuracy fixes; both intervals are in milliseconds.
        locationRequest = LocationRequest()
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 2000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // A client from an earlier call is released before it is replaced.
        if (::googleApiClient.isInitialized) { stopLocationUpdates(); googleApiClient.disconnect() }
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        googleApiClient.connect()
    }

    // connect is asynchronous, so the marker is placed at the lat and lng stored by earlier
    // updates, not at a fix from the client built here.
    private fun currentLocation() {
        GpsHelper.checkGps(this)
        getCurrentLocation()
        if (lat != 0.0 && lng != 0.0) {
            // The old current-location marker is removed before a new one is added, so only one is
            // shown at a time.
            mMarker.remove()
            mMarker = jGoogleMap!!.addMarker(
                MarkerOptions()
                    .position(LatLng(lat, lng))
                    .title("CURRENT LOCATION")
                    .icon(BitmapDescriptorFactory.defaultMarker())
            )!!
            cameraPosition = CameraPosition.Builder()
                .zoom(15f)
                .target(LatLng(lat, lng))
                .build()
            jGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    // Enables traffic, then adds and at once removes a placeholder marker for both mMarker and
    // mMarkercar. This gives the lateinit fields a value before any handler calls remove() on
    // them, with nothing left visible on the map.
    override fun onMapReady(googlesMap: GoogleMap) {
        jGoogleMap = googlesMap
        jGoogleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
        jGoogleMap!!.isTrafficEnabled = true
        val loc = LatLng(lat, lng)
        mMarker = googlesMap.addMarker(
            MarkerOptions()
                .position(loc)
        )!!
        mMarkercar = googlesMap.addMarker(
            MarkerOptions()
                .position(loc)
        )!!
        mMarkercar.remove()

        mMarker.remove()

        // A spot saved in an earlier session is drawn as soon as the map is ready.
        if (parkingLat != "0.0") {
            carMarker()
        }

    }

    // Only stores the fix; no marker or camera moves until the user taps a button.
    override fun onLocationChanged(location: Location) {
        lat = location.latitude
        lng = location.longitude
        Log.d(
            "LOCDEBUG",
            " lat: $lat"
        )
        Log.d(
            "LOCDEBUG",
            " lng: $lng"
        )
    }

    // Any exception thrown while requesting updates, such as a SecurityException when location
    // permission is missing, is swallowed, and then no fixes arrive.
    override fun onConnected(bundle: Bundle?) {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, locationRequest, this
            )
            Log.d(
                "LOCDEBUG",
                " Connected"
            )
        } catch (_: java.lang.Exception) {
        }
    }

    override fun onConnectionSuspended(i: Int) {}
    // Reconnects after onStop; a no-op while the client from onCreate is still connecting.
    override fun onStart() {
        super.onStart()
        googleApiClient.connect()
    }

    // Location updates end here. They start again in onStart.
    override fun onStop() {
        if (googleApiClient.isConnected) googleApiClient.disconnect()
        stopLocationUpdates()
        super.onStop()
    }

    // Exceptions are swallowed, so this can be called whatever state the client is in, as
    // getCurrentLocation and onStop do.
    private fun stopLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (_: java.lang.Exception) {
        }
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

}
