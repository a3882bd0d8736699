/*
 * Stores and reads three user tables (friends, availableUsers, conversationUsers) in a Room
 * database, turning entity objects into SQL rows and rows back into objects. The constructor
 * builds reusable insert, update and delete statements once. Most write methods run one of those
 * statements inside a transaction that commits only if no exception escapes, while two wrap the
 * superclass's own method in a transaction. Enum-typed fields pass through Converters on both
 * write and read, and the other fields are bound or read directly by column name. Friends and
 * available users come back as paged DataSource factories ordered by orderIndex, a conversation
 * user is found by nickname either once or as LiveData that re-runs when its table changes, and
 * two methods count rows.
 */
package dalvinex.anonymous.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dalvinex.anonymous.chat.db.model.Friend;

import app.model.ContactMode;
import app.model.DatingIntent;
import app.model.FriendStatus;
import app.model.Gender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserDao's query methods and overrides its two list-replacing methods only to put a
 * transaction around them. One instance holds one set of prepared statements tied to a single
 * database, so it should be created once per database.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl extends UserDao {
  /**
   * Database that every statement, query and transaction in this class runs on; its
   * beginTransaction/setTransactionSuccessful/endTransaction sequence is what makes each write
   * all-or-nothing.
   */
  private final RoomDatabase __db;

  /**
   * Insert-or-replace statement for the friends table, with 15 bound columns in a fixed order that
   * bind() must follow.
   */
  private final EntityInsertionAdapter<Friend> __insertionAdapterOfFriend;

  /**
   * Same as the friends insert but for availableUsers, which has two extra columns (gameId,
   * gameImageUrl) for 17 in total.
   */
  private final EntityInsertionAdapter<AvailableUser> __insertionAdapterOfAvailableUser;

  /**
   * Insert-or-replace for conversationUsers, which has the same 15 columns as friends.
   */
  private final EntityInsertionAdapter<ConversationUser> __insertionAdapterOfConversationUser;

  /**
   * Update for conversationUsers that matches the row by id; used only by updateConversationUser.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationUser> __updateAdapterOfConversationUser;

  /**
   * Shared DELETE that empties friends; acquired and released around each clearFriends call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearFriends;

  /**
   * Shared DELETE that empties availableUsers; acquired and released around each
   * clearAvailableUsers call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAvailableUsers;

  /**
   * Runs no SQL. Each adapter only supplies its SQL text and a bind routine, and Room compiles the
   * statement when it is first needed and reuses it on later calls.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on the table's primary key or a unique column is
        // deleted and the new one is written in its place, so re-inserting a friend overwrites
        // rather than fails. The column list order defines placeholder positions 1 to 15 used in
        // bind().
        return "INSERT OR REPLACE INTO `friends` (`id`,`nickname`,`gender`,`birthYear`,`state`,`avatar`,`orderIndex`,`lastActive`,`friendStatus`,`avatarId`,`boost`,`karma`,`responseRate`,`country`,`avatarUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        // Placeholder indexes are 1-based and must match the column order in createQuery; shifting
        // one index would silently store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound as SQL NULL explicitly, because bindString does not take a
        // null value.
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        final String _tmp;
        // The gender is stored as the string the converter returns; if the converter returns null
        // the column gets NULL rather than a string.
        _tmp = Converters.genderToString(value.getGender());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getBirthYear());
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        final String _tmp_1;
        // The value from getAvatar goes through avatarToString and lands in the avatar column; on
        // read it comes back through stringToAvatar as a DatingIntent.
        _tmp_1 = Converters.avatarToString(value.getAvatar());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getOrderIndex());
        if (value.getLastActive() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastActive());
        }
        final String _tmp_2;
        // Friend status is kept as text, so reading it back depends on stringToFriendStatus
        // accepting whatever FriendStatusToString produced here.
        _tmp_2 = Converters.FriendStatusToString(value.getFriendStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        stmt.bindLong(10, value.getAvatarId());
        final String _tmp_3;
        // The boost value is converted with BoostToString; on read the same column goes through
        // stringToBoost and is stored as a ContactMode.
        _tmp_3 = Converters.BoostToString(value.getBoost());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getKarma());
        if (value.getResponseRate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getResponseRate());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAvatarUrl());
        }
      }
    };
    this.__insertionAdapterOfAvailableUser = new EntityInsertionAdapter<AvailableUser>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders: the first 15 use the same order as friends, then gameId at 16
        // and gameImageUrl at 17.
        return "INSERT OR REPLACE INTO `availableUsers` (`id`,`nickname`,`gender`,`birthYear`,`state`,`avatar`,`orderIndex`,`lastActive`,`friendStatus`,`avatarId`,`boost`,`karma`,`responseRate`,`country`,`avatarUrl`,`gameId`,`gameImageUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AvailableUser value) {
        // Positions 1 to 15 are bound exactly as in the friends adapter, so a change to one column
        // order must be made in both places.
        stmt.bindLong(1, value.getId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        final String _tmp;
        _tmp = Converters.genderToString(value.getGender());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getBirthYear());
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        final String _tmp_1;
        _tmp_1 = Converters.avatarToString(value.getAvatar());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getOrderIndex());
        if (value.getLastActive() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastActive());
        }
        final String _tmp_2;
        _tmp_2 = Converters.FriendStatusToString(value.getFriendStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        stmt.bindLong(10, value.getAvatarId());
        final String _tmp_3;
        _tmp_3 = Converters.BoostToString(value.getBoost());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getKarma());
        if (value.getResponseRate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getResponseRate());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAvatarUrl());
        }
        // gameId is bound as a number with no null branch, unlike gameImageUrl just below, which
        // may be NULL.
        stmt.bindLong(16, value.getGameId());
        if (value.getGameImageUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGameImageUrl());
        }
      }
    };
    this.__insertionAdapterOfConversationUser = new EntityInsertionAdapter<ConversationUser>(__db) {
      @Override
      public String createQuery() {
        // Same 15 columns and order as the friends insert, so the bind routine below mirrors that
        // one field for field.
        return "INSERT OR REPLACE INTO `conversationUsers` (`id`,`nickname`,`gender`,`birthYear`,`state`,`avatar`,`orderIndex`,`lastActive`,`friendStatus`,`avatarId`,`boost`,`karma`,`responseRate`,`country`,`avatarUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationUser value) {
        // id is the row key here; inserting a user whose id already exists replaces that row.
        stmt.bindLong(1, value.getId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        final String _tmp;
        _tmp = Converters.genderToString(value.getGender());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getBirthYear());
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        final String _tmp_1;
        _tmp_1 = Converters.avatarToString(value.getAvatar());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getOrderIndex());
        if (value.getLastActive() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastActive());
        }
        final String _tmp_2;
        _tmp_2 = Converters.FriendStatusToString(value.getFriendStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        stmt.bindLong(10, value.getAvatarId());
        final String _tmp_3;
        _tmp_3 = Converters.BoostToString(value.getBoost());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getKarma());
        if (value.getResponseRate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getResponseRate());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAvatarUrl());
        }
      }
    };
    this.__updateAdapterOfConversationUser = new EntityDeletionOrUpdateAdapter<ConversationUser>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: 15 for the SET list and one for WHERE. OR ABORT means a constraint
        // failure stops the statement with an exception, which then rolls back the surrounding
        // transaction.
        return "UPDATE OR ABORT `conversationUsers` SET `id` = ?,`nickname` = ?,`gender` = ?,`birthYear` = ?,`state` = ?,`avatar` = ?,`orderIndex` = ?,`lastActive` = ?,`friendStatus` = ?,`avatarId` = ?,`boost` = ?,`karma` = ?,`responseRate` = ?,`country` = ?,`avatarUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationUser value) {
        // The SET list also rewrites id, but the same value is bound again at 16, so a row is only
        // overwritten with its own id.
        stmt.bindLong(1, value.getId());
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        final String _tmp;
        _tmp = Converters.genderToString(value.getGender());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getBirthYear());
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        final String _tmp_1;
        _tmp_1 = Converters.avatarToString(value.getAvatar());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getOrderIndex());
        if (value.getLastActive() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastActive());
        }
        final String _tmp_2;
        _tmp_2 = Converters.FriendStatusToString(value.getFriendStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        stmt.bindLong(10, value.getAvatarId());
        final String _tmp_3;
        _tmp_3 = Converters.BoostToString(value.getBoost());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getKarma());
        if (value.getResponseRate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getResponseRate());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getAvatarUrl());
        }
        // Binds the WHERE key. For a user with id 42, positions 1 and 16 both get 42, so the
        // statement updates the row whose id is 42 and leaves its key as 42.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfClearFriends = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in friends is removed.
        final String _query = "DELETE FROM friends";
        return _query;
      }
    };
    this.__preparedStmtOfClearAvailableUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in availableUsers is removed.
        final String _query = "DELETE FROM availableUsers";
        return _query;
      }
    };
  }

  @Override
  public void insertFriends(final Friend... friends) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction; it throws instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // All entities in the varargs array go in under one transaction, so a failure on any one of
    // them undoes the ones already inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriend.insert(friends);
      // Marking success must come after the last write; endTransaction in finally commits only if
      // this line was reached, otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAvailableUsers(final AvailableUser... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertFriends: every user in the array is written, or none are
      // if one fails.
      __insertionAdapterOfAvailableUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConversationUsers(final ConversationUser... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are written in array order with OR REPLACE, so two users with the same id in one call
      // leave a single row holding the later user's values.
      __insertionAdapterOfConversationUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConversationUser(final ConversationUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but the count is dropped here. A user whose id
      // matches no row changes nothing and raises no error.
      __updateAdapterOfConversationUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFriendsAndDeleteOld(final List<Friend> list) {
    // Wraps the superclass's version of this method in one transaction, so all its database work
    // commits together or rolls back together. Writes it makes through this DAO open nested
    // transactions that commit only when this outer one does.
    __db.beginTransaction();
    try {
      // Whatever the superclass method does runs between begin and end; an exception from it skips
      // setTransactionSuccessful and undoes everything it wrote.
      super.insertFriendsAndDeleteOld(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUsersAndDeleteOld(final List<AvailableUser> list) {
    // Same wrapping as insertFriendsAndDeleteOld, applied to the superclass's available-user
    // version.
    __db.beginTransaction();
    try {
      super.insertUsersAndDeleteOld(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearFriends() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared DELETE statement before the transaction starts; the finally block must
    // release it so the next caller can reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearFriends.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count is returned by executeUpdateDelete but not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed out again while this
      // transaction is still open.
      __preparedStmtOfClearFriends.release(_stmt);
    }
  }

  @Override
  public void clearAvailableUsers() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute and release order as clearFriends, on the availableUsers statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAvailableUsers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAvailableUsers.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Friend> getFriends() {
    final String _sql = "SELECT * FROM friends order by orderIndex";
    // The query object is acquired once per getFriends call and shared by every DataSource this
    // factory creates, so it is never released here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Friend>() {
      @Override
      public LimitOffsetDataSource<Friend> create() {
        // The paging source reads pages by LIMIT and OFFSET over the ordered query and watches the
        // friends table; any write to friends invalidates it, and the paging library then calls
        // create() again for a fresh source. The false argument means page loads are not wrapped
        // in their own transaction.
        return new LimitOffsetDataSource<Friend>(__db, _statement, false, "friends") {
          @Override
          protected List<Friend> convertRows(Cursor cursor) {
            // Columns are found by name, so the SELECT * column order does not matter; a missing
            // column makes getColumnIndexOrThrow throw instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(cursor, "birthYear");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderIndex");
            final int _cursorIndexOfLastActive = CursorUtil.getColumnIndexOrThrow(cursor, "lastActive");
            final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(cursor, "friendStatus");
            final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(cursor, "avatarId");
            final int _cursorIndexOfBoost = CursorUtil.getColumnIndexOrThrow(cursor, "boost");
            final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(cursor, "karma");
            final int _cursorIndexOfResponseRate = CursorUtil.getColumnIndexOrThrow(cursor, "responseRate");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
            // Pre-sizes the list to the page's row count, which is only the rows in this page, not
            // the whole table.
            final List<Friend> _result = new ArrayList<Friend>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Friend _item;
              _item = new Friend();
              // Each row becomes a new Friend filled through setters; numeric columns are read
              // with getInt and text columns with getString, which gives null for SQL NULL.
              _item.setId(cursor.getInt(_cursorIndexOfId));
              _item.setNickname(cursor.getString(_cursorIndexOfNickname));
              final Gender _tmpGender;
              _tmpGender = Converters.stringToGender(cursor.getString(_cursorIndexOfGender));
              _item.setGender(_tmpGender);
              _item.setBirthYear(cursor.getInt(_cursorIndexOfBirthYear));
              _item.setState(cursor.getString(_cursorIndexOfState));
              final DatingIntent _tmpAvatar;
              // The avatar column comes back as a DatingIntent through stringToAvatar, the reverse
              // of avatarToString used when writing.
              _tmpAvatar = Converters.stringToAvatar(cursor.getString(_cursorIndexOfAvatar));
              _item.setAvatar(_tmpAvatar);
              _item.setOrderIndex(cursor.getInt(_cursorIndexOfOrderIndex));
              _item.setLastActive(cursor.getString(_cursorIndexOfLastActive));
              final FriendStatus _tmpFriendStatus;
              _tmpFriendStatus = Converters.stringToFriendStatus(cursor.getString(_cursorIndexOfFriendStatus));
              _item.setFriendStatus(_tmpFriendStatus);
              _item.setAvatarId(cursor.getInt(_cursorIndexOfAvatarId));
              final ContactMode _tmpBoost;
              // The boost column is read back through stringToBoost into a ContactMode.
              _tmpBoost = Converters.stringToBoost(cursor.getString(_cursorIndexOfBoost));
              _item.setBoost(_tmpBoost);
              _item.setKarma(cursor.getInt(_cursorIndexOfKarma));
              _item.setResponseRate(cursor.getString(_cursorIndexOfResponseRate));
              _item.setCountry(cursor.getString(_cursorIndexOfCountry));
              _item.setAvatarUrl(cursor.getString(_cursorIndexOfAvatarUrl));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, AvailableUser> getAllAvailableUsers() {
    final String _sql = "SELECT * FROM availableUsers order by orderIndex";
    // As in getFriends, this one query object serves every DataSource the factory produces.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, AvailableUser>() {
      @Override
      public LimitOffsetDataSource<AvailableUser> create() {
        // Invalidation is tied to the availableUsers table, so clearAvailableUsers or any insert
        // there triggers a reload through a new source.
        return new LimitOffsetDataSource<AvailableUser>(__db, _statement, false, "availableUsers") {
          @Override
          protected List<AvailableUser> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(cursor, "birthYear");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderIndex");
            final int _cursorIndexOfLastActive = CursorUtil.getColumnIndexOrThrow(cursor, "lastActive");
            final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(cursor, "friendStatus");
            final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(cursor, "avatarId");
            final int _cursorIndexOfBoost = CursorUtil.getColumnIndexOrThrow(cursor, "boost");
            final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(cursor, "karma");
            final int _cursorIndexOfResponseRate = CursorUtil.getColumnIndexOrThrow(cursor, "responseRate");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
            // The two game columns exist only in availableUsers; lookups for them would throw
            // against the friends table.
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(cursor, "gameId");
            final int _cursorIndexOfGameImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "gameImageUrl");
            final List<AvailableUser> _result = new ArrayList<AvailableUser>(cursor.getCount());
            while(cursor.moveToNext()) {
              final AvailableUser _item;
              _item = new AvailableUser();
              _item.setId(cursor.getInt(_cursorIndexOfId));
              _item.setNickname(cursor.getString(_cursorIndexOfNickname));
              final Gender _tmpGender;
              _tmpGender = Converters.stringToGender(cursor.getString(_cursorIndexOfGender));
              _item.setGender(_tmpGender);
              _item.setBirthYear(cursor.getInt(_cursorIndexOfBirthYear));
              _item.setState(cursor.getString(_cursorIndexOfState));
              final DatingIntent _tmpAvatar;
              _tmpAvatar = Converters.stringToAvatar(cursor.getString(_cursorIndexOfAvatar));
              _item.setAvatar(_tmpAvatar);
              _item.setOrderIndex(cursor.getInt(_cursorIndexOfOrderIndex));
              _item.setLastActive(cursor.getString(_cursorIndexOfLastActive));
              final FriendStatus _tmpFriendStatus;
              _tmpFriendStatus = Converters.stringToFriendStatus(cursor.getString(_cursorIndexOfFriendStatus));
              _item.setFriendStatus(_tmpFriendStatus);
              _item.setAvatarId(cursor.getInt(_cursorIndexOfAvatarId));
              final ContactMode _tmpBoost;
              _tmpBoost = Converters.stringToBoost(cursor.getString(_cursorIndexOfBoost));
              _item.setBoost(_tmpBoost);
              _item.setKarma(cursor.getInt(_cursorIndexOfKarma));
              _item.setResponseRate(cursor.getString(_cursorIndexOfResponseRate));
              _item.setCountry(cursor.getString(_cursorIndexOfCountry));
              _item.setAvatarUrl(cursor.getString(_cursorIndexOfAvatarUrl));
              // gameId is read with getInt, so a NULL in that column is returned as 0.
              _item.setGameId(cursor.getInt(_cursorIndexOfGameId));
              _item.setGameImageUrl(cursor.getString(_cursorIndexOfGameImageUrl));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public ConversationUser findConversationUser(final String nickname) {
    // Matches on exact nickname equality with no ORDER BY; if several rows share a nickname, which
    // one comes back depends on SQLite's scan order.
    final String _sql = "SELECT * FROM conversationUsers where nickname = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null nickname is bound as NULL, and nickname = NULL is never true in SQL, so a null
    // argument always yields a null result.
    if (nickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nickname);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
      final int _cursorIndexOfLastActive = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActive");
      final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStatus");
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
      final int _cursorIndexOfBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "boost");
      final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
      final int _cursorIndexOfResponseRate = CursorUtil.getColumnIndexOrThrow(_cursor, "responseRate");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final ConversationUser _result;
      // Only the first row is used; an empty result leaves the method returning null, so callers
      // must check for null.
      if(_cursor.moveToFirst()) {
        _result = new ConversationUser();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        final Gender _tmpGender;
        _tmpGender = Converters.stringToGender(_cursor.getString(_cursorIndexOfGender));
        _result.setGender(_tmpGender);
        _result.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        final DatingIntent _tmpAvatar;
        _tmpAvatar = Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setAvatar(_tmpAvatar);
        _result.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
        _result.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
        final FriendStatus _tmpFriendStatus;
        _tmpFriendStatus = Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus));
        _result.setFriendStatus(_tmpFriendStatus);
        _result.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
        final ContactMode _tmpBoost;
        _tmpBoost = Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost));
        _result.setBoost(_tmpBoost);
        _result.setKarma(_cursor.getInt(_cursorIndexOfKarma));
        _result.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
        _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _result.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object returned to Room's pool even when mapping
      // throws, so neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query as findConversationUser, but it returns LiveData that recomputes whenever
   * conversationUsers changes and maps the row into a User rather than a ConversationUser.
   */
  @Override
  public LiveData<User> findConversationUserByTarget(final String nickname) {
    // The nickname is bound once here, so every later re-run of the LiveData looks up the same
    // nickname.
    final String _sql = "SELECT * FROM conversationUsers where nickname = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nickname);
    }
    // The table list tells Room's invalidation tracker which table to watch; while the LiveData
    // has active observers, each change to conversationUsers runs call() again off the main
    // thread. The false argument means each re-run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversationUsers"}, false, new Callable<User>() {
      @Override
      protected void finalize() {
        // The query object is reused by every re-run of call(), so it is released only when this
        // Callable itself is finalized, not after each query.
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        // Each run opens a new cursor over the same bound statement; with a null nickname the
        // cursor is empty and the LiveData emits null.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          final int _cursorIndexOfLastActive = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActive");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friendStatus");
          final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
          final int _cursorIndexOfBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "boost");
          final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "karma");
          final int _cursorIndexOfResponseRate = CursorUtil.getColumnIndexOrThrow(_cursor, "responseRate");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final User _result;
          // As with the one-shot lookup, only the first matching row is mapped, and no match emits
          // null to observers.
          if(_cursor.moveToFirst()) {
            _result = new User();
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
            final Gender _tmpGender;
            _tmpGender = Converters.stringToGender(_cursor.getString(_cursorIndexOfGender));
            _result.setGender(_tmpGender);
            _result.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
            _result.setState(_cursor.getString(_cursorIndexOfState));
            final DatingIntent _tmpAvatar;
            _tmpAvatar = Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar));
            _result.setAvatar(_tmpAvatar);
            _result.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
            _result.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
            final FriendStatus _tmpFriendStatus;
            _tmpFriendStatus = Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus));
            _result.setFriendStatus(_tmpFriendStatus);
            _result.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
            final ContactMode _tmpBoost;
            _tmpBoost = Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost));
            _result.setBoost(_tmpBoost);
            _result.setKarma(_cursor.getInt(_cursorIndexOfKarma));
            _result.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
            _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
            _result.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays open for the next run.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int getFriendsCount() {
    // COUNT(id) counts rows whose id is not NULL.
    final String _sql = "SELECT COUNT(id) FROM friends";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // An aggregate COUNT always returns exactly one row, so for an empty table the value read
        // here is 0; the else branch is only a fallback.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    // Counts rows in availableUsers, not friends, despite the generic method name.
    final String _sql = "SELECT COUNT(id) FROM availableUsers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // As in getFriendsCount, the single aggregate row holds the count, and an empty table
        // gives 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
