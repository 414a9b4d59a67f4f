/*
 * Builds the car-parking menu screen: it inflates the layout, fills the native ad slot and wires
 * three cards to open the parking, nearby-places and hybrid-map activities. After a card starts
 * its activity, a separate Constants value for that card chooses which interstitial helper runs,
 * if any. A further Constants value chooses which of two containers inside the included adsNative
 * layout gets a native ad. loadNativeAd must run after nview is inflated, because it finds its
 * views through that root.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.HybridMapActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.NearbyPlacesActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.ParkingActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.DalroNorCARParkingNativeAds
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.InterstitialHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.NewInterstitial
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants

class CarParkingFragment : Fragment() {
    /**
     * Root of the inflated layout, kept so loadNativeAd can look up the ad views.
     */
    private lateinit var nview: View
    private lateinit var nativeAdContainer: LinearLayout
    /**
     * Passed to loadAdmobNativeAd when car_parking_native is 1.
     */
    private lateinit var frameLayout: FrameLayout
    private lateinit var layoutAdmobNative: LinearLayout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        nview = inflater.inflate(R.layout.fragment_car_parking, container, false)
        loadNativeAd()
        nview.findViewById<CardView>(R.id.card1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, ParkingActivity::class.java)
                startActivity(intent)
                // A value of 2 calls InterstitialHelper.showFbInterstitial, 1 calls
                // NewInterstitial.showInterstitial, and any other value shows no interstitial;
                // either call is made after startActivity.
                if (Constants.parking_first_inter == 2) {
                    // context is the fragment's nullable host context and is passed on unchanged.
                    InterstitialHelper.showFbInterstitial(context)
                } else if (Constants.parking_first_inter == 1) {
                    NewInterstitial.showInterstitial(context)
                }
            }
        })
        nview.findViewById<CardView>(R.id.card3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, NearbyPlacesActivity::class.java)
                startActivity(intent)
                // Same 2/1 mapping as the first card, but read from parking_second_inter, so each
                // card's interstitial is set by its own value.
                if (Constants.parking_second_inter == 2) {
                    InterstitialHelper.showFbInterstitial(context)
                } else if (Constants.parking_second_inter == 1) {
                    NewInterstitial.showInterstitial(context)
                }
            }
        })
        nview.findViewById<CardView>(R.id.card5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, HybridMapActivity::class.java)
                startActivity(intent)
                // The hybrid-map card uses the same mapping with parking_third_inter.
                if (Constants.parking_third_inter == 2) {
                    InterstitialHelper.showFbInterstitial(context)
                } else if (Constants.parking_third_inter == 1) {
                    NewInterstitial.showInterstitial(context)
                }
            }
        })
        return nview
    }

    private fun loadNativeAd() {
        // All three lookups go through the view with id adsNative, so if the layout lacks that id,
        // the chained findViewById call fails here.
        nativeAdContainer = nview.findViewById<View>(R.id.adsNative).findViewById(R.id.native_ad_container)
        frameLayout = nview.findViewById<View>(R.id.adsNative).findViewById(R.id.fl_adplaceholder)
        layoutAdmobNative = nview.findViewById<View>(R.id.adsNative).findViewById(R.id.layoutAdmobNative)
        // A value of 1 loads into frameLayout through loadAdmobNativeAd, 2 loads into
        // nativeAdContainer through loadFbNativeAd, and any other value leaves both empty;
        // activity!! holds because the fragment is attached during onCreateView.
        if (Constants.car_parking_native == 1) {
            DalroNorCARParkingNativeAds.loadAdmobNativeAd(activity!!, frameLayout)
        } else if (Constants.car_parking_native == 2) {
            DalroNorCARParkingNativeAds.loadFbNativeAd(activity!!, nativeAdContainer)
        }
    }
}
