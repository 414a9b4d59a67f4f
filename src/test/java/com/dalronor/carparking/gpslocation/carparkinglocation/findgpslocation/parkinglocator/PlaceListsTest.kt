/*
 * Tests the famous-places list, the street view screen it opens, and the nearby-category list.
 * list() lays out the RecyclerView by hand so every row is bound, and tap() clicks a row and
 * returns its name text. A famous-place row starts FamousStreetViewsActivity with a "title" extra,
 * and the test then builds that activity from the captured intent. Each nearby row starts a maps
 * VIEW intent whose q parameter is the row's name.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.FamousPlacesActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.FamousStreetViewsActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.NearbyPlacesActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Famous places list with its street view screen, and nearby place categories. */
@RunWith(RobolectricTestRunner::class)
class PlaceListsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun list(c: Class<out Activity>): Pair<Activity, RecyclerView> {
        val a = Robolectric.buildActivity(c).setup().get()
        val r = a.findViewById<RecyclerView>(R.id.recycler)
        // Laid out 30000 px tall so all rows are bound; without this,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        r.layout(0, 0, 1000, 30000)
        idle()
        return a to r
    }
    private fun tap(r: RecyclerView, i: Int): String {
        // Fails at once if the row was not laid out.
        val v = r.findViewHolderForAdapterPosition(i)!!.itemView
        v.performClick()
        return v.findViewById<TextView>(R.id.name).text.toString()
    }

    @Test
    fun famousPlaceRowOpensItsStreetViewScreen() {
        val (a, r) = list(FamousPlacesActivity::class.java)
        assertEquals(39, r.adapter!!.itemCount)
        assertEquals("Church of the Nativity", tap(r, 25))
        val i = shadowOf(a).nextStartedActivity
        assertEquals(FamousStreetViewsActivity::class.java.name, i.component!!.className)
        assertEquals("Church of the Nativity", i.getStringExtra("title"))
        // Builds the second screen from the captured intent, so it receives the same extras the
        // row sent.
        val s = Robolectric.buildActivity(FamousStreetViewsActivity::class.java, i).setup().get()
        idle()
        assertEquals("Church of the Nativity", s.findViewById<TextView>(R.id.textStreetView).text.toString())
        val f = s.supportFragmentManager.findFragmentById(R.id.maps)!!
        // SupportMapFragment does not expose its map here, so its private "map" field is read by
        // reflection.
        val m = SupportMapFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(f) as GoogleMap
        // The coordinates expected for row 25.
        val place = LatLng(31.7044, 35.2076)
        assertEquals(listOf(place), m.markers.map { it.position })
        assertEquals("Church of the Nativity", m.markers[0].title)
        assertEquals(place, m.cameraPosition.target)
        s.findViewById<View>(R.id.streetView).performClick()
        assertEquals("google.streetview:cbll=31.7044,35.2076", shadowOf(s).nextStartedActivity.dataString)
    }

    @Test
    fun oddRowsAskForAdmobInterstitialEvenRowsDoNot() {
        val (_, r) = list(FamousPlacesActivity::class.java)
        // Clears log entries written during setup so only the taps below count.
        ShadowLog.clear()
        tap(r, 1)
        idle()
        // Tapping position 1 writes nothing under the MyInterFirst tag.
        assertTrue(ShadowLog.getLogsForTag("MyInterFirst").isEmpty())
        tap(r, 2)
        idle()
        // Tapping position 2 tries to load an ad, and in the test environment the load fails and
        // logs onAdFailedToLoad.
        assertTrue(ShadowLog.getLogsForTag("MyInterFirst").any { it.msg == "onAdFailedToLoad" })
    }

    @Test
    fun nearbyCategoryOpensMapsSearchForIt() {
        val (a, r) = list(NearbyPlacesActivity::class.java)
        assertEquals(26, r.adapter!!.itemCount)
        // Every one of the 26 rows must start a VIEW intent on the maps host whose q is that row's
        // name.
        for (p in 0 until 26) {
            val name = tap(r, p)
            val i = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals("maps.google.co.in", i.data!!.host)
            assertEquals(name, i.data!!.getQueryParameter("q"))
        }
        // Pins the order of the rows: position 3 is "Beauty Salon".
        assertEquals("Beauty Salon", tap(r, 3))
    }
}
