/*
 * Turns each incoming push message into a custom notification. onMessageReceived reads the text
 * and image links from the data payload and downloads both images with getBitmapFromUrlForFcm. On
 * Android 8.0 and later it creates the high-importance channel, then hands everything to the
 * singleton notification manager, which builds and posts the notification. The channel step comes
 * before the hand-off because a notification posted under a channel id needs that channel to
 * exist.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingServiceForCar extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // All fields come from the data payload only. A missing key yields null, which is passed
        // on unchanged to the views; without a link the notification opens the app.
        String title     = remoteMessage.getData().get("title");
        String appUrl    = remoteMessage.getData().get("app_url");
        String promoPic  = remoteMessage.getData().get("feature");
        String logoIcon  = remoteMessage.getData().get("icon");
        String text  = remoteMessage.getData().get("short_desc");

        //converting bitmap from given urls in string
        Bitmap bitmapPromoPic  = getBitmapFromUrlForFcm(promoPic);
        Bitmap bitmapLogoIcon = getBitmapFromUrlForFcm(logoIcon);

        // setting notification channel for OREO or more
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_HIGH;


            // This runs on every message. Creating a channel whose id already exists only updates
            // its name and description, so the light and vibration settings below take effect only
            // the first time.
            NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, importance);
            notificationChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds: wait 100, vibrate 200,
            // pause 300, vibrate 400, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        MyNotificationManagerForCar.getInstance(this).displayNotificationForFcm(title, appUrl, bitmapPromoPic, bitmapLogoIcon, text, this);
    }


    /**
     * Returns the decoded image, or null on any exception. A null or malformed link makes the URL
     * constructor throw, which is caught here. A stream that is not an image makes decodeStream
     * return null.
     */
    public Bitmap getBitmapFromUrlForFcm(String imageUrl)
    {
        Bitmap bitmap;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            // Releases the connection and its stream, on success and on failure.
            if (connection != null) connection.disconnect();
        }
    }
}
