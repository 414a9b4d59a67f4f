/*
 * Starts MainActivity under Robolectric and takes a tab's fragment view from the pager by
 * FragmentPagerAdapter's tag. It then clicks cards and reads each started activity from the shadow
 * application. setUp first creates the manifest's content providers, as a device would at
 * start-up.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.content.Intent
import android.view.View
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home tabs' cards and the parking screen open their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before fun setUp() = AppHost.installProviders()

    private fun page(i: Int): View {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Drains every activity started during launch, so the next read after a click returns only
        // that click's intent.
        while (app.nextStartedActivity != null) Unit
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>.
        // requireView throws if that page's view was not created.
        return main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mypager}:$i")!!.requireView()
    }

    private fun click(root: View, id: Int): Intent {
        root.findViewById<View>(id).performClick()
        // Null if the click started nothing; opened then fails on the !!.
        return app.nextStartedActivity
    }

    private fun opened(root: View, id: Int) = click(root, id).component!!.className

    @Test fun gpsNavigationCardsOpenTheirScreens() {
        val v = page(0)
        val ids = listOf(R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6)
        val screens = listOf(RoutefinderActivity::class, LiveAddress::class, FamousPlacesActivity::class,
            StreetViewActivity::class, ThreeDmapActivity::class, WeatherActivity::class)
        // Compares whole lists, so a mismatch reports every card's screen at once.
        assertEquals(screens.map { it.java.name }, ids.map { opened(v, it) })
    }

    @Test fun carParkingCardsAndParkingScreenOpenTheirScreens() {
        val v = page(1)
        assertEquals(ParkingActivity::class.java.name, opened(v, R.id.card1))
        assertEquals(NearbyPlacesActivity::class.java.name, opened(v, R.id.card3))
        assertEquals(HybridMapActivity::class.java.name, opened(v, R.id.card5))
        // ParkingActivity is launched on its own and its cards are found through the decor view,
        // since it is not a tab.
        val parking = Robolectric.buildActivity(ParkingActivity::class.java).setup().get().window.decorView
        assertEquals(AddMyCarActivity::class.java.name, opened(parking, R.id.card1))
        val search = click(parking, R.id.card3)
        assertEquals(Intent.ACTION_VIEW, search.action)
        // Only the q parameter of the search intent is checked, not its host.
        assertEquals("parking", search.data!!.getQueryParameter("q"))
    }
}
