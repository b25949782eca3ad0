/*
 * Checks how the platform starts: how properties load through PropertyManager, and how the machine
 * id from MachineIdentifierInitializer persists. The @Before step clears both libraries' static
 * state, so each test, and the second half of the machine id test, behaves like a new process.
 */
package com.lanretro

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.android.machineidentifier.MachineIdentifierInitializer
import com.lanretro.propertymanager.PropertyManager
import java.io.File
import java.util.Properties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformStartTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun newProcess() {
        // Clearing appContext lets PropertyManager.init run again.
        PropertyManager.appContext = null
        // Reflection clears MachineIdentifier's static instance field, so the next create has to
        // build a new one.
        MachineIdentifier::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun propertiesMergeTheManifestFilesWithTheAppFileLast() {
        PropertyManager.init(context)
        val manager = PropertyManager()
        assertEquals("GenieApp/1.0 (Android)", manager.getProperty("genie.user.agent"))
        assertEquals("genie-scans", manager.getProperty("genie.bucket"))
        // init also writes the merged properties to runtime.properties in filesDir, and the
        // written file holds the same user agent.
        val written = Properties().apply { File(context.filesDir, "runtime.properties").inputStream().use { load(it) } }
        assertEquals("GenieApp/1.0 (Android)", written.getProperty("genie.user.agent"))
    }

    @Test
    fun aMissingPropertiesAssetFailsTheStart() {
        // Adds a meta-data entry that names an asset that does not exist, so init has a file it
        // cannot find.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData.putString("com.lanretro.properties.extra", "missing.properties")
        val error = assertThrows(RuntimeException::class.java) { PropertyManager.init(context) }
        assertEquals("properties file does not exists:missing.properties", error.message)
    }

    @Test
    fun theMachineIdIsMadeOnceAndKeptAcrossStarts() {
        val first = MachineIdentifierInitializer().create(context).mid
        assertTrue(first.isNotBlank())
        // After the in-memory instance is cleared, a second create still returns the first id, so
        // the id has to be read back from storage that outlives the instance.
        newProcess()
        assertEquals(first, MachineIdentifierInitializer().create(context).mid)
    }
}
