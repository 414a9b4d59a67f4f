/* Stand-in for Facebook Audience Network: AdSettings. Test devices only matter to the ad server, which is absent here. */
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
