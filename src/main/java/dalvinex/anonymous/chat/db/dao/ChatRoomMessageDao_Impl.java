/*
 * Stores and reads chat room messages in the chatRoomMessages SQLite table through Room, as the
 * concrete form of ChatRoomMessageDao. Writes use two entity adapters (insert-or-replace, and
 * update-or-replace matched by id) and two pooled delete statements, and each write runs inside a
 * transaction on the one shared RoomDatabase. The stale-message cleanup instead builds its IN list
 * at call time. Reads copy every column of a row into a ChatRoomMessage, turning type, status,
 * gender and the creation time back into objects through Converters. The two LiveData queries
 * re-run whenever the table changes, while the other reads return one value directly.
 */
package dalvinex.anonymous.chat.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import dalvinex.anonymous.chat.db.ChatRoomMessage;
import dalvinex.anonymous.chat.db.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and built once in the constructor from the database passed in; the class
 * keeps no other state between calls.
 */
public final class ChatRoomMessageDao_Impl extends ChatRoomMessageDao {
  /**
   * The database that every method queries through and opens its transactions on; the adapters and
   * shared statements below are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement used by both insertMessage and insertMessages, so the
   * SQL is prepared once rather than on each call.
   */
  private final EntityInsertionAdapter<ChatRoomMessage> __insertionAdapterOfChatRoomMessage;

