package com.pritario.genieapp.chat

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.propertymanager.PropertyManager
import com.pritario.appsdk.getApp
import com.pritario.feature.genie.GenieFeature
import com.pritario.feature.genie.core.EncryptedFileProcessor
import com.pritario.feature.genie.core.EncryptedFileStore
import com.pritario.feature.genie.data.ChatSessionDao
import com.pritario.feature.genie.data.GenieDatabase
import com.pritario.feature.genie.data.GeniePreferencesRepository
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.data.genieDataStore
import com.pritario.feature.genie.services.FileUploader
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.services.ScamStatsService
import com.pritario.feature.genie.services.chat.ChatSession
import java.util.Locale

/**
 * Builds the scan feature's services and stores. The server URLs, API key, bucket, user agent and
 * tenant are the genie.* settings read through PropertyManager; the language is the device's.
 */
object ServiceLocator {
    private fun setting(key: String): String =
        checkNotNull(PropertyManager().getProperty(key)) { "setting $key is missing" }

    /** The GenieFeature that the running App created from the feature configuration. */
    fun getFeature(context: Context): GenieFeature =
        context.getApp().getFeatures().filterIsInstance<GenieFeature>().first()

    fun database(context: Context): ChatSessionDao = GenieDatabase.getDatabase(context).chatSessionDao()

    /** The one DataStore of the feature's preferences file. */
    fun dataStore(context: Context): DataStore<Preferences> = context.applicationContext.genieDataStore

    fun getPreferencesRepository(context: Context) = GeniePreferencesRepository(dataStore(context))

    fun encryptedFileStore() = EncryptedFileStore

    fun getEncryptedFileProcessor(context: Context) = EncryptedFileProcessor(context.applicationContext)

    fun getScamStatsService(context: Context) = ScamStatsService(
        setting("genie.stats.url"),
        setting("genie.api.key"),
        MachineIdentifier.getInstance().mid,
        setting("genie.user.agent"),
    )

    /** A service with its own WebSocket session, for one scan and the chat that follows it. */
    fun createGenieService(context: Context, traceID: String) = GenieService(
        context.applicationContext,
        ChatSession(setting("genie.chat.url"), setting("genie.user.agent"), traceID),
        FileUploader(setting("genie.upload.url"), setting("genie.api.key"), setting("genie.bucket"), setting("genie.user.agent")),
        tenant = setting("genie.tenant"),
        language = Locale.getDefault().language,
    )

    fun createChatRepository(context: Context, genieService: GenieService?) =
        ChatRepository(genieService, database(context), getEncryptedFileProcessor(context))
}
