// Stand-in for the scan feature's server, on loopback:
// uploads over HTTP PUT, scan, chat and feedback over one WebSocket, scam statistics over HTTP POST.
// It judges an uploaded text by plain rules (links, words of urgency, money or secrets) and an
// uploaded image by whether it holds any contrast (a blank image has no text); chat replies are
// made from the message and the scan it carries; the scam count is that of the scans it judged.
package com.pritario.genieapp.standin

import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class GenieServerStandIn(private val apiKey: String) : Dispatcher() {
    private class Scan(val verdict: String, val time: Long)

    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val scans = CopyOnWriteArrayList<Scan>()

    /** The feedback requests received, in order. */
    val feedback = CopyOnWriteArrayList<JsonObject>()
    val scamCount: Int get() = scans.count { it.verdict == SCAM }

    /** Listens on [host]:[port], or on a free port of [host] when that one is taken; returns the port. */
    fun listen(host: String, port: Int): Int {
        val address = InetAddress.getByName(host)
        val server = try {
            MockWebServer().apply { dispatcher = this@GenieServerStandIn; start(address, port) }
        } catch (e: IOException) {
            MockWebServer().apply { dispatcher = this@GenieServerStandIn; start(address, 0) }
        }
        return server.port
    }

    override fun dispatch(request: RecordedRequest): MockResponse = when {
        request.method != "GET" && request.getHeader("X-API-KEY") != apiKey -> reply(401, """{"code":40001,"reason":"unknown API key"}""")
        request.method == "PUT" -> upload(request)
        request.method == "POST" -> stats(request)
        else -> MockResponse().withWebSocketUpgrade(Conversation())
    }

    private fun reply(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    private fun upload(request: RecordedRequest): MockResponse {
        val key = request.requestUrl!!.encodedPath.removePrefix("/client-upload/")
        val bytes = request.body.readByteArray()
        if (request.getHeader("Content-Type")!!.startsWith("image/") && !hasContrast(bytes)) {
            return reply(200, """{"code":40006,"reason":"no text in the image"}""")
        }
        uploads[key] = bytes
        return reply(200, """{"code":20001,"reason":"stored $key"}""")
    }

    private fun hasContrast(jpeg: ByteArray): Boolean {
        val image = ImageIO.read(jpeg.inputStream()) ?: return false
        val luma = (0 until image.width * image.height).map { image.getRGB(it % image.width, it / image.width).let { rgb -> (rgb shr 8) and 0xff } }
        return luma.max() - luma.min() > 48
    }

    private fun stats(request: RecordedRequest): MockResponse {
        val period = Json.parseToJsonElement(request.body.readUtf8()).jsonObject
        if (request.getHeader("TENANT").isNullOrBlank()) return reply(200, """{"status":4001,"reason":"TENANT_REQUIRED"}""")
        val days = period["unit"]!!.jsonPrimitive.content.toLong()
        val since = if (period["period"]!!.jsonPrimitive.content == "all") 0 else System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
        val malicious = scans.count { it.verdict == SCAM && it.time >= since }
        return reply(200, """{"status":1000,"reason":"SUCCESS","stats":{"summary":{"decisions":{"malicious":$malicious}}}}""")
    }

    /** One client's WebSocket: one frame for each scan or chat request, none for feedback. */
    private inner class Conversation : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val request = Json.parseToJsonElement(text).jsonObject
            val data = request["data"]!!.jsonObject
            when (request["action"]?.jsonPrimitive?.content) {
                "scan" -> webSocket.send(scan(data["File_Oid"]!!.jsonPrimitive.content))
                "chat" -> webSocket.send(chat(request["session_id"]!!.jsonPrimitive.content, data))
                else -> feedback += request
            }
        }
    }

    private fun scan(key: String): String {
        val bytes = uploads[key] ?: return """{"statusCode":404,"message":"nothing uploaded as $key"}"""
        val text = if (key.startsWith("texts/")) bytes.toString(Charsets.UTF_8) else null
        val links = text?.let { LINK.findAll(it).map { link -> link.value }.toList() }.orEmpty()
        val signals = links.size + WORDS.count { text?.contains(it, ignoreCase = true) == true }
        val verdict = when (signals) { 0 -> "CLEAN"; 1 -> "SUSPICIOUS"; else -> SCAM }
        scans += Scan(verdict, System.currentTimeMillis())
        val params = buildJsonObject {
            put("file", key)
            put("verdict", verdict)
            put("excerpt", text?.take(80) ?: "an image of ${bytes.size} bytes")
            putJsonArray("links") { links.forEach { add(it) } }
        }
        return buildJsonObject { put("statusCode", 200); put("params", params) }.toString()
    }

    private fun chat(sessionId: String, data: JsonObject): String {
        val scan = data["params"] as? JsonObject
        val verdict = scan?.get("verdict")?.jsonPrimitive?.content
            ?: return """{"statusCode":400,"message":"the chat carries no scan"}"""
        val excerpt = scan["excerpt"]!!.jsonPrimitive.content
        val text = data["text"]!!.jsonPrimitive.content
        val ended = text == END
        return buildJsonObject {
            put("statusCode", 200)
            put("action", if (ended) "endSession" else "chat")
            putJsonObject("message") {
                putJsonArray("richContents") {
                    if (data["ftux_flag"]?.jsonPrimitive?.content == "true") addJsonObject {
                        put("messageevent", "intro")
                        putJsonArray("messages") { addJsonObject { put("header", "How this works"); put("body", "I look at what you send me and tell you what I think of it.") } }
                    }
                    addJsonObject {
                        put("messageevent", if (text == "Text" || text == "Image") "verdict" else "answer")
                        putJsonArray("messages") { addJsonObject {
                            when {
                                ended -> put("body", "Glad I could help. Stay safe.")
                                text == "Text" || text == "Image" -> verdictCard(sessionId, verdict, excerpt, scan["links"]!!.jsonArray.map { it.jsonPrimitive.content })
                                else -> {
                                    put("header", "About \"$text\"")
                                    put("body", "I judged \"$excerpt\" ${verdict.lowercase()}.")
                                    if (text.contains("wrong", ignoreCase = true)) putJsonObject("request_text_feedback") { put("type", "text"); put("issueType", "INCORRECT_SCAM_ASSESSMENT") }
                                }
                            }
                            if (!ended) putJsonArray("options") {
                                addJsonObject { put("text", "What should I do?"); put("type", "question") }
                                addJsonObject { put("text", END); put("type", "end"); put("issueType", "satisfied") }
                            }
                        } }
                    }
                }
            }
        }.toString()
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.verdictCard(sessionId: String, verdict: String, excerpt: String, links: List<String>) {
        put("header", when (verdict) { "CLEAN" -> "No sign of a scam"; SCAM -> "This looks like a scam"; else -> "This could be a scam" })
        put("body", "\"$excerpt\"")
        put("verdict", verdict)
        put("feedback_show", "true")
        put("feedback_ref", "$sessionId/verdict")
        putJsonArray("links") { links.forEach { url -> addJsonObject {
            put("linkText", url)
            put("linkType", "url")
            putJsonArray("messages") { addJsonObject {
                put("header", url)
                putJsonObject("indicators") { put("URL", url); put("URLType", "link in the message") }
                put("indicatorCards", """[{"header":"Unknown link","example":"$url","explanation":"Links in unexpected messages often lead to fake sites."}]""")
            } }
        } } }
        if (verdict != "CLEAN") putJsonObject("share_button") { put("text", "Watch out for messages like \"$excerpt\""); put("url", "https://example.com/scams") }
    }

    companion object {
        private const val SCAM = "SCAM"
        private const val END = "Thanks, that's all"
        private val LINK = Regex("https?://\\S+")
        private val WORDS = listOf("urgent", "immediately", "prize", "won", "bank", "password", "verify", "gift card", "pay")
    }
}
