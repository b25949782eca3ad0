/*
 * Relays Firebase Cloud Messaging callbacks to classes named in the meta-data of this service's
 * manifest entry. The listener list is built once, on the first callback, and each message or new
 * token is then passed to every listener in turn.
 */
package com.pritario.fcm

import android.content.ComponentName
import android.content.pm.PackageManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessagingServiceProxy : FirebaseMessagingService() {
    // Instantiates every class named by a meta-data key of this service whose value is FCM_METADATA_LISTENER.
    private val listeners: List<Any> by lazy {
        val componentName = ComponentName(applicationContext, FirebaseMessagingServiceProxy::class.java)
        // metaData is null when the service declares no meta-data, and the list is then empty.
        val metaData = applicationContext.packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA).metaData
        (metaData?.keySet()?.filter {
            metaData?.get(it) == FCM_METADATA_LISTENER
        } ?: emptyList()).map {
            // Each key must be a class name with a no-argument constructor.
            Class.forName(it).newInstance()
        }
    }

    companion object {
        const val FCM_METADATA_LISTENER = "fcm.listener"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Each listener must extend FirebaseMessagingService, or this cast throws.
        for (listener in listeners) {
            (listener as FirebaseMessagingService).onMessageReceived(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        for (listener in listeners) {
            (listener as FirebaseMessagingService).onNewToken(token)
        }
    }
}
