/*
 * Checks whether the GPS provider is enabled and, if it is not, shows a dialog offering the system
 * location settings. The dialog is built on the caller's context. Failures to show the dialog or
 * to open the settings screen are ignored.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

class GpsHelper {
    companion object {
        fun checkGps(mContext: Context){
            val manager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGPSDisabledAlertToUser(mContext)
            }
        }

        private fun showGPSDisabledAlertToUser(mContext: Context) {
            val alertDialogBuilder = AlertDialog.Builder(mContext)
            // Because the dialog is not cancelable, back presses and outside touches do not
            // dismiss it; only its two buttons do.
            alertDialogBuilder.setMessage("Enable GPS to use application").setCancelable(false)
                .setPositiveButton("Enable GPS") { dialog, id ->
                    val callGPSSettingIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    try {
                        mContext.startActivity(callGPSSettingIntent)
                    }catch (e:Exception){

                    }
                }
            alertDialogBuilder.setNegativeButton("Cancel") { dialog, id -> dialog.cancel() }
            val alert = alertDialogBuilder.create()
            try {
                alert.show()
            }catch (e:Exception){

            }
        }
    }
}
