/*
 * Decides whether ads should appear by checking two sources for the remove_ads product: the
 * billing library's purchase record and a local true/false flag in the default shared preferences.
 * The purchase callback writes that flag, and shouldShowAds reads both, so either source alone is
 * enough to hide ads.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads

import android.content.Context
import android.preference.PreferenceManager
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R

class BillingHelper(private val context: Context) {

    private val adsRemoveKey = "remove_ads"

    var billingProcessor: BillingProcessor? = BillingProcessor(context,context.getString(R.string.newbillig), object :
        BillingProcessor.IBillingHandler {
        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            // Only the remove_ads product sets the local flag; a purchase of any other product id
            // leaves it unchanged.
            if (productId == adsRemoveKey) {
                setPurchased()
            }
        }

        override fun onPurchaseHistoryRestored() {
        }

        override fun onBillingError(errorCode: Int, error: Throwable?) {
        }

        override fun onBillingInitialized() {
        }
    })

    fun shouldShowAds(): Boolean {
        return !billingProcessor!!.isPurchased(adsRemoveKey) && !isPurchased()
    }

    private fun setPurchased() {
        // apply() writes to disk in the background, but the in-memory preferences already hold
        // true, so an isPurchased call made right after returns true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(adsRemoveKey, true).apply()
    }

    private fun isPurchased(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(adsRemoveKey, false)
    }
}
