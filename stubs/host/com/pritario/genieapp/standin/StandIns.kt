// Starts the stand-ins of the app's outside world for tests and the start command: the Android
// Keystore provider and the app's server (GenieServerStandIn), at the address the genie.* settings
// name. Call it after PropertyManager is initialised, and again after each re-initialisation.
package com.pritario.genieapp.standin

import android.content.Context
import com.lanretro.propertymanager.PropertyManager
import java.net.URI
import java.security.Security

object StandIns {
    private var server: GenieServerStandIn? = null
    private var port = 0

    /** Idempotent; when the named port is taken the server takes a free one and the settings follow it. */
    @JvmStatic
    fun start(context: Context): GenieServerStandIn {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        PropertyManager.init(context)
        val settings = PropertyManager.properties
        val upload = URI(settings.getProperty("genie.upload.url"))
        val server = server ?: GenieServerStandIn(settings.getProperty("genie.api.key")).also {
            port = it.listen(upload.host, upload.port)
            server = it
        }
        for (key in listOf("genie.upload.url", "genie.chat.url", "genie.stats.url")) {
            val url = URI(settings.getProperty(key))
            settings.setProperty(key, URI(url.scheme, url.userInfo, url.host, port, url.path, url.query, url.fragment).toString())
        }
        return server
    }
}
