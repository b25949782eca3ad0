package com.pritario.feature.genie.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * The reads and writes of the chat tables; ChatSessionDaoImpl implements them.
 */
@Suppress("Unused")
@Dao
abstract class ChatSessionDao {

    /**
     * Writes a chat_genie_link_message; one with an existing primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLinkMessage(linkMessage: ChatGenieLinkMessage): Long

    /** Writes a chat_session. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSession(session: ChatSession): Long

    /**
     * One chat_genie_link with its link messages. Emits null while no row matches and re-emits
     * whenever the tables change.
     */
    @Transaction
    @Query("SELECT * FROM chat_genie_link WHERE id = :id")
    abstract fun getLinkWithMessages(id: Long): Flow<ChatGenieLinkWithMessages?>

    /** The links, with their link messages, of one genie message. */
    @Transaction
    @Query("SELECT * FROM chat_genie_link WHERE session_id = :sessionId AND message_id = :messageId")
    abstract fun getLinksWithMessages(sessionId: String, messageId: Long): Flow<List<ChatGenieLinkWithMessages>>

    @Query("SELECT * FROM chat_session")
    abstract fun getAllSessions(): Flow<List<ChatSession>>

    /** Writes a chat_genie_link and returns its row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLink(link: ChatGenieLink): Long

    /** Writes a chat_user_message. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserMessage(message: ChatUserMessage): Long

    @Query("SELECT * FROM chat_genie_message WHERE session_id = :sessionId")
    abstract fun getMessagesBySessionId(sessionId: String): Flow<List<ChatGenieMessage>>

    /** The share info of one genie message. */
    @Query("SELECT * FROM chat_genie_share_info WHERE session_id = :sessionId AND message_id = :messageId")
    abstract fun getShareInfo(sessionId: String, messageId: Long): Flow<ChatGenieShareInfo?>

    /** The chat_session of a session id. */
    @Query("SELECT * FROM chat_session WHERE session_id = :sessionId")
    abstract fun getSession(sessionId: String): Flow<ChatSession?>

    /** Writes a chat_genie_share_info. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertShareInfo(shareInfo: ChatGenieShareInfo): Long

    /** Writes a chat_genie_message and returns its row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertGenieMessage(message: ChatGenieMessage): Long

    /** The user's messages of a session. */
    @Query("SELECT * FROM chat_user_message WHERE session_id = :sessionId")
    abstract fun getUserMessagesBySessionId(sessionId: String): Flow<List<ChatUserMessage>>

    @Query("DELETE FROM chat_genie_link_message WHERE session_id = :sessionId")
    abstract suspend fun deleteLinkMessagesBySessionId(sessionId: String)

    @Query("DELETE FROM chat_session WHERE session_id = :sessionId")
    abstract suspend fun deleteSessionBySessionId(sessionId: String)

    @Query("DELETE FROM chat_user_message WHERE session_id = :sessionId")
    abstract suspend fun deleteUserMessagesBySessionId(sessionId: String)

    @Query("DELETE FROM chat_genie_message WHERE session_id = :sessionId")
    abstract suspend fun deleteGenieMessagesBySessionId(sessionId: String)

    @Query("DELETE FROM chat_genie_link WHERE session_id = :sessionId")
    abstract suspend fun deleteLinksBySessionId(sessionId: String)

    /**
     * All deletes commit together or roll back together; chat_genie_share_info rows are kept.
     */
    @Transaction
    open suspend fun deleteAllBySessionID(sessionId: String) {
        deleteLinksBySessionId(sessionId = sessionId)
        deleteGenieMessagesBySessionId(sessionId = sessionId)
        deleteLinkMessagesBySessionId(sessionId = sessionId)
        deleteUserMessagesBySessionId(sessionId = sessionId)
        deleteSessionBySessionId(sessionId = sessionId)
    }
}
