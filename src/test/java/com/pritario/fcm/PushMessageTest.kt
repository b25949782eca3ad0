/*
 * Checks that FirebaseMessagingServiceProxy turns an incoming push message and a token refresh
 * into EventHub events, in that order, with the message id passed on as a parameter.
 */
package com.pritario.fcm

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.pritario.genieapp.chat.EventHub
import com.pritario.genieapp.chat.EventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun aPushMessageAndATokenReachTheListenerNamedInTheManifest() {
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        // The listener records each event's name and params, so the test can read back both the
        // order and the contents.
        EventHub.getInstance().addListeners(listOf(EventListener { name, params -> events.add(name to params) }))
        val proxy = Robolectric.buildService(FirebaseMessagingServiceProxy::class.java).create().get()
        // The Bundle carries the keys RemoteMessage reads the message id and sender from.
        proxy.onMessageReceived(RemoteMessage(Bundle().apply { putString("google.message_id", "m-1"); putString("from", "sender") }))
        proxy.onNewToken("token-1")
        // The test asserts right after the calls with no waiting, so both events have to be
        // dispatched synchronously.
        assertEquals(listOf("push:message:received", "push:token:refreshed"), events.map { it.first })
        assertEquals("m-1", events[0].second["message_id"])
    }
}
