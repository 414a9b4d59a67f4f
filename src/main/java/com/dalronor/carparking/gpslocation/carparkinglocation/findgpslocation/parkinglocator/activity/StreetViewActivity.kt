/*
 * Shows a map where the user types a place name, geocodes it into coordinates and drops a marker
 * there, then can open Street View in Google Maps at those coordinates. The lat and lng fields are
 * the shared state. They start at preset non-zero values, the search handler overwrites them, and
 * both onMapReady and the Street View button read them. The map arrives asynchronously through
 * onMapReady, so jGoogleMap stays null until then, and any earlier map call throws inside its try
 * and is dropped. A banner ad is placed in a layout slot at creation.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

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
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GeocoderNew

class StreetViewActivity : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Current target coordinates. They start non-zero so that onMapReady places a marker at
     * launch, and they change only after a geocode returns a location.
     */
    var lat = 41.8902
    var lng = 12.4922
    /**
     * Null until onMapReady runs, and set only from that callback.
     */
    var jGoogleMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_street_view)


        val linearLayout:LinearLayout=findViewById(R.id.banner_place_holder)
        BannerHelper(this,linearLayout, getString(R.string.admob_banner_ad_id),getString(R.string.fb_BannerAd), 2 )


        // The !! throws if the layout has no map fragment with this id. getMapAsync later calls
        // onMapReady on this activity.
        val supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment?
        supportMapFragment!!.getMapAsync(this)
        val search=findViewById<ImageView>(R.id.search_imageStreetView)
        search.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                closeKeyboard()

                val searchtxt=findViewById<EditText>(R.id.searchStreetView)
                // Only exactly empty text is rejected, so whitespace-only input still goes to the
                // geocoder.
                if (searchtxt.text.toString()==""){
                    Toast.makeText(this@StreetViewActivity, "Enter Place Name First", Toast.LENGTH_LONG).show()
                }
                else{

                    val streetLocation =
                            GeocoderNew.getLocationFromAddress(this@StreetViewActivity, searchtxt.text.toString())

                    // If the geocoder returns null, the !! throws and is caught, so lat and lng
                    // keep their previous values and the user is told nothing was found.
                    try {
                        this@StreetViewActivity.lat = streetLocation!!.latitude
                        this@StreetViewActivity.lng = streetLocation.longitude
                        Log.i("LocationLAt", "lat  " + this@StreetViewActivity.lat.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@StreetViewActivity, "Address Not Found", Toast.LENGTH_LONG).show()
                        return
                    }

                    // A value of exactly 0.0 in either coordinate counts as no location. The
                    // Street View button and onMapReady use the same rule.
                    if ((this@StreetViewActivity.lat != 0.0) && (this@StreetViewActivity.lng != 0.0)) {

                        try {
                            // Each search adds another marker and leaves the earlier ones in
                            // place. If the map is not ready yet, this throws and is caught.
                            // Because lat and lng are already updated, onMapReady will show this
                            // place when it runs.
                            this@StreetViewActivity.jGoogleMap!!.addMarker(
                                MarkerOptions().position(
                                    LatLng(
                                        this@StreetViewActivity.lat,
                                        this@StreetViewActivity.lng
                                    )
                                ).icon(BitmapDescriptorFactory.defaultMarker())
                            )
                            // Zoom 15 matches the zoom in onMapReady, so a search and the initial
                            // view use the same scale.
                            val nextPlace: CameraPosition =
                                CameraPosition.Builder().zoom(15.0f).target(
                                    LatLng(
                                        this@StreetViewActivity.lat,
                                        this@StreetViewActivity.lng
                                    )
                                )
                                    .build()
                            this@StreetViewActivity.jGoogleMap!!.animateCamera(
                                CameraUpdateFactory.newCameraPosition(
                                    nextPlace
                                )
                            )


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {

                        Toast.makeText(this@StreetViewActivity, "Address Not Found", Toast.LENGTH_LONG)
                            .show()
                    }

                }

            }
        })
        val streetView=findViewById<Button>(R.id.streetView)
        streetView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // With no usable coordinates the tap does nothing and shows no message.
                if ((this@StreetViewActivity.lat != 0.0) && (this@StreetViewActivity.lng != 0.0)) {

                    try {

                        // String concatenation of the Double fields builds a URI such as
                        // google.streetview:cbll=48.85,2.29 from the current values.
                        val streetViewUri =
                                Uri.parse("google.streetview:cbll=" + this@StreetViewActivity.lat + "," + this@StreetViewActivity.lng)
                        val streetViewIntent = Intent(Intent.ACTION_VIEW, streetViewUri)
                        // Restricting the intent to the Google Maps package means startActivity
                        // throws ActivityNotFoundException when that app is missing, and the catch
                        // only prints the stack trace.
                        streetViewIntent.setPackage("com.google.android.apps.maps")

                        startActivity(streetViewIntent)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }

            })
        }

            /**
             * Hides the soft keyboard before a search runs. If nothing has focus, currentFocus!!
             * throws and the exception is silently swallowed.
             */
            private fun closeKeyboard() {
                try {
                    val inputManager = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                } catch (e: Exception) {
                }
            }
    /**
     * super is not called, so the default back handling does not run here. Instead MainActivity is
     * started with CLEAR_TOP, which finishes the activities above an existing MainActivity
     * instance in the task.
     */
    override fun onBackPressed() {
       val intent=Intent(this,MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent)
    }

    /**
     * Runs once the map has loaded. It stores the map for the click handlers and shows whatever
     * coordinates the fields hold at that moment, whether the startup values or a search that ran
     * earlier.
     */
    override fun onMapReady(googlesMap: GoogleMap) {

        this.jGoogleMap = googlesMap
        this.jGoogleMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        if (this.lat != 0.0 && this.lng != 0.0) {
            try {
                this.jGoogleMap!!.addMarker(
                    MarkerOptions().position(LatLng(this.lat, this.lng))
                        .icon(BitmapDescriptorFactory.defaultMarker())
                )
                val nextPlace =
                    CameraPosition.Builder().zoom(15f).target(LatLng(this.lat, this.lng))
                        .build()
                this.jGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(nextPlace))
            } catch (e: java.lang.Exception) {
            }
        } else {
            Toast.makeText(this, "Address Not Found", Toast.LENGTH_LONG).show()
        }
    }
}
