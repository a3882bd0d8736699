/*
 * Implements BlockedUserDao on a Room database over the blacklist table. The constructor prepares
 * two reusable statements: an insert-or-replace adapter and a delete by nickname. The write
 * methods run these inside a transaction, and the read method wraps a SELECT in LiveData that the
 * invalidation tracker reruns whenever blacklist changes. Gender, state and avatar pass through
 * Converters in both directions, so a value stored by insertBlockedUser comes back through the
 * matching string-to-value converter.
 */
package dalvinex.anonymous.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.State;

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

public final class BlockedUserDao_Impl implements BlockedUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedUser> __insertionAdapterOfBlockedUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockedUser;

  public BlockedUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedUser = new EntityInsertionAdapter<BlockedUser>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides with an existing one on a unique or primary
        // key replaces it instead of failing. The five placeholders follow the column order bound
        // below.
        return "INSERT OR REPLACE INTO `blacklist` (`nickname`,`gender`,`birthYear`,`state`,`avatar`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedUser value) {
        // values are bound through the SupportSQLiteStatement Room hands in
        if (value.getNickname() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNickname());
        }
        // Each converted value may be null, and then the column gets SQL NULL rather than a
        // string. birthYear is a primitive int and is always bound, so an unset year is stored as
        // 0.
        final String _tmp = Converters.genderToString(value.getGender());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getBirthYear());
        final String _tmp_1 = Converters.stateToString(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = Converters.avatarToString(value.getAvatar());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteBlockedUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM blacklist WHERE nickname = ?";
      }
    };
  }

  @Override
  public void insertBlockedUser(BlockedUser... blockedUsers) {
    // Room throws here if called from within a suspending transaction. All given users are
    // inserted in one transaction, so an exception before setTransactionSuccessful leaves none of
    // them committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedUser.insert(blockedUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockedUser(String nickname) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired per call and released in the finally block so it can be
    // reused. Binding NULL for a null nickname makes the clause nickname = NULL, which in SQL
    // matches no row, so nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockedUser.acquire();
    if (nickname == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, nickname);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlockedUser.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BlockedUser>> getAllBlockedUsers() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM blacklist", 0);
    // The table-name array tells the tracker which table invalidates this query, and false means
    // the callable does not run inside a transaction. An empty table yields an empty list, not
    // null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"blacklist"}, false, new Callable<List<BlockedUser>>() {
      @Override
      public List<BlockedUser> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the column order of SELECT * does
          // not matter. A missing column throws.
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "birthYear");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final List<BlockedUser> _result = new ArrayList<BlockedUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BlockedUser _item;
            _item = new BlockedUser();
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final Gender _tmpGender;
            _tmpGender = Converters.stringToGender(_cursor.getString(_cursorIndexOfGender));
            _item.setGender(_tmpGender);
            final int _tmpBirthYear;
            _tmpBirthYear = _cursor.getInt(_cursorIndexOfBirthYear);
            _item.setBirthYear(_tmpBirthYear);
            final State _tmpState;
            _tmpState = Converters.stringToUSState(_cursor.getString(_cursorIndexOfState));
            _item.setState(_tmpState);
            final DatingIntent _tmpAvatar;
            _tmpAvatar = Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar));
            _item.setAvatar(_tmpAvatar);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The acquired query goes back to Room only when the callable is finalized, because the
        // LiveData may run call many times.
        _statement.release();
      }
    });
  }
}
