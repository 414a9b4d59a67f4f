/*
 * Sets up the process-wide application object. Multidex is installed as the base context attaches.
 * onCreate then starts the AdMob and Audience Network SDKs, asks NewInterstitial to load its first
 * and second interstitials, and finally calls RTDB.updateApp.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.NewInterstitial
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.RTDB

class Application:MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()
        // The ad SDKs are started here so that initialization has been requested before the
        // interstitial loads below begin.
        MobileAds.initialize(this, getString(R.string.admob_app_id))
        AudienceNetworkAds.initialize(this)
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID")
        NewInterstitial.loadFirstInterstitial(this)
        NewInterstitial.loadSecondInterstitial(this)
        RTDB.updateApp()
    }
}
