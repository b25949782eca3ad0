package com.pritario.feature.genie.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.pritario.appsdk.App
import com.pritario.feature.genie.data.chat.ChatRepository.MessageInput
import com.pritario.feature.genie.await
import com.pritario.feature.genie.awaitOffMain
import com.pritario.feature.genie.startFeatureHost
import com.pritario.feature.genie.ui.navigation.addGenieFeatureNavGraph
import com.pritario.genieapp.chat.ScanStore
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.standin.GenieServerStandIn
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.UUID
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Shadows.shadowOf

/** The app's start for the feature's screens: the host with its features, and a NavHost holding the feature's graph. */
class FeatureNavHost(private val compose: AndroidComposeTestRule<*, ComponentActivity>) {
    val context: Application = ApplicationProvider.getApplicationContext()
    val server: GenieServerStandIn = startFeatureHost()
    lateinit var nav: NavHostController

    init {
        App(context, "genieapp").createFeatures()
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") {}
                addGenieFeatureNavGraph(context, nav)
            }
        }
    }

    fun open(route: String) = compose.runOnIdle { nav.navigate(route) }

    fun route(): String? = nav.currentBackStackEntry?.destination?.route

    fun arguments() = nav.currentBackStackEntry!!.arguments!!

    fun text(text: String) = compose.onNodeWithText(text)

    /** The data of the last feedback the server got for [sessionId], once it has one. */
    fun feedback(sessionId: String) =
        await({ server.feedback.lastOrNull { it["session_id"]!!.jsonPrimitive.content == sessionId } })!!["data"]!!.jsonObject

    /** Waits, letting the main thread and the composition run and their clocks go on, until [condition] holds. */
    fun until(condition: () -> Boolean) {
        await({ shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); compose.mainClock.advanceTimeBy(50); condition() }, { it })
    }

    fun untilShown(text: String) = until { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Waits for the chat route and returns its session id. */
    fun awaitChat(): String {
        until { route()?.startsWith("chat") == true }
        return arguments().getString("sessionId")!!
    }

    /** A session scanned as the scan screens scan one, its live service kept in the scan store; returns its id. */
    fun scan(text: String? = null, image: Bitmap? = null): String = awaitOffMain {
        val service = ServiceLocator.createGenieService(context, UUID.randomUUID().toString()).apply { connect() }
        val id = UUID.randomUUID().toString()
        val info = ServiceLocator.createChatRepository(context, service)
            .createSession(id, text?.let { MessageInput.Text(it) } ?: MessageInput.Image(image!!), false).getOrThrow()
        ScanStore.ScanEntry.put(id, ScanStore.ScanEntry(id, info.initialChatResponse, service))
        id
    }
}

/** A white image; with text, half of it black, which the server stand-in reads as text. */
fun image(withText: Boolean, width: Int = 200, height: Int = 100): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
    eraseColor(Color.WHITE)
    if (withText) for (x in 0 until width / 2) for (y in 0 until height) setPixel(x, y, Color.BLACK)
}

fun Bitmap.jpeg(): ByteArray = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
