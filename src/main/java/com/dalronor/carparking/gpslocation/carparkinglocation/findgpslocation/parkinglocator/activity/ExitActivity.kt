/*
 * Shows the exit screen: a banner, an optional native ad, a yes choice that closes the app's
 * activities, a no choice that opens MainActivity, and a rating bar. All ad loading happens once
 * in onCreate. loadNativeAd fills the three container fields first, then Constants.exit_native
 * decides which native loader runs.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.DalroNorCARParkingNativeAds
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants

class ExitActivity : AppCompatActivity() {

    private lateinit var nativeAdContainer: LinearLayout
    private lateinit var frameLayout: FrameLayout
    private lateinit var layoutAdmobNative: LinearLayout



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)

        var banner=findViewById<LinearLayout>(R.id.banner_place_holder)
        // BannerHelper gets the banner placeholder, two ad-unit string resources and
        // Constants.exit_activity; this class keeps no reference to it.
        BannerHelper(this@ExitActivity,banner,getString(R.string.admob_banner_ad_id),getString(R.string.fb_BannerAd), Constants.exit_activity)

        loadNativeAd()
        val yesBtn = findViewById<TextView>(R.id.yes)
        yesBtn.setOnClickListener {

            // finishAffinity closes this activity and the ones below it in the task that share its
            // affinity, so yes leaves the app rather than going back to an earlier screen.
            finishAffinity()
            finish()
        }
        val nobtn = findViewById<TextView>(R.id.no)
        nobtn.setOnClickListener {
            val intent=Intent(this, MainActivity::class.java)
            // This activity is not finished here, so it stays on the back stack under the
            // MainActivity it starts.
            startActivity(intent)
        }
        findViewById<RatingBar>(R.id.rateUSbar).setOnRatingBarChangeListener { ratingBar, _, _ ->
            if (ratingBar.rating>3){
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator")
                        )
                    )
                } catch (e: Exception) {
                    // If no app can handle the VIEW intent, startActivity throws; the error is
                    // only printed and the screen stays as it is.
                    e.printStackTrace()
                }
            }else{
                Toast.makeText(this,"Thanks For Feedback", Toast.LENGTH_SHORT).show()
            }

        }

    }

    private fun loadNativeAd() {
        nativeAdContainer =
            findViewById<View>(R.id.adsNative)
                .findViewById(R.id.native_ad_container)
        frameLayout = findViewById<View>(R.id.adsNative)
            .findViewById(R.id.fl_adplaceholder)
        layoutAdmobNative =
            findViewById<View>(R.id.adsNative).findViewById(R.id.layoutAdmobNative)

        // A value of 1 loads into frameLayout, 2 loads into nativeAdContainer, and any other value
        // shows no native ad.
        if (Constants.exit_native == 1) {
            DalroNorCARParkingNativeAds.loadAdmobNativeAd(this,frameLayout)
        } else if (Constants.exit_native == 2) {
            DalroNorCARParkingNativeAds.loadFbNativeAd(this,nativeAdContainer)
        }
    }


}
