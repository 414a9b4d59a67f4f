/*
 * Holds the notification channel settings shared by the push-message code, plus a set of public
 * integer fields. The channel id, name and description are read both when the channel is created
 * on Android 8.0 and later and when each notification is built, so both steps use the same id.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking;

public class Constants {

    // channel name
    static final String CHANNEL_NAME = "notification channel";

    // constants for Notification Channel
    static final String CHANNEL_ID = "cahnnel_id";
    /**
     * Shown to the user as the channel's description in the system notification settings.
     */
    static final String CHANNEL_DESCRIPTION = "Push notification";

    /**
     * Unlike the channel strings, these int fields are public and not final, so any code can
     * change them at run time. Nothing in the messaging or notification code here reads them.
     */
    public static int car_activity  = 3;
    public static int car_parking_native  = 1;

    public static int parking_native = 2;
    public static int parking_inter = 2;
    public static int parking_first_inter = 1;
    public static int parking_second_inter = 2;
    public static int parking_third_inter = 1;

    public static int splash_native =1;

    public static int home_inter = 1;

    public static int home=4;
    public static int parking =4;
    public static int route_finder =4;
    public static int live_address =3;
    public static int famous_places=4;
    public static int street_view=4;
    public static int three_d=4;
    public static int hybrid_map=3;
    public static int famous_places_native=1;
    public static int nearby_places_native=1;
    public static int weather=3;

    public static int famous_odd_inter=1;
    public static int famous_even_inter=2;

    public static int nearby_places=3;

    public static int exit_native = 1;

    public static int gps_navigation_native1 =1;
    public static int gps_navigation_native2 =2;
    public static int gps_navigation_native3 =1;

    public static int gps_navigation_odd_inter=1;
    public static int gps_navigation_even_inter=2;

    public static int exit_activity=3;
}
