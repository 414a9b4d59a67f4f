/*
 * Shows an animated splash screen while an interstitial and a native ad load and remote settings
 * are fetched, then moves on to the first-run permission screen or the main screen. onCreate
 * starts the animations, begins the interstitial load, picks a native ad network from
 * Constants.splash_native, and asks Firebase Remote Config to copy its flags into Constants for
 * other screens to read. An 8 s timer then either shows the interstitial, leaving navigation to
 * its close callback, or navigates at once. Both paths read the same "first" preference to choose
 * the next screen.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.DalroNorCARParkingNativeAds
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants

class SplashActivity : AppCompatActivity() {

    lateinit var anim2: ImageView
    lateinit var anim3: ImageView
    lateinit var imageView: ImageView
    lateinit var loading1: ImageView
    lateinit var loading2: ImageView
    lateinit var loading3: ImageView
    lateinit var loading4: ImageView

    /**
     * Created and first loaded in onCreate. The 8 s timer and the listener's retries both use this
     * one instance, so it must be assigned before either of them runs.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Filled by loadNativeAd from views inside the adsNative include. Only frameLayout and
     * nativeAdContainer receive an ad here.
     */
    private lateinit var nativeAdContainer: LinearLayout
    private lateinit var frameLayout: FrameLayout
    private lateinit var layoutAdmobNative: LinearLayout
    // Runs the 8 s timer; onDestroy cancels it, so a splash that is gone opens nothing.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AdSettings.addTestDevice("911846f8-e62a-4922-83ad-51e91d915930")

        imageView = findViewById(R.id.anim1)
        anim2 = findViewById(R.id.anim2)
        anim3 = findViewById(R.id.anim3)
        loading1 = findViewById(R.id.loading1)
        loading2 = findViewById(R.id.loading2)
        loading3 = findViewById(R.id.loading3)
        loading4 = findViewById(R.id.loading4)
        // The bobbing image and loading bars start only on API 21 and above. On older devices the
        // splash stays still, but the ads, config fetch and timer still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val animator =
                ObjectAnimator.ofFloat(anim2, "translationY", TRANSLATION_Y)
            animator.duration = 1000
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
            // Each loading bar stretches to 3.5 times its height and back. Starting them at 0,
            // 250, 500 and 750 ms makes the four bars pulse in a wave, each a quarter second
            // behind the one before.
            val animator1 = ObjectAnimator.ofFloat(loading1, "ScaleY", LOADING_SCALE_Y)
            animator1.duration = 1000
            animator1.repeatCount = ValueAnimator.INFINITE
            animator1.repeatMode = ValueAnimator.REVERSE
            animator1.start()
            Handler().postDelayed(Runnable {
                val animator11 =
                    ObjectAnimator.ofFloat(loading2, "ScaleY", LOADING_SCALE_Y)
                animator11.duration = 1000
                animator11.repeatCount = ValueAnimator.INFINITE
                animator11.repeatMode = ValueAnimator.REVERSE
                animator11.start()
            }, 250)
            Handler().postDelayed(Runnable {
                val animator12 =
                    ObjectAnimator.ofFloat(loading3, "ScaleY", LOADING_SCALE_Y)
                animator12.duration = 1000
                animator12.repeatCount = ValueAnimator.INFINITE
                animator12.repeatMode = ValueAnimator.REVERSE
                animator12.start()
            }, 500)
            Handler().postDelayed(Runnable {
                val animator13 =
                    ObjectAnimator.ofFloat(loading4, "ScaleY", LOADING_SCALE_Y)
                animator13.duration = 1000
                animator13.repeatCount = ValueAnimator.INFINITE
                animator13.repeatMode = ValueAnimator.REVERSE
                animator13.start()
            }, 750)
        }

        // The load starts here so it has the full 8 s window to finish. The timer checks isLoaded
        // only once and nothing else calls show, so an ad that arrives later is never shown.
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_Splash_Inter))
        interstitialAd.loadAd(AdRequest.Builder().build())

        // This runs before the fetch below completes. It picks the network from whatever
        // Constants.splash_native holds at this moment, not from this launch's fetched value.
        loadNativeAd()

        // firebase remote configurations
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Allows a real fetch at most every 30 s. A launch inside that window gets the cached
        // values back.
        val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(30)
            .build()

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The fetch is asynchronous and activates what it brings before the listener runs. A
        // complete listener runs on both success and failure, so Constants is always rewritten
        // from the active values or the XML defaults.
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                // Remote Config returns 0 for a key missing from both the active values and the
                // defaults. toInt keeps only the low 32 bits, so a remote value outside the Int
                // range arrives altered.
                Constants.home = mFirebaseRemoteConfig.getLong("home").toInt()
                Constants.live_address = mFirebaseRemoteConfig.getLong("live_address").toInt()
                Constants.street_view = mFirebaseRemoteConfig.getLong("street_view").toInt()
                Constants.weather = mFirebaseRemoteConfig.getLong("weather").toInt()
                Constants.three_d = mFirebaseRemoteConfig.getLong("three_d").toInt()
                Constants.nearby_places = mFirebaseRemoteConfig.getLong("nearby_places").toInt()
                Constants.famous_places = mFirebaseRemoteConfig.getLong("famous_places").toInt()
                Constants.hybrid_map = mFirebaseRemoteConfig.getLong("hybrid_map").toInt()
                Constants.route_finder = mFirebaseRemoteConfig.getLong("route_finder").toInt()
                Constants.car_activity = mFirebaseRemoteConfig.getLong("car_activity").toInt()
                Constants.parking = mFirebaseRemoteConfig.getLong("parking").toInt()
                Constants.exit_activity = mFirebaseRemoteConfig.getLong("exit_activity").toInt()
                Constants.gps_navigation_even_inter = mFirebaseRemoteConfig.getLong("gps_navigation_even_inter").toInt()
                Constants.gps_navigation_odd_inter = mFirebaseRemoteConfig.getLong("gps_navigation_odd_inter").toInt()
                Constants.home_inter = mFirebaseRemoteConfig.getLong("home_inter").toInt()
                Constants.parking_inter = mFirebaseRemoteConfig.getLong("parking_inter").toInt()
                Constants.famous_even_inter = mFirebaseRemoteConfig.getLong("famous_even_inter").toInt()
                Constants.famous_odd_inter = mFirebaseRemoteConfig.getLong("famous_odd_inter").toInt()
                Constants.parking_first_inter = mFirebaseRemoteConfig.getLong("parking_first_inter").toInt()
                Constants.parking_second_inter = mFirebaseRemoteConfig.getLong("parking_second_inter").toInt()
                Constants.parking_third_inter = mFirebaseRemoteConfig.getLong("parking_third_inter").toInt()
                Constants.gps_navigation_native1 = mFirebaseRemoteConfig.getLong("gps_navigation_native1").toInt()
                Constants.gps_navigation_native2 = mFirebaseRemoteConfig.getLong("gps_navigation_native2").toInt()
                Constants.gps_navigation_native3 = mFirebaseRemoteConfig.getLong("gps_navigation_native3").toInt()
                Constants.car_parking_native = mFirebaseRemoteConfig.getLong("car_parking_native").toInt()
                Constants.parking_native = mFirebaseRemoteConfig.getLong("parking_native").toInt()
                Constants.splash_native = mFirebaseRemoteConfig.getLong("splash_native").toInt()
                Constants.exit_native = mFirebaseRemoteConfig.getLong("exit_native").toInt()
            }
        // This runs right after the fetch starts, not after it finishes. It applies values from
        // an earlier launch's fetch until this one completes.
        mFirebaseRemoteConfig.activate()

        // After 8 s exactly one of two paths runs: a loaded ad is shown and onAdClosed navigates
        // later, or the splash navigates now. When an ad is shown, the splash stays alive under it
        // until the ad is closed.
        handler.postDelayed({
            if (interstitialAd.isLoaded) {
                interstitialAd.show()
            } else {
                // "first" defaults to true, so with nothing stored the user goes to
                // PermitionActivity. The flag is the one PermitionActivity clears.
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                val firstRun = prefs.getBoolean(
                    "first",
                    true
                )
                if (firstRun) {
                    val intent = Intent(this@SplashActivity, PermitionActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                }
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish()
            }
        }, 8000L)

        // The listener captures this local, so the count persists across callbacks for this
        // activity only. Trace: failures arrive with counts 0 and 1, each may reload, and the
        // counter becomes 2. A third failure is ignored, so at most two reloads follow the first
        // load.
        var reqCount = 0
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(i: Int) {
                if (reqCount <= 1) {
                    // Only codes 0 and 3 trigger a reload. Any other code still uses up one of the
                    // two allowed attempts without reloading.
                    if (i == 0 || i == 3) {
                        interstitialAd.loadAd(AdRequest.Builder().build())
                    }
                    Log.v("splashInter", "Failed: $i")
                    reqCount++
                }
            }

            override fun onAdLoaded() {}
            override fun onAdOpened() {}
            // Mirrors the timer's fallback branch, so the user lands on the same screen whether or
            // not an ad was shown. It runs only after the user dismisses an ad that the timer
            // displayed.
            override fun onAdClosed() {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this@SplashActivity)
                val firstRun = prefs.getBoolean("first", true)
                if (firstRun) {
                    val intent = Intent(this@SplashActivity, PermitionActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                }
                finish()
            }

            override fun onAdLeftApplication() {}
            override fun onAdClicked() {}
        })
    }

    override fun onDestroy() {
        // Passing null clears everything queued on this handler, which in this class is only the 8
        // s navigation runnable.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Looks up the three containers in the adsNative include. For value 1 it loads an AdMob native
     * ad into the frame, and for value 2 a Facebook native ad into the linear container. Any other
     * value, such as 0 from a missing remote key, leaves the area without an ad.
     */
    private fun loadNativeAd() {
        nativeAdContainer = findViewById<View>(R.id.adsNative)
            .findViewById<LinearLayout>(R.id.native_ad_container)
        frameLayout = findViewById<View>(R.id.adsNative).findViewById<FrameLayout>(R.id.fl_adplaceholder)
        layoutAdmobNative = findViewById<View>(R.id.adsNative).findViewById<LinearLayout>(R.id.layoutAdmobNative)
        if (Constants.splash_native == 1) {
            DalroNorCARParkingNativeAds.loadAdmobNativeAd(this, frameLayout)

        } else if (Constants.splash_native == 2){
            DalroNorCARParkingNativeAds.loadFbNativeAd(this, nativeAdContainer)
        }
    }

    companion object {
        /**
         * The translation is in pixels, and negative values move the view upward.
         * LOADING_SCALE_Y is a scale factor, not a distance.
         */
        private const val TRANSLATION_Y = -40f
        private const val LOADING_SCALE_Y = 3.5f
    }
}
