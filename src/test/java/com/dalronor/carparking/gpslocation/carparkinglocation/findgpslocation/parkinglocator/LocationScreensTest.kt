/*
 * Drives the location screens under Robolectric with FakeGeocoder installed. setUp clears and
 * refills the shared place table and grants fine location, launch builds and idles an activity,
 * and fix feeds a GPS location through the shadow LocationManager. Other helpers read views,
 * started intents and map markers. The tests check what each screen marks, saves, shares and
 * toasts, and that each screen's GoogleApiClient disconnects on stop and connects again on start.
 * AddMyCarActivity's preferences outlive one activity, so a later launch in the same test sees
 * what an earlier one saved.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.AddMyCarActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.HybridMapActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.LiveAddress
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.RoutefinderActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.ThreeDmapActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.WeatherActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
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

/** Add my car, route finder and live address with GPS fixes and a geocoder that knows a few places. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class LocationScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * fix uses these exact values, and FakeGeocoder matches by exact equality, so these points
     * always resolve to their addresses.
     */
    private val eiffel = LatLng(48.858, 2.294)
    private val louvre = LatLng(48.861, 2.336)

    @Before fun setUp() {
        FakeGeocoder.places.clear()
        // Granted before any launch so the screens can request location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        FakeGeocoder.add("Eiffel Tower", eiffel)
        FakeGeocoder.add("Louvre & Tuileries", louvre)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup creates, starts, resumes and shows the activity; idle then runs what was posted during
     * that.
     */
    private fun <T : Activity> launch(c: Class<T>): T = Robolectric.buildActivity(c).setup().get().also { idle() }

    private fun fix(at: LatLng) {
        // Runs callbacks due within 5 seconds, such as those posted while launching, before the
        // location is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val l = Location(LocationManager.GPS_PROVIDER).apply {
            // Sets both timestamps so the fix carries the current time instead of 0.
            latitude = at.latitude; longitude = at.longitude; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(l)
        idle()
    }

    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle() }

    private fun started(a: Activity, id: Int): Intent? { click(a, id); return shadowOf(app).nextStartedActivity }

    /**
     * The share buttons start a chooser, and EXTRA_INTENT holds the wrapped intent whose text or
     * data the tests read.
     */
    private fun shared(a: Activity, id: Int): Intent = started(a, id)!!.getParcelableExtra(Intent.EXTRA_INTENT)!!

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * With title null, every marker's position is returned in the map's order.
     */
    private fun markers(map: GoogleMap?, title: String? = null) =
        map!!.markers.filter { title == null || it.title == title }.map { it.position }

    /**
     * Only markers titled Your Car Position count as the car.
     */
    private fun cars(a: AddMyCarActivity) = markers(a.jGoogleMap, "Your Car Position")

    @Test fun parkHereSavesTheCarSharesNavigatesAndDeletesIt() {
        val a = launch(AddMyCarActivity::class.java)
        fix(eiffel)
        click(a, R.id.bt_image4)
        // After a fix at the Eiffel point, parking places one car marker there and centers the
        // camera on it. The address shows subLocality, locality and admin area joined by commas.
        assertEquals(listOf(eiffel), cars(a))
        assertEquals(eiffel, a.jGoogleMap!!.cameraPosition.target)
        assertEquals("Gros-Caillou,Paris,IDF", text(a, R.id.address))
        assertEquals("http://maps.google.com/maps?q=loc:48.858,2.294", shared(a, R.id.share_car).getStringExtra(Intent.EXTRA_TEXT))
        // A second fix moves the current position, and navigation then uses it as saddr with the
        // parked car as daddr.
        fix(louvre)
        assertEquals("http://maps.google.com/maps?saddr=48.861,2.336&daddr=48.858,2.294", shared(a, R.id.nav).dataString)
        // A fresh launch restores the car and its address from preferences.
        val b = launch(AddMyCarActivity::class.java)
        assertEquals(listOf(eiffel), cars(b))
        assertEquals("Gros-Caillou,Paris,IDF", text(b, R.id.address))
        click(b, R.id.delete_car_postion)
        assertEquals(emptyList<LatLng>(), cars(b))
        // Deleting stores the string 0.0 instead of removing the key, and a later launch shows no
        // car.
        assertEquals("0.0", b.getPreferences(Context.MODE_PRIVATE).getString("parkingLat", null))
        assertEquals(emptyList<LatLng>(), cars(launch(AddMyCarActivity::class.java)))
    }

    @Test fun parkHereWithoutFixOrAddressSavesNothing() {
        // Parking is tried twice: first with no fix, then with a fix at a point the geocoder does
        // not know. Both attempts toast and save nothing.
        val a = launch(AddMyCarActivity::class.java)
        click(a, R.id.bt_image4)
        assertEquals("Turn on Locaion", ShadowToast.getTextOfLatestToast())
        // Reset so the next assertion cannot pass on the first toast.
        ShadowToast.reset()
        fix(LatLng(10.0, 10.0))
        click(a, R.id.bt_image4)
        assertEquals("Turn on Locaion", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<LatLng>(), cars(a))
        assertNull(a.getPreferences(Context.MODE_PRIVATE).getString("parkingLat", null))
    }

    private fun search(r: Activity, id: Int, place: String) {
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor action listener,
        // as the keyboard's search key would.
        r.findViewById<EditText>(id).apply { setText(place); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
    }

    @Test fun routeFinderMarksBothPlacesFlipsAndOpensDirections() {
        val r = launch(RoutefinderActivity::class.java)
        search(r, R.id.text_current, "Eiffel Tower")
        assertEquals(eiffel, r.jGoogleMap!!.cameraPosition.target)
        search(r, R.id.text_destination, "Louvre & Tuileries")
        // Markers are listed with the current place first and the destination second, and the
        // camera follows the latest search.
        assertEquals(listOf(eiffel, louvre), markers(r.jGoogleMap))
        assertEquals(louvre, r.jGoogleMap!!.cameraPosition.target)
        // Flip swaps the two field texts.
        click(r, R.id.flip)
        assertEquals("Louvre & Tuileries", text(r, R.id.text_current))
        assertEquals("Eiffel Tower", text(r, R.id.text_destination))
        val route = started(r, R.id.image_botom)!!
        assertEquals(Intent.ACTION_VIEW, route.action)
        // Directions pass the place names as saddr and daddr, not coordinates.
        assertEquals("Louvre & Tuileries", route.data!!.getQueryParameter("saddr"))
        assertEquals("Eiffel Tower", route.data!!.getQueryParameter("daddr"))
        search(r, R.id.text_current, "Louvre & Tuileries")
        // The list becomes Louvre twice: the current marker follows the new search while the
        // destination marker stays at the Louvre, so the flip did not move markers.
        assertEquals(listOf(louvre, louvre), markers(r.jGoogleMap))
    }

    @Test fun routeFinderRejectsEmptyAndUnknownPlaces() {
        val r = launch(RoutefinderActivity::class.java)
        // Empty text and an unknown name give different toasts, and neither adds a marker.
        search(r, R.id.text_destination, "")
        assertEquals("Endter Place Name First", ShadowToast.getTextOfLatestToast())
        search(r, R.id.text_current, "Atlantis")
        assertEquals("You Enter Wrong address", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<LatLng>(), markers(r.jGoogleMap))
    }

    @Test fun liveAddressShowsTheFirstFixAndSharesIt() {
        val l = launch(LiveAddress::class.java)
        fix(eiffel)
        // Only the first fix is shown; after the Louvre fix, the marker and texts still show the
        // Eiffel point.
        fix(louvre)
        assertEquals(listOf(eiffel), markers(l.jGoogleMap, "CURRENT LOCATION"))
        // Latitude and longitude show as Double.toString values.
        assertEquals(listOf("48.858", "2.294", "Gros-Caillou,Paris,IDF"), listOf(R.id.Latitude, R.id.Longitude, R.id.address).map { text(l, it) })
        assertEquals("http://maps.google.com/maps?saddr=48.858,2.294", shared(l, R.id.sharelocation).getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun liveAddressFixBeforeMapReadyShowsAddressWithoutSubLocality() {
        val turin = LatLng(45.07, 7.69)
        FakeGeocoder.add("Turin", turin, sub = null)
        val l = launch(LiveAddress::class.java)
        l.jGoogleMap = null // as before onMapReady, which sets both
        // mMarker is private, so it is cleared by reflection.
        LiveAddress::class.java.getDeclaredField("mMarker").set(l, null)
        // Calls the listener directly with a location holding only coordinates, bypassing
        // LocationManager.
        l.onLocationChanged(Location(LocationManager.GPS_PROVIDER).apply { latitude = turin.latitude; longitude = turin.longitude })
        // A null subLocality appears as Start in the joined address.
        assertEquals("Start,Paris,IDF", text(l, R.id.address))
    }

    /**
     * Reads the private field on each call, so a screen that replaces its client is seen with its
     * current one.
     */
    private fun client(a: Activity) = a.javaClass.getDeclaredField("googleApiClient").apply { isAccessible = true }.get(a) as GoogleApiClient

    @Test fun locationScreensReleaseTheOldClientAndReconnectAfterStop() {
        // For each screen, the action that makes it build a new client. WeatherActivity has none
        // and is checked only across stop and start.
        val again = mapOf<Class<out Activity>, ((Activity) -> Unit)?>(
            AddMyCarActivity::class.java to { click(it, R.id.current_location) },
            ThreeDmapActivity::class.java to { click(it, R.id.current_location) },
            HybridMapActivity::class.java to { click(it, R.id.cardlocation) },
            LiveAddress::class.java to { fix(eiffel) },
            WeatherActivity::class.java to null)
        for ((c, redo) in again) {
            val ctl = Robolectric.buildActivity(c).setup()
            idle()
            val first = client(ctl.get())
            if (redo != null) {
                redo(ctl.get())
                // The first client must be disconnected once the action has replaced it.
                assertFalse(first.isConnected)
            }
            // After pause and stop the current client is disconnected, and after start, resume and
            // idle it is connected again.
            ctl.pause().stop()
            assertFalse(client(ctl.get()).isConnected)
            ctl.start().resume()
            idle()
            assertTrue(client(ctl.get()).isConnected)
        }
    }

    @Test fun liveAddressWithoutFixSharesNothing() {
        val l = launch(LiveAddress::class.java)
        // With no fix, sharing starts nothing and toasts instead.
        assertNull(started(l, R.id.sharelocation))
        assertEquals("Location Not Found", ShadowToast.getTextOfLatestToast())
    }
}
