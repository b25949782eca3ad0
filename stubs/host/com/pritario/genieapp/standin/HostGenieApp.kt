// The device's part of an app start, which Robolectric (the app's host here) leaves out: a new
// process starts with no app state, the content providers that the manifest names start before the
// Application's onCreate (androidx.startup's InitializationProvider runs the initializers in its
// meta-data), and the stand-ins of the app's outside world (StandIns) are running.
package com.pritario.genieapp.standin

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.lanretro.propertymanager.PropertyManager
import com.pritario.feature.genie.data.GenieDatabase
import com.pritario.genieapp.GenieApp
import org.robolectric.Robolectric

class HostGenieApp : GenieApp() {
    override fun onCreate() {
        PropertyManager.appContext = null
        GenieDatabase.instance = null
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        for (provider in providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java), provider.authority)
        }
        StandIns.start(this)
        super.onCreate()
    }
}
