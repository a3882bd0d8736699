/*
 * Room database singleton for local chat data, reached through abstract DAO accessors for
 * conversations, blocked users, stickers, selfie likes, users, messages, chat rooms and chat room
 * messages. init must run once before getInstance; later init calls do nothing. Schema upgrades go
 * through a chain of migrations, MIGRATION_1_2 through MIGRATION_14_15, each moving the database
 * exactly one version forward, which Room applies in sequence from the version found on disk.
 */
package dalvinex.anonymous.chat.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dalvinex.anonymous.chat.db.dao.ChatRoomDao;
import dalvinex.anonymous.chat.db.dao.ChatRoomMessageDao;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AnonymousChatDataBase extends RoomDatabase {

    /**
     * Null until init runs; set once and then reused for every later getInstance call.
     */
    private static AnonymousChatDataBase instance;

    public static final String DATABASE_NAME = "anonymous-chat-database";

    /**
     * Throws IllegalStateException rather than building lazily, since building needs a Context
     * that only init receives.
     */
    public static AnonymousChatDataBase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Instance is null. init(Context context) must be called " +
                    "before getting the instance.");
        }
        return instance;
    }

    /**
     * Single-thread executor created in init, so tasks submitted to it run one after another in
     * submission order.
     */
    private Executor executor;

    /**
     * Builds only on the first call; later calls return at once and keep the first instance and
     * executor, so a different Context passed later is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<AnonymousChatDataBase> builder = Room.databaseBuilder(context,
                    AnonymousChatDataBase.class, DATABASE_NAME);

            // Each migration is keyed by its start and end version, so Room can step from any
            // stored version up to 15, the end of the last step; with no destructive fallback set,
            // a gap in this chain makes opening fail rather than wiping data.
            builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                    MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                    MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10,
                    MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                    MIGRATION_13_14, MIGRATION_14_15);
            // Room otherwise throws when a query runs on the main thread; this lets DAO calls be
            // made from the UI thread, where they block until done.
            builder.allowMainThreadQueries();
            instance = (AnonymousChatDataBase) builder.build();
            instance.executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * The instance returned by build supplies the implementations of these abstract accessors.
     */
    abstract public ConversationDao conversationDao();

    abstract public BlockedUserDao blockedNumberDao();

    abstract public StickerDao stickerDao();

    abstract public SelfieLikeDao selfieLikeDao();

    abstract public UserDao userDao();

    abstract public ChatRoomMessageDao chatRoomMessageDao();

    abstract public MessageDao messageDao();

    abstract public ChatRoomDao chatRoomDao();

    /**
     * Creates chatRooms keyed by id, and chatRoomMessages with its own autoincrement local id plus
     * a separate nullable serverId. After each migration Room checks the schema against the entity
     * definitions and fails on a mismatch, so names, types and nullability here must match the
     * entities exactly.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("CREATE TABLE chatRooms (id INTEGER NOT NULL, name TEXT, description TEXT, timeCreated INTEGER, usersCount INTEGER NOT NULL, refreshTime INTEGER NOT NULL, maxUsers INTEGER NOT NULL, minKarma INTEGER NOT NULL, userKarma INTEGER NOT NULL, PRIMARY KEY(id))");

            _db.execSQL("CREATE TABLE chatRoomMessages (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverId INTEGER, roomId INTEGER NOT NULL, nickname TEXT, type TEXT, gender TEXT, status TEXT, message TEXT, metaInfo TEXT, fromSync INTEGER NOT NULL, timeCreated INTEGER)");
        }
    };

    /**
     * SQLite requires a default for a NOT NULL column added by ALTER TABLE, so the avatarId
     * columns get DEFAULT 0 and existing rows read 0; the conversations columns carry a target
     * prefix and stay nullable, as do all lastActive columns.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            SupportSQLiteDatabase _db = database;

            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN avatarId INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetavatarId INTEGER");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN avatarId INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE chatRoomMessages ADD COLUMN avatarId INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN lastActive TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetlastActive TEXT");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN lastActive TEXT");
        }
    };

    /**
     * Creates friends already including avatarId, lastActive and friendStatus, so later steps add
     * to it only columns introduced after this one.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE friends (id INTEGER NOT NULL, nickname TEXT, gender TEXT, birthYear INTEGER NOT NULL, state TEXT, avatar TEXT, orderIndex INTEGER NOT NULL, lastActive TEXT, avatarId INTEGER NOT NULL, friendStatus TEXT, PRIMARY KEY(id))");

            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN friendStatus TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetfriendStatus TEXT");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN friendStatus TEXT");
        }
    };

    /**
     * Empties messages and chatRoomMessages before adding unique indexes on messageId and
     * serverId, because any duplicate values already stored would make CREATE UNIQUE INDEX fail
     * and abort the upgrade. Locally stored message history is lost on this step, and fromSync is
     * added with DEFAULT 0 to the then-empty table.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("DELETE FROM messages");

            _db.execSQL("CREATE UNIQUE INDEX index_messages_messageId   ON messages (messageId)");

            _db.execSQL("DELETE FROM chatRoomMessages");

            _db.execSQL("CREATE UNIQUE INDEX index_chatRoomMessages_serverId   ON chatRoomMessages (serverId)");

            _db.execSQL("ALTER TABLE messages ADD COLUMN fromSync INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Adds a nullable boost column to the four user-bearing tables, with the target prefix on
     * conversations.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN boost TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetboost TEXT");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN boost TEXT");

            _db.execSQL("ALTER TABLE friends ADD COLUMN boost TEXT");
        }
    };

    /**
     * karma is NOT NULL DEFAULT 0 in availableUsers, conversationUsers and friends but nullable as
     * targetkarma in conversations; existing rows read karma 0 and responseRate null.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN karma INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetkarma INTEGER");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN karma INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE friends ADD COLUMN karma INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN responseRate TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetresponseRate TEXT");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN responseRate TEXT");

            _db.execSQL("ALTER TABLE friends ADD COLUMN responseRate TEXT");
        }
    };

    /**
     * Adds four nullable report_ columns to conversations; rows with no report keep all four null.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE conversations ADD COLUMN report_reporter TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN report_type TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN report_status TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN report_message TEXT");

        }
    };

    /**
     * Adds a nullable country column to the four user-bearing tables.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN country TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetcountry TEXT");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN country TEXT");

            _db.execSQL("ALTER TABLE friends ADD COLUMN country TEXT");
        }
    };

    /**
     * Uses IF NOT EXISTS, unlike the earlier CREATE TABLE statements, so this step does not fail
     * if selfieLikes is already present; all its target columns are nullable.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("CREATE TABLE IF NOT EXISTS selfieLikes (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, seen INTEGER NOT NULL, likedAt INTEGER, targetid INTEGER, targetnickname TEXT, targetgender TEXT, targetbirthYear INTEGER, targetstate TEXT, targetavatar TEXT, targetorderIndex INTEGER, targetlastActive TEXT, targetfriendStatus TEXT, targetavatarId INTEGER, targetboost TEXT, targetkarma INTEGER, targetresponseRate TEXT, targetcountry TEXT)");
        }
    };

    /**
     * Existing conversations get power 0.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE conversations ADD COLUMN power INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * The game_ columns are nullable, so existing conversations have no game data until one is
     * written.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE conversations ADD COLUMN game_id INTEGER");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN game_message TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN game_button TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN game_sessionId INTEGER");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN game_active INTEGER");
        }
    };

    /**
     * gameId defaults to 0 for existing availableUsers rows; avatarUrl is added, nullable, to six
     * tables, with the target prefix on conversations and selfieLikes.
     */
    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN gameId INTEGER NOT NULL DEFAULT 0");

            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN gameImageUrl TEXT");

            _db.execSQL("ALTER TABLE availableUsers ADD COLUMN avatarUrl TEXT");

            _db.execSQL("ALTER TABLE conversations ADD COLUMN targetavatarUrl TEXT");

            _db.execSQL("ALTER TABLE conversationUsers ADD COLUMN avatarUrl TEXT");

            _db.execSQL("ALTER TABLE friends ADD COLUMN avatarUrl TEXT");

            _db.execSQL("ALTER TABLE selfieLikes ADD COLUMN targetavatarUrl TEXT");

            _db.execSQL("ALTER TABLE chatRoomMessages ADD COLUMN avatarUrl TEXT");
        }
    };

    /**
     * order is backquoted because ORDER is an SQL keyword and the statement would not parse
     * unquoted; existing rooms get order 0.
     */
    public static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE chatRooms ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Existing rooms read gameEnabled as 0.
     */
    public static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            SupportSQLiteDatabase _db = database;
            _db.execSQL("ALTER TABLE chatRooms ADD COLUMN gameEnabled INTEGER NOT NULL DEFAULT 0");
        }
    };
}
