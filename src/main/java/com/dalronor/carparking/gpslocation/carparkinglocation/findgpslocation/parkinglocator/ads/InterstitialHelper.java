/*
 * Loads and shows a Facebook Audience Network interstitial through one static ad object shared by
 * every instance and by the static show method. loadFbInterstitial must run first and takes its
 * placement id from the fb_Interstitle string resource. Until then, or while the ad has not
 * finished loading, showFbInterstitial does nothing.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R;

public class InterstitialHelper {
    private static InterstitialAd fbInterstitialAd;
    private Context context;

    public InterstitialHelper(Context context) {
        this.context = context;
    }

    public void loadFbInterstitial() {
        // Each call replaces the shared ad, so a later call discards an ad that is still loading.
        fbInterstitialAd = new InterstitialAd(context, context.getString(R.string.fb_Interstitle));
        fbInterstitialAd.loadAd();
    }

    public static void showFbInterstitial(Context context) {
        if (fbInterstitialAd != null) {
            if (fbInterstitialAd.isAdLoaded()) {
                // The listener is attached at show time. Its dismissal handler reloads the same ad
                // object so that a later call can show it again.
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.i("Ad Loaded FB", "FB");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        fbInterstitialAd.loadAd();
                    }
                });
                fbInterstitialAd.show();
            }
        }
    }
}
