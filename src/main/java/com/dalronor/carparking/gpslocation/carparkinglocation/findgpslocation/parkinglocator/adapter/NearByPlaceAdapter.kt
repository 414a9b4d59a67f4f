package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.NearbyPlacesModel

/**
 * A grid item per place category. A tap opens a maps search for the category's name.
 */
class NearByPlaceAdapter(private val list: ArrayList<NearbyPlacesModel>, private val context: Context) :
    RecyclerView.Adapter<NearByPlaceAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val name: TextView = view.findViewById(R.id.name)
    }

    /**
     * Every row is a place, and type 1 takes one grid column in NearbyPlacesActivity.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nearby_place, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = list[position]
        holder.icon.setImageResource(place.icon)
        holder.name.text = place.name
        holder.itemView.setOnClickListener {
            // The empty catch hides a failure such as no app handling ACTION_VIEW.
            try {
                val uri = Uri.parse("http://maps.google.co.in/maps?q=" + place.name)
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: java.lang.Exception) {
            }
        }
    }
}
