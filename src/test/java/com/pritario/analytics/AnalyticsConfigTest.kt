/*
 * Checks the analytics adapters against their configs. SingularAnalyticsImpl reads a JSON config
 * by file name and hands events to SingularSdk on its own worker, so the tests wait or sleep
 * before they read SingularSdk's recorded events. AppsFlyerAppConfig.parse checks required fields
 * only when enabled is true.
 */
package com.pritario.analytics

import androidx.test.core.app.ApplicationProvider
import com.pritario.analytics.appsflyer.AppsFlyerAppConfig
import com.pritario.analytics.singular.SingularAnalyticsImpl
import com.pritario.feature.genie.await
import com.pritario.genieapp.chat.SingularSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsConfigTest {
    @Test
    fun singularStartsFromItsConfigAndHandsEventsToTheSdk() {
        // SingularSdk's recorded events are shared across tests, so each test clears them first.
        SingularSdk.trackedEvents.clear()
        val singular = SingularAnalyticsImpl(ApplicationProvider.getApplicationContext(), "com.pritario.genieapp.singular-config.json", "mid-1")
        singular.trackEvent("scan_started", mapOf("type" to "text", "count" to 2))
        singular.trackEvent("app_opened", emptyMap())
        // Events reach the SDK off the calling thread, so the test polls until both have arrived.
        await({ SingularSdk.trackedEvents.size }, { it == 2 })
        assertEquals("mid-1", SingularSdk.session?.customId)
        // The params map becomes a JSON string in insertion order with the number left unquoted,
        // and an empty map becomes null rather than "{}".
        assertEquals(listOf("scan_started" to """{"type":"text","count":2}""", "app_opened" to null), SingularSdk.trackedEvents.toList())
    }

    @Test
    fun aDisabledSingularConfigTracksNothing() {
        SingularSdk.trackedEvents.clear()
        val singular = SingularAnalyticsImpl(ApplicationProvider.getApplicationContext(), "singular-disabled.json", "mid-1")
        singular.trackEvent("scan_started", mapOf("type" to "text"))
        // Nothing arriving can only be checked by waiting, so the test sleeps for a while that is
        // long enough for the enabled case's events to arrive.
        Thread.sleep(300)
        assertEquals(emptyList<Pair<String, String?>>(), SingularSdk.trackedEvents.toList())
    }

    @Test
    fun appsFlyerConfigIsCheckedWhenEnabled() {
        fun parse(json: String) = AppsFlyerAppConfig.parse(json.byteInputStream())
        assertEquals("key", parse("""{"enabled":true,"dev_key":"key","app_name":"Genie"}""").devKey)
        // With enabled false, parsing succeeds even though dev_key and app_name are absent.
        assertEquals(false, parse("""{"enabled":false}""").enabled)
        // With enabled true, a missing app_name fails with IllegalArgumentException.
        val error = assertThrows(IllegalArgumentException::class.java) { parse("""{"enabled":true,"dev_key":"key"}""") }
        assertEquals("Invalid AppsFlyer app config - app_name is empty", error.message)
    }
}
