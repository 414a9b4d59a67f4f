/*
 * Drives MainActivity and ExitActivity in Robolectric and checks which intents each screen starts,
 * reading them from the application shadow's queue of started activities. The helpers next, chosen
 * and assertEmailChooser each take one intent and then empty that queue, so every assertion sees
 * only what the last action started. The first test covers the home screen's pager, tabs, drawer
 * items, rate dialog and back press. The second covers the exit screen's "no" button and its
 * rating bar, where a rating of 4 and a rating of 3 reach different branches.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.content.Intent
import android.os.Looper
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.ExitActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.MainActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fragments.CarParkingFragment
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fragments.GpsNavigationFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home screen (tabs, drawer, rate dialog, back) and the exit screen. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    /**
     * A getter, so each access reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both the share text and the rating-4 branch must produce exactly this URL, built from the
     * build's application id.
     */
    private val store = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID

    /**
     * Takes one started intent and then clears the queue, so leftovers from earlier actions cannot
     * be read by the next assertion.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity.also { shadowOf(app).clearNextStartedActivities() }
    /**
     * Runs everything already posted to the main looper, such as fragment transactions queued
     * during setup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * A chooser carries the real intent in EXTRA_INTENT; the chooser action is checked first, and
     * the unwrapped intent must be present.
     */
    private fun chosen(): Intent = next().also { assertEquals(Intent.ACTION_CHOOSER, it.action) }.getParcelableExtra(Intent.EXTRA_INTENT)!!
    /**
     * The drawer's email item and a low rating both must yield a SENDTO mailto intent inside a
     * chooser.
     */
    private fun assertEmailChooser() = chosen().let {
        assertEquals(Intent.ACTION_SENDTO, it.action)
        assertEquals("mailto", it.data!!.scheme)
        assertEquals("feedback@developer.example", it.data!!.schemeSpecificPart)
    }

    @Test
    fun homeHasTwoTabsAndDrawerActions() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(2, a.findViewById<ViewPager>(R.id.mypager).adapter!!.count)
        val frags = a.supportFragmentManager.fragments
        // Fragment order follows the pager pages: page 0 is GpsNavigationFragment, page 1 is
        // CarParkingFragment.
        assertTrue(frags[0] is GpsNavigationFragment && frags[1] is CarParkingFragment)
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(2, tabs.tabCount)
        assertNotNull(tabs.getTabAt(0)!!.icon)
        assertNotNull(tabs.getTabAt(1)!!.icon)

        val menu = a.findViewById<NavigationView>(R.id.nav_view).menu
        // Each drawer item must report the selection as handled by returning true.
        val pick = { id: Int -> assertTrue(a.onNavigationItemSelected(menu.findItem(id))) }
        // Drops intents queued during setup so the first chosen() reads the share intent.
        shadowOf(app).clearNextStartedActivities()
        pick(R.id.share)
        val share = chosen()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))
        pick(R.id.emailus)
        assertEmailChooser()
        pick(R.id.policy)
        // The policy item starts a plain VIEW intent with no chooser.
        next().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://policy.example/privacy", it.dataString) }

        pick(R.id.rate)
        // The rating bar lives in the dialog opened by the rate item, so it is read from the
        // latest dialog.
        val bar = ShadowDialog.getLatestDialog().findViewById<RatingBar>(R.id.rateUSbar)
        // Setting the rating fires the bar's listener directly; 4 leads to the store page.
        bar.rating = 4f
        assertEquals(store, next().dataString)
        bar.rating = 3f
        assertEmailChooser()

        // Back opens ExitActivity and leaves the home screen running.
        a.onBackPressed()
        assertEquals(ExitActivity::class.java.name, next().component!!.className)
        assertFalse(a.isFinishing)
    }

    @Test
    fun exitScreenNoReturnsHomeAndRatingOpensStoreOrThanks() {
        val a = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        // "No" returns to MainActivity without finishing the exit screen.
        a.findViewById<TextView>(R.id.no).performClick()
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertFalse(a.isFinishing)
        val bar = a.findViewById<RatingBar>(R.id.rateUSbar)
        bar.rating = 4f
        next().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(store, it.dataString) }
        // On this screen a rating of 3 shows a toast and starts nothing, unlike the home screen's
        // dialog.
        bar.rating = 3f
        assertEquals("Thanks For Feedback", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
