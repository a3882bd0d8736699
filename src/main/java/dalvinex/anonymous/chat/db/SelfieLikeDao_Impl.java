/*
 * Stores selfie likes in a RoomDatabase. Each SelfieLike row holds its own id, seen flag and liked
 * time, plus a flattened copy of a User in the target-prefixed columns. Writes go through an
 * insertion adapter that maps each object to the 18 statement parameters. Reads rebuild objects
 * from a cursor using the same column mapping, so both sides must change together. Writes and the
 * delete run inside a database transaction. The read returns LiveData that re-runs its query
 * whenever the selfieLikes table is reported changed.
 */
package dalvinex.anonymous.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dalvinex.anonymous.chat.db.model.SelfieLike;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SelfieLikeDao_Impl implements SelfieLikeDao {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement and binder shared by every insertLikes call.
   */
  private final EntityInsertionAdapter<SelfieLike> __insertionAdapterOfSelfieLike;

  /**
   * Pooled DELETE statement, acquired and released around each clearLikes call so that one
   * compiled statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLikes;

  public SelfieLikeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSelfieLike = new EntityInsertionAdapter<SelfieLike>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites an existing row with a conflicting key instead of failing.
        // nullif(?, 0) stores NULL when the id is 0, so an object that was never saved leaves the
        // key to the database rather than writing 0. Parameter positions follow the column list: 1
        // is id, 2 is seen, 3 is likedAt, and 4 to 18 are the target columns.
        return "INSERT OR REPLACE INTO `selfieLikes` (`id`,`seen`,`likedAt`,`targetid`,`targetnickname`,`targetgender`,`targetbirthYear`,`targetstate`,`targetavatar`,`targetorderIndex`,`targetlastActive`,`targetfriendStatus`,`targetavatarId`,`targetboost`,`targetkarma`,`targetresponseRate`,`targetcountry`,`targetavatarUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelfieLike value) {
        // Position 1 feeds the nullif above, so 0 here means no id yet.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // A missing liked time converts to a null Long and is stored as SQL NULL rather than as a
        // number.
        final Long _tmp_1 = Converters.dateToTimestamp(value.getLikedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // The user is flattened into columns 4 to 18. Every String or converted value is checked
        // for null, because binding a null needs an explicit bindNull.
        final User _tmpUser = value.getUser();
        if (_tmpUser != null) {
          // Primitive fields (id, birth year, order index, avatar id, karma) are always bound as
          // numbers whenever a user exists, so a present user never writes all 15 target columns
          // as NULL.
          stmt.bindLong(4, _tmpUser.getId());
          if (_tmpUser.getNickname() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpUser.getNickname());
          }
          final String _tmp_2 = Converters.genderToString(_tmpUser.getGender());
          if (_tmp_2 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmp_2);
          }
          stmt.bindLong(7, _tmpUser.getBirthYear());
          if (_tmpUser.getState() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpUser.getState());
          }
          final String _tmp_3 = Converters.avatarToString(_tmpUser.getAvatar());
          if (_tmp_3 == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_3);
          }
          stmt.bindLong(10, _tmpUser.getOrderIndex());
          if (_tmpUser.getLastActive() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpUser.getLastActive());
          }
          final String _tmp_4 = Converters.FriendStatusToString(_tmpUser.getFriendStatus());
          if (_tmp_4 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmp_4);
          }
          stmt.bindLong(13, _tmpUser.getAvatarId());
          final String _tmp_5 = Converters.BoostToString(_tmpUser.getBoost());
          if (_tmp_5 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmp_5);
          }
          stmt.bindLong(15, _tmpUser.getKarma());
          if (_tmpUser.getResponseRate() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpUser.getResponseRate());
          }
          if (_tmpUser.getCountry() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpUser.getCountry());
          }
          if (_tmpUser.getAvatarUrl() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpUser.getAvatarUrl());
          }
        } else {
          // With no user, all 15 target columns become NULL. That is exactly the pattern the
          // reader treats as an absent user, so a null user round-trips as null.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    // Takes no parameters and removes every row of selfieLikes.
    this.__preparedStmtOfClearLikes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM selfieLikes";
        return _query;
      }
    };
  }

  @Override
  public void clearLikes() {
    // Room's check against blocking calls made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLikes.acquire();
    // The delete runs in its own transaction; if setTransactionSuccessful is not reached,
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for reuse even if the delete throws.
      __preparedStmtOfClearLikes.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SelfieLike>> getSelfieLikes() {
    // There is no WHERE or ORDER BY, so every row is returned in whatever order SQLite yields.
    final String _sql = "SELECT * FROM selfieLikes";
    // Zero bind arguments. The query object lives as long as the LiveData callable and is released
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on first observation and again whenever a write such as insertLikes or
    // clearLikes invalidates the selfieLikes table. The false argument means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"selfieLikes"}, false, new Callable<List<SelfieLike>>() {
      @Override
      public List<SelfieLike> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name, so a renamed or missing column throws here
          // instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfLikedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "likedAt");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "targetid");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "targetnickname");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "targetgender");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "targetbirthYear");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "targetstate");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "targetavatar");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "targetorderIndex");
          final int _cursorIndexOfLastActive = CursorUtil.getColumnIndexOrThrow(_cursor, "targetlastActive");
          final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "targetfriendStatus");
          final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetavatarId");
          final int _cursorIndexOfBoost = CursorUtil.getColumnIndexOrThrow(_cursor, "targetboost");
          final int _cursorIndexOfKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "targetkarma");
          final int _cursorIndexOfResponseRate = CursorUtil.getColumnIndexOrThrow(_cursor, "targetresponseRate");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "targetcountry");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "targetavatarUrl");
          // Presized to the row count. An empty table yields an empty list, never null.
          final List<SelfieLike> _result = new ArrayList<SelfieLike>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _tmpUser;
            // A user counts as absent only when every one of the 15 target columns is NULL.
            // Example: a row written with a user whose nickname and other strings are null still
            // has targetid and the other numeric columns filled, so it reads back as a User with
            // null strings.
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthYear) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfLastActive) && _cursor.isNull(_cursorIndexOfFriendStatus) && _cursor.isNull(_cursorIndexOfAvatarId) && _cursor.isNull(_cursorIndexOfBoost) && _cursor.isNull(_cursorIndexOfKarma) && _cursor.isNull(_cursorIndexOfResponseRate) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpUser = null;
            } else {
              // Strings and converted values are passed through even when null; the converters
              // decide what a null column becomes.
              _tmpUser = new User();
              _tmpUser.setId(_cursor.getInt(_cursorIndexOfId_1));
              _tmpUser.setNickname(_cursor.getString(_cursorIndexOfNickname));
              _tmpUser.setGender(Converters.stringToGender(_cursor.getString(_cursorIndexOfGender)));
              _tmpUser.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
              _tmpUser.setState(_cursor.getString(_cursorIndexOfState));
              _tmpUser.setAvatar(Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar)));
              _tmpUser.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
              _tmpUser.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
              _tmpUser.setFriendStatus(Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus)));
              _tmpUser.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
              _tmpUser.setBoost(Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost)));
              _tmpUser.setKarma(_cursor.getInt(_cursorIndexOfKarma));
              _tmpUser.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
              _tmpUser.setCountry(_cursor.getString(_cursorIndexOfCountry));
              _tmpUser.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
            }
            final SelfieLike _item;
            _item = new SelfieLike();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            // Any non-zero value reads as seen, matching the 1 or 0 written by bind.
            _tmpSeen = _tmp != 0;
            _item.setSeen(_tmpSeen);
            final Long _tmp_1;
            // NULL must be checked before reading, because getLong returns a primitive and cannot
            // express NULL.
            if (_cursor.isNull(_cursorIndexOfLikedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLikedAt);
            }
            _item.setLikedAt(Converters.fromTimestamp(_tmp_1));
            // The user assigned here is null when the all-NULL check above matched.
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the query object acquired in getSelfieLikes once the callable itself is
        // finalized.
        _statement.release();
      }
    });
  }

  @Override
  public void insertLikes(List<SelfieLike> selfieList) {
    __db.assertNotSuspendingTransaction();
    // All items go into one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and none of the list is kept.
    __db.beginTransaction();
    try {
      // Each element is bound through the adapter above; an item whose id already exists replaces
      // the stored row.
      __insertionAdapterOfSelfieLike.insert(selfieList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
