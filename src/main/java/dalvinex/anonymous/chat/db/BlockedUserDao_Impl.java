package dalvinex.anonymous.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.DatingIntent;
import app.model.Gender;
import app.model.State;

import d.s.h0.a;
import d.x.c_2;
import d.x.i_2;
import d.x.l_2;
import d.x.o_2;
import d.x.s.b_2;
import d.z.a.f_2;
import d.z.a.g.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Binds values by hand against the blacklist table. The columns in the insert and the bind indices
 * 1 to 5 must stay in the same order.
 */
public final class BlockedUserDao_Impl implements BlockedUserDao {
  private final i_2 __db;

  private final c_2<BlockedUser> __insertionAdapterOfBlockedUser;

  private final o_2 __preparedStmtOfDeleteBlockedUser;

  public BlockedUserDao_Impl(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedUser = new c_2<BlockedUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that conflicts on a key instead of failing the insert.
        return "INSERT OR REPLACE INTO `blacklist` (`nickname`,`gender`,`birthYear`,`state`,`avatar`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(f_2 stmt, BlockedUser value) {
        // values are bound directly on the underlying SQLite program
        if (value.getNickname() == null) {
          ((e_2) stmt).o.bindNull(1);
        } else {
          ((e_2) stmt).o.bindString(1, value.getNickname());
        }
        // Enum fields are stored as strings. A null from the converter is bound as SQL NULL
        // instead of being passed to bindString.
        final String _tmp = Converters.genderToString(value.getGender());
        if (_tmp == null) {
          ((e_2) stmt).o.bindNull(2);
        } else {
          ((e_2) stmt).o.bindString(2, _tmp);
        }
        ((e_2) stmt).o.bindLong(3, value.getBirthYear());
        final String _tmp_1 = Converters.stateToString(value.getState());
        if (_tmp_1 == null) {
          ((e_2) stmt).o.bindNull(4);
        } else {
          ((e_2) stmt).o.bindString(4, _tmp_1);
        }
        final String _tmp_2 = Converters.avatarToString(value.getAvatar());
        if (_tmp_2 == null) {
          ((e_2) stmt).o.bindNull(5);
        } else {
          ((e_2) stmt).o.bindString(5, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteBlockedUser = new o_2(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM blacklist WHERE nickname = ?";
      }
    };
  }

  @Override
  public void insertBlockedUser(BlockedUser... blockedUsers) {
    __db.assertNotSuspendingTransaction();
    // All rows from one call go into one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction discards the whole batch.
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
    // The prepared statement is reused across calls. It is released in the finally block, so a
    // failed delete still returns it.
    final f_2 _stmt = __preparedStmtOfDeleteBlockedUser.acquire();
    // A null nickname binds NULL. In SQL "nickname = NULL" never matches, so nothing is deleted.
    if (nickname == null) {
      ((e_2) _stmt).o.bindNull(1);
    } else {
      ((e_2) _stmt).o.bindString(1, nickname);
    }
    __db.beginTransaction();
    try {
      ((d.z.a.g.f_2) _stmt).f();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlockedUser.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BlockedUser>> getAllBlockedUsers() {
    final l_2 _statement = l_2.t("SELECT * FROM blacklist", 0);
    return __db.getInvalidationTracker().b(new String[]{"blacklist"}, false, new Callable<List<BlockedUser>>() {
      @Override
      public List<BlockedUser> call() {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNickname = a.j(_cursor, "nickname");
          final int _cursorIndexOfGender = a.j(_cursor, "gender");
          final int _cursorIndexOfBirthYear = a.j(_cursor, "birthYear");
          final int _cursorIndexOfState = a.j(_cursor, "state");
          final int _cursorIndexOfAvatar = a.j(_cursor, "avatar");
          // Sized from the row count. An empty table yields an empty list, never null.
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
          // Closed in the finally block so that an exception thrown by a converter does not leave
          // the cursor open.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.C();
      }
    });
  }
}
