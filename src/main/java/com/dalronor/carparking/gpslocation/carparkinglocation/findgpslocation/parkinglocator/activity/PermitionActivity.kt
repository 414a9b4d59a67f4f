/*
 * Shows a one-time terms screen that also asks for fine location permission. A default
 * shared-preference flag named first decides the path. While it is true, ticking the checkbox
 * requests the permission on Android 6.0 and later, and Next stores first as false and opens
 * MainActivity only when the box is ticked. Once it is false, the screen forwards straight to
 * MainActivity and finishes. checkLocationPermission and onRequestPermissionsResult are linked
 * through PERMISSIONS_REQUEST_CODE, so results for other request codes are ignored here.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R

class PermitionActivity : AppCompatActivity() {
    lateinit var checkBox: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permition)
        checkBox = findViewById(R.id.check);
        // SplashActivity reads the same "first" flag to skip this screen once it is cleared.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Defaults to true, so a fresh install or cleared app data shows the terms flow.
        if (prefs.getBoolean("first",true)) {
            checkBox.setOnClickListener(View.OnClickListener {
                if (checkBox.isChecked()) {
                    // Runtime permission requests exist only from API 23; on older versions the
                    // manifest grant applies at install, so nothing is asked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkLocationPermission()
                    }
                }
            })
            findViewById<Button>(R.id.next).setOnClickListener {
                // Only the checkbox state gates Next; the location permission does not have to be
                // granted to continue.
                if (checkBox.isChecked()) {
                    val prefEditor = prefs.edit()
                    // Writing false makes every later launch of this activity take the else branch
                    // below.
                    prefEditor.putBoolean("first", false) // value to store
                    // apply writes to disk asynchronously, but the new value is visible in memory
                    // at once.
                    prefEditor.apply()
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this,
                        "Please Accept Terms and Condition",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        else
        {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // finish removes this screen, so back from MainActivity does not return to it.
            finish()
        }
    }

    /**
     * Does nothing when the permission is already granted. If the system says a rationale should
     * be shown, as after an earlier denial, an explanation dialog comes first and its OK button
     * sends the request; otherwise the request goes out directly. Either way the answer arrives in
     * onRequestPermissionsResult with code 67.
     */
    private fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                AlertDialog.Builder(this)
                    .setTitle("Location Permission Needed")
                    .setMessage("This app needs the Location permission, please accept to use location functionality")
                    .setPositiveButton(
                        "OK"
                    ) { dialogInterface, i -> //Prompt the user once explanation has been shown
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            PERMISSIONS_REQUEST_CODE
                        )
                    }
                    .create()
                    .show()


            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSIONS_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Declared after its first use in the source, but as an instance property it is set during
     * construction, before any click can trigger a request.
     */
    private val PERMISSIONS_REQUEST_CODE = 67
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Empty results mean the request was cancelled, which asks again. A denial ends here;
            // ticking the box again asks once more.
            if (grantResults.size <= 0) {
                checkLocationPermission()
            }
        }
    }

}
