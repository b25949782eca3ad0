package com.pritario.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pritario.genieapp.chat.EventHub

/** A push listener named in the manifest: tracks each push message and new token through the app's EventHub. */
class AnalyticsMessagingListener : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        EventHub.getInstance().track(
            "push:message:received",
            mapOf("message_id" to remoteMessage.messageId.orEmpty(), "from" to remoteMessage.from.orEmpty(), "hashtags" to "#Push #Received"),
        )
    }

    override fun onNewToken(token: String) {
        EventHub.getInstance().track("push:token:refreshed", mapOf("hashtags" to "#Push #Token"))
    }
}
