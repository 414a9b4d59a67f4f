/*
 * Keeps two AdMob interstitials on the same ad unit id in static fields, so one can be shown while
 * the other loads. Each load method creates its ad, attaches a logging listener whose close
 * handler reloads that same ad, and starts a request. showInterstitial shows whichever ad is
 * ready, preferring the first, and then makes sure the other is created or loading. Because the
 * fields are static, this state is shared by all callers in the process.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R;

public class NewInterstitial {
    private static InterstitialAd firstInterstitial;
    private static InterstitialAd secondInterstitial;

    /**
     * Replaces firstInterstitial with a fresh ad on every call, so the previous ad and its
     * listener are dropped.
     */
    public static void loadFirstInterstitial(Context context) {
        firstInterstitial = new InterstitialAd(context);
        firstInterstitial.setAdUnitId(context.getString(R.string.admob_interstitial_ad_id));
        firstInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("MyInterFirst", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("MyInterFirst", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("MyInterFirst", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("MyInterFirst", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("MyInterFirst", "onAdLeftApplication");
            }

            // Reloading after the ad is dismissed is what makes this slot ready again for a later
            // showInterstitial call.
            @Override
            public void onAdClosed() {
                Log.i("MyInterFirst", "onAdClosed");
                firstInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i("MyInterFirst", "onAdImpression");
            }
        });
        firstInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Mirrors loadFirstInterstitial for the second slot and logs under its own tag.
     */
    public static void loadSecondInterstitial(Context context) {
        secondInterstitial = new InterstitialAd(context);
        secondInterstitial.setAdUnitId(context.getString(R.string.admob_interstitial_ad_id));
        secondInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("MyInterSecond", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("MyInterSecond", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("MyInterSecond", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("MyInterSecond", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("MyInterSecond", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("MyInterSecond", "onAdClosed");
                secondInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i("MyInterSecond", "onAdImpression");
            }
        });
        secondInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * When neither ad is ready, this only triggers loading, so that call shows no ad.
     */
    public static void showInterstitial(Context context) {
        if (firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.show();
            // After the first ad is shown, the second is created if it never was, or given a new
            // request if it is neither loading nor loaded. An ad already loading or loaded is left
            // alone.
            if (secondInterstitial == null) {
                loadSecondInterstitial(context);
            } else if (!secondInterstitial.isLoading() && !secondInterstitial.isLoaded()) {
                secondInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } else if (secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.show();
            if (firstInterstitial == null) {
                loadFirstInterstitial(context);
            } else if (!firstInterstitial.isLoading() && !firstInterstitial.isLoaded()) {
                firstInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } else if (firstInterstitial == null || firstInterstitial.isLoading() || secondInterstitial == null || secondInterstitial.isLoading()) {
            if (firstInterstitial == null && secondInterstitial == null) {
                loadFirstInterstitial(context);
                loadSecondInterstitial(context);
            }
        } else {
            firstInterstitial.loadAd(new AdRequest.Builder().build());
            secondInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }
}
