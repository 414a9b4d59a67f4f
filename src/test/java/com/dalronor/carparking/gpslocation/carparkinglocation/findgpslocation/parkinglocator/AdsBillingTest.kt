/*
 * Runs under Robolectric. The banner tests build a bare host activity, construct a BannerHelper
 * into a fresh layout, advance the main looper by 5 seconds so load callbacks can run, and then
 * read back which view classes were added. The billing test replaces the Play billing service with
 * a dynamic proxy bound through the shadow application, so MainActivity's remove-ads path reaches
 * it, and each getBuyIntent call's arguments are recorded. Robolectric builds a fresh application
 * for each test, so the preference written in one test does not reach the others.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.LinearLayout
import com.android.vending.billing.IInAppBillingService
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.MainActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration
import com.facebook.ads.AdView as FbAdView
import com.google.android.gms.ads.AdView as GmsAdView

/** Banner provider choice with fallback, no ads once paid, and remove-ads reaching the Play purchase and back. */
@RunWith(RobolectricTestRunner::class)
class AdsBillingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the children's classes in the order they were added, so the list shows both which
     * provider loaded and which came first.
     */
    private fun banner(provider: Int): List<Class<*>> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = LinearLayout(host)
        BannerHelper(host, layout, "admob-id", "fb-id", provider)
        // Advancing the paused looper's clock runs callbacks posted within 5 seconds, including
        // any fallback, before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return (0 until layout.childCount).map { layout.getChildAt(it).javaClass }
    }

    @Test
    fun bannerFollowsProviderAndFallsBackOnce() {
        // Each expected list is ordered. For provider 3, the Google view is added first and the
        // Facebook view second, so a fallback adds a second child rather than replacing the first,
        // and no third child follows.
        assertEquals(listOf(GmsAdView::class.java), banner(1))
        assertEquals(listOf(FbAdView::class.java), banner(2))
        assertEquals(listOf(GmsAdView::class.java, FbAdView::class.java), banner(3))
        assertEquals(listOf(FbAdView::class.java, GmsAdView::class.java), banner(4))
        assertEquals(emptyList<Class<*>>(), banner(0))
    }

    @Test
    fun paidRemoveAdsStopsBanners() {
        // commit writes synchronously, so the BannerHelper built next already sees the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("remove_ads", true).commit()
        // Covers providers 1 through 4; provider 0 shows nothing even without the flag.
        for (p in 1..4) assertEquals(emptyList<Class<*>>(), banner(p))
    }

    @Test
    fun removeAdsStartsPlayPurchaseOfRemoveAds() {
        // Each element is the argument list of one getBuyIntent call.
        val buys = mutableListOf<List<Any?>>()
        val buyIntent = PendingIntent.getActivity(app, 0, Intent("test.BUY"), PendingIntent.FLAG_IMMUTABLE)
        val binder = Binder()
        // getBuyIntent answers with RESPONSE_CODE 0 and the pending intent, and asBinder returns
        // the binder. Any other method returns 0, false or null according to its return type, so
        // other service calls get empty defaults.
        val store = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInAppBillingService::class.java)) { _, m, args ->
            when {
                m.name == "getBuyIntent" -> { buys += args.toList(); Bundle().apply { putInt("RESPONSE_CODE", 0); putParcelable("BUY_INTENT", buyIntent) } }
                m.name == "asBinder" -> binder
                m.returnType == Int::class.javaPrimitiveType -> 0
                m.returnType == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        // attachInterface makes this binder's queryLocalInterface return the proxy under the
        // service descriptor, so the interface's asInterface hands back the proxy itself rather
        // than a remote stub.
        binder.attachInterface(store as IInterface, "com.android.vending.billing.IInAppBillingService")
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        // A bindService call with this action and package now connects to the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName("com.android.vending", "Billing"), binder)

        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the posted service connection callback before the menu action uses the service.
        shadowOf(Looper.getMainLooper()).idle()
        a.onNavigationItemSelected(a.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.ad_remove))
        assertEquals(1, buys.size)
        // Checks only the first four arguments: API version 3, package name, product id and
        // purchase type.
        assertEquals(listOf(3, app.packageName, "remove_ads", "inapp"), buys[0].subList(0, 4))
        val req = shadowOf(a).lastIntentSenderRequest
        assertEquals(buyIntent.intentSender, req.intentSender)
        // The activity starts the intent sender with request code 32459, and the result is routed
        // back under that code below.
        assertEquals(32459, req.requestCode)
        // A canceled result carrying RESPONSE_CODE 1 must produce the cancel toast.
        shadowOf(a).callOnActivityResult(req.requestCode, Activity.RESULT_CANCELED, Intent().putExtra("RESPONSE_CODE", 1))
        assertEquals("Transaction cancel!", ShadowToast.getTextOfLatestToast())
        // The ads_remover view is a second entry point that reaches getBuyIntent again, bringing
        // the count to 2.
        a.findViewById<android.view.View>(R.id.ads_remover).performClick()
        assertEquals(2, buys.size)
    }
}
