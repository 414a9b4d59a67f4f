/*
 * Delivers data messages to MyFirebaseMessagingServiceForCar and checks the notification that
 * results, using the NotificationManager shadow. push builds the intent the messaging library
 * hands to the service, with title, short_desc and an optional app_url, then runs the service's
 * start command. The message is handled on a worker thread, so push joins those threads before
 * returning. The notification is therefore already posted when the assertions run.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.MyFirebaseMessagingServiceForCar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pushed data message becomes one notification that opens the message's link. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun push(title: String, url: String?) {
        // The action the messaging service receives; the extras become the message data.
        val i = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("title", title).putExtra("short_desc", "desc $title").apply { if (url != null) putExtra("app_url", url) }
        Robolectric.buildService(MyFirebaseMessagingServiceForCar::class.java, i).create().startCommand(0, 1)
        // Waits up to 10 s for each handler thread; without this, the assertions could run before
        // the notification is posted.
        Thread.getAllStackTraces().keys.filter { it.name == "Firebase-Messaging-Intent-Handle" }.forEach { it.join(10000) }
    }

    @Test
    fun dataMessagePostsNotificationOpeningAppUrlAndNextReplacesIt() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        push("One", "https://example.com/one")
        push("Two", "https://example.com/two")
        val all = shadowOf(nm).allNotifications
        // Two pushes leave one notification, so the second replaces the first.
        assertEquals(1, all.size)
        val n = all[0]
        assertEquals("cahnnel_id", n.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("cahnnel_id").importance)
        // The PendingIntent's shadow exposes the intent saved in it, and that intent opens the
        // second message's link.
        val tap = shadowOf(n.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(Intent.ACTION_VIEW, tap.savedIntent.action)
        assertEquals("https://example.com/two", tap.savedIntent.dataString)
        // The custom RemoteViews are inflated into a FrameLayout so their title and text can be
        // read.
        val v = n.contentView.apply(app, FrameLayout(app))
        assertEquals("Two", v.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("desc Two", v.findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun messageWithoutLinkStillPostsNotificationOpeningTheApp() {
        push("Three", null)
        val n = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        // Without app_url, tapping the notification targets the app's launch activity.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(n.contentIntent).savedIntent.component)
    }
}
