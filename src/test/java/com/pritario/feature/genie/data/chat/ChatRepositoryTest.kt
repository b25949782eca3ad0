/*
 * Runs ChatRepository against the server started by startFeatureHost through a connected
 * GenieService. Each test creates sessions and checks the results: encrypted storage of the
 * scanned input, the scan and chat replies mapped into ChatMessage values, errors, feedback and
 * deletion. Each test gets a fresh database, a new service with a random id and a new connection,
 * and the connection is closed after the test.
 */
package com.pritario.feature.genie.data.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.lanretro.propertymanager.PropertyManager
import androidx.test.core.app.ApplicationProvider
import com.pritario.feature.genie.await
import com.pritario.feature.genie.data.ChatSession
import com.pritario.feature.genie.data.ScanFileType
import com.pritario.feature.genie.data.chat.ChatMessage.GenieResponse
import com.pritario.feature.genie.data.chat.ChatRepository.MessageInput
import com.pritario.feature.genie.services.FileUploader
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.services.WebSocketSession
import com.pritario.feature.genie.services.chat.ChatSession.ChatSessionError
import com.pritario.feature.genie.startFeatureHost
import com.pritario.genieapp.chat.ScanRequest
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.standin.GenieServerStandIn
import java.io.File
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: GenieServerStandIn
    private lateinit var service: GenieService
    private lateinit var repository: ChatRepository

    @Before
    fun connect() = runBlocking {
        // startFeatureHost has to run first: it resets the properties and the database that the
        // service and the repository read.
        server = startFeatureHost()
        service = ServiceLocator.createGenieService(context, UUID.randomUUID().toString())
        repository = ServiceLocator.createChatRepository(context, service)
        // The repository is built before connect, and the tests use it only after the connection
        // is up.
        service.connect()
    }

    @After
    fun disconnect() = runBlocking { service.disconnect() }

    @Test
    fun aTextSessionIsEncryptedUploadedScannedStoredAndAnswered() = runBlocking {
        val text = "URGENT: verify your bank password at http://bank.test/login"
        // getOrThrow makes any failure in creating the session fail the test with its own
        // exception.
        val info = repository.createSession("t1", MessageInput.Text(text), isFirstTimeUX = false).getOrThrow()

        assertEquals(listOf("What should I do?", "Thanks, that's all"), info.initialChatResponse.options.map { it.text })
        val session = repository.getSession("t1").first()!!
        assertEquals(ScanFileType.Text, session.scanFileType)
        // The stored scan file must not contain the plain text, while the processor decrypts it
        // back to exactly the original bytes.
        assertFalse(File(session.scanFilePath).readText().contains("URGENT"))
        assertArrayEquals(text.toByteArray(), ServiceLocator.getEncryptedFileProcessor(context).readEncryptedFileContentBySessionId("t1"))
        val verdict = repository.getMessages("t1").first().single() as GenieResponse
        // The server's verdict message carries the scanned text in quotes as its body.
        assertEquals("SCAM" to "\"$text\"", verdict.verdict to verdict.body)
    }

    @Test
    fun anImageSessionIsScannedAndABlankImageHasNoText() = runBlocking {
        // A 200 by 100 white bitmap with a black 100 by 100 square on its left half.
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (x in 0 until 100) for (y in 0 until 100) setPixel(x, y, Color.BLACK)
        }
        repository.createSession("i1", MessageInput.Image(image), isFirstTimeUX = false).getOrThrow()
        assertEquals(ScanFileType.Image, repository.getSession("i1").first()!!.scanFileType)

        image.eraseColor(Color.WHITE)
        // The same bitmap, now all white, fails with NoTextInUploadedImageException, and no
        // encrypted file is kept for the failed session.
        val error = repository.createSession("i2", MessageInput.Image(image), isFirstTimeUX = false).exceptionOrNull()
        assertTrue(error is FileUploader.NoTextInUploadedImageException)
        assertNull(ServiceLocator.getEncryptedFileProcessor(context).getEncryptedFilePathBySessionId("i2"))
    }

    @Test
    fun aChatAnswerIsMappedToTheAppsMessages() = runBlocking {
        // isFirstTimeUX is true here, and the intro event shows up among the messages below.
        repository.createSession("c1", MessageInput.Text("You won a prize, claim it at https://win.test/now"), isFirstTimeUX = true).getOrThrow()
        val answer = repository.sendMessage("c1", "I think this is wrong").getOrThrow()

        // Disagreeing with the verdict makes the answer ask for text feedback on an incorrect scam
        // assessment, and its last option carries the issue type "satisfied".
        assertEquals(ChatResponse.RequestFeedback("text", "INCORRECT_SCAM_ASSESSMENT"), answer.requestTextFeedback)
        assertEquals("satisfied", answer.options.last().issueType)
        val messages = repository.getMessages("c1").first()
        // The stored messages are compared as a set of events, so their order is not checked here,
        // only that each event appears.
        assertEquals(setOf("intro", "verdict", "answer"), messages.mapNotNull { (it as? GenieResponse)?.event }.toSet())
        assertTrue(messages.any { it is ChatMessage.UserMessage && it.text == "I think this is wrong" })
        val card = messages.filterIsInstance<GenieResponse>().single { it.event == "verdict" }
        assertTrue(card.hasFeedback)
        // The feedback ref is the session id and the event joined by a slash: c1 and verdict give
        // "c1/verdict".
        assertEquals("c1/verdict", card.feedbackRef)
        // The URL in the scanned text becomes the verdict card's single link indicator.
        assertEquals("https://win.test/now", card.links!!.single().linkMessages.single().indicator!!.url)
        assertEquals("Unknown link", card.links!!.single().linkMessages.single().indicatorCards.single().header)
        assertTrue(card.shareButton!!.text.contains("You won a prize"))
        // The closing option's text ends the session.
        assertTrue(repository.sendMessage("c1", "Thanks, that's all").getOrThrow().isSessionEnded)
    }

    @Test
    fun aReplyTheClientCannotReadEndsInItsError() = runBlocking {
        // Inserts a session row straight into the database, with no scan file and a scan response
        // whose params are empty, so sending on it has nothing usable to work from.
        ServiceLocator.database(context).insertSession(
            ChatSession(sessionId = "u1", scanFilePath = "", scanFileType = ScanFileType.Text, scanResponse = """{"statusCode":200,"params":{}}""")
        )
        val error = repository.sendMessage("u1", "hello").exceptionOrNull()
        // The failure comes back as a ChatSessionError carrying code 400.
        assertEquals(400, (error as ChatSessionError).errorCode)
    }

    @Test
    fun aReplyThatArrivesBeforeItsCallerListensIsKept() = runBlocking {
        // Uses a bare WebSocketSession, without the repository, on the URL from the loaded
        // properties.
        val socket = WebSocketSession(PropertyManager().getProperty("genie.chat.url"), "test", "trace")
        socket.connect()
        socket.enqueueMessage(Json.encodeToString(ScanRequest.serializer(), ScanRequest("r1", ScanRequest.ScanBody("guid", "nothing"))))
        // Waiting before collecting lets the reply arrive while nothing listens, so the assertion
        // that follows needs messageFlow to keep that reply for a later collector.
        delay(500)
        assertTrue(withTimeout(5_000) { socket.messageFlow.first() }.contains("nothing uploaded as nothing"))
        socket.close()
    }

    @Test
    fun feedbackReachesTheServer() = runBlocking {
        service.sendFeedback("f1", "GOOD", feedbackRef = "f1/verdict", verdict = "SCAM").getOrThrow()
        // Polls the server's received feedback until an entry for session f1 shows up, then reads
        // its data object.
        val data = await({ server.feedback.lastOrNull { it["session_id"]!!.jsonPrimitive.content == "f1" } })!!["data"]!!.jsonObject
        // The service adds the tenant "Genie" to the fields that were passed in.
        assertEquals(listOf("GOOD", "f1/verdict", "SCAM", "Genie"), listOf("text", "feedback_ref", "verdict", "tenant").map { data[it]!!.jsonPrimitive.content })
    }

    @Test
    fun aDeletedSessionLeavesNoRowsNorEncryptedFile() = runBlocking {
        repository.createSession("d1", MessageInput.Text("see you at noon"), isFirstTimeUX = false).getOrThrow()
        val file = File(repository.getSession("d1").first()!!.scanFilePath)
        assertTrue(file.exists())

        // Deleting removes the encrypted file, the session row and its messages together.
        repository.deleteSession("d1")
        assertFalse(file.exists())
        assertNull(repository.getSession("d1").first())
        assertTrue(repository.getMessages("d1").first().isEmpty())
    }
}
