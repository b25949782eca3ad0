/*
 * Builds the Room-backed SQLite store for chat sessions and their user messages, genie messages,
 * links, link messages and share records. createOpenHelper gives RoomOpenHelper a delegate that
 * creates, drops and validates six tables, and that stores the opened database and starts
 * invalidation tracking on open. createInvalidationTracker registers the same six table names so
 * observers hear about writes, and clearAllTables empties them in one transaction. One DAO is
 * built lazily per instance and shared through a volatile field.
 */
package com.pritario.feature.genie.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.pritario.genieapp.chat.ChatSessionDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GenieDatabase_Impl extends GenieDatabase {
  // Written only inside the synchronized block of chatSessionDao; volatile so the unlocked first
  // read in that method sees a fully built instance.
  public volatile ChatSessionDao _chatSessionDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 2 passed to Delegate is the schema version; RoomOpenHelper compares it with the version
    // stored on disk to decide whether to create tables or run migrations.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The NOT NULL flags in these statements must match the notNull arguments in
        // onValidateSchema; a column that differs in type or nullability makes validation report a
        // mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `scan_file_path` TEXT NOT NULL, `scan_file_type` TEXT NOT NULL, `scan_response` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_user_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `message_text` TEXT NOT NULL)");
        // has_feedback is INTEGER NOT NULL, while the five columns after it accept NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_genie_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `header` TEXT NOT NULL, `body` TEXT NOT NULL, `has_feedback` INTEGER NOT NULL, `feedback_ref` TEXT, `verdict` TEXT, `image_text` TEXT, `image_type` TEXT, `event` TEXT)");
        // message_id here and link_id below are plain INTEGER columns with no foreign key, so
        // SQLite never checks that the referenced row exists and deleting a message leaves its
        // link rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_genie_link` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `message_id` INTEGER NOT NULL, `link_text` TEXT, `link_type` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_genie_link_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `link_id` INTEGER NOT NULL, `header` TEXT, `body` TEXT, `image_text` TEXT, `image_type` TEXT, `indicators` TEXT, `indicator_cards` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_genie_share_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `message_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `url` TEXT NOT NULL)");
        // room_master_table keeps one row with id 42; INSERT OR REPLACE overwrites that row
        // instead of adding a second, and the stored hash equals the first hash string passed to
        // RoomOpenHelper at the end of this delegate.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3aa5541407501bfdd0b05afc01554392')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops the same six tables that createAllTables makes; room_master_table is left in
        // place.
        db.execSQL("DROP TABLE IF EXISTS `chat_session`");
        db.execSQL("DROP TABLE IF EXISTS `chat_user_message`");
        db.execSQL("DROP TABLE IF EXISTS `chat_genie_message`");
        db.execSQL("DROP TABLE IF EXISTS `chat_genie_link`");
        db.execSQL("DROP TABLE IF EXISTS `chat_genie_link_message`");
        db.execSQL("DROP TABLE IF EXISTS `chat_genie_share_info`");
        // Callbacks are notified only after every drop, so onDestructiveMigration sees the tables
        // already gone; a null callback list just skips notification.
        final List<? extends RoomDatabase.Callback> _callbacks = GenieDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Does no table work; it only forwards to each callback's onCreate(db).
        final List<? extends RoomDatabase.Callback> _callbacks = GenieDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and internalInitInvalidationTracker(db) runs before any callback sees it, so callbacks always
        // run after both steps.
        GenieDatabase_Impl.this.mDatabase = db;
        GenieDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = GenieDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // No work is needed before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // After migrations, removes Room's FTS content-sync triggers; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table found in the database with the expected schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type, notNull, primary key position and default value: id
        // sits at primary key position 1, every other column at 0, and no column has a default.
        // For chat_session all six columns are notNull true, matching the NOT NULL in its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsChatSession = new HashMap<String, TableInfo.Column>(6);
        _columnsChatSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatSession.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsChatSession.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsChatSession.put("scan_file_path", new TableInfo.Column("scan_file_path", "TEXT", true, 0, null, 1));
        _columnsChatSession.put("scan_file_type", new TableInfo.Column("scan_file_type", "TEXT", true, 0, null, 1));
        _columnsChatSession.put("scan_response", new TableInfo.Column("scan_response", "TEXT", true, 0, null, 1));
        // Empty sets: the table is expected to have no foreign keys and no indices.
        final HashSet _foreignKeysChatSession = new HashSet(0);
        final HashSet _indicesChatSession = new HashSet(0);
        final TableInfo _infoChatSession = new TableInfo("chat_session", _columnsChatSession, _foreignKeysChatSession, _indicesChatSession);
        // TableInfo.read inspects the live table; a missing table reads back with no columns, so
        // equals fails. Tables are checked in a fixed order and the first mismatch returns at
        // once, so only that one is reported.
        final TableInfo _existingChatSession = TableInfo.read(db, "chat_session");
        if (! _infoChatSession.equals(_existingChatSession)) {
          // The message names the table and its entity class and prints the expected and found
          // descriptions; RoomOpenHelper turns an invalid result into an exception, so the
          // database does not open.
          return new RoomOpenHelper.ValidationResult(false, "chat_session(com.pritario.feature.genie.data.ChatSession).\n"
                  + " Expected:\n" + _infoChatSession + "\n"
                  + " Found:\n" + _existingChatSession);
        }
        final HashMap<String, TableInfo.Column> _columnsChatUserMessage = new HashMap<String, TableInfo.Column>(4);
        _columnsChatUserMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatUserMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsChatUserMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsChatUserMessage.put("message_text", new TableInfo.Column("message_text", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysChatUserMessage = new HashSet(0);
        final HashSet _indicesChatUserMessage = new HashSet(0);
        final TableInfo _infoChatUserMessage = new TableInfo("chat_user_message", _columnsChatUserMessage, _foreignKeysChatUserMessage, _indicesChatUserMessage);
        final TableInfo _existingChatUserMessage = TableInfo.read(db, "chat_user_message");
        if (! _infoChatUserMessage.equals(_existingChatUserMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_user_message(com.pritario.feature.genie.data.ChatUserMessage).\n"
                  + " Expected:\n" + _infoChatUserMessage + "\n"
                  + " Found:\n" + _existingChatUserMessage);
        }
        // Capacity 11 matches the eleven columns; the nullable ones pass notNull false, mirroring
        // the missing NOT NULL in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsChatGenieMessage = new HashMap<String, TableInfo.Column>(11);
        _columnsChatGenieMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatGenieMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsChatGenieMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsChatGenieMessage.put("header", new TableInfo.Column("header", "TEXT", true, 0, null, 1));
        _columnsChatGenieMessage.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsChatGenieMessage.put("has_feedback", new TableInfo.Column("has_feedback", "INTEGER", true, 0, null, 1));
        _columnsChatGenieMessage.put("feedback_ref", new TableInfo.Column("feedback_ref", "TEXT", false, 0, null, 1));
        _columnsChatGenieMessage.put("verdict", new TableInfo.Column("verdict", "TEXT", false, 0, null, 1));
        _columnsChatGenieMessage.put("image_text", new TableInfo.Column("image_text", "TEXT", false, 0, null, 1));
        _columnsChatGenieMessage.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0, null, 1));
        _columnsChatGenieMessage.put("event", new TableInfo.Column("event", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysChatGenieMessage = new HashSet(0);
        final HashSet _indicesChatGenieMessage = new HashSet(0);
        final TableInfo _infoChatGenieMessage = new TableInfo("chat_genie_message", _columnsChatGenieMessage, _foreignKeysChatGenieMessage, _indicesChatGenieMessage);
        final TableInfo _existingChatGenieMessage = TableInfo.read(db, "chat_genie_message");
        if (! _infoChatGenieMessage.equals(_existingChatGenieMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_genie_message(com.pritario.feature.genie.data.ChatGenieMessage).\n"
                  + " Expected:\n" + _infoChatGenieMessage + "\n"
                  + " Found:\n" + _existingChatGenieMessage);
        }
        // message_id is required, while link_text and link_type may be NULL.
        final HashMap<String, TableInfo.Column> _columnsChatGenieLink = new HashMap<String, TableInfo.Column>(5);
        _columnsChatGenieLink.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatGenieLink.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsChatGenieLink.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, 1));
        _columnsChatGenieLink.put("link_text", new TableInfo.Column("link_text", "TEXT", false, 0, null, 1));
        _columnsChatGenieLink.put("link_type", new TableInfo.Column("link_type", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysChatGenieLink = new HashSet(0);
        final HashSet _indicesChatGenieLink = new HashSet(0);
        final TableInfo _infoChatGenieLink = new TableInfo("chat_genie_link", _columnsChatGenieLink, _foreignKeysChatGenieLink, _indicesChatGenieLink);
        final TableInfo _existingChatGenieLink = TableInfo.read(db, "chat_genie_link");
        if (! _infoChatGenieLink.equals(_existingChatGenieLink)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_genie_link(com.pritario.feature.genie.data.ChatGenieLink).\n"
                  + " Expected:\n" + _infoChatGenieLink + "\n"
                  + " Found:\n" + _existingChatGenieLink);
        }
        // Only id, session_id and link_id are required; the six content columns may be NULL.
        final HashMap<String, TableInfo.Column> _columnsChatGenieLinkMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsChatGenieLinkMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatGenieLinkMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsChatGenieLinkMessage.put("link_id", new TableInfo.Column("link_id", "INTEGER", true, 0, null, 1));
        _columnsChatGenieLinkMessage.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, 1));
        _columnsChatGenieLinkMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsChatGenieLinkMessage.put("image_text", new TableInfo.Column("image_text", "TEXT", false, 0, null, 1));
        _columnsChatGenieLinkMessage.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0, null, 1));
        _columnsChatGenieLinkMessage.put("indicators", new TableInfo.Column("indicators", "TEXT", false, 0, null, 1));
        _columnsChatGenieLinkMessage.put("indicator_cards", new TableInfo.Column("indicator_cards", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysChatGenieLinkMessage = new HashSet(0);
        final HashSet _indicesChatGenieLinkMessage = new HashSet(0);
        final TableInfo _infoChatGenieLinkMessage = new TableInfo("chat_genie_link_message", _columnsChatGenieLinkMessage, _foreignKeysChatGenieLinkMessage, _indicesChatGenieLinkMessage);
        final TableInfo _existingChatGenieLinkMessage = TableInfo.read(db, "chat_genie_link_message");
        if (! _infoChatGenieLinkMessage.equals(_existingChatGenieLinkMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_genie_link_message(com.pritario.feature.genie.data.ChatGenieLinkMessage).\n"
                  + " Expected:\n" + _infoChatGenieLinkMessage + "\n"
                  + " Found:\n" + _existingChatGenieLinkMessage);
        }
        // All five columns are required, including text and url.
        final HashMap<String, TableInfo.Column> _columnsChatGenieShareInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsChatGenieShareInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsChatGenieShareInfo.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsChatGenieShareInfo.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 0, null, 1));
        _columnsChatGenieShareInfo.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsChatGenieShareInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysChatGenieShareInfo = new HashSet(0);
        final HashSet _indicesChatGenieShareInfo = new HashSet(0);
        final TableInfo _infoChatGenieShareInfo = new TableInfo("chat_genie_share_info", _columnsChatGenieShareInfo, _foreignKeysChatGenieShareInfo, _indicesChatGenieShareInfo);
        final TableInfo _existingChatGenieShareInfo = TableInfo.read(db, "chat_genie_share_info");
        if (! _infoChatGenieShareInfo.equals(_existingChatGenieShareInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_genie_share_info(com.pritario.feature.genie.data.ChatGenieShareInfo).\n"
                  + " Expected:\n" + _infoChatGenieShareInfo + "\n"
                  + " Found:\n" + _existingChatGenieShareInfo);
        }
        // Reached only when all six tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3aa5541407501bfdd0b05afc01554392", "aa606acd910332a6695c69fb6aca8f2d");
    // The helper takes its database name from the configuration and uses the RoomOpenHelper as its
    // callback, so create, upgrade and open events all pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration chooses the SQLite implementation; the helper is returned
    // unopened, and the database is opened on first access.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so each of the six names
    // is tracked as a plain table. A table left out of this list would change without notifying
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_session",
        "chat_user_message", "chat_genie_message", "chat_genie_link", "chat_genie_link_message",
        "chat_genie_share_info");
  }

  @Override
  public void clearAllTables() {
    // Throws before any database work if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      // DELETE FROM removes rows but keeps the tables and room_master_table; SQLite does not reset
      // AUTOINCREMENT counters on DELETE, so new ids continue after the highest id ever used.
      for (String table : new String[] {"chat_session", "chat_user_message", "chat_genie_message", "chat_genie_link", "chat_genie_link_message", "chat_genie_share_info"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful ran; an exception from any delete skips that call
      // and the transaction rolls back.
      super.endTransaction();
    }
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // No auto migrations are declared, so the returned list is always empty and autoMigrationSpecs
    // is not read.
    final List autoMigrations = new ArrayList();
    return autoMigrations;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Always empty, matching the empty auto-migration list.
    final Set _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _daoMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the chat session DAO is registered; its converter classes come from ChatSessionDaoImpl,
    // and Room checks that each one was supplied when the database was built.
    _daoMap.put(ChatSessionDao.class, ChatSessionDaoImpl.getRequiredConverters());
    return _daoMap;
  }

  @Override
  public ChatSessionDao chatSessionDao() {
    // Double-checked locking: once the field is set the lock is skipped, and the second null check
    // inside the lock keeps two threads from each building a DAO.
    if (_chatSessionDao != null) {
      return _chatSessionDao;
    } else {
      synchronized(this) {
        if(_chatSessionDao == null) {
          _chatSessionDao = new ChatSessionDaoImpl(this);
        }
        return _chatSessionDao;
      }
    }
  }
}
