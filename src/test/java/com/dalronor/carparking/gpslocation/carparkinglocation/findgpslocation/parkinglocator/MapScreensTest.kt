/*
 * Checks place search, map-type cards, the traffic toggle and location fixes on the street view,
 * 3D, hybrid and add-car screens, reading each screen's GoogleMap from its jGoogleMap property.
 * FakeGeocoder, installed as a shadow, resolves only the names added in setUp. Any other name
 * therefore takes the not-found path, and an empty string takes the empty-input path. A search
 * types into an EditText and clicks a button, after which the map's markers and camera are read
 * back. Location fixes go through the LocationManager shadow, and the main looper is idled so
 * listener callbacks and delayed posts run before the assertions.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.AddMyCarActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.HybridMapActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.StreetViewActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.ThreeDmapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Street view, 3D map and hybrid map: place search, map type cards and traffic. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class MapScreensTest {
    /**
     * Positions are compared with equals, so the geocoder must return exactly these values.
     */
    private val paris = LatLng(48.85, 2.35)
    private val rome = LatLng(41.9, 12.5)

    @Before
    fun setUp() {
        // The places map is shared static state, so it is cleared before this test's entries are
        // added.
        FakeGeocoder.places.clear()
        FakeGeocoder.add("Paris", paris)
        FakeGeocoder.add("Rome", rome)
    }

    /**
     * Idles after setup so work posted while the activity starts has run before the map is read.
     */
    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get().also { idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Tries each activity type in turn and ends with a cast to StreetViewActivity, so it throws if
     * the activity is none of the four or if its map is still null.
     */
    private fun map(a: Activity): GoogleMap = (a as? ThreeDmapActivity)?.jGoogleMap ?: (a as? HybridMapActivity)?.jGoogleMap
        ?: (a as? AddMyCarActivity)?.jGoogleMap ?: (a as StreetViewActivity).jGoogleMap!!
    /**
     * The default ids belong to the 3D and hybrid screens; street view passes its own.
     */
    private fun search(a: Activity, text: String, edit: Int = R.id.search, btn: Int = R.id.search_image) {
        a.findViewById<EditText>(edit).setText(text)
        a.findViewById<View>(btn).performClick()
    }

    @Test
    fun streetViewSearchMarksPlaceAndOpensStreetViewThere() {
        val a = open(StreetViewActivity::class.java)
        val m = map(a)
        // Street view opens on fixed coordinates before any search.
        assertEquals(LatLng(41.8902, 12.4922), m.cameraPosition.target)
        search(a, "Paris", R.id.searchStreetView, R.id.search_imageStreetView)
        assertEquals(paris, m.markers.last().position)
        assertEquals(paris, m.cameraPosition.target)
        assertEquals(15f, m.cameraPosition.zoom)
        // Keeps the marker count so the test can show that a failed search adds no marker.
        val marked = m.markers.size
        search(a, "Atlantis", R.id.searchStreetView, R.id.search_imageStreetView)
        assertEquals("Address Not Found", ShadowToast.getTextOfLatestToast())
        assertEquals(marked, m.markers.size)
        a.findViewById<View>(R.id.streetView).performClick()
        val i = shadowOf(a).nextStartedActivity
        // The street view intent uses the last place found (Paris), because the Atlantis search
        // failed, and it is limited to the maps app package.
        assertEquals("google.streetview:cbll=48.85,2.35", i.dataString)
        assertEquals("com.google.android.apps.maps", i.`package`)
        search(a, "", R.id.searchStreetView, R.id.search_imageStreetView)
        assertEquals("Enter Place Name First", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun threeDAndHybridSearchKeepOneMarkerOnThePlace() {
        // Each class is paired with its expected camera tilt: 65 for 3D and 0 for hybrid.
        for ((c, tilt) in listOf(ThreeDmapActivity::class.java to 65f, HybridMapActivity::class.java to 0f)) {
            val a = open(c)
            val m = map(a)
            search(a, "Paris")
            search(a, "Rome")
            // Two searches leave a single marker, so the second search replaces the first rather
            // than adding to it.
            assertEquals(listOf(rome), m.markers.map { it.position })
            assertEquals("Your LOCATION", m.markers[0].title)
            assertEquals(rome, m.cameraPosition.target)
            assertEquals(15f, m.cameraPosition.zoom)
            assertEquals(tilt, m.cameraPosition.tilt)
            search(a, "Atlantis")
            assertEquals("You Enter Wrong address", ShadowToast.getTextOfLatestToast())
            // A failed search leaves the camera on the last place found.
            assertEquals(rome, m.cameraPosition.target)
            search(a, "")
            assertEquals("Endter Place Name First", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun mapTypeCardsAndTrafficButtonChangeTheMap() {
        for (c in listOf(ThreeDmapActivity::class.java, HybridMapActivity::class.java, AddMyCarActivity::class.java)) {
            val early = open(c)
            val m = map(early)
            // The setter is fetched by reflection, so jGoogleMap must be a public var on each
            // class.
            val setMap = c.getMethod("setJGoogleMap", GoogleMap::class.java)
            // A null map makes the next two clicks happen before the map is ready; they must not
            // throw.
            setMap.invoke(early, null) // as before onMapReady
            early.findViewById<View>(R.id.traffic).performClick()
            early.findViewById<View>(R.id.ic_satellite).performClick()
            setMap.invoke(early, m)
            early.findViewById<View>(R.id.traffic).performClick()
            // Traffic off and type 1 (normal) after one click show that the clicks made while the
            // map was null changed nothing.
            assertEquals(false, m.isTrafficEnabled)
            assertEquals(1, m.mapType)
        }
        for (c in listOf(ThreeDmapActivity::class.java, HybridMapActivity::class.java)) {
            val a = open(c)
            val m = map(a)
            // The expected numbers are GoogleMap's constants: normal 1, satellite 2, terrain 3,
            // hybrid 4.
            for ((card, type) in listOf(R.id.ic_satellite to 2, R.id.ic_terrain to 3, R.id.ic_hybrid to 4, R.id.ic_normal to 1)) {
                a.findViewById<View>(card).performClick()
                assertEquals(type, m.mapType)
            }
            // Traffic is on after opening, and each click of the traffic button toggles it.
            assertEquals(true, m.isTrafficEnabled)
            a.findViewById<View>(R.id.traffic).performClick()
            assertEquals(false, m.isTrafficEnabled)
            a.findViewById<View>(R.id.traffic).performClick()
            assertEquals(true, m.isTrafficEnabled)
        }
    }

    @Test
    fun firstFixCentresHybridAndThreeDCentresTiltedAfterHalfASecond() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before any activity opens so the screens can receive fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        var t = 0L
        fun fix(p: LatLng) {
            // Each fix is one hour later than the one before; elapsedRealtimeNanos is the same
            // instant in nanoseconds (t ms × 1,000,000).
            t += 3_600_000
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER)
                .apply { latitude = p.latitude; longitude = p.longitude; time = t; elapsedRealtimeNanos = t * 1_000_000 })
            idle()
        }
        val ha = open(HybridMapActivity::class.java)
        val h = map(ha)
        fix(paris)
        assertEquals(listOf(paris), h.markers.map { it.position })
        // The first fix adds a marker titled "CURRENT LOCATION" at that position.
        assertEquals("CURRENT LOCATION", h.markers[0].title)
        fix(rome)
        // A second fix moves neither the marker nor the camera; only the first fix centres the
        // hybrid map.
        assertEquals(listOf(paris), h.markers.map { it.position })
        assertEquals(paris, h.cameraPosition.target)
        search(ha, "Rome")
        ha.findViewById<View>(R.id.cardlocation).performClick()
        // After a search for Rome, the location card brings the map back to the first fix.
        assertEquals(listOf(paris), h.markers.map { it.position })
        val ta = open(ThreeDmapActivity::class.java)
        val m = map(ta)
        fix(rome)
        // The 3D screen does not react to a fix straight away.
        assertEquals(0, m.markers.size)
        // Advancing the clock by 500 ms runs the delayed post that adds the marker and tilts the
        // camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(rome), m.markers.map { it.position })
        assertEquals(rome, m.cameraPosition.target)
        assertEquals(65f, m.cameraPosition.tilt)
        search(ta, "Paris")
        ta.findViewById<View>(R.id.current_location).performClick()
        // The current-location button returns to the fix position after a search elsewhere.
        assertEquals(listOf(rome), m.markers.map { it.position })
    }
}
