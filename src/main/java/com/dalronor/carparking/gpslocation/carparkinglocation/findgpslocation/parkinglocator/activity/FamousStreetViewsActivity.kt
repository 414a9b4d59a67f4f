/*
 * Shows one place on a map with a marker and offers a button that opens street-level imagery of it
 * in the Maps app. onCreate requests the map, then reads the title, latitude and longitude from
 * the intent extras into fields. onMapReady and the button both read those fields, and both skip
 * their work when either coordinate is exactly 0.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants

class FamousStreetViewsActivity : AppCompatActivity(), OnMapReadyCallback {
    /**
     * This is lateinit and read in onMapReady; if it is still unset there, the read throws inside
     * the try, so no marker is added and the camera does not move.
     */
    lateinit var name : String
    /**
     * These defaults stay in use only until onCreate replaces them with the intent's values.
     */
    var lat =48.8584
    var lng = 2.2945
    override fun onMapReady(googlesMap: GoogleMap) {
        googlesMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        // A place on the equator or the prime meridian, where lat or lng is exactly 0.0, gets no
        // marker and no camera move.
        if (lat != 0.0 && lng != 0.0) {
            try {
                googlesMap.addMarker(
                    MarkerOptions()
                        .position(LatLng(lat, lng))
                        .title(name)
                        .icon(BitmapDescriptorFactory.defaultMarker())
                )
                googlesMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .zoom(15f).target(LatLng(lat, lng)).build()
                    )
                )
            } catch (e: Exception) {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_famous_street_views)

        var banner=findViewById<LinearLayout>(R.id.banner_place_holder)
        BannerHelper(this@FamousStreetViewsActivity,banner,getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd), Constants.famous_places)

        val supportMapFragment = supportFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment?
        supportMapFragment!!.getMapAsync(this@FamousStreetViewsActivity)

        if (intent != null) {
            val latitude = intent.getStringExtra("latitude")
            val longitude = intent.getStringExtra("longitude")
            // A missing title becomes the text "null", because toString on a null String? returns
            // that word.
            name =intent.getStringExtra("title").toString()
            Log.i("lati", "" + latitude)
            Log.i("lngi", "" + longitude)
            Log.i("name", "" + name)
            lat = latitude!!.toDouble()
            lng = longitude!!.toDouble()

            Log.i("latixxxxx", "" + lat)
            Log.i("lngixxxx", "" + lng)
            val textStreetView = findViewById<TextView>(R.id.textStreetView)
            textStreetView.text = name
        }
        val streetView = findViewById<Button>(R.id.streetView)
        streetView.setOnClickListener {
            if (lat != 0.0 && lng != 0.0) {
                try {
                    // For example, lat 48.8589 and lng 2.29351 give the URI
                    // google.streetview:cbll=48.8589,2.29351.
                    val gmmIntentUri = Uri.parse("google.streetview:cbll=$lat,$lng")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    // Limiting the intent to the Maps package means startActivity throws when that
                    // app is absent; the empty catch then leaves the button doing nothing.
                    mapIntent.setPackage("com.google.android.apps.maps")
                    startActivity(mapIntent)
                } catch (e: Exception) {}
            }
        }
    }
}
