/*
 * Tests the Application class, SplashActivity's timer and copying of remote config, and the terms
 * screen, PermitionActivity. setUp runs AppHost.installProviders before each test. splashOpens
 * lets the main looper run to 100 ms short of 8 s after the splash was built and checks that
 * nothing has started yet. It then advances one more second and returns what the splash started.
 * Constants is static state written by the splash, so the test seeds values that differ from the
 * expected ones.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.widget.Button
import android.widget.CheckBox
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.MainActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.PermitionActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.SplashActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.Application
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Start-up: Application, splash with its 8 s timer and remote config, then the terms screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppHost.installProviders()

    private fun splashOpens(): Intent? {
        // Read before setup, so the idle below subtracts time already used; e.g. if setup took 300
        // ms, it idles 7600 ms more.
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 7900 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(app).nextStartedActivity)
        // One more second passes the 8 s mark; the splash must finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun splashClosedWithinEightSecondsOpensNothing() {
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A splash destroyed after 1 s must start nothing, even once the full 8 s have passed.
        c.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private fun terms(): PermitionActivity = Robolectric.buildActivity(PermitionActivity::class.java).setup().get()

    @Test
    fun firstRunSplashOpensTermsAndCopiesRemoteConfig() {
        assertTrue(app is Application)
        // Values different from the expected 4, 3 and 2, so the assertions prove the splash
        // overwrote them.
        Constants.home = 99
        Constants.exit_activity = 0
        Constants.parking_native = 7
        assertEquals(PermitionActivity::class.java.name, splashOpens()!!.component!!.className)
        assertEquals(4, Constants.home)
        assertEquals(3, Constants.exit_activity)
        assertEquals(2, Constants.parking_native)
    }

    @Test
    fun termsMustBeAcceptedOnceThenAreSkipped() {
        val a = terms()
        a.findViewById<Button>(R.id.next).performClick()
        // Next without the checkbox only shows a toast.
        assertEquals("Please Accept Terms and Condition", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // Ticking the checkbox requests fine location.
        a.findViewById<CheckBox>(R.id.check).performClick()
        val asked = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions)
        a.onRequestPermissionsResult(asked.requestCode, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denial does not trigger a second request.
        assertSame(asked, shadowOf(a).lastRequestedPermission)
        a.findViewById<Button>(R.id.next).performClick()
        // Next opens MainActivity even though the permission was denied.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(app).clearNextStartedActivities()
        // Once the terms are accepted, the splash goes straight to MainActivity, so acceptance is
        // remembered.
        assertEquals(MainActivity::class.java.name, splashOpens()!!.component!!.className)
        // The terms screen finishes at once and forwards to MainActivity.
        assertTrue(terms().isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Only the earlier "accept terms" toast was shown, so the denial showed no toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
