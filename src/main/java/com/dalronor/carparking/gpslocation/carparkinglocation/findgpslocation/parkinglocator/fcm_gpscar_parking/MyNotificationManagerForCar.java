/*
 * Builds and posts the custom push notification. A lazily created singleton keeps the first
 * context it is given. displayNotificationForFcm fills a small and a large RemoteViews layout with
 * the message text, title and images, and adds a tap action that opens the message link or the
 * app. It then posts the notification under a fixed id on the channel from Constants.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R;

public class MyNotificationManagerForCar {
    private Context mCtx;
    /**
     * Holds the instance built with the first context passed in; later calls with another context
     * still get this one.
     */
    private static MyNotificationManagerForCar mInstance;

    private MyNotificationManagerForCar(Context context) {
        mCtx = context;

    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized MyNotificationManagerForCar getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManagerForCar(context);
        }
        return mInstance;
    }

    /**
     * Only the layouts use ctx, for its package name. The builder, the pending intent and the
     * system service use the stored mCtx.
     */
    public void displayNotificationForFcm(String title, String appUrl, Bitmap promoPic, Bitmap logoIcon, String text, Context ctx) {

        // get the RemoteViews layout
        RemoteViews notificationLayoutL = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification_large_new);
        // The small layout shows the logo and the large, expanded layout shows the promo picture;
        // both show the title and text.
        RemoteViews notificationLayoutS = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification_small_new);

        // set the text view
        notificationLayoutL.setTextViewText(R.id.text, text);
        notificationLayoutS.setTextViewText(R.id.text, text);

        // set the title
        notificationLayoutL.setTextViewText(R.id.title, title);
        notificationLayoutS.setTextViewText(R.id.title, title);

        // set the logo/icon
        notificationLayoutS.setImageViewBitmap(R.id.image_app, logoIcon);

        // set the promo picture
        notificationLayoutL.setImageViewBitmap(R.id.image_pic, promoPic);


        //build notification

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, Constants.CHANNEL_ID)
                .setSmallIcon(R.drawable.bell_notification)
                .setCustomContentView(notificationLayoutS)
                .setCustomBigContentView(notificationLayoutL);

        //opening the given url, or the app when the message has none
        Intent intent = appUrl != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
                : ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // Request code 0 with FLAG_UPDATE_CURRENT makes each message reuse one pending intent and
        // replace its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // set notification to build
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // With the fixed id 1, each new message replaces the notification already shown
            // instead of adding another.
            notificationManager.notify(1, mBuilder.build());
        }
    }
}
