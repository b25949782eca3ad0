/*
 * Fetches a tenant's count of malicious decisions from a stats server over HTTP and passes it to a
 * caller-supplied callback. getScamStats encodes a ScamStatsRequest as JSON and POSTs it with
 * identifying headers. It then decodes the reply through the nested response classes and unwraps
 * summary.decisions.malicious into a ScamStats. The result arrives later on an OkHttp thread, and
 * every failure path reports null instead of throwing.
 */
package com.pritario.feature.genie.services

import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ScamStats
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class ScamStatsService(
    private val serverUrl: String,
    private val apiKey: String,
    private val mid: String,
    private val userAgent: String,
) {
    /**
     * Ignoring unknown keys lets the reply carry extra fields; only the fields declared in the
     * classes below must be present.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Serializable
    data class ScamStatsRequest(val period: String, val unit: Int)

    @Serializable data class Decision(val malicious: Int)
    /**
     * The JSON key is "decisions" while the property is named decision.
     */
    @Serializable data class Summary(@SerialName("decisions") val decision: Decision)
    @Serializable data class Stats(val summary: Summary)
    @Serializable data class ScamStatsResponse(val status: Int, val reason: String, val stats: Stats)

    companion object {}

    /**
     * The callback gets null on network errors, empty bodies, non-success replies or parse
     * failures, and a ScamStats otherwise.
     */
    suspend fun getScamStats(
        tenant: String,
        numberOfDays: Int = 0,
        callback: (ScamStats?) -> Unit = { }
        ) {
        withContext(Dispatchers.IO) {
            // A non-positive day count requests the all-time statistics
            val getStatsRequest = ScamStatsRequest(if (numberOfDays <= 0) "all" else "day", numberOfDays)
            val jsonBody = json.encodeToString(ScamStatsRequest.serializer(), getStatsRequest)

            val requestBody = jsonBody.toRequestBody("application/json".toMediaType())
            var getStatsHttpRequest = Request.Builder()
                .url(serverUrl)
                .post(requestBody)
                .addHeader("X-API-KEY", apiKey)
                .addHeader("GEN-USER-AGENT", userAgent)

            // Each request gets a fresh random trace ID.
            val traceID = UUID.randomUUID().toString()
            getStatsHttpRequest = getStatsHttpRequest
                .addHeader("X-GEN-TRACE-ID", traceID)
                .addHeader("GUID", mid)
                .addHeader("TENANT", tenant)
            var request = getStatsHttpRequest.build()

            val client = OkHttpClient()
            // enqueue hands the call to OkHttp's own threads and returns at once, so withContext
            // completes before either callback method runs.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.info("ScamStatsService", "Failed to get response: ${e.message}")
                    callback(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body?.string()
                    Logger.info("ScamStatsService","Receive ScamStats data: $body")
                    if (body.isNullOrEmpty()) {
                        callback(null)
                        return
                    }
                    try {
                        val scamStatsResponse = json.decodeFromString<ScamStatsResponse>(body)
                        // Both checks must pass, so status 1000 with any reason other than
                        // "SUCCESS" still counts as a failure.
                        if (scamStatsResponse.status != 1000 || scamStatsResponse.reason != "SUCCESS") {
                            Logger.info("ScamStatsService",
                                "Failed to get response, status code= ${scamStatsResponse.status}, reason = ${scamStatsResponse.reason}")
                            callback(null)
                            return
                        }
                        val scamStatsResult = ScamStats(scamStatsResponse.stats.summary.decision.malicious)
                        callback(scamStatsResult)
                    } catch (e: Exception) {
                        Logger.error("ScamStatsService","Failed to parse response, ${e.message}")
                        callback(null)
                        return
                    }
                }
            })
        }
    }
}
