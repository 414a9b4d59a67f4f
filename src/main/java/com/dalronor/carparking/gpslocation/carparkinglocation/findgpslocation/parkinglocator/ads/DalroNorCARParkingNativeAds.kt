/*
 * Offers two entry points, one per ad network, and each reads its ad unit id from string resources
 * and loads one native ad asynchronously. The loaded ad's headline, body and call to action go to
 * the shared private show, which replaces the container's content. No state is kept between calls,
 * so each call starts a fresh load, and the container is touched only from a load callback.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R

/**
 * Loads one native ad and, once it arrives, shows its headline, body and call to action in the
 * given container. A failed load leaves the container as it was.
 */
class DalroNorCARParkingNativeAds {
    companion object {

        fun loadAdmobNativeAd(activity: Activity, frameLayout: FrameLayout) {
            // The callback passes the ad's getters straight through; an absent asset is null, and
            // show accepts nullable strings.
            AdLoader.Builder(activity, activity.getString(R.string.admob_native_ad_id))
                .forUnifiedNativeAd { ad ->
                    show(activity, frameLayout, ad.getHeadline(), ad.getBody(), ad.getCallToAction())
                }
                .build()
                .loadAd(AdRequest.Builder().build())
        }

        /**
         * Clicks and impressions are counted in RTDB, which writes them only after updateApp has
         * loaded the stored counters.
         */
        fun loadFbNativeAd(activity: Activity, nativeAdContainer: LinearLayout) {
            // The listener reads texts from this nativeAd rather than from its ad parameter, so
            // the object must exist before the listener is set.
            val nativeAd = NativeAd(activity, activity.getString(R.string.fb_NativeAd))
            nativeAd.setAdListener(object : NativeAdListener {
                override fun onError(ad: Ad, adError: AdError) {
                }

                override fun onAdLoaded(ad: Ad) {
                    // Reads assets only if the ad held here reports itself loaded.
                    if (nativeAd.isAdLoaded()) {
                        show(activity, nativeAdContainer, nativeAd.getAdHeadline(), nativeAd.getAdBodyText(), nativeAd.getAdCallToAction())
                    }
                }

                override fun onAdClicked(ad: Ad) {
                    RTDB.addClick()
                }

                override fun onLoggingImpression(ad: Ad) {
                    RTDB.addImpression()
                }

                override fun onMediaDownloaded(ad: Ad) {
                }
            })
            // The load starts after the listener is attached, so every callback reaches it.
            nativeAd.loadAd()
        }

        /**
         * Inflating with attachToRoot false lets the old views be removed before adding the new
         * one. A second load into the same container replaces the first ad instead of stacking
         * beside it.
         */
        private fun show(activity: Activity, container: ViewGroup, headline: String?, body: String?, callToAction: String?) {
            val adView = activity.layoutInflater.inflate(R.layout.native_ad_content, container, false)
            adView.findViewById<TextView>(R.id.ad_headline).text = headline
            adView.findViewById<TextView>(R.id.ad_body).text = body
            adView.findViewById<Button>(R.id.ad_call_to_action).text = callToAction
            container.removeAllViews()
            container.addView(adView)
            // Visibility changes last, after the new content is in place.
            container.visibility = View.VISIBLE
        }
    }
}
