package com.pritario.feature.genie.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * The names are those ChatSessionDaoImpl implements; each comment says which table it works on.
 */
@Suppress("Unused")
@Dao
abstract class ChatSessionDao {

    /**
     * Writes a chat_genie_link_message; one with an existing primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSession(session: ChatGenieLinkMessage): Long

    /** Writes a chat_session. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateSession(session: ChatSession): Long

    /**
     * One chat_genie_link with its link messages. Emits null while no row matches and re-emits
     * whenever the tables change.
     */
    @Transaction
    @Query("SELECT * FROM chat_genie_link WHERE id = :id")
    abstract fun getSessionById(id: Long): Flow<ChatGenieLinkWithMessages?>

    /** The links, with their link messages, of one genie message. */
    @Transaction
    @Query("SELECT * FROM chat_genie_link WHERE session_id = :sessionId AND message_id = :messageId")
    abstract fun getSessionByIdAndTime(sessionId: String, messageId: Long): Flow<List<ChatGenieLinkWithMessages>>

    @Query("SELECT * FROM chat_session")
    abstract fun getAllSessions(): Flow<List<ChatSession>>

    /** Writes a chat_genie_link and returns its row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMessage(message: ChatGenieLink): Long

    /** Writes a chat_user_message. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateMessage(message: ChatUserMessage): Long

    @Query("SELECT * FROM chat_genie_message WHERE session_id = :sessionId")
    abstract fun getMessagesBySessionId(sessionId: String): Flow<List<ChatGenieMessage>>

    /** The share info of one genie message. */
    @Query("SELECT * FROM chat_genie_share_info WHERE session_id = :sessionId AND message_id = :messageId")
    abstract fun getMessagesSince(sessionId: String, messageId: Long): Flow<ChatGenieShareInfo?>

    /** The chat_session of a session id. */
    @Query("SELECT * FROM chat_session WHERE session_id = :sessionId")
    abstract fun getLatestMessage(sessionId: String): Flow<ChatSession?>

    /** Writes a chat_genie_share_info. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFeedback(feedback: ChatGenieShareInfo): Long

    /** Writes a chat_genie_message and returns its row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAttachment(attachment: ChatGenieMessage): Long

    /** The user's messages of a session. */
    @Query("SELECT * FROM chat_user_message WHERE session_id = :sessionId")
    abstract fun getSessionTitle(sessionId: String): Flow<List<ChatUserMessage>>

    @Query("DELETE FROM chat_genie_link_message WHERE session_id = :sessionId")
    abstract suspend fun deleteMessagesBySessionId(sessionId: String)

    @Query("DELETE FROM chat_session WHERE session_id = :sessionId")
    abstract suspend fun deleteAttachmentsBySessionId(sessionId: String)

    @Query("DELETE FROM chat_user_message WHERE session_id = :sessionId")
    abstract suspend fun deleteFeedbackBySessionId(sessionId: String)

    @Query("DELETE FROM chat_genie_message WHERE session_id = :sessionId")
    abstract suspend fun deleteToolCallsBySessionId(sessionId: String)

    @Query("DELETE FROM chat_genie_link WHERE session_id = :sessionId")
    abstract suspend fun deleteSessionTitles(sessionId: String)

    /**
     * All deletes commit together or roll back together; chat_genie_share_info rows are kept.
     */
    @Transaction
    open suspend fun deleteAllBySessionID(sessionId: String) {
        deleteSessionTitles(sessionId = sessionId)
        deleteToolCallsBySessionId(sessionId = sessionId)
        deleteMessagesBySessionId(sessionId = sessionId)
        deleteFeedbackBySessionId(sessionId = sessionId)
        deleteAttachmentsBySessionId(sessionId = sessionId)
    }
}
