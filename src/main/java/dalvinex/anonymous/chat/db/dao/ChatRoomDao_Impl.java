/*
 * Implements ChatRoomDao on a RoomDatabase, mapping ChatRoom objects to and from the chatRooms
 * table. Writes go through a reusable insertion adapter (INSERT OR REPLACE) and a shared DELETE
 * statement, each inside a database transaction. Reads run SELECT queries and copy each cursor row
 * into a new ChatRoom, looking columns up by name. The two LiveData queries re-run their callable
 * whenever the chatRooms table is invalidated. insertRoomsAndDeleteOld adds an outer transaction
 * so its clear and its insert commit or roll back together.
 */
package dalvinex.anonymous.chat.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import dalvinex.anonymous.chat.db.ChatRoom;
import dalvinex.anonymous.chat.db.Converters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatRoomDao_Impl extends ChatRoomDao {
  /**
   * Every query, statement and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by each insertRooms call; a row that conflicts with an existing one
   * replaces it rather than raising an error.
   */
  private final EntityInsertionAdapter<ChatRoom> __insertionAdapterOfChatRoom;

  /**
   * Acquired for each clearRooms call and released afterwards, so its compiled statement can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRooms;

  public ChatRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoom = new EntityInsertionAdapter<ChatRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 11 used in bind below; the two must
        // change together.
        return "INSERT OR REPLACE INTO `chatRooms` (`id`,`order`,`gameEnabled`,`name`,`description`,`timeCreated`,`usersCount`,`refreshTime`,`maxUsers`,`minKarma`,`userKarma`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoom value) {
        // Positions follow the column list: 1 id, 2 order, 3 gameEnabled, 4 name, 5 description, 6
        // timeCreated, 7 to 11 the integer counters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getOrder());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.getGameEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // A null name or description is bound as SQL NULL, because bindString does not accept
        // null.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // The Date goes through Converters.dateToTimestamp; a null result is bound as NULL.
        final Long _tmp_1 = Converters.dateToTimestamp(value.getTimeCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindLong(7, value.getUsersCount());
        stmt.bindLong(8, value.getRefreshTime());
        stmt.bindLong(9, value.getMaxUsers());
        stmt.bindLong(10, value.getMinKarma());
        stmt.bindLong(11, value.getUserKarma());
      }
    };
    // Removes every row from chatRooms, with no filter.
    this.__preparedStmtOfClearRooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chatRooms";
        return _query;
      }
    };
  }

  @Override
  public void insertRooms(final ChatRoom... data) {
    // Room check that rejects this blocking call when it comes from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts every element of the array in order; an empty array inserts nothing but still
      // commits an empty transaction.
      __insertionAdapterOfChatRoom.insert(data);
      // Reached only if no insert threw; otherwise endTransaction rolls back every row inserted in
      // this call.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearRooms() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRooms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRooms.release(_stmt);
    }
  }

  @Override
  public void insertRoomsAndDeleteOld(final List<ChatRoom> data) {
    // Outer transaction: the nested transactions opened by clearRooms and insertRooms join it, so
    // a failed insert also undoes the delete and observers never see an empty table committed.
    __db.beginTransaction();
    try {
      // The base method calls this class's clearRooms and then insertRooms, each of which opens a
      // nested transaction.
      super.insertRoomsAndDeleteOld(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatRoom findRoom(final int database_id) {
    final String _sql = "SELECT * FROM chatRooms WHERE id = ?";
    // Pooled query sized for one argument; it is released in finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, database_id);
    __db.assertNotSuspendingTransaction();
    // The false flag leaves the cursor uncopied and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the order of SELECT * columns does not matter; a
      // missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfGameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "gameEnabled");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
      final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
      final int _cursorIndexOfRefreshTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTime");
      final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUsers");
      final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "minKarma");
      final int _cursorIndexOfUserKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "userKarma");
      final ChatRoom _result;
      // Only the first row is read; when no room has this id the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new ChatRoom();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final boolean _tmpGameEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGameEnabled);
        // Any nonzero stored value reads as true, e.g. 1 or 2 both give true and 0 gives false.
        _tmpGameEnabled = _tmp != 0;
        _result.setGameEnabled(_tmpGameEnabled);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final Date _tmpTimeCreated;
        final Long _tmp_1;
        // A NULL column is checked for before getLong, so a missing timestamp becomes a null Long
        // and then a null Date.
        if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
        }
        _tmpTimeCreated = Converters.fromTimestamp(_tmp_1);
        _result.setTimeCreated(_tmpTimeCreated);
        final int _tmpUsersCount;
        _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
        _result.setUsersCount(_tmpUsersCount);
        final int _tmpRefreshTime;
        _tmpRefreshTime = _cursor.getInt(_cursorIndexOfRefreshTime);
        _result.setRefreshTime(_tmpRefreshTime);
        final int _tmpMaxUsers;
        _tmpMaxUsers = _cursor.getInt(_cursorIndexOfMaxUsers);
        _result.setMaxUsers(_tmpMaxUsers);
        final int _tmpMinKarma;
        _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
        _result.setMinKarma(_tmpMinKarma);
        final int _tmpUserKarma;
        _tmpUserKarma = _cursor.getInt(_cursorIndexOfUserKarma);
        _result.setUserKarma(_tmpUserKarma);
      } else {
        _result = null;
      }
      // The finally block closes the cursor and returns the query to the pool both after this
      // return and after an exception.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatRoom>> getAllChatRooms() {
    // Backticks quote order because it is an SQL keyword; rooms come back sorted by it, lowest
    // first.
    final String _sql = "SELECT * FROM chatRooms ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs on each invalidation of chatRooms while the LiveData is observed; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chatRooms"}, false, new Callable<List<ChatRoom>>() {
      @Override
      public List<ChatRoom> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfGameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "gameEnabled");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
          final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
          final int _cursorIndexOfRefreshTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTime");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUsers");
          final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "minKarma");
          final int _cursorIndexOfUserKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "userKarma");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<ChatRoom> _result = new ArrayList<ChatRoom>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRoom _item;
            _item = new ChatRoom();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final boolean _tmpGameEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGameEnabled);
            _tmpGameEnabled = _tmp != 0;
            _item.setGameEnabled(_tmpGameEnabled);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final Date _tmpTimeCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
            }
            _tmpTimeCreated = Converters.fromTimestamp(_tmp_1);
            _item.setTimeCreated(_tmpTimeCreated);
            final int _tmpUsersCount;
            _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
            _item.setUsersCount(_tmpUsersCount);
            final int _tmpRefreshTime;
            _tmpRefreshTime = _cursor.getInt(_cursorIndexOfRefreshTime);
            _item.setRefreshTime(_tmpRefreshTime);
            final int _tmpMaxUsers;
            _tmpMaxUsers = _cursor.getInt(_cursorIndexOfMaxUsers);
            _item.setMaxUsers(_tmpMaxUsers);
            final int _tmpMinKarma;
            _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
            _item.setMinKarma(_tmpMinKarma);
            final int _tmpUserKarma;
            _tmpUserKarma = _cursor.getInt(_cursorIndexOfUserKarma);
            _item.setUserKarma(_tmpUserKarma);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared across every re-run of call, so it is released only when this
      // callable is finalized, not after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ChatRoom> liveDataRoom(final int id) {
    // Same lookup as findRoom, but the id is bound once here and the result is re-emitted on each
    // table change, including null while the room is absent.
    final String _sql = "SELECT * FROM chatRooms WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"chatRooms"}, false, new Callable<ChatRoom>() {
      @Override
      public ChatRoom call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfGameEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "gameEnabled");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
          final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
          final int _cursorIndexOfRefreshTime = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTime");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUsers");
          final int _cursorIndexOfMinKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "minKarma");
          final int _cursorIndexOfUserKarma = CursorUtil.getColumnIndexOrThrow(_cursor, "userKarma");
          final ChatRoom _result;
          // As in findRoom, only the first row is used and no match gives null.
          if (_cursor.moveToFirst()) {
            _result = new ChatRoom();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result.setOrder(_tmpOrder);
            final boolean _tmpGameEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGameEnabled);
            _tmpGameEnabled = _tmp != 0;
            _result.setGameEnabled(_tmpGameEnabled);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final Date _tmpTimeCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
            }
            _tmpTimeCreated = Converters.fromTimestamp(_tmp_1);
            _result.setTimeCreated(_tmpTimeCreated);
            final int _tmpUsersCount;
            _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
            _result.setUsersCount(_tmpUsersCount);
            final int _tmpRefreshTime;
            _tmpRefreshTime = _cursor.getInt(_cursorIndexOfRefreshTime);
            _result.setRefreshTime(_tmpRefreshTime);
            final int _tmpMaxUsers;
            _tmpMaxUsers = _cursor.getInt(_cursorIndexOfMaxUsers);
            _result.setMaxUsers(_tmpMaxUsers);
            final int _tmpMinKarma;
            _tmpMinKarma = _cursor.getInt(_cursorIndexOfMinKarma);
            _result.setMinKarma(_tmpMinKarma);
            final int _tmpUserKarma;
            _tmpUserKarma = _cursor.getInt(_cursorIndexOfUserKarma);
            _result.setUserKarma(_tmpUserKarma);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound statement only when the callable is finalized, since each re-run of
      // call reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
