/*
 * Shows a map where the user types a start place and a destination place, looks each up when the
 * keyboard's search or done action fires, and keeps one marker per field on the map. onCreate
 * wires both text fields to onEditorAction and sets up the route and flip buttons. onMapReady
 * arrives asynchronously and stores the map that onEditorAction draws on, so a lookup made before
 * then throws inside the try block and is caught, leaving no marker. The route button passes both
 * texts to a Google Maps directions URL, while the flip button swaps the texts but leaves the
 * existing markers where they are.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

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

class RoutefinderActivity : AppCompatActivity(), OnMapReadyCallback, TextView.OnEditorActionListener {

    /**
     * Scratch holder for the start text during a swap; it is lateinit and only assigned in
     * swapPlaces.
     */
    lateinit var current: String
    var jGoogleMap: GoogleMap? = null
    /**
     * Each field owns at most one marker, and the old one is removed before a new lookup adds its
     * replacement.
     */
    var mcurrentMarker: Marker? = null
    var mdestinationMarker: Marker? = null
    internal lateinit var text_current: TextView
    internal lateinit var text_destination: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_routefinder)

        val llBannerPlaceHolder = findViewById<LinearLayout>(R.id.banner_place_holder)
        // Fills the banner placeholder; the created helper is not stored by this activity.
        BannerHelper(
            this,
            llBannerPlaceHolder,
            getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd),
            2
        )


        (supportFragmentManager
            .findFragmentById(R.id.maps) as SupportMapFragment).getMapAsync(this)

        this.text_current = findViewById(R.id.text_current)
        this.text_destination = findViewById(R.id.text_destination)
        this.text_current.setOnEditorActionListener(this)
        this.text_destination.setOnEditorActionListener(this)
        // Uri.encode escapes each text so spaces or an ampersand in a place name stay inside their
        // parameter, e.g. "A & B" becomes "A%20%26%20B". Any exception while starting the view
        // intent, such as no app able to open it, is caught and nothing is shown.
        findViewById<Button>(R.id.image_botom)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://www.google.com/maps?saddr=" + Uri.encode(this@RoutefinderActivity.text_current
                                        .getText().toString()) + "&daddr=" + Uri.encode(this@RoutefinderActivity
                                        .text_destination.getText().toString())
                                )
                            )
                        )
                    } catch (e: Exception) {
                    }

                }
            })

        // Flipping only exchanges the typed texts; markers keep their old positions until each
        // field is searched again.
        findViewById<ImageView>(R.id.flip)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@RoutefinderActivity.swapPlaces()
                }
            })
    }

    /**
     * Called once by the map fragment; the non-null assertion means a null map would throw here.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        this.jGoogleMap = googleMap
        this.jGoogleMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
    }

    // Swaps the start and destination texts
    private fun swapPlaces() {
        // The start text is saved first because the next step overwrites it with the destination
        // text.
        this.current = this.text_current.getText().toString()
        Log.i("current", this.current)
        this.text_current.setText(this.text_destination.getText().toString())
        Log.i("text_current", this.text_current.getText().toString())
        text_destination.setText(this.current)
        Log.i("text_destination", this.text_destination.getText().toString())
    }

    /**
     * Always returns true, so the editor action is consumed for both fields and for every action
     * id, even ones that trigger no lookup.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        var latLng: LatLng?
        var latitude: Double
        var longitude: Double
        var cameraPosition: CameraPosition
        // A null view throws here before any branch runs.
        when (view!!.getId()) {
            // Only the search and done actions start a lookup. Text that is exactly empty gets a prompt,
            // but whitespace-only text still goes to the geocoder.
            R.id.text_current -> if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) if (this.text_current.getText()
                    .toString() == ""
            ) Toast.makeText(this, "Endter Place Name First", Toast.LENGTH_LONG).show() else {
                // A null result means the text could not be resolved and leads to the
                // wrong-address toast below.
                latLng = GeocoderNew.getLocationFromAddress(
                    this,
                    this.text_current.getText()
                        .toString()
                )
                if (latLng != null) {
                    try {
                        latitude = latLng.latitude
                        longitude = latLng.longitude
                        if (this.mcurrentMarker != null) {
                            this.mcurrentMarker!!.remove()
                        }
                        // Hue 240 is the blue default marker, which keeps the start point apart
                        // from the destination's hue.
                        this.mcurrentMarker = this.jGoogleMap!!.addMarker(
                            MarkerOptions().position(
                                LatLng(
                                    latitude,
                                    longitude
                                )
                            ).title("")
                                .icon(BitmapDescriptorFactory.defaultMarker(240.0f))
                        )
                        // Centres the camera on the found point at zoom 15 and animates there
                        // instead of jumping.
                        cameraPosition = CameraPosition.Builder().zoom(15.0f).target(LatLng(latitude, longitude))
                            .build()
                        this.jGoogleMap!!.animateCamera(
                            CameraUpdateFactory.newCameraPosition(cameraPosition)
                        )
                    } catch (e: Exception) {
                    }

                } else {
                    Toast.makeText(this, "You Enter Wrong address", Toast.LENGTH_LONG).show()
                }
            }
            // Mirrors the start branch but works on the destination field and the destination
            // marker.
            R.id.text_destination -> if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) if (this.text_destination.getText()
                    .toString() == ""
            ) Toast.makeText(this, "Endter Place Name First", Toast.LENGTH_LONG).show() else {
                latLng = GeocoderNew.getLocationFromAddress(
                    this,
                    this.text_destination.getText()
                        .toString()
                )
                if (latLng != null) {
                    try {
                        latitude = latLng.latitude
                        longitude = latLng.longitude
                        if (this.mdestinationMarker != null) {
                            this.mdestinationMarker!!.remove()
                        }
                        // Hue 30 is the orange default marker used for the destination.
                        this.mdestinationMarker = this.jGoogleMap!!.addMarker(
                            MarkerOptions().position(
                                LatLng(
                                    latitude,
                                    longitude
                                )
                            ).title("")
                                .icon(BitmapDescriptorFactory.defaultMarker(30.0f))
                        )
                        cameraPosition = CameraPosition.Builder().zoom(15.0f).target(LatLng(latitude, longitude))
                            .build()
                        this.jGoogleMap!!.animateCamera(
                            CameraUpdateFactory.newCameraPosition(cameraPosition)
                        )
                    } catch (e: Exception) {
                    }

                } else {
                    Toast.makeText(this, "You Enter Wrong address", Toast.LENGTH_LONG).show()
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Does not call super, so this activity is not finished directly; CLEAR_TOP brings back an
     * existing MainActivity in the task and removes the activities above it, this one included.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}
