/*
 * Fills a LinearLayout with one banner ad from AdMob or Facebook Audience Network, chosen by an
 * integer provider code given to the constructor. The constructor builds both ad views up front.
 * Only when BillingHelper.shouldShowAds() returns true does it start one of two loaders, and each
 * loader adds its view to the layout, attaches a listener and requests an ad. The boolean passed
 * to a loader says whether a load failure should start the other network's loader, and that second
 * call always passes false, so fallback happens at most once. The AdMob banner's width comes from
 * the current screen width.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;

public class BannerHelper {
    /**
     * Must be an Activity whenever an AdMob banner is loaded, because getAdSize casts it to reach
     * the window's display.
     */
    private Context context;
    private String adMobId;
    private LinearLayout bannerLayout;

    private com.facebook.ads.AdView fbAdView;
    private com.google.android.gms.ads.AdView adMobAdView;

    /**
     * An adsProvider outside 1 to 4 leaves the layout empty, although both ad views are still
     * created.
     */
    public BannerHelper(Context context, LinearLayout bannerLayout, String adMobId, String facebookId, int adsProvider) {
        this.context = context;
        this.bannerLayout = bannerLayout;
        this.adMobId = adMobId;

        fbAdView = new com.facebook.ads.AdView(context, facebookId, AdSize.BANNER_HEIGHT_50);
        adMobAdView = new com.google.android.gms.ads.AdView(context);

        BillingHelper billingHelper = new BillingHelper(context);
        if (billingHelper.shouldShowAds()) {
            // 1: AdMob, 2: Facebook, 3: AdMob falling back to Facebook, 4: Facebook falling back to AdMob
            if (adsProvider == 1) {
                loadAdMobBanner(false);
            } else if (adsProvider == 2) {
                loadFbBanner(false);
            } else if (adsProvider == 3) {
                loadAdMobBanner(true);
            } else if (adsProvider == 4) {
                loadFbBanner(true);
            }
        }
    }

    private void loadFbBanner(Boolean admobAdRequest) {
        // The view is added before the request is made, so the layout holds it even if loading
        // fails.
        bannerLayout.addView(fbAdView);
        fbAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (admobAdRequest) {
                    loadAdMobBanner(false);
                }
                Log.i("AdDebug", "onAdFailedToLoad: MobBanner" + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbAdView.loadAd();
    }

    /**
     * With fbAdRequest true, a failed AdMob load starts a single Facebook attempt that has no
     * further fallback.
     */
    private void loadAdMobBanner(Boolean fbAdRequest) {
        adMobAdView.setAdUnitId(adMobId);

        com.google.android.gms.ads.AdSize adSize = getAdSize();
        adMobAdView.setAdSize(adSize);
        bannerLayout.addView(adMobAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (fbAdRequest) {
                    loadFbBanner(false);
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        adMobAdView.loadAd(adRequest);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels and truncates the result. For example,
        // 1080 px at density 2.75 gives 392.7, so the adaptive banner is requested 392 dp wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
