/*
 * Binds FamousPlacesModel entries to rows that show only the place name. Each row's tap starts the
 * street view screen first and then, depending on the row's parity and a flag in Constants, may
 * show one of two interstitial ads. The flags are read at tap time, so a change to Constants
 * applies to the next tap without a rebind.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.FamousStreetViewsActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.InterstitialHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.NewInterstitial
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.FamousPlacesModel

/**
 * One row per place. A tap opens the place in FamousStreetViewsActivity, then shows the
 * interstitial chosen by famous_odd_inter for the 1st, 3rd, ... row and famous_even_inter for the
 * 2nd, 4th, ... row.
 */
class FamousPlaceAdapter(private val list: ArrayList<FamousPlacesModel>, private val context: Context) :
    RecyclerView.Adapter<FamousPlaceAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false, so the row takes layout params from the RecyclerView and the
        // RecyclerView attaches it itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_famous_place, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click lambda captures place and position from this bind, so a tap acts on the values
        // last bound to this holder.
        val place = list[position]
        holder.name.text = place.name
        holder.itemView.setOnClickListener {
            // FamousStreetViewsActivity reads all three extras as strings.
            val intent = Intent(context, FamousStreetViewsActivity::class.java)
            // Double.toString gives, for example, 48.858 as "48.858".
            intent.putExtra("latitude", place.latitude.toString())
            intent.putExtra("longitude", place.longitude.toString())
            intent.putExtra("title", place.name)
            context.startActivity(intent)
            // Position 0 is the 1st row, so even positions are the odd rows.
            val inter = if (position % 2 == 0) Constants.famous_odd_inter else Constants.famous_even_inter
            // Flag 2 selects the Facebook helper and 1 the other helper; any other value, such as
            // 0, shows no ad. For example, position 3 is the 4th row, so it reads
            // famous_even_inter.
            if (inter == 2) {
                InterstitialHelper.showFbInterstitial(context)
            } else if (inter == 1) {
                NewInterstitial.showInterstitial(context)
            }
        }
    }
}
