/*
 * Implements MessageDao over a RoomDatabase against the messages table. Each write opens its own
 * transaction and commits it only if no exception occurs. Insert and update go through Room
 * adapters that bind all ten columns of a MessageModel. Time is stored as epoch milliseconds via
 * Converters, and fromSync is stored as 1 or 0. Writes with fixed SQL reuse one
 * SharedSQLiteStatement each, acquired and released around every call. Reads map cursor rows back
 * to MessageModel objects. findConversation returns LiveData whose query re-runs whenever the
 * messages table is invalidated.
 */
package dalvinex.anonymous.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Supplies the transactions, queries and invalidation tracker used by every method below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageModel> __insertionAdapterOfMessageModel;

  private final EntityDeletionOrUpdateAdapter<MessageModel> __updateAdapterOfMessageModel;

  // Each of these holds one compiled statement that is shared. A caller must acquire it, bind,
  // execute, and then release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByConversation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageById;

  private final SharedSQLiteStatement __preparedStmtOfUnlockContent;

  private final SharedSQLiteStatement __preparedStmtOfMarkSeen;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. A non-zero id
    // instead replaces the row that has that id, because of OR REPLACE. For example, a fresh
    // MessageModel has id 0 and is stored under the next rowid.
    this.__insertionAdapterOfMessageModel = new EntityInsertionAdapter<MessageModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `messages` (`id`,`messageId`,`direction`,`status`,`target`,`message`,`type`,`time`,`metaInfo`,`fromSync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageModel value) {
        // Binding positions 1 to 10 must follow the column order in the INSERT text.
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMessageId());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirection());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTarget());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        // A null time is stored as SQL NULL. Otherwise it is stored as milliseconds, for example a
        // Date at epoch+5s becomes 5000.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getMetaInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMetaInfo());
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0. The newest and oldest lookups match only fromSync = 1.
        _tmp_1 = value.isFromSync() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // The row is located by position 11, which is the same id. An id of 0, or one with no stored
    // row, updates nothing.
    this.__updateAdapterOfMessageModel = new EntityDeletionOrUpdateAdapter<MessageModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `messages` SET `id` = ?,`messageId` = ?,`direction` = ?,`status` = ?,`target` = ?,`message` = ?,`type` = ?,`time` = ?,`metaInfo` = ?,`fromSync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMessageId());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDirection());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStatus());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTarget());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        if (value.getMetaInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMetaInfo());
        }
        final int _tmp_1;
        _tmp_1 = value.isFromSync() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteMessagesByConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from messages WHERE target=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from messages WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Affects every conversation at once. Each row with status 'hidden' becomes 'active'.
        final String _query = "UPDATE messages SET status = 'active' WHERE status = 'hidden'";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks rows up to and including the given server id, whatever their previous status or
        // direction. For example, target "x" with 50 marks messageIds 3, 40 and 50 but not 51.
        // Rows whose messageId is NULL never match the <= test.
        final String _query = "UPDATE messages SET status = 'seen' WHERE target =? AND messageId <= ?";
        return _query;
      }
    };
  }

  // Returns the rowid of the inserted row. For an entity with id 0 this is the id that SQLite just
  // assigned.
  @Override
  public long insertMessage(final MessageModel messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMessageModel.insertAndReturnId(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final List<MessageModel> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are inserted in one transaction. If any row fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole list.
      __insertionAdapterOfMessageModel.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageModel message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageModel.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessagesByConversation(final String target) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding. It is released in finally, after endTransaction,
    // so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByConversation.acquire();
    int _argIndex = 1;
    // A null target binds NULL, and target=NULL is never true in SQL, so nothing is deleted.
    if (target == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, target);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesByConversation.release(_stmt);
    }
  }

  @Override
  public void deleteMessageById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageById.release(_stmt);
    }
  }

  @Override
  public void unlockContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockContent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnlockContent.release(_stmt);
    }
  }

  @Override
  public void markSeen(final String target, final long messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSeen.acquire();
    // Parameter 1 is the target and parameter 2 is the upper bound on messageId, matching the
    // order of the placeholders.
    int _argIndex = 1;
    if (target == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, target);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSeen.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MessageModel>> findConversation(final String withUsername) {
    // Only rows whose type is null or one of five listed values are returned. Rows of any other
    // type stay stored but are hidden from this list. Rows are ordered by time, then messageId,
    // then id. SQLite puts NULLs first in ascending order, so rows without a time come first.
    final String _sql = "SELECT * FROM messages WHERE target=? AND (type is null OR type = 'text' OR type = 'image' OR type = 'service' OR type = 'sticker' OR type = 'images') ORDER BY time, messageId, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (withUsername == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, withUsername);
    }
    // Observing only the messages table means any write to it re-runs the Callable, including
    // writes to other conversations. The false argument means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"messages"}, false, new Callable<List<MessageModel>>() {
      @Override
      public List<MessageModel> call() throws Exception {
        // The same bound statement is reused on each re-run, which is why it is released only in
        // finalize and not after each call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMetaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "metaInfo");
          final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
          // The list is sized to the row count up front. An empty cursor gives an empty list,
          // never null.
          final List<MessageModel> _result = new ArrayList<MessageModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageModel _item;
            _item = new MessageModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpMessageId;
            // messageId is nullable, so NULL is kept as null instead of turning into 0 as getLong
            // would return.
            if (_cursor.isNull(_cursorIndexOfMessageId)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            }
            _item.setMessageId(_tmpMessageId);
            final String _tmpDirection;
            _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            _item.setTarget(_tmpTarget);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final Date _tmpTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTime);
            }
            _tmpTime = Converters.fromTimestamp(_tmp);
            _item.setTime(_tmpTime);
            final String _tmpMetaInfo;
            _tmpMetaInfo = _cursor.getString(_cursorIndexOfMetaInfo);
            _item.setMetaInfo(_tmpMetaInfo);
            final boolean _tmpFromSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromSync);
            // Any non-zero stored value reads as true.
            _tmpFromSync = _tmp_1 != 0;
            _item.setFromSync(_tmpFromSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Returns null when no row has the given id. It also returns null for id 0, because the insert
  // never stores a row with that id.
  @Override
  public MessageModel findById(final long id) {
    final String _sql = "SELECT * FROM messages where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfMetaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "metaInfo");
      final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
      final MessageModel _result;
      if(_cursor.moveToFirst()) {
        _result = new MessageModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        }
        _result.setMessageId(_tmpMessageId);
        final String _tmpDirection;
        _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        _result.setDirection(_tmpDirection);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpTarget;
        _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        _result.setTarget(_tmpTarget);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final Date _tmpTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _tmpTime = Converters.fromTimestamp(_tmp);
        _result.setTime(_tmpTime);
        final String _tmpMetaInfo;
        _tmpMetaInfo = _cursor.getString(_cursorIndexOfMetaInfo);
        _result.setMetaInfo(_tmpMetaInfo);
        final boolean _tmpFromSync;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFromSync);
        _tmpFromSync = _tmp_1 != 0;
        _result.setFromSync(_tmpFromSync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement is released on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getNewestMessageId(final String target) {
    // Considers only synced rows with a server id. For example, synced messageIds 10, 12 and 15
    // give 15. When there are none, the result is 0, which the caller cannot tell apart from a
    // stored id of 0.
    final String _sql = "SELECT messageId FROM messages WHERE target=?  AND messageId is not null AND fromSync = 1 ORDER BY messageId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is messageId, the only selected column. The NOT NULL filter in the query keeps
        // getLong from reading NULL.
        _result = _cursor.getLong(0);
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
  public long getOldestMessageId(final String target) {
    // Mirror of getNewestMessageId with ascending order. For the same rows 10, 12 and 15 it
    // returns 10, and it returns 0 when there are none.
    final String _sql = "SELECT messageId FROM messages WHERE target=? AND messageId is not null AND fromSync = 1 ORDER BY messageId ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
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
