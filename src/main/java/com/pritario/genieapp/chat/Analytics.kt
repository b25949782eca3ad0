/*
 * Builds the scan feature's analytics events and hands each one to the shared EventHub. The hub
 * runs its processors and then passes the result to every listener. Each event carries a hashtags
 * attribute alongside its own fields.
 */
package com.pritario.genieapp.chat

/** The scan feature's analytics events, tracked through the app's EventHub. */
object Analytics {
    /**
     * isFirstTime is sent as the string "true" or "false", because every attribute value must be a
     * String.
     */
    fun trackVerdict(verdictType: String, userMessage: String, isFirstTime: Boolean, sessionID: String) =
        EventHub.getInstance().track(
            "genie:chat:verdict",
            mapOf("verdict" to verdictType, "message" to userMessage, "first_time" to isFirstTime.toString(), "session_id" to sessionID, "hashtags" to "#Chat #Verdict"),
        )

    fun trackLinkTapped(sessionId: String, traceId: String) =
        EventHub.getInstance().track("genie:chat:link tapped", mapOf("session_id" to sessionId, "trace_id" to traceId, "hashtags" to "#Chat #Link #Tapped"))

    fun trackShare(sessionId: String, traceId: String) =
        EventHub.getInstance().track("genie:chat:share clicked", mapOf("session_id" to sessionId, "trace_id" to traceId, "hashtags" to "#Chat #Share #Clicked"))

    /**
     * The type also goes into the hashtags, so type "Image" gives "#Scan #Image #Clicked".
     */
    fun scanButtons(type: String, label: String) =
        EventHub.getInstance().track("genie:scan:scan button clicked", mapOf("type" to type, "label" to label, "hashtags" to "#Scan #$type #Clicked"))

    fun onImageScanClick() =
        EventHub.getInstance().track("genie:new scan:image clicked", mapOf("hashtags" to "#NewScan #Image #Clicked"))

    fun onTextScanClick() =
        EventHub.getInstance().track("genie:new scan:text clicked", mapOf("hashtags" to "#NewScan #Text #Clicked"))
}
