/*
 * Presents a parking menu screen with a native ad, a banner ad and two cards. On creation the
 * native ad is loaded first, with the AdMob or Facebook loader chosen by Constants.parking_native,
 * and then the banner is attached. The first card opens AddMyCarActivity and then, depending on
 * Constants.parking_inter, shows an interstitial through InterstitialHelper or NewInterstitial.
 * The second card hands a map search for parking to whichever app handles a VIEW intent for that
 * link.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.DalroNorCARParkingNativeAds
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.InterstitialHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.NewInterstitial
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants

class ParkingActivity : AppCompatActivity() {
    private lateinit var frameLayout: FrameLayout
    private lateinit var layoutAdmobNative: LinearLayout
    private lateinit var nativeAdContainer: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parking)
        // Must run after setContentView, because it looks up three views inside the included
        // adsNative layout.
        loadNativeAd()
        //Banner
        val bannerContainer = findViewById<LinearLayout>(R.id.banner_place_holder)

        BannerHelper(this,bannerContainer, getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd),
            2)


        findViewById<CardView>(R.id.card1).setOnClickListener {
            val intent = Intent(this, AddMyCarActivity::class.java)
            startActivity(intent)
            // The interstitial is requested after startActivity, so it appears over the newly
            // started screen; any value other than 1 or 2 shows none.
            if (Constants.parking_inter==2) {
                InterstitialHelper.showFbInterstitial(this)
            }else if(Constants.parking_inter==1) {
                NewInterstitial.showInterstitial(this)
            }
        }
        findViewById<CardView>(R.id.card3).setOnClickListener {
            try {
                val location = "parking"
                // The query is the fixed word parking and no coordinates are sent, so the search
                // area is left to the app that opens the link.
                val uri = Uri.parse("http://maps.google.co.in/maps?q=$location")
                val intent= Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Looks up all three containers on every call but fills at most one: 1 loads AdMob into the
     * frame placeholder, 2 loads Facebook into the native container, and any other value leaves
     * both empty.
     */
    private fun loadNativeAd() {
        nativeAdContainer = findViewById<View>(R.id.adsNative).findViewById(R.id.native_ad_container)
        frameLayout = findViewById<View>(R.id.adsNative).findViewById(R.id.fl_adplaceholder)
        layoutAdmobNative = findViewById<View>(R.id.adsNative).findViewById(R.id.layoutAdmobNative)

        if(Constants.parking_native==1) {
            DalroNorCARParkingNativeAds.loadAdmobNativeAd(this, frameLayout)
        }else if(Constants.parking_native==2)
        {
            DalroNorCARParkingNativeAds.loadFbNativeAd(this, nativeAdContainer)
        }
    }
}
