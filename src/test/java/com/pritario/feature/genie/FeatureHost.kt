package com.pritario.feature.genie

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.propertymanager.PropertyManager
import com.pritario.feature.genie.data.GenieDatabase
import com.pritario.genieapp.standin.GenieServerStandIn
import com.pritario.genieapp.standin.StandIns
import com.pritario.feature.genie.data.chat.ChatRepository.MessageInput
import com.pritario.genieapp.chat.ServiceLocator
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import org.robolectric.Shadows.shadowOf

/** A fresh start of the app's process for the scan feature: settings, machine id, stand-ins, a new database. */
fun startFeatureHost(): GenieServerStandIn {
    val context: Context = ApplicationProvider.getApplicationContext()
    PropertyManager.appContext = null
    PropertyManager.init(context)
    MachineIdentifier.init(context)
    GenieDatabase.instance?.close()
    GenieDatabase.instance = null
    return StandIns.start(context)
}

/** Waits, running the main looper, until [condition] holds; returns [compute]'s last value. */
fun <T> await(compute: () -> T, condition: (T) -> Boolean = { it != null }): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        compute().let { if (condition(it)) return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * Runs [block] off the main thread and waits for its result with [await], the main looper going on meanwhile as in
 * the app: a screen's DataStore edit from the main thread finishes there, not held behind [block]'s own edit.
 */
fun <T : Any> awaitOffMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).future { block() }
    return await({ result.getNow(null) })!!
}

/** The first value the LiveData gets, null included. */
fun <T> LiveData<T>.awaitValue(): T? {
    observeForever {}
    return await({ isInitialized to value }, { it.first }).second
}

/** A text session scanned against the server stand-in and stored, as a scan screen makes one; returns its id. */
fun scan(text: String): String = awaitOffMain {
    val context: Context = ApplicationProvider.getApplicationContext()
    val service = ServiceLocator.createGenieService(context, UUID.randomUUID().toString()).apply { connect() }
    val sessionID = UUID.randomUUID().toString()
    ServiceLocator.createChatRepository(context, service).createSession(sessionID, MessageInput.Text(text), false).getOrThrow()
    service.disconnect()
    sessionID
}
