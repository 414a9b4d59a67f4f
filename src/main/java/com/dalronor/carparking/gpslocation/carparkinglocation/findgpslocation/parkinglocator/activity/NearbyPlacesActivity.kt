/*
 * Shows a two-column grid of place categories, each a text label paired with a drawable icon.
 * onCreate inflates the layout, runs the GPS check, attaches a banner ad and the back arrow, then
 * fills nearbyList with fixed entries before nearbyRecyclerList builds the adapter and grid from
 * that list. The list must be filled first, because the grid is only set up when the list is
 * non-empty. The span lookup reads view types from the adapter, so it depends on the adapter being
 * assigned before the RecyclerView first lays out. The system back action is routed to
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.adapter.NearByPlaceAdapter
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GpsHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.NearbyPlacesModel

class NearbyPlacesActivity : AppCompatActivity() {
    /**
     * Assigned only inside nearbyRecyclerList; reading it before then throws
     * UninitializedPropertyAccessException, which is why the span lookup touches it only at layout
     * time.
     */
    lateinit var nearByPlaceadapter: NearByPlaceAdapter
    lateinit var recyclerView:RecyclerView
    /**
     * Backing data for the adapter; entries are appended once in onCreate, and their order is the
     * order handed to the adapter.
     */
    private val nearbyList  = ArrayList<NearbyPlacesModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_places)
        GpsHelper.checkGps(this)
        val bannerContainer = findViewById<LinearLayout>(R.id.banner_place_holder)
        BannerHelper(this,bannerContainer,
            getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd),
            Constants.nearby_places)
        // The on-screen back arrow only finishes this activity, unlike the system back action
        // handled in onBackPressed.
        findViewById<ImageView>(R.id.backbtn).setOnClickListener {
            finish()
        }
        recyclerView = findViewById<RecyclerView>(R.id.recycler)

        // Each entry pairs a label with its icon drawable; 26 entries are added here, one per
        // category.
        nearbyList.add(NearbyPlacesModel("Airport", R.drawable.ic_airport))
        nearbyList.add(NearbyPlacesModel("ATM", R.drawable.ic_atm))
        nearbyList.add(NearbyPlacesModel("Bank", R.drawable.ic_bank))
        nearbyList.add(NearbyPlacesModel("Beauty Salon", R.drawable.ic_beauty_salon))
        nearbyList.add(NearbyPlacesModel("Book Shop", R.drawable.ic_book_shop))
        nearbyList.add(NearbyPlacesModel("Bakery", R.drawable.ic_bakery))
        nearbyList.add(NearbyPlacesModel("Bus Stop", R.drawable.ic_bus_stop))
        nearbyList.add(NearbyPlacesModel("Cafe", R.drawable.ic_cafe))
        nearbyList.add(NearbyPlacesModel("Rental Car", R.drawable.ic_rental_car))
        nearbyList.add(NearbyPlacesModel("Car Repairing", R.drawable.ic_car_repair))
        nearbyList.add(NearbyPlacesModel("Court", R.drawable.ic_court))
        nearbyList.add(NearbyPlacesModel("Doctor", R.drawable.ic_doctor))
        nearbyList.add(NearbyPlacesModel("Food", R.drawable.ic_food))
        nearbyList.add(NearbyPlacesModel("GYM", R.drawable.ic_gym))
        nearbyList.add(NearbyPlacesModel("Hospital", R.drawable.ic_hospital))
        nearbyList.add(NearbyPlacesModel("Hotel", R.drawable.ic_hotel))
        nearbyList.add(NearbyPlacesModel("Museum", R.drawable.ic_museum))
        nearbyList.add(NearbyPlacesModel("Mosque", R.drawable.ic_mosque))
        nearbyList.add(NearbyPlacesModel("Market", R.drawable.ic_market))
        nearbyList.add(NearbyPlacesModel("Park", R.drawable.ic_park))
        nearbyList.add(NearbyPlacesModel("Post Office", R.drawable.ic_post_office))
        nearbyList.add(NearbyPlacesModel("Police Station", R.drawable.ic_police_station))
        nearbyList.add(NearbyPlacesModel("Restaurant", R.drawable.ic_restaurant))
        nearbyList.add(NearbyPlacesModel("School", R.drawable.ic_school))
        nearbyList.add(NearbyPlacesModel("University", R.drawable.ic_university))
        nearbyList.add(NearbyPlacesModel("Zoo", R.drawable.ic_zoo))

        // Called after the list is filled, because nearbyRecyclerList skips all setup when the
        // list is empty.
        nearbyRecyclerList()

    }

    private fun nearbyRecyclerList() {
        // A plain linear layout is set first; it stays only if the list is empty, otherwise the
        // grid manager replaces it further down.
        recyclerView.layoutManager = LinearLayoutManager (this)
        // Two columns: an item with span 1 fills half a row, and an item with span 2 fills a whole
        // row.
        val manager = GridLayoutManager(this, 2)
        if (nearbyList.size > 0) {
            try {
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Called by the grid at layout time, after the adapter below has been
                    // assigned, so the forward reference to nearByPlaceadapter is already set.
                    // Example: if all 26 items were view type 1, they would sit two to a row in 13
                    // rows; a type 0 item would take a row alone and push the next item onto a new
                    // row.
                    override fun getSpanSize(position: Int): Int {
                        // view type 0 spans the whole row, view type 1 takes one column
                        return when (nearByPlaceadapter.getItemViewType(position)) {
                            1 -> 1
                            0 -> manager.spanCount
                            else -> -1
                        }
                    }
                }
                // The adapter receives the shared list together with the activity as its context.
                nearByPlaceadapter = NearByPlaceAdapter(nearbyList, this)
                recyclerView.adapter = nearByPlaceadapter
                // Setting the grid manager after the adapter replaces the linear manager set at
                // the top of the method.
                recyclerView.layoutManager = manager
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Does not call super, so back does not simply pop this screen; it starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which, if MainActivity is already in the task, finishes the
     * activities above it, this one included, and brings MainActivity forward.
     */
    override fun onBackPressed() {
        val backIntent = Intent(this@NearbyPlacesActivity, MainActivity::class.java)
        backIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        startActivity(backIntent)
    }
}
