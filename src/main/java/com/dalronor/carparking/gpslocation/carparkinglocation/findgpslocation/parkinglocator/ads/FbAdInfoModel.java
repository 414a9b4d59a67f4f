/*
 * Serializable holder for four strings: a click count, an impression count and two ad placement
 * ids, with getters that normalise the two counts.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads;

import java.io.Serializable;

public class FbAdInfoModel implements Serializable {
    String clicks = "0";
    String imps = "0";
    String fbIdInter = "YOUR_PLACEMENT_ID";
    String interstitle = "YOUR_ADMOB_INTERSTITIAL_ID";

    public FbAdInfoModel(String clicks, String imps, String fbIdInter, String interstitle) {
        this.clicks = clicks;
        this.imps = imps;
        this.fbIdInter = fbIdInter;
        this.interstitle = interstitle;
    }

    /**
     * Leaves the literal field defaults in place, so both counts are "0" and the two ids keep
     * their preset strings.
     */
    public FbAdInfoModel() {
    }

    @Override
    public String toString() {
        return "FbAdInfoModel" + " [clicks=" + clicks + ", imps=" + imps + ", fbIdInter=" + fbIdInter + ", interstitle=" + interstitle + "]";
    }

    /**
     * Returns clicks reparsed as a long, which drops leading zeros or a plus sign ("007" gives
     * "7"). A non-numeric or null value prints the stack trace and yields "0".
     */
    public String getClicks() {
        long parsed = 0;
        try {
            parsed = Long.parseLong(clicks);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ""+parsed;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    /**
     * Applies the same normalisation as getClicks to imps, with the same "0" result on unparsable
     * or null input.
     */
    public String getImps() {
        long parsed = 0;
        try {
            parsed = Long.parseLong(imps);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ""+parsed;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public String getFbIdInter() {
        return fbIdInter;
    }

    public void setFbIdInter(String fbIdInter) {
        this.fbIdInter = fbIdInter;
    }

    public String getInterstitle() {
        return interstitle;
    }

    public void setInterstitle(String interstitle) {
        this.interstitle = interstitle;
    }
}
