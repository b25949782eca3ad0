package com.pritario.feature.genie.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.pritario.genieapp.chat.AttachmentEntity
import com.pritario.genieapp.chat.ChatMessageEntity
import com.pritario.genieapp.chat.ChatSessionEntity
import com.pritario.genieapp.chat.FeedbackEntity
import com.pritario.genieapp.chat.MessageEntityUpdate
import com.pritario.genieapp.chat.SessionEntityUpdate
import kotlinx.coroutines.flow.Flow

@Suppress("Unused")
@Dao
abstract class ChatSessionDao {

    /**
     * A session with an existing primary key is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSession(session: ChatSessionEntity)

    @Update
    abstract suspend fun updateSession(session: SessionEntityUpdate)

    /**
     * Emits null while no row matches and re-emits whenever the table changes.
     */
    @Query("SELECT * FROM chat_session WHERE id = :id LIMIT 1")
    abstract fun getSessionById(id: Long): Flow<ChatSessionEntity?>

    @Query("SELECT * FROM chat_session WHERE sessionId = :sessionId AND startTime = :startTime LIMIT 1")
    abstract fun getSessionByIdAndTime(sessionId: String, startTime: Long): Flow<ChatSessionEntity?>

    @Query("SELECT * FROM chat_session ORDER BY startTime DESC")
    abstract fun getAllSessions(): Flow<List<ChatSessionEntity>>

    /**
     * Uses the default ABORT strategy, so a duplicate primary key throws.
     */
    @Insert
    abstract suspend fun insertMessage(message: ChatMessageEntity)

    @Update
    abstract suspend fun updateMessage(message: MessageEntityUpdate)

    @Query("SELECT * FROM chat_messages WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    abstract fun getMessagesBySessionId(sessionId: String): Flow<List<ChatMessageEntity>>

    /**
     * Strictly greater than, so a message stamped exactly at since is excluded.
     */
    @Query("SELECT * FROM chat_messages WHERE sessionId = :sessionId AND timestamp > :since")
    abstract fun getMessagesSince(sessionId: String, since: Long): Flow<List<ChatMessageEntity>?>

    @Query("SELECT * FROM chat_messages WHERE sessionId = :sessionId ORDER BY timestamp DESC LIMIT 1")
    abstract fun getLatestMessage(sessionId: String): Flow<ChatMessageEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFeedback(feedback: FeedbackEntity)

    @Insert
    abstract suspend fun insertAttachment(attachment: AttachmentEntity)

    /**
     * The title is read from chat_feedback, so clearing feedback rows also clears the title.
     */
    @Query("SELECT `title` FROM chat_feedback WHERE sessionId = :sessionId LIMIT 1")
    abstract fun getSessionTitle(sessionId: String): Flow<String?>

    @Query("DELETE FROM chat_messages WHERE sessionId = :sessionId")
    abstract suspend fun deleteMessagesBySessionId(sessionId: String)

    @Query("DELETE FROM chat_attachments WHERE sessionId = :sessionId")
    abstract suspend fun deleteAttachmentsBySessionId(sessionId: String)

    @Query("DELETE FROM chat_feedback WHERE sessionId = :sessionId")
    abstract suspend fun deleteFeedbackBySessionId(sessionId: String)

    @Query("DELETE FROM tool_calls WHERE sessionId = :sessionId")
    abstract suspend fun deleteToolCallsBySessionId(sessionId: String)

    @Query("DELETE FROM chat_feedback WHERE sessionId = :sessionId")
    abstract suspend fun deleteSessionTitles(sessionId: String)

    /**
     * All deletes commit together or roll back together. The chat_session row itself is kept.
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
