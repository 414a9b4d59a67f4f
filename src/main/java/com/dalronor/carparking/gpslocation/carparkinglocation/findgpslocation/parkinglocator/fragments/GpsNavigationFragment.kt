/*
 * Inflates the GPS navigation tab and starts a native ad load into one of two containers chosen by
 * gps_navigation_native1. It then gives each of six cards a listener that starts an activity and
 * may then show an interstitial. All four fields are assigned in onCreateView before any click or
 * ad callback can read them, and loadNativeAd and openOnClick both need nview assigned first. The
 * native flag is read once per view creation, while the interstitial flags are read on each click.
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
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.FamousPlacesActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.LiveAddress
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.RoutefinderActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.StreetViewActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.ThreeDmapActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.WeatherActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.DalroNorCARParkingNativeAds
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.InterstitialHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.NewInterstitial
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants

/**
 * The GPS navigation tab: a card per screen. Cards 1, 3 and 5 show the interstitial chosen by
 * gps_navigation_odd_inter after starting their screen, cards 2, 4 and 6 the one chosen by
 * gps_navigation_even_inter.
 */
class GpsNavigationFragment : Fragment() {
    /**
     * lateinit: reading any of these before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nview: View
    private lateinit var nativeAdContainer: LinearLayout
    private lateinit var frameLayout: FrameLayout
    private lateinit var layoutAdmobNative: LinearLayout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        nview = inflater.inflate(R.layout.fragment_gps_navigation, container, false)
        // Runs after nview is assigned because loadNativeAd looks its containers up in it.
        loadNativeAd()
        // The booleans must alternate with card order, so that cards 1, 3 and 5 use the odd flag.
        openOnClick(R.id.card1, RoutefinderActivity::class.java, true)
        openOnClick(R.id.card2, LiveAddress::class.java, false)
        openOnClick(R.id.card3, FamousPlacesActivity::class.java, true)
        openOnClick(R.id.card4, StreetViewActivity::class.java, false)
        openOnClick(R.id.card5, ThreeDmapActivity::class.java, true)
        openOnClick(R.id.card6, WeatherActivity::class.java, false)
        return nview
    }

    private fun openOnClick(cardId: Int, screen: Class<*>, odd: Boolean) {
        nview.findViewById<CardView>(cardId).setOnClickListener {
            // The activity starts before any interstitial is requested.
            startActivity(Intent(activity, screen))
            // Value 2 selects the Facebook helper and 1 the other helper; any other value shows
            // nothing.
            val inter = if (odd) Constants.gps_navigation_odd_inter else Constants.gps_navigation_even_inter
            if (inter == 2) {
                InterstitialHelper.showFbInterstitial(context)
            } else if (inter == 1) {
                NewInterstitial.showInterstitial(context)
            }
        }
    }

    private fun loadNativeAd() {
        // Each lookup goes through the included view with id adsNative, so the ids inside it need
        // only be unique within that view.
        nativeAdContainer = nview.findViewById<View>(R.id.adsNative).findViewById(R.id.native_ad_container)
        frameLayout = nview.findViewById<View>(R.id.adsNative).findViewById(R.id.fl_adplaceholder)
        layoutAdmobNative = nview.findViewById<View>(R.id.adsNative).findViewById(R.id.layoutAdmobNative)
        // Value 1 loads into frameLayout and 2 into nativeAdContainer; 0 or any other value loads
        // no native ad.
        if (Constants.gps_navigation_native1 == 1) {
            // activity!! throws if the fragment is detached; onCreateView runs while it is
            // attached.
            DalroNorCARParkingNativeAds.loadAdmobNativeAd(activity!!, frameLayout)
        } else if (Constants.gps_navigation_native1 == 2) {
            DalroNorCARParkingNativeAds.loadFbNativeAd(activity!!, nativeAdContainer)
        }
    }
}
