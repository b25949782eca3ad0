/*
 * Maps the chat tables chat_session, chat_user_message, chat_genie_message, chat_genie_link,
 * chat_genie_link_message and chat_genie_share_info to their entity classes through Room,
 * implementing the abstract ChatSessionDao. Writes go through insert-or-replace adapters and
 * per-session delete statements that are built once in the constructor and bound on each call;
 * each write runs in a transaction as a suspend call. Reads return Flows from
 * CoroutinesRoom.createFlow, which query again whenever one of the tables they list changes. Links
 * are read together with their link messages: the link rows are scanned for ids, loadLinkMessages
 * fills a LongSparseArray keyed by those ids with one IN query, and each link gets its list. The
 * ScanFileType column is stored as the text Image or Text through a pair of converter methods,
 * used by the session adapter and by both session reads.
 */
package com.pritario.genieapp.chat;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.collection.LongSparseArray;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritario.feature.genie.data.ChatGenieLink;
import com.pritario.feature.genie.data.ChatGenieLinkMessage;
import com.pritario.feature.genie.data.ChatGenieLinkWithMessages;
import com.pritario.feature.genie.data.ChatGenieMessage;
import com.pritario.feature.genie.data.ChatGenieShareInfo;
import com.pritario.feature.genie.data.ChatSession;
import com.pritario.feature.genie.data.ChatSessionDao;
import com.pritario.feature.genie.data.ChatUserMessage;
import com.pritario.feature.genie.data.ScanFileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ChatSessionDaoImpl extends ChatSessionDao {
    /**
     * The database that every statement, query, transaction and Flow in this class is tied to; all
     * members use this one instance.
     */
    public final RoomDatabase __db;
    /**
     * Insert adapters, one per entity table, each holding its SQL and its binder; the insert
     * methods below call executeInsert on them inside a transaction and return the Long it
     * reports.
     */
    public final BindAndExecuteStatement __insertionAdapterOfChatGenieMessage;
    public final BindAndExecuteStatement __insertionAdapterOfChatGenieLink;
    public final BindAndExecuteStatement __insertionAdapterOfChatGenieLinkMessage;
    public final BindAndExecuteStatement __insertionAdapterOfChatGenieShareInfo;
    public final BindAndExecuteStatement __insertionAdapterOfChatSession;
    public final BindAndExecuteStatement __insertionAdapterOfChatUserMessage;
    /**
     * Shared DELETE statements filtered on session_id. acquire hands out the compiled statement
     * and release must give it back after each use, which the delete methods do in their outer
     * finally.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteGenieMessage;
    public final SharedSQLiteStatement __preparedStmtOfDeleteLink;
    public final SharedSQLiteStatement __preparedStmtOfDeleteLinkMessage;
    public final SharedSQLiteStatement __preparedStmtOfDeleteSession;
    public final SharedSQLiteStatement __preparedStmtOfDeleteUserMessage;

    /**
     * All statements are only built here and are bound per call. Each adapter keeps the SQL text
     * from createQuery() together with its binder, so changing a column list means changing both in step.
     */
    public ChatSessionDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // OR REPLACE makes a row that clashes with the bound values on a unique column get
        // overwritten instead of failing the insert. nullif(?, 0) sends an id of 0 as NULL, so a
        // new entity with id 0 is written without an explicit id. For example, a ChatSession with
        // id 0 goes in with NULL, while one with id 12 is written as 12 and replaces any row it
        // clashes with.
        this.__insertionAdapterOfChatSession = new BindAndExecuteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_session` (`id`,`timestamp`,`session_id`,`scan_file_path`,`scan_file_type`,`scan_response`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bindEntity(sqlStatement, (ChatSession) entity);
            }

            public void bindEntity(SupportSQLiteStatement sqlStatement, ChatSession chatSession) {
                // Bind positions are 1-based and follow the column list in createQuery(): 1 is id, 2 is
                // timestamp, and so on up to 6.
                sqlStatement.bindLong(1, chatSession.getId());
                sqlStatement.bindLong(2, chatSession.getTimestamp());
                // session_id, scan_file_path and scan_response are bound with bindString and no
                // null check, unlike the nullable columns in other adapters, so these fields are
                // expected to hold values.
                sqlStatement.bindString(3, chatSession.getSessionId());
                sqlStatement.bindString(4, chatSession.getScanFilePath());
                // The enum is turned into text by scanFileTypeToString, so a null or unlisted
                // ScanFileType throws here, while binding.
                sqlStatement.bindString(5, ChatSessionDaoImpl.this.scanFileTypeToString(chatSession.getScanFileType()));
                sqlStatement.bindString(6, chatSession.getScanResponse());
            }
        };
        // Same insert-or-replace and nullif scheme as chat_session, with four columns, none of
        // them bound with a null check.
        this.__insertionAdapterOfChatUserMessage = new BindAndExecuteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_user_message` (`id`,`timestamp`,`session_id`,`message_text`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bindEntity(sqlStatement, (ChatUserMessage) entity);
            }

            public void bindEntity(SupportSQLiteStatement sqlStatement, ChatUserMessage chatUserMessage) {
                sqlStatement.bindLong(1, chatUserMessage.getId());
                sqlStatement.bindLong(2, chatUserMessage.getTimestamp());
                sqlStatement.bindString(3, chatUserMessage.getSessionId());
                sqlStatement.bindString(4, chatUserMessage.getMessageText());
            }
        };
        // Eleven columns. The first five and has_feedback are bound directly, while feedback_ref,
        // verdict, image_text, image_type and event may be null, and each of those writes SQL NULL
        // explicitly through bindNull at its own position.
        this.__insertionAdapterOfChatGenieMessage = new BindAndExecuteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_genie_message` (`id`,`timestamp`,`session_id`,`header`,`body`,`has_feedback`,`feedback_ref`,`verdict`,`image_text`,`image_type`,`event`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bindEntity(sqlStatement, (ChatGenieMessage) entity);
            }

            public void bindEntity(SupportSQLiteStatement sqlStatement, ChatGenieMessage chatGenieMessage) {
                sqlStatement.bindLong(1, chatGenieMessage.getId());
                sqlStatement.bindLong(2, chatGenieMessage.getTimestamp());
                sqlStatement.bindString(3, chatGenieMessage.getSessionId());
                sqlStatement.bindString(4, chatGenieMessage.getHeader());
                sqlStatement.bindString(5, chatGenieMessage.getBody());
                // has_feedback is stored as the integer 1 for true and 0 for false.
                // getMessagesBySessionId reads it back as true for any non-zero value.
                sqlStatement.bindLong(6, chatGenieMessage.getHasFeedback() ? 1L : 0L);
                if (chatGenieMessage.getFeedbackRef() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, chatGenieMessage.getFeedbackRef());
                }
                if (chatGenieMessage.getVerdict() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, chatGenieMessage.getVerdict());
                }
                if (chatGenieMessage.getImageText() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, chatGenieMessage.getImageText());
                }
                if (chatGenieMessage.getImageType() == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindString(10, chatGenieMessage.getImageType());
                }
                if (chatGenieMessage.getEvent() == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindString(11, chatGenieMessage.getEvent());
                }
            }
        };
        // message_id is bound as a long at position 3, and link_text and link_type may be null.
        // getLinkWithMessages and getLinksWithMessages read these rows back and match link
        // messages to them by link id.
        this.__insertionAdapterOfChatGenieLink = new BindAndExecuteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_genie_link` (`id`,`session_id`,`message_id`,`link_text`,`link_type`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bindEntity(sqlStatement, (ChatGenieLink) entity);
            }

            public void bindEntity(SupportSQLiteStatement sqlStatement, ChatGenieLink chatGenieLink) {
                sqlStatement.bindLong(1, chatGenieLink.getId());
                sqlStatement.bindString(2, chatGenieLink.getSessionId());
                sqlStatement.bindLong(3, chatGenieLink.getMessageId());
                if (chatGenieLink.getLinkText() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, chatGenieLink.getLinkText());
                }
                if (chatGenieLink.getLinkType() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, chatGenieLink.getLinkType());
                }
            }
        };
        // link_id at position 3 is the key loadLinkMessages groups on: a link message appears
        // under a link only when this value equals that link's id. Positions 4 to 9 are all
        // nullable text.
        this.__insertionAdapterOfChatGenieLinkMessage = new BindAndExecuteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_genie_link_message` (`id`,`session_id`,`link_id`,`header`,`body`,`image_text`,`image_type`,`indicators`,`indicator_cards`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bindEntity(sqlStatement, (ChatGenieLinkMessage) entity);
            }

            public void bindEntity(SupportSQLiteStatement sqlStatement, ChatGenieLinkMessage chatGenieLinkMessage) {
                sqlStatement.bindLong(1, chatGenieLinkMessage.getId());
                sqlStatement.bindString(2, chatGenieLinkMessage.getSessionId());
                sqlStatement.bindLong(3, chatGenieLinkMessage.getLinkId());
                if (chatGenieLinkMessage.getHeader() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, chatGenieLinkMessage.getHeader());
                }
                if (chatGenieLinkMessage.getBody() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, chatGenieLinkMessage.getBody());
                }
                if (chatGenieLinkMessage.getImageText() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, chatGenieLinkMessage.getImageText());
                }
                if (chatGenieLinkMessage.getImageType() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, chatGenieLinkMessage.getImageType());
                }
                if (chatGenieLinkMessage.getIndicators() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, chatGenieLinkMessage.getIndicators());
                }
                if (chatGenieLinkMessage.getIndicatorCards() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, chatGenieLinkMessage.getIndicatorCards());
                }
            }
        };
        // All five values are bound without null checks. getShareInfo finds these rows again by
        // the pair of session_id and message_id.
        this.__insertionAdapterOfChatGenieShareInfo = new BindAndExecuteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_genie_share_info` (`id`,`session_id`,`message_id`,`text`,`url`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement sqlStatement, Object entity) {
                bindEntity(sqlStatement, (ChatGenieShareInfo) entity);
            }

            public void bindEntity(SupportSQLiteStatement sqlStatement, ChatGenieShareInfo chatGenieShareInfo) {
                sqlStatement.bindLong(1, chatGenieShareInfo.getId());
                sqlStatement.bindString(2, chatGenieShareInfo.getSessionId());
                sqlStatement.bindLong(3, chatGenieShareInfo.getMessageId());
                sqlStatement.bindString(4, chatGenieShareInfo.getText());
                sqlStatement.bindString(5, chatGenieShareInfo.getUrl());
            }
        };
        // Each delete removes every row of one table whose session_id equals the single bound
        // argument. A session id that matches no rows deletes nothing and is not an error.
        this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_session WHERE session_id = ?";
            }
        };
        this.__preparedStmtOfDeleteUserMessage = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_user_message WHERE session_id = ?";
            }
        };
        this.__preparedStmtOfDeleteGenieMessage = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_genie_message WHERE session_id = ?";
            }
        };
        this.__preparedStmtOfDeleteLink = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_genie_link WHERE session_id = ?";
            }
        };
        this.__preparedStmtOfDeleteLinkMessage = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_genie_link_message WHERE session_id = ?";
            }
        };
    }

    /**
     * Produces the case-sensitive names Image and Text, the same strings stringToScanFileType
     * accepts, so values written by the session adapter read back as the same enum. A null
     * argument makes the switch throw NullPointerException, and any other constant reaches the
     * default branch and throws IllegalArgumentException.
     */
    public final String scanFileTypeToString(ScanFileType scanFileType) {
        switch (scanFileType) {
            case Image:
                return "Image";
            case Text:
                return "Text";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + scanFileType);
        }
    }

    /**
     * Inverse of scanFileTypeToString, using exact, case-sensitive matches: Image gives
     * ScanFileType.Image, while image in lower case throws IllegalArgumentException. A null str
     * throws NullPointerException from equals, so a NULL scan_file_type cell fails the whole
     * session read.
     */
    public final ScanFileType stringToScanFileType(String str) {
        if (str.equals("Image")) {
            return ScanFileType.Image;
        }
        if (str.equals("Text")) {
            return ScanFileType.Text;
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
    }

    // Fills the map's lists with the link messages whose link_id is one of the map's keys.
    public final void loadLinkMessages(LongSparseArray linkMessageMap) {
        // An empty map means there are no link ids to look up, so no query is built; this also
        // avoids an IN clause with no placeholders.
        if (linkMessageMap.isEmpty()) {
            return;
        }
        // Too many keys for a single IN clause: load them in batches
        if (linkMessageMap.size() > 999) {
            // The callback calls loadLinkMessages again on each smaller map it receives, and that
            // call takes the direct path below once the map holds 999 keys or fewer.
            RelationUtil.recursiveFetchLongSparseArray(linkMessageMap, true, map -> loadLinkMessagesAsUnit((LongSparseArray) map));
            return;
        }
        // The placeholder count equals the key count. For keys 4, 9 and 15 the SQL ends with
        // link_id IN (?,?,?), and the loop binds 4, 9 and 15 at positions 1, 2 and 3.
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT `id`,`session_id`,`link_id`,`header`,`body`,`image_text`,`image_type`,`indicators`,`indicator_cards` FROM `chat_genie_link_message` WHERE `link_id` IN (");
        int size = linkMessageMap.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        RoomSQLiteQuery create = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size);
        int index = 0;
        for (int i = 0; i < linkMessageMap.size(); i++) {
            // index always equals i here, so bind positions run from 1 to size in the map's key
            // order.
            create.bindLong(index + 1, linkMessageMap.keyAt(i));
            index++;
        }
        // Runs on the calling thread with no cancellation signal. Its callers here, the two link
        // reads and loadLinkMessagesAsUnit, call it from inside their own query work.
        Cursor query = DBUtil.query(this.__db, create, false, null);
        try {
            // link_id is looked up by name to pick the list for each row, while the entity fields
            // are read by fixed positions 0 to 8, which match the column order of the SELECT built
            // above; reordering that column list means renumbering those reads. If link_id is
            // missing, the method returns with the lists unchanged, and the finally still closes
            // the cursor.
            int columnIndex = CursorUtil.getColumnIndex(query, "link_id");
            if (columnIndex == -1) {
                return;
            }
            while (query.moveToNext()) {
                // A row whose link_id is not a key yields null and is skipped. Values must be
                // ArrayList because they are cast before add; both link reads seed each key with a
                // new ArrayList.
                ArrayList list = (ArrayList) linkMessageMap.get(query.getLong(columnIndex));
                if (list != null) {
                    list.add(new ChatGenieLinkMessage(query.getLong(0), query.getString(1), query.getLong(2), query.isNull(3) ? null : query.getString(3), query.isNull(4) ? null : query.getString(4), query.isNull(5) ? null : query.getString(5), query.isNull(6) ? null : query.getString(6), query.isNull(7) ? null : query.getString(7), query.isNull(8) ? null : query.getString(8)));
                }
            }
        } finally {
            query.close();
        }
    }

    /**
     * Adapter so the batched path can call loadLinkMessages as a function that returns Unit.
     */
    public final Unit loadLinkMessagesAsUnit(LongSparseArray linkMessageMap) {
        loadLinkMessages(linkMessageMap);
        return Unit.INSTANCE;
    }

    /**
     * No type converter classes are needed: the ScanFileType column is handled by the two
     * converter methods above instead.
     */
    public static java.util.List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * If the wrapped body throws, withTransaction ends the transaction without marking it
     * successful, so its deletes roll back together and the exception reaches the caller.
     */
    @Override
    public Object deleteAllBySessionID(final String str, Continuation continuation) {
        // The inherited deleteAllBySessionID body is what runs. RoomDatabaseKt.withTransaction wraps it with
        // this database.
        return RoomDatabaseKt.withTransaction(this.__db, continuation2 -> super.deleteAllBySessionID(str, (Continuation) continuation2), continuation);
    }

    /**
     * Removes the chat_session rows for one session id inside a write transaction run through
     * CoroutinesRoom.execute. The statement is acquired and bound before the transaction begins.
     * The count of deleted rows from executeUpdateDelete is dropped, and the caller gets Unit.
     */
    @Override
    public Object deleteSessionBySessionId(final String str, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChatSessionDaoImpl.this.__preparedStmtOfDeleteSession.acquire();
                statement.bindString(1, str);
                try {
                    ChatSessionDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // setTransactionSuccessful is reached only when the delete did not throw,
                        // so endTransaction commits on success and rolls back otherwise.
                        ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChatSessionDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // This outer finally runs even when the delete or the inner block throws, so release
                    // always gets back the statement taken from acquire().
                    ChatSessionDaoImpl.this.__preparedStmtOfDeleteSession.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Uses the same acquire, bind, transaction and release order as deleteSessionBySessionId,
     * applied to chat_user_message.
     */
    @Override
    public Object deleteUserMessagesBySessionId(final String str, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChatSessionDaoImpl.this.__preparedStmtOfDeleteUserMessage.acquire();
                statement.bindString(1, str);
                try {
                    ChatSessionDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChatSessionDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    ChatSessionDaoImpl.this.__preparedStmtOfDeleteUserMessage.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Matches on the link messages' own session_id column, so it does not depend on
     * chat_genie_link rows still existing and can run before or after deleteLinksBySessionId.
     */
    @Override
    public Object deleteLinkMessagesBySessionId(final String str, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChatSessionDaoImpl.this.__preparedStmtOfDeleteLinkMessage.acquire();
                statement.bindString(1, str);
                try {
                    ChatSessionDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChatSessionDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    ChatSessionDaoImpl.this.__preparedStmtOfDeleteLinkMessage.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Removes the session's chat_genie_link rows and leaves link messages untouched. Once their
     * links are gone, getLinkWithMessages can no longer reach those messages, because it starts
     * from a link row.
     */
    @Override
    public Object deleteLinksBySessionId(final String str, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChatSessionDaoImpl.this.__preparedStmtOfDeleteLink.acquire();
                statement.bindString(1, str);
                try {
                    ChatSessionDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChatSessionDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    ChatSessionDaoImpl.this.__preparedStmtOfDeleteLink.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Only chat_genie_message is affected by this statement, although links and share info also
     * refer to messages through message_id.
     */
    @Override
    public Object deleteGenieMessagesBySessionId(final String str, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChatSessionDaoImpl.this.__preparedStmtOfDeleteGenieMessage.acquire();
                statement.bindString(1, str);
                try {
                    ChatSessionDaoImpl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChatSessionDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    ChatSessionDaoImpl.this.__preparedStmtOfDeleteGenieMessage.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Emits the whole chat_session table as a list and emits again after any write to
     * chat_session, the one table passed to createFlow. With no ORDER BY, the row order is
     * whatever SQLite returns.
     */
    @Override
    public Flow getAllSessions() {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_session", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_session"}, new Callable<java.util.List<ChatSession>>() {
            // The pooled query is built once for the Flow's whole life and goes back to the pool
            // only when this callable is finalized, so every emission reuses the same query
            // object.
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public java.util.List<ChatSession> call() {
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scan_file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "scan_file_type");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "scan_response");
                    // getCount sizes the list up front; an empty table gives an empty list, not
                    // null.
                    ArrayList<ChatSession> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // stringToScanFileType runs on each row, so a single unrecognized
                        // scan_file_type makes call throw and no list is emitted for that change.
                        arrayList.add(new ChatSession(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), ChatSessionDaoImpl.this.stringToScanFileType(query.getString(columnIndexOrThrow5)), query.getString(columnIndexOrThrow6)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Looks up one link by id and attaches its link messages. The Flow lists both tables, so
     * inserting or deleting a link message runs the query again even though the SELECT names only
     * chat_genie_link.
     */
    @Override
    public Flow getLinkWithMessages(long linkId) {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_genie_link WHERE id = ?", 1);
        create.bindLong(1, linkId);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_genie_link_message", "chat_genie_link"}, new Callable<ChatGenieLinkWithMessages>() {
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public ChatGenieLinkWithMessages call() {
                ChatGenieLinkWithMessages chatGenieLinkWithMessages = null;
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, true, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "link_text");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "link_type");
                    // First pass: collect each distinct link id as a key with an empty list.
                    // Because each list starts empty, a link with no messages comes back with an
                    // empty list rather than null.
                    LongSparseArray linkMessageMap = new LongSparseArray();
                    while (query.moveToNext()) {
                        long key = query.getLong(columnIndexOrThrow);
                        if (!linkMessageMap.containsKey(key)) {
                            linkMessageMap.put(key, new ArrayList());
                        }
                    }
                    // Rewinds to before the first row, so the cursor can be walked again after
                    // loadLinkMessages has run its own query.
                    query.moveToPosition(-1);
                    ChatSessionDaoImpl.this.loadLinkMessages(linkMessageMap);
                    // Only the first row is used, and with no link for linkId the callable returns
                    // null. For example, link 7 with two link-message rows whose link_id is 7
                    // gives one ChatGenieLinkWithMessages holding link 7 and a list of those two
                    // rows.
                    if (query.moveToFirst()) {
                        chatGenieLinkWithMessages = new ChatGenieLinkWithMessages(new ChatGenieLink(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5)), (ArrayList) linkMessageMap.get(query.getLong(columnIndexOrThrow)));
                    }
                    return chatGenieLinkWithMessages;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Same two-pass scheme as getLinkWithMessages, but for every link of one session and message.
     * For example, links 3 and 5 give the map {3: [], 5: []}; one query with link_id IN (?,?)
     * fills both lists, and the second pass pairs each link row with its list.
     */
    @Override
    public Flow getLinksWithMessages(String str, long messageId) {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_genie_link WHERE session_id = ? AND message_id = ?", 2);
        create.bindString(1, str);
        create.bindLong(2, messageId);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_genie_link_message", "chat_genie_link"}, new Callable<java.util.List<ChatGenieLinkWithMessages>>() {
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public java.util.List<ChatGenieLinkWithMessages> call() {
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, true, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "link_text");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "link_type");
                    LongSparseArray linkMessageMap = new LongSparseArray();
                    while (query.moveToNext()) {
                        long key = query.getLong(columnIndexOrThrow);
                        // containsKey keeps a repeated id from replacing a list already seeded, so
                        // each id gets exactly one list, shared by every row carrying that id.
                        if (!linkMessageMap.containsKey(key)) {
                            linkMessageMap.put(key, new ArrayList());
                        }
                    }
                    query.moveToPosition(-1);
                    ChatSessionDaoImpl.this.loadLinkMessages(linkMessageMap);
                    // The result keeps the cursor's row order, with one entry for each link row.
                    ArrayList<ChatGenieLinkWithMessages> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        ChatGenieLink chatGenieLink = new ChatGenieLink(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                        arrayList.add(new ChatGenieLinkWithMessages(chatGenieLink, (ArrayList) linkMessageMap.get(query.getLong(columnIndexOrThrow))));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Streams the chat_genie_message rows of one session and runs again after writes to that
     * table. The session id is bound once when the Flow is created, so a different session needs a
     * new Flow.
     */
    @Override
    public Flow getMessagesBySessionId(String str) {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_genie_message WHERE session_id = ?", 1);
        create.bindString(1, str);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_genie_message"}, new Callable<java.util.List<ChatGenieMessage>>() {
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public java.util.List<ChatGenieMessage> call() {
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "header");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "body");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "has_feedback");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "feedback_ref");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "verdict");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "image_text");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "image_type");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "event");
                    ArrayList<ChatGenieMessage> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // has_feedback becomes true for any non-zero integer. The five trailing
                        // text columns are read with an isNull check, so a stored NULL comes back
                        // as null rather than as a string.
                        arrayList.add(new ChatGenieMessage(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Returns the share info for one session and message, or null when none exists. If more than
     * one row matches, only the first the cursor yields is returned, and without ORDER BY the SQL
     * does not fix which row that is.
     */
    @Override
    public Flow getShareInfo(String str, long messageId) {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_genie_share_info WHERE session_id = ? AND message_id = ?", 2);
        create.bindString(1, str);
        create.bindLong(2, messageId);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_genie_share_info"}, new Callable<ChatGenieShareInfo>() {
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public ChatGenieShareInfo call() {
                ChatGenieShareInfo chatGenieShareInfo = null;
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "text");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    if (query.moveToFirst()) {
                        chatGenieShareInfo = new ChatGenieShareInfo(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5));
                    }
                    return chatGenieShareInfo;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Single-session lookup: the first row with the given session_id, or null. The scan type goes
     * through stringToScanFileType, so an unknown stored value throws instead of emitting.
     */
    @Override
    public Flow getSession(String str) {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_session WHERE session_id = ?", 1);
        create.bindString(1, str);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_session"}, new Callable<ChatSession>() {
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public ChatSession call() {
                ChatSession chatSession = null;
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "scan_file_path");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "scan_file_type");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "scan_response");
                    if (query.moveToFirst()) {
                        chatSession = new ChatSession(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), ChatSessionDaoImpl.this.stringToScanFileType(query.getString(columnIndexOrThrow5)), query.getString(columnIndexOrThrow6));
                    }
                    return chatSession;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Lists a session's user messages and runs again after writes to chat_user_message. There is
     * no ORDER BY, so the list is not sorted by timestamp in SQL.
     */
    @Override
    public Flow getUserMessagesBySessionId(String str) {
        final RoomSQLiteQuery create = RoomSQLiteQuery.acquire("SELECT * FROM chat_user_message WHERE session_id = ?", 1);
        create.bindString(1, str);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"chat_user_message"}, new Callable<java.util.List<ChatUserMessage>>() {
            @Override
            public void finalize() {
                create.release();
            }

            @Override
            public java.util.List<ChatUserMessage> call() {
                Cursor query = DBUtil.query(ChatSessionDaoImpl.this.__db, create, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "session_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "message_text");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new ChatUserMessage(query.getLong(columnIndexOrThrow), query.getLong(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Inserts or replaces one chat_genie_message row, and the suspend result is the Long that
     * executeInsert reports.
     */
    @Override
    public Object insertGenieMessage(final ChatGenieMessage chatGenieMessage, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ChatSessionDaoImpl.this.__db.beginTransaction();
                try {
                    Long rowId = ChatSessionDaoImpl.this.__insertionAdapterOfChatGenieMessage.executeInsert(chatGenieMessage);
                    // setTransactionSuccessful runs only when executeInsert returned without
                    // throwing. endTransaction in the finally always runs, whether or not the
                    // insert succeeded.
                    ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    ChatSessionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one chat_genie_share_info row, which getShareInfo reads back by the same pair of
     * session_id and message_id. The Long from executeInsert is the suspend result.
     */
    @Override
    public Object insertShareInfo(final ChatGenieShareInfo chatGenieShareInfo, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ChatSessionDaoImpl.this.__db.beginTransaction();
                try {
                    Long rowId = ChatSessionDaoImpl.this.__insertionAdapterOfChatGenieShareInfo.executeInsert(chatGenieShareInfo);
                    ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    ChatSessionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes a chat_genie_link row and returns the Long from executeInsert. In the reads, link
     * messages are grouped under this link only by a link_id equal to its stored id.
     */
    @Override
    public Object insertLink(final ChatGenieLink chatGenieLink, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ChatSessionDaoImpl.this.__db.beginTransaction();
                try {
                    Long rowId = ChatSessionDaoImpl.this.__insertionAdapterOfChatGenieLink.executeInsert(chatGenieLink);
                    ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    ChatSessionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Each insert opens its own transaction, so a link and its messages inserted through separate
     * calls are committed one at a time, not as a unit.
     */
    @Override
    public Object insertLinkMessage(final ChatGenieLinkMessage chatGenieLinkMessage, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ChatSessionDaoImpl.this.__db.beginTransaction();
                try {
                    Long rowId = ChatSessionDaoImpl.this.__insertionAdapterOfChatGenieLinkMessage.executeInsert(chatGenieLinkMessage);
                    ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    ChatSessionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Writes one chat_user_message row. Flows from getUserMessagesBySessionId watch that table and
     * run again after this transaction commits.
     */
    @Override
    public Object insertUserMessage(final ChatUserMessage chatUserMessage, Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ChatSessionDaoImpl.this.__db.beginTransaction();
                try {
                    Long rowId = ChatSessionDaoImpl.this.__insertionAdapterOfChatUserMessage.executeInsert(chatUserMessage);
                    ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    ChatSessionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSession(final ChatSession chatSession, Continuation continuation) {
        // Writes a chat_session by insert or replace, so this adds a row when the id is 0. A bad
        // scan type throws during binding, before setTransactionSuccessful is reached.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ChatSessionDaoImpl.this.__db.beginTransaction();
                try {
                    Long rowId = ChatSessionDaoImpl.this.__insertionAdapterOfChatSession.executeInsert(chatSession);
                    ChatSessionDaoImpl.this.__db.setTransactionSuccessful();
                    return rowId;
                } finally {
                    ChatSessionDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
