/*
 * Shows a fixed list of landmarks and airports, each a name with a latitude and longitude in
 * degrees, in a RecyclerView under a banner. onCreate builds the list in code and must finish
 * filling famousList before famousRecyclerList creates FamousPlaceAdapter from it, because the
 * adapter is created only once, after the last add. Back is overridden so that it returns to
 * MainActivity instead of just closing this screen.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.adapter.FamousPlaceAdapter
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.FamousPlacesModel

class FamousPlacesActivity : AppCompatActivity() {

    lateinit var recyclerView: RecyclerView
    /**
     * This is set only inside famousRecyclerList; if the adapter constructor throws, it stays
     * uninitialised and any read of it would throw.
     */
    lateinit var famousPlaceadapter: FamousPlaceAdapter
    /**
     * onCreate fills this with 39 entries; since it is an instance field, a recreated activity
     * starts again from an empty list.
     */
    private val famousList = ArrayList<FamousPlacesModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_famous_places)

        var banner=findViewById<LinearLayout>(R.id.banner_place_holder)
        // The last argument is Constants.famous_places, the same value FamousStreetViewsActivity
        // passes to its banner.
        BannerHelper(this@FamousPlacesActivity,banner,getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd), Constants.famous_places)

        findViewById<ImageView>(R.id.backbtn).setOnClickListener {
            finish()
        }
        recyclerView = findViewById(R.id.recycler)
        // Turns off nested scrolling for the list, so it takes no part in a scrolling parent's
        // nested scroll.
        recyclerView.isNestedScrollingEnabled = false

        // Negative longitudes lie west of the prime meridian; for example, this entry sits at
        // latitude 40.690310, longitude -74.04421.
        famousList.add(FamousPlacesModel("Statue of Liberty", 40.690310, -74.04421))
        famousList.add(FamousPlacesModel("Eiffel tower", 48.858900, 2.293510))
        famousList.add(FamousPlacesModel("Taj Mahal", 27.174680, 78.040730))
        famousList.add(FamousPlacesModel("Sagrada Família", 41.404010, 2.175130))
        famousList.add(FamousPlacesModel("Louvre rivoli", 48.860770, 2.340688))
        famousList.add(FamousPlacesModel("Tower of London", 51.507830, -0.075480))
        famousList.add(FamousPlacesModel("Roman Forum", 41.892700, 12.485280))
        famousList.add(FamousPlacesModel("Colosseum", 41.889900, 12.493330))
        famousList.add(FamousPlacesModel("Buckingham Palace", 51.501800, -0.141370))
        famousList.add(FamousPlacesModel("Acropolis of Athens", 37.971230, 23.726070))
        famousList.add(FamousPlacesModel("Siena", 43.318910, 11.330940))
        famousList.add(FamousPlacesModel("Notre-Dame de Paris", 48.852310, 2.349810))
        famousList.add(FamousPlacesModel("Edinburgh Castle", 55.948710, -3.200130))
        famousList.add(FamousPlacesModel("Tower Bridge", 51.506020, -0.075050))
        famousList.add(FamousPlacesModel("Van Gogh Museum", 52.358490, 4.880730))
        famousList.add(FamousPlacesModel("Stonehenge", 51.179150, -1.826430))
        famousList.add(FamousPlacesModel("London Eye", 51.503324, -0.119543))
        famousList.add(FamousPlacesModel("Zandvoort", 52.370850, 4.533810))
        famousList.add(FamousPlacesModel("Centre Georges Pompidou", 48.860380, 2.352350))
        famousList.add(FamousPlacesModel("Ming tombs", 40.255149, 116.223556))
        famousList.add(FamousPlacesModel("Kaaba", 21.422390, 39.825270))
        famousList.add(FamousPlacesModel("Burj Khalifa", 25.196070, 55.273010))
        famousList.add(FamousPlacesModel("Saint Basil's Cathedral", 55.752450, 37.623860))
        famousList.add(FamousPlacesModel("St. Peter's Basilica", 41.903110, 12.454220))
        famousList.add(FamousPlacesModel("Westminster Abbey", 51.499810, -0.128910))
        famousList.add(FamousPlacesModel("Church of the Nativity", 31.7044, 35.2076))
        famousList.add(FamousPlacesModel("Church of Holy Sepulchre", 31.7785, 35.2296))
        famousList.add(FamousPlacesModel("SAINT MARK’S BASILICA", 45.4346, 12.3397))
        famousList.add(FamousPlacesModel("HAGIA SOPHIAA", 41.0086, 28.9802))
        famousList.add(FamousPlacesModel("International Airport Atlanta", 33.653320, -84.424840))
        famousList.add(FamousPlacesModel("Beijing Capital International Airport", 40.071470, 116.606860))
        famousList.add(FamousPlacesModel("Dubai International Airport Garhoud", 25.249330, 55.387100))
        famousList.add(FamousPlacesModel("Los Angeles International Airport", 33.942390, -118.414320))
        famousList.add(FamousPlacesModel("Tokyo International Airport Ōta", 35.554500, 139.781450))
        famousList.add(FamousPlacesModel("O'Hare International Airport Chicago", 41.978300, -87.899100))
        famousList.add(FamousPlacesModel("Heathrow Airport Hillingdon", 51.470880, -0.456550))
        famousList.add(FamousPlacesModel("Hong Kong International Airport", 22.304610, 113.899990))
        famousList.add(FamousPlacesModel("Shanghai International Airport", 31.151780, 121.799380))
        famousList.add(FamousPlacesModel("France Charles  Airport Paris", 49.008260, 2.545250))
        // This call must come after the last add so that the adapter is built from the complete
        // list.
        famousRecyclerList()
    }
    private fun famousRecyclerList() {
        // A grid with a span count of 1 lays the items out as a single column.
        val layoutManager = GridLayoutManager(this, 1)
        recyclerView.layoutManager = layoutManager
        // famousList holds 39 entries by the time onCreate calls this, so the branch is taken;
        // with an empty list no adapter would be set and the list would stay blank.
        if (famousList.size > 0) {
            try {
                famousPlaceadapter = FamousPlaceAdapter(famousList,this)
                recyclerView.adapter = famousPlaceadapter
            } catch (e: Exception) {}
        }
    }
    /**
     * super is not called, so back does not finish this activity by itself.
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the task,
     * this one included; if there is none, a new MainActivity starts on top.
     */
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
