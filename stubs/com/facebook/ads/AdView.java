/* Stand-in for Facebook Audience Network: AdView, a banner view. With no ad network every load ends in onError (no fill). */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }
}
