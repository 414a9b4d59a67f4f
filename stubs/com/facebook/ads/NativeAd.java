/* Stand-in for Facebook Audience Network: NativeAd. With no ad network every load ends in onError (no fill), so there are no assets. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }

    /** No load ever succeeds here. */
    public boolean isAdLoaded() {
        return false;
    }

    /** The asset getters return null, as for an ad that has not loaded. */
    public String getAdHeadline() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }
}
