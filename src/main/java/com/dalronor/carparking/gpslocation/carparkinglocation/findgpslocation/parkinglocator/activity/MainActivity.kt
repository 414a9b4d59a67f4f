/*
 * Builds the app's main screen. It shows a banner, loads an interstitial after a delay, subscribes
 * to push messages, checks GPS, sets up in-app billing, a two-tab pager and a navigation drawer.
 * The drawer items and the header buttons lead to an ad-removal purchase, sharing, email, the
 * policy page and a rate-or-exit dialog. A purchase starts in removeAds, comes back through
 * onActivityResult into billingProcess, and any failure reaches billingHandler, which only shows
 * toasts. A back press opens ExitActivity and may show an interstitial, chosen by
 * Constants.home_inter.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.adapter.AppViewPageAdapter
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BillingHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.InterstitialHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.NewInterstitial
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GpsHelper
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener
{
    // Both tab fields are set in onCreate from the pager's tabs. The cast throws if getTabAt
    // returns null, which happens when the adapter gives fewer than two pages.
    lateinit var tabOne: TabLayout.Tab
    lateinit var tabTwo: TabLayout.Tab

    private lateinit var billingProcess: BillingProcessor

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The helper instance is not kept, so anything it does has to start from its constructor.
        BannerHelper(this, findViewById(R.id.banner_place_holder), getString(R.string.admob_banner_ad_id), getString(R.string.fb_BannerAd), Constants.home)

        val interstitialHelper = InterstitialHelper(this)
        // The topic is the package name, so every install of this package gets messages sent to
        // that topic.
        FirebaseMessaging.getInstance().subscribeToTopic(this.packageName)

        val billing = BillingHelper(this)
        // Load the interstitial a few seconds after start, only for users who haven't removed ads
        Handler().postDelayed({ if (billing.shouldShowAds()) interstitialHelper.loadFbInterstitial() }, 3000)


        GpsHelper.checkGps(this)


        // This must run before the drawer and ads_remover listeners can call removeAds(); touching
        // the lateinit billingProcess earlier throws UninitializedPropertyAccessException.
        // billingHandler is already set because property initializers run at construction.
        billingProcess = BillingProcessor(this, getString(R.string.newbillig), billingHandler)

        // Drawer selections are routed to onNavigationItemSelected below.
        nav_view.setNavigationItemSelectedListener(this)

        val adapter = AppViewPageAdapter(supportFragmentManager)
        mypager.adapter = adapter
        // setupWithViewPager creates one tab per adapter page and replaces any existing tabs, so
        // the icons can only be set after this call.
        tabLayout.setupWithViewPager(mypager)
        tabOne = tabLayout.getTabAt(0) as TabLayout.Tab
        tabOne.setIcon(R.drawable.ic_gps_navigation_icon)
        tabTwo = tabLayout.getTabAt(1) as TabLayout.Tab
        tabTwo.setIcon(R.drawable.ic_car_parking_icon)

        val drawerToggle = ActionBarDrawerToggle(this, darwerlayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        darwerlayout.addDrawerListener(drawerToggle)

        val arrowDrawable = drawerToggle.drawerArrowDrawable
        // Colours the hamburger/arrow icon that the toggle draws.
        arrowDrawable.color = resources.getColor(R.color.white)

        // Matches the icon to the drawer's current open or closed state, which includes a state
        // restored from savedInstanceState.
        drawerToggle.syncState()

        // The custom menu button opens the drawer directly, without going through the toggle.
        menu.setOnClickListener {
            darwerlayout.openDrawer(nav_view)
        }
        // This button starts the same purchase as the drawer's ad_remove item.
        ads_remover.setOnClickListener {
            removeAds()
        }
    }

    // Maps drawer item ids to actions, and the rate item opens the exit dialog. It returns true
    // for every id, including ids it does not match, so the selection always counts as handled.
    override fun onNavigationItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            R.id.ad_remove -> removeAds()

            R.id.share -> shareApp()

            R.id.emailus -> emailUs()

            R.id.policy -> policy()

            R.id.rate -> exitBox()

        }

        return true
    }

    // Asks the store for the product id "remove_ads". The activity result goes to
    // onActivityResult, and billing failures go to billingHandler.onBillingError.
    private fun removeAds()
    {
        billingProcess.purchase(this, "remove_ads")
    }

    // The store's purchase screen answers here; the billing library records the purchase and
    // reports the outcome to billingHandler.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (!billingProcess.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data)
    }


    // Sends the store link as plain text. The chooser lets the user pick the target app every
    // time.
    private fun shareApp()
    {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val shareBody = "https://play.google.com/store/apps/details?id=com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator"
        val shareSub = "Your Subject here"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(shareIntent, "Share using"))
    }

    // Opens the developer's store page in whatever app handles the web URI.
    private fun moreApps()
    {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")))
    }

    // Opens this app's store page directly, without the rating dialog in exitBox.
    private fun rateUs()
    {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator")))
    }

    override fun onResume()
    {
        super.onResume()

    }

    // The try/catch means that if no app can open the URI, for example ActivityNotFoundException,
    // the error is only printed and the screen stays as it is.
    private fun policy()
    {
        try
        {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")))
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    override fun onStart()
    {
        super.onStart()


    }

    // This is set when the object is constructed, so it is ready before onCreate builds
    // billingProcess. The initialized, purchased and restored callbacks are empty, so a purchase
    // that succeeds changes nothing on this screen. Only onBillingError gives the user feedback.
    var billingHandler: BillingProcessor.IBillingHandler = object : BillingProcessor.IBillingHandler
    {
        override fun onBillingInitialized()
        {

        }

        override fun onProductPurchased(productId: String, details: TransactionDetails?)
        {

        }

        override fun onPurchaseHistoryRestored()
        {

        }

        override fun onBillingError(errorCode: Int, error: Throwable?)
        {
            // Each listed code shows a toast, and codes 1 and 4 show the same message. Code 6, or
            // any code above 7, shows nothing at all.
            when (errorCode)
            {
                0 ->
                {
                    Toast.makeText(this@MainActivity, "Successful purchase this item!", Toast.LENGTH_SHORT).show()
                }
                1 ->
                {
                    Toast.makeText(this@MainActivity, "Transaction cancel!", Toast.LENGTH_SHORT).show()
                }
                2 ->
                {
                    Toast.makeText(this@MainActivity, "Network connection is down!", Toast.LENGTH_SHORT).show()
                }
                3 ->
                {
                    Toast.makeText(this@MainActivity, "This version is not supported for purchase this item!", Toast.LENGTH_SHORT).show()
                }
                4 ->
                {
                    Toast.makeText(this@MainActivity, "Transaction cancel!", Toast.LENGTH_SHORT).show()
                }
                5 ->
                {
                    Toast.makeText(this@MainActivity, "Developer error!", Toast.LENGTH_SHORT).show()
                }
                7 ->
                {
                    Toast.makeText(this@MainActivity, "This item is already purchase!", Toast.LENGTH_SHORT).show()
                }
            }

        }


    }

    // super is not called, so this activity is never closed by back. ExitActivity is started
    // first. Then home_inter 2 shows the FB interstitial, 1 shows NewInterstitial, and any other
    // value shows no ad.
    override fun onBackPressed()
    {
        startActivity(Intent(this, ExitActivity::class.java))

        if (Constants.home_inter == 2)
            InterstitialHelper.showFbInterstitial(this)
        else if (Constants.home_inter == 1)
            NewInterstitial.showInterstitial(this)

    }

    // A custom dialog that combines confirming the exit with asking for a rating. Its buttons and
    // the rating bar each act on their own.
    private fun exitBox()
    {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.exitscreen)
        dialog.findViewById<TextView>(R.id.yes).setOnClickListener {

            // finishAffinity closes every activity in this task that shares the affinity, not only
            // this one.
            finishAffinity()
            finish()
        }
        dialog.findViewById<TextView>(R.id.no).setOnClickListener {
            dialog.dismiss()
        }


        // Runs on every rating change. Greater than 3 (for example 4.0 or 4.5 stars) opens the
        // store page. 3.0 or lower, for example 2.5, opens an email chooser for feedback.
        dialog.findViewById<RatingBar>(R.id.rateUSbar).setOnRatingBarChangeListener { ratingBar, _, _ ->

            if (ratingBar.rating > 3)
            {
                try
                {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator")))
                } catch (e: Exception)
                {
                    e.printStackTrace()
                }
            } else
            {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@developer.example", null))
                        .putExtra(Intent.EXTRA_EMAIL, "address")
                        .putExtra(Intent.EXTRA_SUBJECT, "Feed back For GPS Car Parking 2019")
                        .putExtra(Intent.EXTRA_TEXT, "Dear ...,")

                startActivity(Intent.createChooser(intent, "Send Email..."))
            }
        }

        // Cancelling, by back or a tap outside, finishes this activity and starts it again with
        // the same intent. onCreate then runs again, so the banner, topic subscription, GPS check
        // and billing setup are all repeated.
        dialog.setOnCancelListener {
            dialog.dismiss()

            finish()
            startActivity(getIntent())

        }
        dialog.show()
    }

    // The mailto URI on ACTION_SENDTO limits the chooser to apps that handle email. This is the
    // same intent the low-rating branch in exitBox builds.
    fun emailUs()
    {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@developer.example", null))
                .putExtra(Intent.EXTRA_EMAIL, "address")
                .putExtra(Intent.EXTRA_SUBJECT, "Feed back For GPS Car Parking 2019")
                .putExtra(Intent.EXTRA_TEXT, "Dear ...,")

        startActivity(Intent.createChooser(intent, "Send Email..."))
    }


}
