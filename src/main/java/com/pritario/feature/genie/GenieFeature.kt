/*
 * Exposes the Genie feature to its host: it is always enabled, reports whether saved sessions
 * exist and whether the user has yet used chat, and returns fragment entry points by purpose. Scam
 * statistics are fetched per tenant through a callback-based service and delivered through
 * LiveData on the main thread.
 */
package com.pritario.feature.genie

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.pritario.appsdk.EntryPoint
import com.pritario.appsdk.Feature
import com.pritario.appsdk.FeatureStatus.Entitlement
import com.pritario.feature.genie.ui.newscan.NewScanFragment
import com.pritario.feature.genie.ui.recentscans.RecentScansFragment
import com.pritario.genieapp.chat.FeatureMetadata
import com.pritario.genieapp.chat.ScamStats
import com.pritario.genieapp.chat.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class GenieFeature(
    context: Context,
    metadata: FeatureMetadata,
) : Feature(context, metadata) {
    override val entitlement: LiveData<Entitlement> = MutableLiveData(Entitlement.ENABLED)

    /**
     * True once the database holds at least one session; asLiveData collects the flow only while
     * the LiveData is observed.
     */
    val hasPersistedSessions: LiveData<Boolean> =  ServiceLocator.database(context).getAllSessions().map { sessions -> !sessions.isEmpty() }.asLiveData()

    /**
     * Inverts the stored flag, so a user who has never interacted with chat gets the first-time
     * experience.
     */
    val isFirstTimeUX: LiveData<Boolean> = ServiceLocator.getPreferencesRepository(context).observeDidUserInteractWithChat().map { didInteract -> !didInteract }.asLiveData()

    override fun getEntryPoints(
        purpose: String,
        specs: Set<String>,
    ): LiveData<List<EntryPoint>> =
        MutableLiveData<List<EntryPoint>>().apply {
            // Only "RecentScans" and "NewScan" set a value; any other purpose returns LiveData
            // that never emits. specs is not read.
            when (purpose) {
                "RecentScans" -> setValue(
                    listOf(
                        EntryPoint(
                            RecentScansFragment::class.java.name,
                            "genie-recent-scans",
                            "RecentScans",
                            "NoSpec",
                        ),
                    ),
                )
                "NewScan" -> setValue(
                    listOf(
                        EntryPoint(
                            NewScanFragment::class.java.name,
                            "genie-new-scan",
                            "NewScan",
                            "NoSpec",
                        ),
                    ),
                )
            }
        }

    fun getScamStats(tenant: String): LiveData<ScamStats?> {
        // Each call starts its own fetch into a new LiveData, and the returned view skips a result
        // equal to the one before it.
        return MutableLiveData<ScamStats?>().also { liveData ->
            lifecycleScope.launch {
                val service = ServiceLocator.getScamStatsService(context)
                service.getScamStats(tenant) { scamStats ->
                    lifecycleScope.launch(Dispatchers.Main) {
                        liveData.setValue(scamStats)
                    }

                }
            }
        }.distinctUntilChanged()
    }
}
