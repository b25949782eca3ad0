/*
 * Checks how ManifestFeatureConfiguration reads the feature list and the entry-point priorities
 * from the app's raw feature config, and how it fails when that resource is empty.
 */
package com.pritario.appsdk

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import com.pritario.genieapp.R
import java.io.ByteArrayInputStream
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManifestFeatureConfigurationTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun readsTheFeatureConfigAndEntryPointPriorities() {
        val features = ManifestFeatureConfiguration().getFeatures(context)
        val genie = features.single()
        assertEquals("com.pritario.feature.genie.GenieFeature", genie.featureClass)
        assertEquals("genie", genie.featureId)
        assertEquals(R.string.app_name, genie.title)
        // Static entry points keep their config order, and getEntryPoints maps each fragment tag
        // to its priority: recent scans 1, new scan 2.
        assertEquals(listOf("RecentScans", "NewScan"), genie.staticEntryPoints.map { it.purpose })
        assertEquals(mapOf("genie-recent-scans" to 1, "genie-new-scan" to 2), ManifestFeatureConfiguration().getEntryPoints(context))
    }

    @Test
    fun anEmptyFeatureConfigFails() {
        // Wraps the real context so that every raw resource opens as a zero-byte stream, while
        // assets and configuration stay real.
        val empty = object : ContextWrapper(context) {
            override fun getResources(): Resources = object : Resources(context.assets, context.resources.displayMetrics, context.resources.configuration) {
                override fun openRawResource(id: Int): InputStream = ByteArrayInputStream(ByteArray(0))
            }
        }
        val error = assertThrows(IllegalArgumentException::class.java) { ManifestFeatureConfiguration().getFeatures(empty) }
        // The message names the configuration key whose resource turned out empty.
        assertEquals("empty feature config for com.pritario.genie.feature.configuration", error.message)
    }
}
