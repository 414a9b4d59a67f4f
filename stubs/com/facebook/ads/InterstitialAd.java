/* Stand-in for Facebook Audience Network: InterstitialAd. With no ad network every load ends in onError (no fill). */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }

    /** No load ever succeeds here. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Returns whether the ad was shown; an ad that has not loaded is not. */
    public boolean show() {
        return isAdLoaded();
    }
}
