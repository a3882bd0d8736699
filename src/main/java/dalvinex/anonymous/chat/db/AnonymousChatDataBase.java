package dalvinex.anonymous.chat.db;

import android.content.Context;

import d.x.i_2;

import dalvinex.anonymous.chat.db.dao.ChatRoomDao;
import dalvinex.anonymous.chat.db.dao.ChatRoomMessageDao;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide single database. Every caller shares one instance created by init.
 */
public abstract class AnonymousChatDataBase extends i_2 {

    private static AnonymousChatDataBase instance;

    public static final String DATABASE_NAME = "anonymous-chat-database";

    /**
     * Throws until init has run. It never builds the instance lazily.
     */
    public static AnonymousChatDataBase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Instance is null. init(Context context) must be called " +
                    "before getting the instance.");
        }
        return instance;
    }

    private Executor executor;

    /**
     * Only the first call builds the database. Later calls return at once and ignore their
     * context.
     */
    public static void init(Context context) {
        if (instance == null) {
            i_2.a builder = d.s.h0.a.h(context,
                    AnonymousChatDataBase.class, DATABASE_NAME);

            // Covers every one-step upgrade from version 1 to 15. Each new schema version needs
            // its step appended here.
            builder.a(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                    MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
                    MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10,
                    MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
                    MIGRATION_13_14, MIGRATION_14_15);
            builder.h = true;
            instance = (AnonymousChatDataBase) builder.b();
            // A single thread runs submitted tasks one at a time, in order.
            instance.executor = Executors.newSingleThreadExecutor();
        }
    }

    abstract public ConversationDao conversationDao();

    abstract public BlockedUserDao blockedNumberDao();

    abstract public StickerDao stickerDao();

    abstract public SelfieLikeDao selfieLikeDao();

    abstract public UserDao userDao();

    abstract public ChatRoomMessageDao chatRoomMessageDao();

    abstract public MessageDao messageDao();

    abstract public ChatRoomDao chatRoomDao();

    /**
     * Every migration below takes exactly one version step. Its from and to numbers must stay
     * consecutive.
     */
    public static final d.x.q.a MIGRATION_1_2 = new d.x.q.a(1, 2) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("CREATE TABLE chatRooms (id INTEGER NOT NULL, name TEXT, description TEXT, timeCreated INTEGER, usersCount INTEGER NOT NULL, refreshTime INTEGER NOT NULL, maxUsers INTEGER NOT NULL, minKarma INTEGER NOT NULL, userKarma INTEGER NOT NULL, PRIMARY KEY(id))");

            _db.p.execSQL("CREATE TABLE chatRoomMessages (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, serverId INTEGER, roomId INTEGER NOT NULL, nickname TEXT, type TEXT, gender TEXT, status TEXT, message TEXT, metaInfo TEXT, fromSync INTEGER NOT NULL, timeCreated INTEGER)");
        }
    };

    public static final d.x.q.a MIGRATION_2_3 = new d.x.q.a(2, 3) {
        @Override
        public void migrate(d.z.a.b_2 database) {

            d.z.a.g.a _db = (d.z.a.g.a) database;

            // SQLite needs a non-null default to add a NOT NULL column, so existing rows get 0.
            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN avatarId INTEGER NOT NULL DEFAULT 0");

            // The target-prefixed conversation columns are left nullable, unlike the matching
            // columns in the other tables.
            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetavatarId INTEGER");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN avatarId INTEGER NOT NULL DEFAULT 0");

            _db.p.execSQL("ALTER TABLE chatRoomMessages ADD COLUMN avatarId INTEGER NOT NULL DEFAULT 0");

            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN lastActive TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetlastActive TEXT");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN lastActive TEXT");
        }
    };

    public static final d.x.q.a MIGRATION_3_4 = new d.x.q.a(3, 4) {
        @Override
        public void migrate(d.z.a.b_2 database) {

            ((d.z.a.g.a) database).p.execSQL("CREATE TABLE friends (id INTEGER NOT NULL, nickname TEXT, gender TEXT, birthYear INTEGER NOT NULL, state TEXT, avatar TEXT, orderIndex INTEGER NOT NULL, lastActive TEXT, avatarId INTEGER NOT NULL, friendStatus TEXT, PRIMARY KEY(id))");

            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN friendStatus TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetfriendStatus TEXT");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN friendStatus TEXT");
        }
    };

    public static final d.x.q.a MIGRATION_4_5 = new d.x.q.a(4, 5) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            // Rows are cleared first so the unique index cannot fail on duplicate messageId values
            // already stored.
            _db.p.execSQL("DELETE FROM messages");

            _db.p.execSQL("CREATE UNIQUE INDEX index_messages_messageId   ON messages (messageId)");

            _db.p.execSQL("DELETE FROM chatRoomMessages");

            // SQLite treats each NULL as distinct under a unique index, so rows without a serverId
            // can still coexist.
            _db.p.execSQL("CREATE UNIQUE INDEX index_chatRoomMessages_serverId   ON chatRoomMessages (serverId)");

            _db.p.execSQL("ALTER TABLE messages ADD COLUMN fromSync INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final d.x.q.a MIGRATION_5_6 = new d.x.q.a(5, 6) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN boost TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetboost TEXT");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN boost TEXT");

            // friends exists only from version 4, so it must be altered after MIGRATION_3_4 has
            // run.
            _db.p.execSQL("ALTER TABLE friends ADD COLUMN boost TEXT");
        }
    };

    public static final d.x.q.a MIGRATION_6_7 = new d.x.q.a(6, 7) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            // Existing users get karma 0, while targetkarma on conversations stays NULL.
            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN karma INTEGER NOT NULL DEFAULT 0");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetkarma INTEGER");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN karma INTEGER NOT NULL DEFAULT 0");

            _db.p.execSQL("ALTER TABLE friends ADD COLUMN karma INTEGER NOT NULL DEFAULT 0");

            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN responseRate TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetresponseRate TEXT");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN responseRate TEXT");

            _db.p.execSQL("ALTER TABLE friends ADD COLUMN responseRate TEXT");
        }
    };

    public static final d.x.q.a MIGRATION_7_8 = new d.x.q.a(7, 8) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN report_reporter TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN report_type TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN report_status TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN report_message TEXT");

        }
    };

    public static final d.x.q.a MIGRATION_8_9 = new d.x.q.a(8, 9) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN country TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetcountry TEXT");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN country TEXT");

            _db.p.execSQL("ALTER TABLE friends ADD COLUMN country TEXT");
        }
    };

    public static final d.x.q.a MIGRATION_9_10 = new d.x.q.a(9, 10) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            // IF NOT EXISTS leaves an existing selfieLikes table as it is, without checking its
            // columns.
            _db.p.execSQL("CREATE TABLE IF NOT EXISTS selfieLikes (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, seen INTEGER NOT NULL, likedAt INTEGER, targetid INTEGER, targetnickname TEXT, targetgender TEXT, targetbirthYear INTEGER, targetstate TEXT, targetavatar TEXT, targetorderIndex INTEGER, targetlastActive TEXT, targetfriendStatus TEXT, targetavatarId INTEGER, targetboost TEXT, targetkarma INTEGER, targetresponseRate TEXT, targetcountry TEXT)");
        }
    };

    public static final d.x.q.a MIGRATION_10_11 = new d.x.q.a(10, 11) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN power INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final d.x.q.a MIGRATION_11_12 = new d.x.q.a(11, 12) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            // The game columns are all nullable, so conversations with no game keep NULLs.
            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN game_id INTEGER");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN game_message TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN game_button TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN game_sessionId INTEGER");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN game_active INTEGER");
        }
    };

    public static final d.x.q.a MIGRATION_12_13 = new d.x.q.a(12, 13) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN gameId INTEGER NOT NULL DEFAULT 0");

            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN gameImageUrl TEXT");

            _db.p.execSQL("ALTER TABLE availableUsers ADD COLUMN avatarUrl TEXT");

            _db.p.execSQL("ALTER TABLE conversations ADD COLUMN targetavatarUrl TEXT");

            _db.p.execSQL("ALTER TABLE conversationUsers ADD COLUMN avatarUrl TEXT");

            _db.p.execSQL("ALTER TABLE friends ADD COLUMN avatarUrl TEXT");

            _db.p.execSQL("ALTER TABLE selfieLikes ADD COLUMN targetavatarUrl TEXT");

            _db.p.execSQL("ALTER TABLE chatRoomMessages ADD COLUMN avatarUrl TEXT");
        }
    };

    public static final d.x.q.a MIGRATION_13_14 = new d.x.q.a(13, 14) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            // Backticks are needed because ORDER is an SQL keyword.
            _db.p.execSQL("ALTER TABLE chatRooms ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final d.x.q.a MIGRATION_14_15 = new d.x.q.a(14, 15) {
        @Override
        public void migrate(d.z.a.b_2 database) {
            d.z.a.g.a _db = (d.z.a.g.a) database;
            // Existing rooms get 0 until the server sends a value.
            _db.p.execSQL("ALTER TABLE chatRooms ADD COLUMN gameEnabled INTEGER NOT NULL DEFAULT 0");
        }
    };
}
