/* Stand-in for Facebook Audience Network: AudienceNetworkAds. There is no ad network here, so there is nothing to set up. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
