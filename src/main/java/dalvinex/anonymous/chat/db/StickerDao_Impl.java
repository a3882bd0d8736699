/*
 * Stores StickerModel objects in the six-column stickers table of a RoomDatabase. Both inserts
 * share one adapter whose parameter order must match the column list. Each write runs in a
 * transaction that is committed only if the statement finishes. findCollection returns LiveData
 * that re-runs its query when the stickers table changes. findByServerId and findByUrl query once
 * on the calling thread and return the first matching row or null.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StickerDao_Impl implements StickerDao {
  /**
   * Database that all statements and transactions here run against.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement and binder shared by insertStickers and insertSticker, so both follow the
   * same replace and id rules.
   */
  private final EntityInsertionAdapter<StickerModel> __insertionAdapterOfStickerModel;

  /**
   * Pooled DELETE statement reused by deleteCollection; it must be released after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCollection;

  public StickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerModel = new EntityInsertionAdapter<StickerModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL through nullif, so a new StickerModel, whose id starts at
        // 0, gets its key from the database. An existing id replaces that row.
        return "INSERT OR REPLACE INTO `stickers` (`id`,`serverId`,`url`,`thumbnailUrl`,`title`,`collectionName`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerModel value) {
        stmt.bindLong(1, value.getId());
        // Each string column is checked for null, because the statement needs an explicit
        // bindNull.
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getCollectionName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCollectionName());
        }
      }
    };
    this.__preparedStmtOfDeleteCollection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stickers WHERE collectionName = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertStickers(List<StickerModel> stickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list commits together or, if any insert throws, not at all.
      __insertionAdapterOfStickerModel.insert(stickers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSticker(StickerModel stickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the inserted row, which is how a caller learns the
      // id of a sticker saved with id 0.
      final long _result = __insertionAdapterOfStickerModel.insertAndReturnId(stickers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(String collection) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCollection.acquire();
    // A null collection binds SQL NULL, and collectionName = NULL matches no row in SQL, so
    // nothing is deleted.
    if (collection == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, collection);
    }
    __db.beginTransaction();
    try {
      // Removes every sticker whose collectionName equals the bound value, for example all rows
      // stored under "gifs".
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the pooled statement is returned even when the delete fails.
      __preparedStmtOfDeleteCollection.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StickerModel>> findCollection(String collection) {
    final String _sql = "SELECT * from stickers WHERE collectionName = ?";
    // One bind slot. The statement stays bound and is reused on every re-run of the callable until
    // finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // As in deleteCollection, a null collection matches nothing, so the LiveData delivers an empty
    // list.
    if (collection == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, collection);
    }
    // Re-queries whenever a write such as insertSticker or deleteCollection touches the stickers
    // table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"stickers"}, false, new Callable<List<StickerModel>>() {
      @Override
      public List<StickerModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionName");
          // Sized to the row count; no match gives an empty list, not null.
          final List<StickerModel> _result = new ArrayList<StickerModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StickerModel _item;
            _item = new StickerModel();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setServerId(_cursor.getString(_cursorIndexOfServerId));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setCollectionName(_cursor.getString(_cursorIndexOfCollectionName));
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

  @Override
  public StickerModel findByServerId(String serverId, String collection) {
    final String _sql = "SELECT * FROM stickers WHERE serverId = ? AND collectionName = ?";
    // Two bind slots, filled in order: serverId first, then collection.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (serverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, serverId);
    }
    if (collection == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, collection);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionName");
      final StickerModel _result;
      // Only the first row is read. If several stickers share the server id and collection, the
      // one returned depends on SQLite's row order. With no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new StickerModel();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setServerId(_cursor.getString(_cursorIndexOfServerId));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setCollectionName(_cursor.getString(_cursorIndexOfCollectionName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs once, so the statement is released here rather than kept as in
      // findCollection.
      _statement.release();
    }
  }

  @Override
  public StickerModel findByUrl(String url) {
    // Matches on url alone, across all collections.
    final String _sql = "SELECT * FROM stickers WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionName");
      final StickerModel _result;
      // Returns the first matching row, or null when no sticker has this url, including when url
      // is null.
      if(_cursor.moveToFirst()) {
        _result = new StickerModel();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setServerId(_cursor.getString(_cursorIndexOfServerId));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setThumbnailUrl(_cursor.getString(_cursorIndexOfThumbnailUrl));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setCollectionName(_cursor.getString(_cursorIndexOfCollectionName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
