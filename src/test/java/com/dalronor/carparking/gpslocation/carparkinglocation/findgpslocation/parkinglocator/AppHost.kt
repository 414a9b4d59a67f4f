package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** What Android's host does at start-up and Robolectric leaves out: creating the manifest's providers. */
object AppHost {
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        @Suppress("UNCHECKED_CAST")
        info.providers?.forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
    }
}
