/*
 * Runs a genie chat session from first input to stored replies, working through GenieService and
 * ChatSessionDao. createSession encrypts the text or image input and saves its path. It then has
 * the service scan the file, stores a ChatSession row holding the scan response as JSON, and
 * finishes by calling sendMessage for a non-user opening message. sendMessage decodes that stored
 * scan response, sends it with the message, and writes each returned rich-content message with its
 * links, link messages and share info, gathering options and a feedback request into a
 * ChatResponse. getMessages merges user and genie rows into one time-sorted list, and
 * deleteSession removes the rows and the encrypted file.
 */
package com.pritario.feature.genie.data.chat

import android.graphics.Bitmap
import com.pritario.feature.genie.core.EncryptedFileProcessor
import com.pritario.feature.genie.data.ChatGenieMessage
import com.pritario.feature.genie.data.ChatSession
import com.pritario.feature.genie.data.ChatSessionDao
import com.pritario.feature.genie.data.ChatUserMessage
import com.pritario.feature.genie.data.ScanFileType
import com.pritario.feature.genie.services.GenieService
import com.pritario.genieapp.chat.Analytics
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ScanResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.json.Json

/**
 * The service may be null; createSession and sendMessage then return a failure holding
 * IllegalStateException instead of throwing.
 */
class ChatRepository(
  private val genieService: GenieService?,
  private val chatSessionDao: ChatSessionDao,
  private val encryptedFileProcessor: EncryptedFileProcessor
) {
  /**
   * Pairs the new session id with the ChatResponse built from the opening genie message.
   */
  data class SessionInfo(
    val sessionID: String,
    val initialChatResponse: ChatResponse
  )
  /**
   * The input kind picks the encrypt method, both scan-type enums and the opening message text in
   * createSession.
   */
  sealed class MessageInput {
    data class Text(val text: String) : MessageInput()
    data class Image(val image: Bitmap) : MessageInput()
  }

  suspend fun createSession(
    sessionID: String,
    input: MessageInput,
    isFirstTimeUX: Boolean
  ): Result<SessionInfo> {
    Logger.debug("ChatRepository", "creating session, sessionID=$sessionID isFirstTimeUX=$isFirstTimeUX")
    ErrorReporter.getInstance().message("creating session, sessionID=$sessionID isFirstTimeUX=$isFirstTimeUX")

    // Copying the nullable property into a local lets the null check smart-cast it for the rest of
    // the method.
    val genieService = this.genieService
    if (genieService == null) {
      Logger.warn("ChatRepository", "failed to create session; service is null, sessionID=$sessionID")
      return Result.failure(IllegalStateException("service is null"))
    }

    // Any exception thrown while encrypting becomes a failed Result, and a null file also fails
    // just below, so scanning never starts without a file.
    val encryptedFile = try {
      when (input) {
        is MessageInput.Image -> encryptedFileProcessor.processToEncryptedFile(input.image)
        is MessageInput.Text -> encryptedFileProcessor.processTextToEncryptedFile(input.text)
      }
    } catch (error: Exception) {
      Logger.error(
        "ChatRepository",
        "failed to create session; unable to encrypt file, sessionID=$sessionID",
        error
      )
      return Result.failure(error)
    }
    if (encryptedFile == null) return Result.failure(RuntimeException("encrypted file is null"))
    // The path is stored under sessionID before scanning, so removeEncryptedFile(sessionID) can
    // find and delete it if the scan fails.
    encryptedFileProcessor.saveEncryptedFilePath(sessionID, encryptedFile)
    Logger.debug(
      "ChatRepository",
      "saved encrypted file, sessionID=$sessionID, encryptedFile=${encryptedFile.absolutePath}"
    )

    // The service and the stored session use separate ScanFileType types, so the same input is
    // mapped once for each.
    val scanType = when (input) {
      is MessageInput.Image -> GenieService.ScanFileType.Image
      is MessageInput.Text -> GenieService.ScanFileType.Text
    }
    val scanResponse = genieService.scanFile(
      sessionID,
      encryptedFile,
      scanType
    ).getOrElse { error ->
      Logger.error(
        "ChatRepository",
        "failed to create session; unable to scan file, sessionID=$sessionID",
        error
      )
      // On a scan failure no session row exists yet, so removing the encrypted file is the only
      // cleanup needed.
      encryptedFileProcessor.removeEncryptedFile(sessionID)
      return Result.failure(error)
    }
    Logger.debug("ChatRepository", "received scan response, sessionID=$sessionID, scanResponse=$scanResponse")

    val sessionType = when (input) {
      is MessageInput.Image -> ScanFileType.Image
      is MessageInput.Text -> ScanFileType.Text
    }
    // The scan response is stored as a JSON string; sendMessage decodes it with the same
    // ScanResponse serializer.
    chatSessionDao.insertSession(
      ChatSession(
        sessionId = sessionID,
        scanFilePath = encryptedFile.absolutePath,
        scanFileType = sessionType,
        scanResponse = Json.encodeToString(ScanResponse.serializer(), scanResponse)
      )
    )

    Logger.debug("ChatRepository", "sending initial genie message, sessionID=$sessionID")
    // The opening message is sent as a non-user message, so no ChatUserMessage is stored,
    // and its text is only "Text" or "Image" to name the input kind.
    return sendMessage(
      sessionID,
      messageText = when (input) {
        is MessageInput.Text -> "Text"
        is MessageInput.Image -> "Image"
      },
      isUserMessage = false,
      isFirstTimeUX = isFirstTimeUX
    )
      .onFailure { error ->
        Logger.error(
          "ChatRepository",
          "failed to create session; unable to send initial genie message, sessionID=$sessionID",
          error
        )
        // This returns from createSession itself, so the error comes back unchanged and the map
        // below is skipped.
        return Result.failure(error)
      }
      .onSuccess {
        ErrorReporter.getInstance().message("created session successfully, sessionID=$sessionID")
        Logger.debug("ChatRepository", "created session successfully, sessionID=$sessionID")
      }
      .map { SessionInfo(sessionID = sessionID, initialChatResponse = it) }
  }

  /**
   * Session rows are deleted first, then the encrypted file; the service is not contacted.
   */
  suspend fun deleteSession(sessionID: String) {
    Logger.debug("ChatRepository", "deleting session, sessionID=$sessionID")
    chatSessionDao.deleteAllBySessionID(sessionID)
    encryptedFileProcessor.removeEncryptedFile(sessionID)
    Logger.debug("ChatRepository", "deleted session successfully, sessionID=$sessionID")
  }

  /**
   * combine emits only after both DAO flows have emitted once, then again whenever either one
   * emits, rebuilding the whole list each time.
   */
  fun getMessages(sessionID: String): Flow<List<ChatMessage>> =
    combine(
      flow = chatSessionDao.getUserMessagesBySessionId(sessionID),
      flow2 = chatSessionDao.getMessagesBySessionId(sessionID),
    ) { userMessages, genieMessages ->
      val messages = mutableListOf<ChatMessage>()
      messages.addAll(userMessages.map { ChatMessage.UserMessage(it.timestamp, it.messageText) })
      val genieChatMessages = genieMessages.map {
        // For each genie message, its share button and links are read once by its row id, and this
        // runs again on every emission of either source flow.
        val shareInfo = chatSessionDao.getShareInfo(sessionID, it.id).first()
        val links = chatSessionDao.getLinksWithMessages(sessionID, it.id).first()
        return@map it.toGenieResponse(
          shareButton = shareInfo,
          linkMessages = links
        )
      }
      messages.addAll(genieChatMessages)
      // sortBy is stable, so a user message and a genie message with equal timestamps keep
      // user-first order, as user messages are added first.
      messages.sortBy { it.timeStamp }
      messages
    }

  /**
   * The flow emits null when no row exists for sessionID; transform only adds a log line per
   * emission.
   */
  fun getSession(sessionID: String): Flow<ChatSession?> {
    return chatSessionDao.getSession(sessionID).transform { session ->
      Logger.debug("ChatRepository", "loaded session, sessionID=$sessionID")
      emit(session)
    }
  }

  suspend fun sendMessage(
    sessionID: String,
    messageText: String,
    isUserMessage: Boolean = true,
    isFirstTimeUX: Boolean = false
  ): Result<ChatResponse> {
    // Unlike createSession, no log line is written when the service is null.
    val genieService = this.genieService ?: return Result.failure(
      IllegalStateException("service is null")
    )
    Logger.debug(
      "ChatRepository",
      "sending message, sessionID=$sessionID, messageText=[$messageText], isUserMessage=$isUserMessage " +
        "isFirstTimeUX=$isFirstTimeUX"
    )
    // Only user-typed text is saved as a ChatUserMessage; genie replies are saved as genie messages
    // below.
    if (isUserMessage) {
      chatSessionDao.insertUserMessage(ChatUserMessage(sessionId = sessionID, messageText = messageText))
    }

    // This needs the session row and its scan response that createSession writes before its first
    // sendMessage call; the scan result is sent back to the service with every message.
    val session = chatSessionDao.getSession(sessionID).first()
    // The `!!` throws if no session row exists for sessionID, rather than returning a failed
    // Result.
    val scanResponse = Json.decodeFromString(ScanResponse.serializer(), session!!.scanResponse)

    val chatResponse = genieService.sendChatMessage(
      sessionID,
      messageText,
      scanResponse,
      isFirstTimeUX
    ).getOrElse { error ->
      Logger.debug("ChatRepository", "failed to send message")
      return Result.failure(error)
    }
    Logger.debug(
      "ChatRepository",
      "received chat response, sessionID=$sessionID, chatResponse=[$chatResponse]"
    )

    // Options are filled only from the final message, and requestFeedback keeps the last non-null
    // value seen across all messages.
    var options = mutableListOf<ChatResponse.Option>()
    var requestFeedback: ChatResponse.RequestFeedback? = null
    for ((index, richContent) in chatResponse.message.richContents.orEmpty().withIndex()) {
      for ((messageIndex, richContentMessage) in richContent.messages.orEmpty().withIndex()) {
        // A message event goes only with the first message of each rich content; for three
        // messages, only index 0 gets it.
        val messageEvent = if (messageIndex == 0) richContent.messageEvent else null
        val genieMessage: ChatGenieMessage =
          richContentMessage.toGenieMessageEntity(sessionID, messageEvent)
        // The returned chatID is the parent key for the link and feedback rows below, so the
        // genie message must be inserted first.
        val chatID = chatSessionDao.insertGenieMessage(genieMessage)
        // A message with analytics enabled but no verdict is tracked as "CLEAN".
        if (genieMessage.isAnalyticsEnabled) {
          Analytics.trackVerdict(
            verdictType = genieMessage.verdict ?: "CLEAN",
            userMessage = messageText,
            isFirstTime = isFirstTimeUX,
            sessionID = sessionID
          )
        }
        // Each link insert returns the id that its own link messages use as their parent key.
        richContentMessage.links.orEmpty().forEach { link ->
          val linkId = chatSessionDao.insertLink(
            link.toLinkEntity(chatID, sessionID)
          )
          link.messages.orEmpty().forEach { message ->
            val linkedContent = message.toLinkMessageEntity(linkId, sessionID)
            chatSessionDao.insertLinkMessage(linkedContent)
          }
        }
        richContentMessage.shareButton?.let {
          chatSessionDao.insertShareInfo(it.toShareInfoEntity(chatID, sessionID))
        }
        // A later message's feedback request overwrites an earlier one.
        richContentMessage.requestTextFeedback?.let {
          requestFeedback = it.toRequestFeedback()
        }
        // Options are taken only from the very last message of the response
        if (index == chatResponse.message.richContents!!.size - 1 &&
          messageIndex == richContent.messages!!.size - 1
        ) {
          // For rich contents holding 3 and 1 messages, only index 1 with messageIndex 0 passes
          // the check above, so only its options are copied.
          richContentMessage.options?.let { responseOptions ->
            for (option in responseOptions) {
              options.add(
                ChatResponse.Option(
                  text = option.text,
                  type = option.type,
                  issueType = option.issueType
                )
              )
            }
          }
        }
      }
    }
    // The session counts as ended only when the action is exactly "endSession"; a null or any
    // other action gives false.
    return Result.success(
      ChatResponse(
        isSessionEnded = chatResponse.action == "endSession",
        options = options,
        requestFeedback
      )
    )
  }

  companion object
}
