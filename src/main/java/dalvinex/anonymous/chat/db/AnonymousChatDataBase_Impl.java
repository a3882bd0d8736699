/*
 * Creates, opens, checks and empties the app's SQLite database through Room. createOpenHelper
 * hands the configured SQLiteOpenHelper factory a RoomOpenHelper whose delegate creates the ten
 * tables of schema version 15 on a new file, drops them on a destructive fallback, forwards
 * lifecycle events to the builder's callbacks and, after migrations, compares every table on disk
 * with the expected columns and indices. createInvalidationTracker lists the same ten tables so
 * query observers hear of writes to them. Each DAO getter builds its *_Impl once, bound to this
 * database, and caches it. The table lists in createAllTables, dropAllTables, onValidateSchema,
 * the tracker and clearAllTables must name the same tables: one missing from a list is never
 * created, dropped, checked, observed or cleared there.
 */
package dalvinex.anonymous.chat.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dalvinex.anonymous.chat.db.dao.ChatRoomDao;
import dalvinex.anonymous.chat.db.dao.ChatRoomDao_Impl;
import dalvinex.anonymous.chat.db.dao.ChatRoomMessageDao;
import dalvinex.anonymous.chat.db.dao.ChatRoomMessageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room implementation of AnonymousChatDataBase, written in the form that the Room 2.3.0
 * annotation processor generates (the entities carry no Room annotations, so nothing generates it).
 * Room.databaseBuilder finds this class by the name AnonymousChatDataBase_Impl. The tables and
 * columns are the ones the DAO *_Impl classes read and write, at schema version 15; the schema
 * check after a migration compares them with what MIGRATION_1_2 to MIGRATION_14_15 leave behind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnonymousChatDataBase_Impl extends AnonymousChatDataBase {
  // Each DAO is cached in a volatile field so that a thread taking the unlocked fast path in its
  // getter sees an instance fully built by another thread inside the synchronized block; without
  // volatile that thread could see a reference to a half-built DAO.
  private volatile ConversationDao _conversationDao;

  private volatile BlockedUserDao _blockedUserDao;

  private volatile StickerDao _stickerDao;

  private volatile SelfieLikeDao _selfieLikeDao;

  private volatile UserDao _userDao;

  private volatile ChatRoomMessageDao _chatRoomMessageDao;

  private volatile MessageDao _messageDao;

  private volatile ChatRoomDao _chatRoomDao;

  // Room calls this once while the database object is built; it only assembles the helper, and the
  // file is opened, created or migrated later, when the helper first hands out a readable or
  // writable database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 15 is the number stored in the file after a create or a finished upgrade. A file at
    // a lower version goes through the configured migrations; when Room may fall back instead, it
    // calls dropAllTables and then createAllTables. The identity hash passed with this delegate
    // must equal the one createAllTables writes, and RoomOpenHelper checks the stored hash against
    // it (or the second, legacy hash) each time the file opens, so the two literals have to change
    // together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      // Runs for a new file and after a destructive drop. IF NOT EXISTS lets it run over a file
      // that already holds some of these tables without failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per conversation with a plain INTEGER primary key, so id is whatever the
        // inserting code sets, not generated. The target*, report_* and game_* groups are
        // flattened copies of the target user, the report and the game state; every column in them
        // is nullable, so a conversation without a report or game stores NULLs there. Example:
        // targetid is nullable here though id is NOT NULL in conversationUsers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`id` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `direction` TEXT, `status` TEXT, `message` TEXT, `type` TEXT, `time` INTEGER, `deleted` INTEGER NOT NULL, `syncedOldestMessages` INTEGER NOT NULL, `power` INTEGER NOT NULL, `targetid` INTEGER, `targetnickname` TEXT, `targetgender` TEXT, `targetbirthYear` INTEGER, `targetstate` TEXT, `targetavatar` TEXT, `targetorderIndex` INTEGER, `targetlastActive` TEXT, `targetfriendStatus` TEXT, `targetavatarId` INTEGER, `targetboost` TEXT, `targetkarma` INTEGER, `targetresponseRate` TEXT, `targetcountry` TEXT, `targetavatarUrl` TEXT, `report_reporter` TEXT, `report_type` TEXT, `report_status` TEXT, `report_message` TEXT, `game_id` INTEGER, `game_message` TEXT, `game_button` TEXT, `game_sessionId` INTEGER, `game_active` INTEGER, PRIMARY KEY(`id`))");
        // id is the local AUTOINCREMENT key, so SQLite never reuses an id, even after rows are
        // deleted; messageId is a separate nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` INTEGER, `direction` TEXT, `status` TEXT, `target` TEXT, `message` TEXT, `type` TEXT, `time` INTEGER, `metaInfo` TEXT, `fromSync` INTEGER NOT NULL)");
        // A unique index still accepts many rows whose messageId is NULL, since SQLite treats
        // NULLs as distinct in unique indexes, but a second row with an existing non-null
        // messageId fails a plain insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_messageId` ON `messages` (`messageId`)");
        // blacklist is keyed by nickname rather than a numeric id, so two rows with the same
        // nickname collide on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blacklist` (`nickname` TEXT NOT NULL, `gender` TEXT, `birthYear` INTEGER NOT NULL, `state` TEXT, `avatar` TEXT, PRIMARY KEY(`nickname`))");
        // serverId has no unique index, so the same server sticker can be stored more than once
        // unless the inserting code prevents it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stickers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `url` TEXT, `thumbnailUrl` TEXT, `title` TEXT, `collectionName` TEXT)");
        // Same user columns as conversationUsers and friends, plus gameId (NOT NULL) and
        // gameImageUrl, 17 columns in all. SQLite needs a non-null DEFAULT when a NOT NULL column
        // such as gameId is added by ALTER TABLE ADD COLUMN in a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `availableUsers` (`id` INTEGER NOT NULL, `nickname` TEXT, `gender` TEXT, `birthYear` INTEGER NOT NULL, `state` TEXT, `avatar` TEXT, `orderIndex` INTEGER NOT NULL, `lastActive` TEXT, `friendStatus` TEXT, `avatarId` INTEGER NOT NULL, `boost` TEXT, `karma` INTEGER NOT NULL, `responseRate` TEXT, `country` TEXT, `avatarUrl` TEXT, `gameId` INTEGER NOT NULL, `gameImageUrl` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversationUsers` (`id` INTEGER NOT NULL, `nickname` TEXT, `gender` TEXT, `birthYear` INTEGER NOT NULL, `state` TEXT, `avatar` TEXT, `orderIndex` INTEGER NOT NULL, `lastActive` TEXT, `friendStatus` TEXT, `avatarId` INTEGER NOT NULL, `boost` TEXT, `karma` INTEGER NOT NULL, `responseRate` TEXT, `country` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))");
        // friends has exactly the 15 columns of conversationUsers, but the two are separate
        // tables, so a user can be in both with separate copies of the data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friends` (`id` INTEGER NOT NULL, `nickname` TEXT, `gender` TEXT, `birthYear` INTEGER NOT NULL, `state` TEXT, `avatar` TEXT, `orderIndex` INTEGER NOT NULL, `lastActive` TEXT, `friendStatus` TEXT, `avatarId` INTEGER NOT NULL, `boost` TEXT, `karma` INTEGER NOT NULL, `responseRate` TEXT, `country` TEXT, `avatarUrl` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT id plus seen and likedAt, then the same 15 nullable target* columns that
        // conversations embeds, 18 columns in all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `selfieLikes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `seen` INTEGER NOT NULL, `likedAt` INTEGER, `targetid` INTEGER, `targetnickname` TEXT, `targetgender` TEXT, `targetbirthYear` INTEGER, `targetstate` TEXT, `targetavatar` TEXT, `targetorderIndex` INTEGER, `targetlastActive` TEXT, `targetfriendStatus` TEXT, `targetavatarId` INTEGER, `targetboost` TEXT, `targetkarma` INTEGER, `targetresponseRate` TEXT, `targetcountry` TEXT, `targetavatarUrl` TEXT)");
        // order is backquoted because ORDER is an SQL keyword; any hand-written query or migration
        // touching this column needs the quotes as well.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatRooms` (`id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `gameEnabled` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `timeCreated` INTEGER, `usersCount` INTEGER NOT NULL, `refreshTime` INTEGER NOT NULL, `maxUsers` INTEGER NOT NULL, `minKarma` INTEGER NOT NULL, `userKarma` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // roomId is NOT NULL, so each stored room message belongs to a room; serverId is nullable
        // and, through the unique index below, behaves like messageId in messages.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chatRoomMessages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER, `roomId` INTEGER NOT NULL, `nickname` TEXT, `type` TEXT, `message` TEXT, `timeCreated` INTEGER, `status` TEXT, `gender` TEXT, `metaInfo` TEXT, `fromSync` INTEGER NOT NULL, `avatarId` INTEGER NOT NULL, `avatarUrl` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chatRoomMessages_serverId` ON `chatRoomMessages` (`serverId`)");
        // Room keeps the schema's identity hash in this table, outside the ten entity tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed primary key leaves exactly one row however often
        // createAllTables runs. The stored string is what the open-time identity check compares,
        // so it must stay equal to the hash given to the delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a67c94b72246bf9441fb5c250120532e')");
      }

      // Used when Room falls back to a destructive migration: every entity table is dropped and
      // createAllTables then rebuilds them empty. room_master_table is not dropped here;
      // createAllTables replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `blacklist`");
        _db.execSQL("DROP TABLE IF EXISTS `stickers`");
        _db.execSQL("DROP TABLE IF EXISTS `availableUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `conversationUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `friends`");
        _db.execSQL("DROP TABLE IF EXISTS `selfieLikes`");
        _db.execSQL("DROP TABLE IF EXISTS `chatRooms`");
        _db.execSQL("DROP TABLE IF EXISTS `chatRoomMessages`");
        // mCallbacks is null when the builder received no callbacks, hence the check; the loop is
        // by index over the list, in the order the callbacks were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called for a new file only, after createAllTables, so each callback's onCreate sees the
      // tables already in place, for example to insert seed rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order matters: mDatabase is set first and the invalidation tracker is set up next, so
      // a callback's onOpen that queries through a DAO finds both the database and change tracking
      // ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes the content-sync triggers Room keeps for FTS tables before migrations run, so a
      // migration that drops or rebuilds a table is not blocked by a trigger naming it.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is rebuilt after migrations; the schema check in onValidateSchema follows.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in a fixed order and returns at the first mismatch. RoomOpenHelper turns
      // a false result into an exception carrying the message built here, so a migration that
      // leaves even one column with a different type, nullability or key position stops the app
      // from opening the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes the name, type affinity, notNull, position in the primary key (1 for
        // the first key column, 0 for none), the default value and where the description came
        // from. The capacity 35 is the column count: 11 own columns, 15 target*, 4 report_ and 5
        // game_. Example: `blocked` INTEGER NOT NULL in createAllTables becomes ("blocked",
        // "INTEGER", true, 0).
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(35);
        // The only key column here, at position 1 and NOT NULL, matching PRIMARY KEY(`id`) in the
        // CREATE statement.
        _columnsConversations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("syncedOldestMessages", new TableInfo.Column("syncedOldestMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("power", new TableInfo.Column("power", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The embedded user's id is nullable here, unlike the id of the user tables, so the check
        // expects NULL to be allowed in this column.
        _columnsConversations.put("targetid", new TableInfo.Column("targetid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetnickname", new TableInfo.Column("targetnickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetgender", new TableInfo.Column("targetgender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetbirthYear", new TableInfo.Column("targetbirthYear", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetstate", new TableInfo.Column("targetstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetavatar", new TableInfo.Column("targetavatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetorderIndex", new TableInfo.Column("targetorderIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetlastActive", new TableInfo.Column("targetlastActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetfriendStatus", new TableInfo.Column("targetfriendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetavatarId", new TableInfo.Column("targetavatarId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetboost", new TableInfo.Column("targetboost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetkarma", new TableInfo.Column("targetkarma", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetresponseRate", new TableInfo.Column("targetresponseRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetcountry", new TableInfo.Column("targetcountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("targetavatarUrl", new TableInfo.Column("targetavatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("report_reporter", new TableInfo.Column("report_reporter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("report_type", new TableInfo.Column("report_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("report_status", new TableInfo.Column("report_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("report_message", new TableInfo.Column("report_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("game_id", new TableInfo.Column("game_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("game_message", new TableInfo.Column("game_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("game_button", new TableInfo.Column("game_button", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("game_sessionId", new TableInfo.Column("game_sessionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("game_active", new TableInfo.Column("game_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: conversations has no foreign keys and no index, so an index added by a
        // migration and not listed here fails the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        // Room's TableInfo.read reads the live schema of the named table from the file; equals
        // compares the table name, columns, foreign keys and indices.
        final TableInfo _infoConversations = new TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(_db, "conversations");
        if (! _infoConversations.equals(_existingConversations)) {
          // The message names the table and its entity class and prints both descriptions, so the
          // exception shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "conversations(dalvinex.anonymous.chat.db.ConversationModel).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // Ten columns; id is the only NOT NULL one apart from fromSync.
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(10);
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("messageId", new TableInfo.Column("messageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("target", new TableInfo.Column("target", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("metaInfo", new TableInfo.Column("metaInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("fromSync", new TableInfo.Column("fromSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(1);
        // The index must match the CREATE UNIQUE INDEX statement in name, uniqueness and column
        // list; a migration that creates it under another name or as non-unique fails here.
        _indicesMessages.add(new TableInfo.Index("index_messages_messageId", true, Arrays.asList("messageId")));
        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
        if (! _infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "messages(dalvinex.anonymous.chat.db.MessageModel).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsBlacklist = new HashMap<String, TableInfo.Column>(5);
        // nickname is the key column (position 1) and NOT NULL, as PRIMARY KEY(`nickname`) with
        // NOT NULL declares.
        _columnsBlacklist.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlacklist.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlacklist.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlacklist.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlacklist.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlacklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlacklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlacklist = new TableInfo("blacklist", _columnsBlacklist, _foreignKeysBlacklist, _indicesBlacklist);
        final TableInfo _existingBlacklist = TableInfo.read(_db, "blacklist");
        if (! _infoBlacklist.equals(_existingBlacklist)) {
          return new RoomOpenHelper.ValidationResult(false, "blacklist(dalvinex.anonymous.chat.db.BlockedUser).\n"
                  + " Expected:\n" + _infoBlacklist + "\n"
                  + " Found:\n" + _existingBlacklist);
        }
        // Six columns, and only the AUTOINCREMENT id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStickers = new HashMap<String, TableInfo.Column>(6);
        _columnsStickers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickers.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickers.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickers.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickers.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStickers.put("collectionName", new TableInfo.Column("collectionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickers = new TableInfo("stickers", _columnsStickers, _foreignKeysStickers, _indicesStickers);
        final TableInfo _existingStickers = TableInfo.read(_db, "stickers");
        if (! _infoStickers.equals(_existingStickers)) {
          return new RoomOpenHelper.ValidationResult(false, "stickers(dalvinex.anonymous.chat.db.StickerModel).\n"
                  + " Expected:\n" + _infoStickers + "\n"
                  + " Found:\n" + _existingStickers);
        }
        // 17 columns: the 15 shared user columns plus gameId and gameImageUrl.
        final HashMap<String, TableInfo.Column> _columnsAvailableUsers = new HashMap<String, TableInfo.Column>(17);
        _columnsAvailableUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("lastActive", new TableInfo.Column("lastActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("friendStatus", new TableInfo.Column("friendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("avatarId", new TableInfo.Column("avatarId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("boost", new TableInfo.Column("boost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("karma", new TableInfo.Column("karma", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("responseRate", new TableInfo.Column("responseRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL in the expected schema, so a migration must add gameId as NOT NULL too; a
        // nullable column of the same name fails the comparison.
        _columnsAvailableUsers.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvailableUsers.put("gameImageUrl", new TableInfo.Column("gameImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAvailableUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAvailableUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAvailableUsers = new TableInfo("availableUsers", _columnsAvailableUsers, _foreignKeysAvailableUsers, _indicesAvailableUsers);
        final TableInfo _existingAvailableUsers = TableInfo.read(_db, "availableUsers");
        if (! _infoAvailableUsers.equals(_existingAvailableUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "availableUsers(dalvinex.anonymous.chat.db.AvailableUser).\n"
                  + " Expected:\n" + _infoAvailableUsers + "\n"
                  + " Found:\n" + _existingAvailableUsers);
        }
        // 15 columns, the shared user set without the two game columns.
        final HashMap<String, TableInfo.Column> _columnsConversationUsers = new HashMap<String, TableInfo.Column>(15);
        _columnsConversationUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("lastActive", new TableInfo.Column("lastActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("friendStatus", new TableInfo.Column("friendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("avatarId", new TableInfo.Column("avatarId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("boost", new TableInfo.Column("boost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("karma", new TableInfo.Column("karma", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("responseRate", new TableInfo.Column("responseRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversationUsers.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversationUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversationUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversationUsers = new TableInfo("conversationUsers", _columnsConversationUsers, _foreignKeysConversationUsers, _indicesConversationUsers);
        final TableInfo _existingConversationUsers = TableInfo.read(_db, "conversationUsers");
        if (! _infoConversationUsers.equals(_existingConversationUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "conversationUsers(dalvinex.anonymous.chat.db.ConversationUser).\n"
                  + " Expected:\n" + _infoConversationUsers + "\n"
                  + " Found:\n" + _existingConversationUsers);
        }
        // Same 15 columns as conversationUsers; the entity class named in the message differs.
        final HashMap<String, TableInfo.Column> _columnsFriends = new HashMap<String, TableInfo.Column>(15);
        _columnsFriends.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("lastActive", new TableInfo.Column("lastActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("friendStatus", new TableInfo.Column("friendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("avatarId", new TableInfo.Column("avatarId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("boost", new TableInfo.Column("boost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("karma", new TableInfo.Column("karma", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("responseRate", new TableInfo.Column("responseRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriends.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriends = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriends = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriends = new TableInfo("friends", _columnsFriends, _foreignKeysFriends, _indicesFriends);
        final TableInfo _existingFriends = TableInfo.read(_db, "friends");
        if (! _infoFriends.equals(_existingFriends)) {
          return new RoomOpenHelper.ValidationResult(false, "friends(dalvinex.anonymous.chat.db.model.Friend).\n"
                  + " Expected:\n" + _infoFriends + "\n"
                  + " Found:\n" + _existingFriends);
        }
        // 18 columns: id, seen and likedAt plus the 15 target* columns, all of those nullable.
        final HashMap<String, TableInfo.Column> _columnsSelfieLikes = new HashMap<String, TableInfo.Column>(18);
        _columnsSelfieLikes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("likedAt", new TableInfo.Column("likedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetid", new TableInfo.Column("targetid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetnickname", new TableInfo.Column("targetnickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetgender", new TableInfo.Column("targetgender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetbirthYear", new TableInfo.Column("targetbirthYear", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetstate", new TableInfo.Column("targetstate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetavatar", new TableInfo.Column("targetavatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetorderIndex", new TableInfo.Column("targetorderIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetlastActive", new TableInfo.Column("targetlastActive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetfriendStatus", new TableInfo.Column("targetfriendStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetavatarId", new TableInfo.Column("targetavatarId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetboost", new TableInfo.Column("targetboost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetkarma", new TableInfo.Column("targetkarma", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetresponseRate", new TableInfo.Column("targetresponseRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetcountry", new TableInfo.Column("targetcountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelfieLikes.put("targetavatarUrl", new TableInfo.Column("targetavatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelfieLikes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelfieLikes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelfieLikes = new TableInfo("selfieLikes", _columnsSelfieLikes, _foreignKeysSelfieLikes, _indicesSelfieLikes);
        final TableInfo _existingSelfieLikes = TableInfo.read(_db, "selfieLikes");
        if (! _infoSelfieLikes.equals(_existingSelfieLikes)) {
          return new RoomOpenHelper.ValidationResult(false, "selfieLikes(dalvinex.anonymous.chat.db.model.SelfieLike).\n"
                  + " Expected:\n" + _infoSelfieLikes + "\n"
                  + " Found:\n" + _existingSelfieLikes);
        }
        // 11 columns. The map uses the plain name "order": the backquotes belong to SQL text only
        // and are not part of the column name the file reports.
        final HashMap<String, TableInfo.Column> _columnsChatRooms = new HashMap<String, TableInfo.Column>(11);
        _columnsChatRooms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("gameEnabled", new TableInfo.Column("gameEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("timeCreated", new TableInfo.Column("timeCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("usersCount", new TableInfo.Column("usersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("refreshTime", new TableInfo.Column("refreshTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("maxUsers", new TableInfo.Column("maxUsers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("minKarma", new TableInfo.Column("minKarma", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRooms.put("userKarma", new TableInfo.Column("userKarma", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatRooms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatRooms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatRooms = new TableInfo("chatRooms", _columnsChatRooms, _foreignKeysChatRooms, _indicesChatRooms);
        final TableInfo _existingChatRooms = TableInfo.read(_db, "chatRooms");
        if (! _infoChatRooms.equals(_existingChatRooms)) {
          return new RoomOpenHelper.ValidationResult(false, "chatRooms(dalvinex.anonymous.chat.db.ChatRoom).\n"
                  + " Expected:\n" + _infoChatRooms + "\n"
                  + " Found:\n" + _existingChatRooms);
        }
        // 13 columns; roomId, fromSync, avatarId and the key id are the NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsChatRoomMessages = new HashMap<String, TableInfo.Column>(13);
        _columnsChatRoomMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("serverId", new TableInfo.Column("serverId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("roomId", new TableInfo.Column("roomId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("timeCreated", new TableInfo.Column("timeCreated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("metaInfo", new TableInfo.Column("metaInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("fromSync", new TableInfo.Column("fromSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("avatarId", new TableInfo.Column("avatarId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatRoomMessages.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatRoomMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatRoomMessages = new HashSet<TableInfo.Index>(1);
        // Must match the unique index on serverId created with the table, by name and column.
        _indicesChatRoomMessages.add(new TableInfo.Index("index_chatRoomMessages_serverId", true, Arrays.asList("serverId")));
        final TableInfo _infoChatRoomMessages = new TableInfo("chatRoomMessages", _columnsChatRoomMessages, _foreignKeysChatRoomMessages, _indicesChatRoomMessages);
        final TableInfo _existingChatRoomMessages = TableInfo.read(_db, "chatRoomMessages");
        if (! _infoChatRoomMessages.equals(_existingChatRoomMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "chatRoomMessages(dalvinex.anonymous.chat.db.ChatRoomMessage).\n"
                  + " Expected:\n" + _infoChatRoomMessages + "\n"
                  + " Found:\n" + _existingChatRoomMessages);
        }
        // Reached only when all ten tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a67c94b72246bf9441fb5c250120532e", "b596732e26e0c06a80a2b94fd3469d24");
    // The file name comes from the builder's configuration; with the framework helper a null name
    // gives an in-memory database. The callback is the RoomOpenHelper, which routes create,
    // upgrade and open to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory is the one set on the builder, so the SQLite implementation in use is chosen
    // there rather than here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room asks for this once while the database object is built. The two empty maps mean there are
  // no FTS shadow tables and no views to map onto base tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these ten names can be observed; an observer naming a table outside this list is
    // rejected by the tracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversations","messages","blacklist","stickers","availableUsers","conversationUsers","friends","selfieLikes","chatRooms","chatRoomMessages");
  }

  // Empties every table but keeps the schema, the version and the identity row.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All ten deletes run in one transaction, so a failure part way leaves every table as it was
      // instead of half cleared.
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counters kept in sqlite_sequence, so new rows in
      // messages, stickers, selfieLikes and chatRoomMessages keep getting higher ids than any
      // deleted row.
      _db.execSQL("DELETE FROM `conversations`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `blacklist`");
      _db.execSQL("DELETE FROM `stickers`");
      _db.execSQL("DELETE FROM `availableUsers`");
      _db.execSQL("DELETE FROM `conversationUsers`");
      _db.execSQL("DELETE FROM `friends`");
      _db.execSQL("DELETE FROM `selfieLikes`");
      _db.execSQL("DELETE FROM `chatRooms`");
      _db.execSQL("DELETE FROM `chatRoomMessages`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; after an exception
      // the deletes are rolled back.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file first, so the VACUUM that
      // follows works on the cleared data; the cursor is closed at once since only the side effect
      // is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction only closed the nested one, so the file is not compacted in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }


  // Double-checked creation: the unlocked read serves every call after the first; the second null
  // check inside the lock keeps two racing threads from building two ConversationDao_Impl
  // instances. All getters lock on this database object.
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  // Same lazy pattern; callers reach the BlockedUserDao through the name blockedNumberDao, which
  // is the abstract method this overrides.
  @Override
  public BlockedUserDao blockedNumberDao() {
    if (_blockedUserDao != null) {
      return _blockedUserDao;
    } else {
      synchronized(this) {
        if(_blockedUserDao == null) {
          _blockedUserDao = new BlockedUserDao_Impl(this);
        }
        return _blockedUserDao;
      }
    }
  }

  // Same lazy pattern as conversationDao; the StickerDao_Impl is bound to this database and lives
  // as long as it does.
  @Override
  public StickerDao stickerDao() {
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }

  // Same lazy pattern; only the first call builds the SelfieLikeDao_Impl, and every later call
  // returns that instance.
  @Override
  public SelfieLikeDao selfieLikeDao() {
    if (_selfieLikeDao != null) {
      return _selfieLikeDao;
    } else {
      synchronized(this) {
        if(_selfieLikeDao == null) {
          _selfieLikeDao = new SelfieLikeDao_Impl(this);
        }
        return _selfieLikeDao;
      }
    }
  }

  // Same lazy pattern for UserDao.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy pattern; ChatRoomMessageDao and its Impl come from the dao subpackage, as imported
  // above.
  @Override
  public ChatRoomMessageDao chatRoomMessageDao() {
    if (_chatRoomMessageDao != null) {
      return _chatRoomMessageDao;
    } else {
      synchronized(this) {
        if(_chatRoomMessageDao == null) {
          _chatRoomMessageDao = new ChatRoomMessageDao_Impl(this);
        }
        return _chatRoomMessageDao;
      }
    }
  }

  // Same lazy pattern for MessageDao.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  // Same lazy pattern; ChatRoomDao is the second DAO imported from the dao subpackage.
  @Override
  public ChatRoomDao chatRoomDao() {
    if (_chatRoomDao != null) {
      return _chatRoomDao;
    } else {
      synchronized(this) {
        if(_chatRoomDao == null) {
          _chatRoomDao = new ChatRoomDao_Impl(this);
        }
        return _chatRoomDao;
      }
    }
  }
}
