/*
 * Room entities for one chat: a session row, the user's and the genie's messages, links under
 * genie messages, the detail messages under each link, and share info. Rows are tied together only
 * by matching column values: session_id groups all of them under one session, and link_id ties
 * link details to a link through the relation at the end. None of these annotations declares
 * foreign keys, so Room does not check that a referenced row exists. Each timestamp is taken when
 * the object is built, not when it is inserted.
 */
package com.pritario.feature.genie.data

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation

// The rows of the chat tables that GenieDatabase_Impl creates and ChatSessionDaoImpl reads and
// writes; an id of 0 lets SQLite pick the next one.

@Entity(tableName = "chat_session")
data class ChatSession(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "scan_file_path") val scanFilePath: String,
    @ColumnInfo(name = "scan_file_type") val scanFileType: ScanFileType,
    @ColumnInfo(name = "scan_response") val scanResponse: String,
)

/**
 * One row per message the user sent; it joins its session by the session_id string alone.
 */
@Entity(tableName = "chat_user_message")
data class ChatUserMessage(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "message_text") val messageText: String,
)

/**
 * The nullable columns may be left empty when a message has no verdict, image or event.
 * isAnalyticsEnabled has only a getter and no backing field, so Room stores no column for it.
 */
@Entity(tableName = "chat_genie_message")
data class ChatGenieMessage(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "session_id") val sessionId: String,
    val header: String,
    val body: String,
    @ColumnInfo(name = "has_feedback") val hasFeedback: Boolean,
    @ColumnInfo(name = "feedback_ref") val feedbackRef: String?,
    val verdict: String?,
    @ColumnInfo(name = "image_text") val imageText: String?,
    @ColumnInfo(name = "image_type") val imageType: String?,
    val event: String?,
) {
    /** A message that asks for the user's rating is an assessment, whose verdict is tracked. */
    val isAnalyticsEnabled: Boolean get() = hasFeedback
}

/**
 * message_id is a plain Long column; no relation in this file joins on it.
 */
@Entity(tableName = "chat_genie_link")
data class ChatGenieLink(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "message_id") val messageId: Long,
    @ColumnInfo(name = "link_text") val linkText: String?,
    @ColumnInfo(name = "link_type") val linkType: String?,
)

/**
 * link_id must hold the id of a ChatGenieLink row for ChatGenieLinkWithMessages to pick this row
 * up. indicators and indicator_cards are stored as plain text.
 */
@Entity(tableName = "chat_genie_link_message")
data class ChatGenieLinkMessage(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "link_id") val linkId: Long,
    val header: String?,
    val body: String?,
    @ColumnInfo(name = "image_text") val imageText: String?,
    @ColumnInfo(name = "image_type") val imageType: String?,
    val indicators: String?,
    @ColumnInfo(name = "indicator_cards") val indicatorCards: String?,
)

/**
 * text and url are non-null, so a row cannot be built without both.
 */
@Entity(tableName = "chat_genie_share_info")
data class ChatGenieShareInfo(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "message_id") val messageId: Long,
    val text: String,
    val url: String,
)

/**
 * Not a table: Room loads the embedded link, then fills linkMessages with every
 * ChatGenieLinkMessage whose link_id equals that link's id. The list is empty when none match.
 */
data class ChatGenieLinkWithMessages(
    @Embedded val message: ChatGenieLink,
    @Relation(parentColumn = "id", entityColumn = "link_id") val linkMessages: List<ChatGenieLinkMessage>,
)
