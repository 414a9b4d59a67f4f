/*
 * Keeps a process-wide copy of ad counters and ad ids, mirrored from the GPSCARParking node of
 * Firebase Realtime Database. updateApp must run first: it attaches a listener that loads imps,
 * clicks and both ids into the companion fields and sets gotSnapShot. addClick and addImpression
 * each consume that flag, add one to a counter and write the whole record back to the same node.
 * Firebase raises value events for local writes, so the listener reloads the record and sets the
 * flag again, which allows at most one increment per received snapshot.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class RTDB {
    companion object{

        private var mFirebaseInstance: FirebaseDatabase? = null
        private var mFirebaseDatabase: DatabaseReference? = null
        /**
         * The database holds this as a string, and onDataChange parses it; the click count in
         * newClick follows the same path.
         */
        internal var newImp: Long = 0
        /**
         * Gate for both add methods: true only after a snapshot has loaded and its ctr is not NaN,
         * false again once a counter has been written.
         */
        var gotSnapShot: Boolean = false
        internal var newClick: Long = 0
        internal var facebookAdId: String = "YOUR_FACEBOOK_PLACEMENT_ID"
        internal var interstitle: String = "YOUR_ADMOB_INTERSTITIAL_ID"
        /**
         * Clicks per hundred impressions; for example, 3 clicks over 200 impressions gives 1.5.
         */
        internal var ctr: Double = 0.0

        fun addClick() {
            if (gotSnapShot) {
                // Clearing the flag before the write means a second click that arrives before the
                // next snapshot is dropped rather than counted.
                gotSnapShot = false
                newClick++
                val reference = FirebaseDatabase.getInstance().reference.child ("GPSCARParking")
                Log.d("DtabaseTr", "when setNewFBClick: " + "newClick = " + newClick)
                Log.d("DtabaseTr", "when setNewFBClick: " + "newImp = " + newImp)
                Log.d("DtabaseTr", "when setNewFBClick: " + "snapStatus = " + gotSnapShot)
                // A click is written only when impressions are above zero; otherwise the
                // incremented count stays in memory until a later snapshot replaces it.
                if (newClick > 0 && newImp > 0) {
                    reference.setValue(
                        FbAdInfoModel(
                            newClick.toString(),
                            newImp.toString(),
                            facebookAdId,
                            interstitle
                        )
                    )
                }
            }
        }

        fun addImpression() {
            if (gotSnapShot) {
                gotSnapShot = false
                newImp++
                val reference = FirebaseDatabase.getInstance().reference.child ("GPSCARParking")
                Log.d("DtabaseTr", "when setNewFBImpression: " + "newClick = " + newClick)
                Log.d("DtabaseTr", "when setNewFBImpression: " + "newImp = " + newImp)
                Log.d("DtabaseTr", "when setNewFBImpression: " + "snapStatus = " + gotSnapShot)
                if (newImp > 0) {
                    reference.setValue(
                        FbAdInfoModel(
                            newClick.toString(),
                            newImp.toString(),
                            facebookAdId,
                            interstitle
                        )
                    )
                }
            }
        }

        fun updateApp() {
            mFirebaseInstance = FirebaseDatabase.getInstance()
            mFirebaseDatabase = mFirebaseInstance!!.getReference("GPSCARParking")
            mFirebaseDatabase!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // getValue maps the node's children onto FbAdInfoModel; a missing node gives
                    // null, which leaves every field and the flag as they were.
                    val fbAdInfoModel = dataSnapshot.getValue(FbAdInfoModel::class.java)
                    if (fbAdInfoModel != null) {
                        Log.d("DtabaseTr", "ctr values NaN  :  $fbAdInfoModel")
                        // The counts are stored as strings, so a value that is not a number makes
                        // toLong throw inside this callback.
                        newImp = fbAdInfoModel.imps.toLong()
                        newClick = fbAdInfoModel.clicks.toLong()
                        facebookAdId = fbAdInfoModel.fbIdInter
                        interstitle = fbAdInfoModel.interstitle
                        gotSnapShot = true
                        // With 0 clicks and 0 impressions this is 0/0, which is NaN, so the flag
                        // is cleared and no counter is added from an empty record; 5 clicks over 0
                        // impressions gives Infinity, which is not NaN, so the flag stays set.
                        ctr = (newClick.toDouble()) * 100 / newImp;
                        if (ctr.isNaN()) {
                            gotSnapShot = false
                            Log.d(
                                "DtabaseTr",
                                "ctr values NaN  :  $ctr   status $gotSnapShot"
                            )
                        }
                        Log.d(
                            "DtabaseTr",
                            "ctr values   :  $ctr   status $gotSnapShot"
                        )
                        Log.d("DtabaseTr", "  admob $interstitle")
                        Log.d(
                            "DtabaseTr",
                            "database updated recive data...........   :  " + newImp + "  clicks  " + newClick + "   getSnap   " + gotSnapShot
                        )
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    // A cancelled listener gets no more snapshots, so with the flag cleared both
                    // add methods do nothing from then on.
                    gotSnapShot = false
                    Log.d("DtabaseTr", "database error recive data ", error.toException())
                }
            })
        }
    }

}