  /**
   * Used only by update; it locates the row to change by the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ChatRoomMessage> __updateAdapterOfChatRoomMessage;

  /**
   * A pooled statement: acquire hands out a compiled statement and release returns it, so repeated
   * clears reuse one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRoomMessages;

  /**
   * Pooled the same way as the clear statement, for single-row deletes by local id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  public ChatRoomMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoomMessage = new EntityInsertionAdapter<ChatRoomMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a new entity whose id is 0 is written
        // without an explicit key. OR REPLACE means a row that clashes on a unique key is removed
        // and replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `chatRoomMessages` (`id`,`serverId`,`roomId`,`nickname`,`type`,`message`,`timeCreated`,`status`,`gender`,`metaInfo`,`fromSync`,`avatarId`,`avatarUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatRoomMessage value) {
        // Parameter numbers follow the column list in the query above: 1 is id, 2 serverId, and so
        // on up to 13 for avatarUrl. Reordering either side without the other would store values
        // in the wrong columns.
        statement.bindLong(1, value.getId());
        // serverId is a nullable Long, so a message without one is stored as SQL NULL; the cleanup
        // and newest-id queries later depend on that NULL to skip such rows.
        if (value.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getServerId());
        }
        statement.bindLong(3, value.getRoomId());
        if (value.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNickname());
        }
        // The converter's String result is bound as text, and a null result becomes NULL. The read
        // paths turn this column back through stringToRoomMessageType.
        final String _tmp = Converters.RoomMessageTypeToInt(value.getType());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (value.getMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getMessage());
        }
        // The creation time is stored as a Long from the converter, or NULL when the converter
        // gives none.
        final Long _tmp_1 = Converters.dateToTimestamp(value.getTimeCreated());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final String _tmp_2 = Converters.MessageStatusToString(value.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = Converters.genderToString(value.getGender());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        if (value.getMetaInfo() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getMetaInfo());
        }
        // The boolean is stored as 1 or 0; the read paths treat any non-zero value as true.
        final int _tmp_4 = value.isFromSync() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        // roomId and avatarId are primitives, so they are always bound and never NULL.
        statement.bindLong(12, value.getAvatarId());
        if (value.getAvatarUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getAvatarUrl());
        }
      }
    };
    this.__updateAdapterOfChatRoomMessage = new EntityDeletionOrUpdateAdapter<ChatRoomMessage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE here means that if the new values clash with another row on a unique key,
        // that other row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `chatRoomMessages` SET `id` = ?,`serverId` = ?,`roomId` = ?,`nickname` = ?,`type` = ?,`message` = ?,`timeCreated` = ?,`status` = ?,`gender` = ?,`metaInfo` = ?,`fromSync` = ?,`avatarId` = ?,`avatarUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatRoomMessage value) {
        // Parameters 1 to 13 are bound the same way as in the insert adapter; only parameter 14 is
        // new.
        statement.bindLong(1, value.getId());
        if (value.getServerId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getServerId());
        }
        statement.bindLong(3, value.getRoomId());
        if (value.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNickname());
        }
        final String _tmp = Converters.RoomMessageTypeToInt(value.getType());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        if (value.getMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getMessage());
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.getTimeCreated());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final String _tmp_2 = Converters.MessageStatusToString(value.getStatus());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = Converters.genderToString(value.getGender());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        if (value.getMetaInfo() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getMetaInfo());
        }
        final int _tmp_4 = value.isFromSync() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        statement.bindLong(12, value.getAvatarId());
        if (value.getAvatarUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getAvatarUrl());
        }
        // Parameter 14 feeds the WHERE clause and uses the same id as parameter 1, so the matched
        // row keeps its id while every other column is overwritten.
        statement.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfClearRoomMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one room, whether or not it has a serverId.
        final String _query = "DELETE FROM chatRoomMessages WHERE roomId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the local id column, not serverId.
        final String _query = "DELETE FROM chatRoomMessages WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertMessage(final ChatRoomMessage message) {
    // Fails at once if the calling thread is inside a suspending Room transaction, where this
    // blocking call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row. When the entity's id was 0, this is the key chosen
      // by the database, so callers use it to learn the new id.
      long _result = __insertionAdapterOfChatRoomMessage.insertAndReturnId(message);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChatRoomMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A message whose id matches no row changes nothing and raises no error, because the count
      // of affected rows is not checked.
      __updateAdapterOfChatRoomMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearRoomMessages(final int roomId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released in the
    // finally block after endTransaction, so it returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRoomMessages.acquire();
    _stmt.bindLong(1, roomId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRoomMessages.release(_stmt);
    }
  }

  @Override
  public void deleteMessage(final Long messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    // A null id binds NULL, and "id = NULL" is never true in SQL, so the call then deletes
    // nothing.
    if (messageId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, messageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  @Override
  public void insertMessages(final ChatRoomMessage... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All messages are written in one transaction: if any of them fails, the ones already
      // written in this call are rolled back too.
      __insertionAdapterOfChatRoomMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessagesAndDeleteOld(final List<ChatRoomMessage> messages, final int roomId) {
    // Runs the inherited logic of the abstract class inside one transaction, so its steps commit
    // together or roll back together. Unlike the other writes, this method does not call
    // assertNotSuspendingTransaction.
    __db.beginTransaction();
    try {
      super.insertMessagesAndDeleteOld(messages, roomId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearOlderIfNeed(final int roomId, final List<Long> existIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders in the IN list depends on how
    // many ids are passed.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM chatRoomMessages WHERE roomId = ");
    _stringBuilder.append("?");
    // Rows with a NULL serverId are excluded, so local messages not yet known to the server are
    // never removed by this cleanup.
    _stringBuilder.append(" AND serverId is not null AND serverId NOT IN (");
    final int _inputSize = existIds.size();
    // One placeholder is added per id. For example, roomId 3 with existIds [5, 9] gives "...
    // roomId = ? AND ... NOT IN (?,?)", bound as 3, 5, 9.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on every call rather than taken from a pool, since its text
    // changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    _stmt.bindLong(1, roomId);
    // Parameter 1 already holds roomId, so the ids start at parameter 2 and keep the same order as
    // the list.
    int _argIndex = 2;
    for (Long _item : existIds) {
      // A null element binds NULL. "serverId NOT IN (..., NULL)" is never true in SQL, so a single
      // null in the list makes the whole delete remove nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatRoomMessage findById(final Long messageId) {
    // Returns the single message with this local id, or null when none matches.
    final String _sql = "SELECT * FROM chatRoomMessages WHERE id = ?";
    // Takes a query object with room for one argument from Room's pool; it is given back in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (messageId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, messageId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * leaves column positions to the table layout, so each index is looked up by name
      // once, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfMetaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "metaInfo");
      final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final ChatRoomMessage _result;
      // Only the first row is read; because id is matched exactly, at most one row is expected.
      if(_cursor.moveToFirst()) {
        _result = new ChatRoomMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpServerId;
        // NULL is checked with isNull so that a missing serverId stays null rather than being read
        // as a number.
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _result.setRoomId(_tmpRoomId);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        // The stored text is turned back into the message type through the converter, as the
        // reverse of what the adapters bind.
        _result.setType(Converters.stringToRoomMessageType(_tmp));
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
        }
        // A NULL timestamp is passed on to the converter as null rather than as 0.
        _result.setTimeCreated(Converters.fromTimestamp(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(Converters.stringToMessageStatus(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(Converters.stringToGender(_tmp_3));
        final String _tmpMetaInfo;
        _tmpMetaInfo = _cursor.getString(_cursorIndexOfMetaInfo);
        _result.setMetaInfo(_tmpMetaInfo);
        final boolean _tmpFromSync;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFromSync);
        // Any non-zero stored value counts as true, which matches the 1 or 0 written by the
        // adapters.
        _tmpFromSync = _tmp_4 != 0;
        _result.setFromSync(_tmpFromSync);
        final int _tmpAvatarId;
        _tmpAvatarId = _cursor.getInt(_cursorIndexOfAvatarId);
        _result.setAvatarId(_tmpAvatarId);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.setAvatarUrl(_tmpAvatarUrl);
      } else {
        // No matching row yields null, not an empty message.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatRoomMessage findByServerId(final Long serverId) {
    // The query has no ORDER BY, so if several rows share a serverId, it does not fix which one is
    // returned.
    final String _sql = "SELECT * FROM chatRoomMessages WHERE serverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null serverId binds NULL, which matches no row, so the method then returns null.
    if (serverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, serverId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfMetaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "metaInfo");
      final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
      final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final ChatRoomMessage _result;
      // Only the first row of the result is turned into a message; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ChatRoomMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        final int _tmpRoomId;
        _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
        _result.setRoomId(_tmpRoomId);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _result.setType(Converters.stringToRoomMessageType(_tmp));
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
        }
        _result.setTimeCreated(Converters.fromTimestamp(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(Converters.stringToMessageStatus(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(Converters.stringToGender(_tmp_3));
        final String _tmpMetaInfo;
        _tmpMetaInfo = _cursor.getString(_cursorIndexOfMetaInfo);
        _result.setMetaInfo(_tmpMetaInfo);
        final boolean _tmpFromSync;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFromSync);
        _tmpFromSync = _tmp_4 != 0;
        _result.setFromSync(_tmpFromSync);
        final int _tmpAvatarId;
        _tmpAvatarId = _cursor.getInt(_cursorIndexOfAvatarId);
        _result.setAvatarId(_tmpAvatarId);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.setAvatarUrl(_tmpAvatarUrl);
      } else {
        // No match returns null, as in findById.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatRoomMessage>> getRoomMessages(final int roomId) {
    // Rows typed 'UNKNOWN' are hidden from the chat list. Ordering by id after timeCreated keeps
    // messages with equal times in a stable order.
    final String _sql = "SELECT * FROM chatRoomMessages WHERE roomId = ? AND type != 'UNKNOWN' order by timeCreated, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, roomId);
    // The LiveData watches the chatRoomMessages table and runs call again after each change to it,
    // so any insert, update or delete above refreshes observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chatRoomMessages"}, false, new Callable<List<ChatRoomMessage>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<ChatRoomMessage> call() throws Exception {
        // Each run opens a new cursor on the shared query and closes it in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfMetaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "metaInfo");
          final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
          final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          // The list is presized to the row count; a room with no visible messages yields an empty
          // list, not null.
          final List<ChatRoomMessage> _result = new ArrayList<ChatRoomMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRoomMessage _item;
            _item = new ChatRoomMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpServerId;
            // NULL serverId is kept as null here as well, so unsynced messages still appear in the
            // list.
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            _item.setRoomId(_tmpRoomId);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _item.setType(Converters.stringToRoomMessageType(_tmp));
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
            }
            _item.setTimeCreated(Converters.fromTimestamp(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(Converters.stringToMessageStatus(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(Converters.stringToGender(_tmp_3));
            final String _tmpMetaInfo;
            _tmpMetaInfo = _cursor.getString(_cursorIndexOfMetaInfo);
            _item.setMetaInfo(_tmpMetaInfo);
            final boolean _tmpFromSync;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFromSync);
            // The flag is read back the same way as in the single-row lookups: any non-zero value
            // means true.
            _tmpFromSync = _tmp_4 != 0;
            _item.setFromSync(_tmpFromSync);
            final int _tmpAvatarId;
            _tmpAvatarId = _cursor.getInt(_cursorIndexOfAvatarId);
            _item.setAvatarId(_tmpAvatarId);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<ChatRoomMessage>> getRoomImageMessages(final int roomId) {
    // Sorting by CAST(metaInfo as INTEGER) compares metaInfo as a number, not as text. For
    // example, "2" comes before "10", while text order would put "10" first. Ties then show the
    // newest first, by time and then by id.
    final String _sql = "SELECT * FROM chatRoomMessages WHERE roomId = ? AND type = 'IMAGE' order by CAST(metaInfo as INTEGER) ASC,  timeCreated DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, roomId);
    // Like getRoomMessages, this re-queries whenever the chatRoomMessages table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chatRoomMessages"}, false, new Callable<List<ChatRoomMessage>>() {
      @Override
      public void finalize() {
        // Released only at finalization, because every re-run reuses this bound query.
        _statement.release();
      }

      @Override
      public List<ChatRoomMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfMetaInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "metaInfo");
          final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
          final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          // Presized to the row count; a room with no images gives an empty list.
          final List<ChatRoomMessage> _result = new ArrayList<ChatRoomMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRoomMessage _item;
            _item = new ChatRoomMessage();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final int _tmpRoomId;
            _tmpRoomId = _cursor.getInt(_cursorIndexOfRoomId);
            _item.setRoomId(_tmpRoomId);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _item.setType(Converters.stringToRoomMessageType(_tmp));
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimeCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimeCreated);
            }
            _item.setTimeCreated(Converters.fromTimestamp(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(Converters.stringToMessageStatus(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(Converters.stringToGender(_tmp_3));
            final String _tmpMetaInfo;
            _tmpMetaInfo = _cursor.getString(_cursorIndexOfMetaInfo);
            _item.setMetaInfo(_tmpMetaInfo);
            final boolean _tmpFromSync;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfFromSync);
            _tmpFromSync = _tmp_4 != 0;
            _item.setFromSync(_tmpFromSync);
            final int _tmpAvatarId;
            _tmpAvatarId = _cursor.getInt(_cursorIndexOfAvatarId);
            _item.setAvatarId(_tmpAvatarId);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            // Rows are added in cursor order, so the list keeps the ORDER BY above.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long getNewestMessageId(final int roomId) {
    // Finds the largest serverId among this room's messages that came from sync. Rows without a
    // serverId, or with fromSync 0, are not counted.
    final String _sql = "SELECT serverId FROM chatRoomMessages WHERE roomId=? AND fromSync = 1 AND serverId is not null ORDER BY serverId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, roomId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // serverId is the only selected column, so it is read at index 0.
        _result = _cursor.getLong(0);
      } else {
        // A room with no synced messages returns 0, so callers cannot tell that case apart from a
        // stored serverId of 0.
        _result = 0L;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
