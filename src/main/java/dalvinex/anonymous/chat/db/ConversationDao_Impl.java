/*
 * Maps ConversationModel objects to and from rows of the conversations table through Room. Writes
 * go through an insertion adapter and an update adapter, which bind 35 columns including the
 * flattened target user, report and game blocks, and through a few single-purpose statements.
 * Reads turn each row back into a new ConversationModel, and each of the three embedded parts
 * comes back as null when all of its columns are NULL. Every write runs in its own transaction,
 * which commits only if the statement finishes without throwing. The two LiveData queries keep
 * their bound query and re-run it on every change to the table, while the other reads run once on
 * the calling thread.
 */
package dalvinex.anonymous.chat.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import dalvinex.anonymous.chat.db.model.GameStatus;
import dalvinex.anonymous.chat.db.model.Report;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database, two entity adapters and two reusable statements, all built once in the
 * constructor and shared by every call. Queries whose SQL or arguments differ per call are built
 * inside the method that runs them.
 */
public final class ConversationDao_Impl implements ConversationDao {
  /**
   * The database that runs every statement, cursor and transaction here. The adapters and shared
   * statements are bound to this same instance, so all their work shares its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole models with INSERT OR REPLACE. The column order in its query fixes the parameter
   * numbers 1 to 35 that its bind method fills.
   */
  private final EntityInsertionAdapter<ConversationModel> __insertionAdapterOfConversationModel;

  /**
   * Rewrites every column of the existing row whose id matches. It uses the same 35 bindings as
   * the insert, plus the id again as a 36th parameter for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationModel> __updateAdapterOfConversationModel;

  /**
   * Reusable DELETE by target nickname. deleteConversation acquires and releases it around each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  /**
   * Reusable UPDATE without parameters that switches hidden rows to active. unlockContent acquires
   * and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnlockContent;

  /**
   * Only builds the adapters and shared statements here. Their SQL text comes from createQuery
   * when a statement is first acquired, so the constructor runs no SQL itself.
   */
  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationModel = new EntityInsertionAdapter<ConversationModel>(__db) {
      // Position n in this column list is filled by the bind call with index n below. Adding,
      // removing or reordering a column means renumbering every later binding in both adapters.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conversations` (`id`,`blocked`,`messageId`,`direction`,`status`,`message`,`type`,`time`,`deleted`,`syncedOldestMessages`,`power`,`targetid`,`targetnickname`,`targetgender`,`targetbirthYear`,`targetstate`,`targetavatar`,`targetorderIndex`,`targetlastActive`,`targetfriendStatus`,`targetavatarId`,`targetboost`,`targetkarma`,`targetresponseRate`,`targetcountry`,`targetavatarUrl`,`report_reporter`,`report_type`,`report_status`,`report_message`,`game_id`,`game_message`,`game_button`,`game_sessionId`,`game_active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 35 placeholders for one model. Booleans go in as 1 or 0, and absent strings and
      // converter results go in as NULL. The three embedded objects each fill a fixed block:
      // target user 12 to 26, report 27 to 30, game 31 to 35.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationModel value) {
        final SupportSQLiteStatement _program = stmt;
        _program.bindLong(1, value.getId());
        final int _tmp;
        // blocked is stored as an integer flag. The readers turn it back with getInt(...) != 0, so
        // any non-zero value reads as true.
        _tmp = value.isBlocked() ? 1 : 0;
        _program.bindLong(2, _tmp);
        _program.bindLong(3, value.getMessageId());
        if (value.getDirection() == null) {
          _program.bindNull(4);
        } else {
          _program.bindString(4, value.getDirection());
        }
        if (value.getStatus() == null) {
          _program.bindNull(5);
        } else {
          _program.bindString(5, value.getStatus());
        }
        if (value.getMessage() == null) {
          _program.bindNull(6);
        } else {
          _program.bindString(6, value.getMessage());
        }
        if (value.getType() == null) {
          _program.bindNull(7);
        } else {
          _program.bindString(7, value.getType());
        }
        // Converters.dateToTimestamp turns the time into a Long. A null result is stored as NULL,
        // so the readers can hand null back to Converters.fromTimestamp.
        final Long _tmp_1 = Converters.dateToTimestamp(value.getTime());
        if (_tmp_1 == null) {
          _program.bindNull(8);
        } else {
          _program.bindLong(8, _tmp_1);
        }
        final int _tmp_2;
        // deleted is stored as 1 or 0, which load, findAllDeletedConversations and
        // getLastMessageId then filter on directly in SQL.
        _tmp_2 = value.isDeleted() ? 1 : 0;
        _program.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSyncedOldestMessages() ? 1 : 0;
        _program.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPower() ? 1 : 0;
        _program.bindLong(11, _tmp_4);
        // A null target writes NULL into all fifteen target columns, and the readers use exactly
        // that all-NULL pattern to return a null target.
        final User _tmptarget = value.getTarget();
        if (_tmptarget != null) {
          // id, birthYear, orderIndex, avatarId and karma are bound with bindLong, so they are
          // never NULL while a target exists. A stored target therefore always reads back as a
          // non-null User.
          _program.bindLong(12, _tmptarget.getId());
          if (_tmptarget.getNickname() == null) {
            _program.bindNull(13);
          } else {
            _program.bindString(13, _tmptarget.getNickname());
          }
          // Gender, avatar, friend status and boost are stored as the strings their Converters
          // methods return. A null from a converter becomes NULL in the column, and the matching
          // stringTo methods undo the mapping on read.
          final String _tmp_5 = Converters.genderToString(_tmptarget.getGender());
          if (_tmp_5 == null) {
            _program.bindNull(14);
          } else {
            _program.bindString(14, _tmp_5);
          }
          _program.bindLong(15, _tmptarget.getBirthYear());
          if (_tmptarget.getState() == null) {
            _program.bindNull(16);
          } else {
            _program.bindString(16, _tmptarget.getState());
          }
          final String _tmp_6 = Converters.avatarToString(_tmptarget.getAvatar());
          if (_tmp_6 == null) {
            _program.bindNull(17);
          } else {
            _program.bindString(17, _tmp_6);
          }
          _program.bindLong(18, _tmptarget.getOrderIndex());
          if (_tmptarget.getLastActive() == null) {
            _program.bindNull(19);
          } else {
            _program.bindString(19, _tmptarget.getLastActive());
          }
          final String _tmp_7 = Converters.FriendStatusToString(_tmptarget.getFriendStatus());
          if (_tmp_7 == null) {
            _program.bindNull(20);
          } else {
            _program.bindString(20, _tmp_7);
          }
          _program.bindLong(21, _tmptarget.getAvatarId());
          final String _tmp_8 = Converters.BoostToString(_tmptarget.getBoost());
          if (_tmp_8 == null) {
            _program.bindNull(22);
          } else {
            _program.bindString(22, _tmp_8);
          }
          _program.bindLong(23, _tmptarget.getKarma());
          if (_tmptarget.getResponseRate() == null) {
            _program.bindNull(24);
          } else {
            _program.bindString(24, _tmptarget.getResponseRate());
          }
          if (_tmptarget.getCountry() == null) {
            _program.bindNull(25);
          } else {
            _program.bindString(25, _tmptarget.getCountry());
          }
          if (_tmptarget.getAvatarUrl() == null) {
            _program.bindNull(26);
          } else {
            _program.bindString(26, _tmptarget.getAvatarUrl());
          }
        } else {
          // Without a target the whole block 12 to 26 is cleared, so the row reads back with a
          // null target.
          _program.bindNull(12);
          _program.bindNull(13);
          _program.bindNull(14);
          _program.bindNull(15);
          _program.bindNull(16);
          _program.bindNull(17);
          _program.bindNull(18);
          _program.bindNull(19);
          _program.bindNull(20);
          _program.bindNull(21);
          _program.bindNull(22);
          _program.bindNull(23);
          _program.bindNull(24);
          _program.bindNull(25);
          _program.bindNull(26);
        }
        // A report has only object fields here. A report whose reporter, type, status and message
        // are all null is stored as four NULLs and reads back as a null report, the same as having
        // no report.
        final Report _tmpreport = value.getReport();
        if (_tmpreport != null) {
          if (_tmpreport.getReporter() == null) {
            _program.bindNull(27);
          } else {
            _program.bindString(27, _tmpreport.getReporter());
          }
          if (_tmpreport.getType() == null) {
            _program.bindNull(28);
          } else {
            _program.bindString(28, _tmpreport.getType());
          }
          // Report status is stored as the string from Converters.ReportStatusToString. The
          // readers undo it with stringToReportStatus.
          final String _tmp_9 = Converters.ReportStatusToString(_tmpreport.getStatus());
          if (_tmp_9 == null) {
            _program.bindNull(29);
          } else {
            _program.bindString(29, _tmp_9);
          }
          if (_tmpreport.getMessage() == null) {
            _program.bindNull(30);
          } else {
            _program.bindString(30, _tmpreport.getMessage());
          }
        } else {
          _program.bindNull(27);
          _program.bindNull(28);
          _program.bindNull(29);
          _program.bindNull(30);
        }
        // Game id and sessionId are bound with bindLong and active as 1 or 0. A present game
        // therefore always leaves non-NULL values and reads back as a GameStatus.
        final GameStatus _tmpgame = value.getGame();
        if (_tmpgame != null) {
          _program.bindLong(31, _tmpgame.getId());
          if (_tmpgame.getMessage() == null) {
            _program.bindNull(32);
          } else {
            _program.bindString(32, _tmpgame.getMessage());
          }
          if (_tmpgame.getButton() == null) {
            _program.bindNull(33);
          } else {
            _program.bindString(33, _tmpgame.getButton());
          }
          _program.bindLong(34, _tmpgame.getSessionId());
          final int _tmp_10;
          _tmp_10 = _tmpgame.getActive() ? 1 : 0;
          _program.bindLong(35, _tmp_10);
        } else {
          // With no game, all five game columns become NULL, which the readers turn back into a
          // null game.
          _program.bindNull(31);
          _program.bindNull(32);
          _program.bindNull(33);
          _program.bindNull(34);
          _program.bindNull(35);
        }
      }
    };
    // The update adapter uses the insert's binding layout, so the same model state lands in the
    // same columns whichever path writes it.
    this.__updateAdapterOfConversationModel = new EntityDeletionOrUpdateAdapter<ConversationModel>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT changes only the row whose id equals the 36th parameter. If no row has
        // that id, nothing is written and, unlike insert, no row is created. SET also assigns id
        // from parameter 1, which is the same value, so the key does not move.
        return "UPDATE OR ABORT `conversations` SET `id` = ?,`blocked` = ?,`messageId` = ?,`direction` = ?,`status` = ?,`message` = ?,`type` = ?,`time` = ?,`deleted` = ?,`syncedOldestMessages` = ?,`power` = ?,`targetid` = ?,`targetnickname` = ?,`targetgender` = ?,`targetbirthYear` = ?,`targetstate` = ?,`targetavatar` = ?,`targetorderIndex` = ?,`targetlastActive` = ?,`targetfriendStatus` = ?,`targetavatarId` = ?,`targetboost` = ?,`targetkarma` = ?,`targetresponseRate` = ?,`targetcountry` = ?,`targetavatarUrl` = ?,`report_reporter` = ?,`report_type` = ?,`report_status` = ?,`report_message` = ?,`game_id` = ?,`game_message` = ?,`game_button` = ?,`game_sessionId` = ?,`game_active` = ? WHERE `id` = ?";
      }

      // Columns 1 to 35 are bound exactly as in the insert adapter. Both must change together when
      // a column is added, or insert and update would write different columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationModel value) {
        final SupportSQLiteStatement _program = stmt;
        _program.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isBlocked() ? 1 : 0;
        _program.bindLong(2, _tmp);
        _program.bindLong(3, value.getMessageId());
        if (value.getDirection() == null) {
          _program.bindNull(4);
        } else {
          _program.bindString(4, value.getDirection());
        }
        if (value.getStatus() == null) {
          _program.bindNull(5);
        } else {
          _program.bindString(5, value.getStatus());
        }
        if (value.getMessage() == null) {
          _program.bindNull(6);
        } else {
          _program.bindString(6, value.getMessage());
        }
        if (value.getType() == null) {
          _program.bindNull(7);
        } else {
          _program.bindString(7, value.getType());
        }
        // The time follows the same null rule as on insert: a null timestamp clears the stored
        // time instead of keeping the old value.
        final Long _tmp_1 = Converters.dateToTimestamp(value.getTime());
        if (_tmp_1 == null) {
          _program.bindNull(8);
        } else {
          _program.bindLong(8, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isDeleted() ? 1 : 0;
        _program.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSyncedOldestMessages() ? 1 : 0;
        _program.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isPower() ? 1 : 0;
        _program.bindLong(11, _tmp_4);
        // A null target clears all fifteen target columns of the existing row, so an update can
        // detach a target that an earlier insert stored.
        final User _tmptarget = value.getTarget();
        if (_tmptarget != null) {
          _program.bindLong(12, _tmptarget.getId());
          if (_tmptarget.getNickname() == null) {
            _program.bindNull(13);
          } else {
            _program.bindString(13, _tmptarget.getNickname());
          }
          final String _tmp_5 = Converters.genderToString(_tmptarget.getGender());
          if (_tmp_5 == null) {
            _program.bindNull(14);
          } else {
            _program.bindString(14, _tmp_5);
          }
          _program.bindLong(15, _tmptarget.getBirthYear());
          if (_tmptarget.getState() == null) {
            _program.bindNull(16);
          } else {
            _program.bindString(16, _tmptarget.getState());
          }
          final String _tmp_6 = Converters.avatarToString(_tmptarget.getAvatar());
          if (_tmp_6 == null) {
            _program.bindNull(17);
          } else {
            _program.bindString(17, _tmp_6);
          }
          _program.bindLong(18, _tmptarget.getOrderIndex());
          if (_tmptarget.getLastActive() == null) {
            _program.bindNull(19);
          } else {
            _program.bindString(19, _tmptarget.getLastActive());
          }
          final String _tmp_7 = Converters.FriendStatusToString(_tmptarget.getFriendStatus());
          if (_tmp_7 == null) {
            _program.bindNull(20);
          } else {
            _program.bindString(20, _tmp_7);
          }
          _program.bindLong(21, _tmptarget.getAvatarId());
          final String _tmp_8 = Converters.BoostToString(_tmptarget.getBoost());
          if (_tmp_8 == null) {
            _program.bindNull(22);
          } else {
            _program.bindString(22, _tmp_8);
          }
          _program.bindLong(23, _tmptarget.getKarma());
          if (_tmptarget.getResponseRate() == null) {
            _program.bindNull(24);
          } else {
            _program.bindString(24, _tmptarget.getResponseRate());
          }
          if (_tmptarget.getCountry() == null) {
            _program.bindNull(25);
          } else {
            _program.bindString(25, _tmptarget.getCountry());
          }
          if (_tmptarget.getAvatarUrl() == null) {
            _program.bindNull(26);
          } else {
            _program.bindString(26, _tmptarget.getAvatarUrl());
          }
        } else {
          _program.bindNull(12);
          _program.bindNull(13);
          _program.bindNull(14);
          _program.bindNull(15);
          _program.bindNull(16);
          _program.bindNull(17);
          _program.bindNull(18);
          _program.bindNull(19);
          _program.bindNull(20);
          _program.bindNull(21);
          _program.bindNull(22);
          _program.bindNull(23);
          _program.bindNull(24);
          _program.bindNull(25);
          _program.bindNull(26);
        }
        // A null report clears columns 27 to 30 of the existing row, the same as the insert path.
        final Report _tmpreport = value.getReport();
        if (_tmpreport != null) {
          if (_tmpreport.getReporter() == null) {
            _program.bindNull(27);
          } else {
            _program.bindString(27, _tmpreport.getReporter());
          }
          if (_tmpreport.getType() == null) {
            _program.bindNull(28);
          } else {
            _program.bindString(28, _tmpreport.getType());
          }
          final String _tmp_9 = Converters.ReportStatusToString(_tmpreport.getStatus());
          if (_tmp_9 == null) {
            _program.bindNull(29);
          } else {
            _program.bindString(29, _tmp_9);
          }
          if (_tmpreport.getMessage() == null) {
            _program.bindNull(30);
          } else {
            _program.bindString(30, _tmpreport.getMessage());
          }
        } else {
          _program.bindNull(27);
          _program.bindNull(28);
          _program.bindNull(29);
          _program.bindNull(30);
        }
        // A null game clears columns 31 to 35, so the row reads back with a null game after this
        // update.
        final GameStatus _tmpgame = value.getGame();
        if (_tmpgame != null) {
          _program.bindLong(31, _tmpgame.getId());
          if (_tmpgame.getMessage() == null) {
            _program.bindNull(32);
          } else {
            _program.bindString(32, _tmpgame.getMessage());
          }
          if (_tmpgame.getButton() == null) {
            _program.bindNull(33);
          } else {
            _program.bindString(33, _tmpgame.getButton());
          }
          _program.bindLong(34, _tmpgame.getSessionId());
          final int _tmp_10;
          _tmp_10 = _tmpgame.getActive() ? 1 : 0;
          _program.bindLong(35, _tmp_10);
        } else {
          _program.bindNull(31);
          _program.bindNull(32);
          _program.bindNull(33);
          _program.bindNull(34);
          _program.bindNull(35);
        }
        // Parameter 36 fills the WHERE id. It takes the model's own id, so an update can only
        // reach the row that already carries that id.
        _program.bindLong(36, value.getId());
      }
    };
    // Shared statement for deleteConversation. acquire hands out the compiled statement and
    // release returns it for the next call to reuse.
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the flattened target nickname column. Every conversation whose target has
        // that nickname is removed, not just one.
        final String _query = "DELETE FROM conversations WHERE targetnickname =?";
        return _query;
      }
    };
    // Shared statement for unlockContent. It has no parameters, so it is executed as soon as it is
    // acquired.
    this.__preparedStmtOfUnlockContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flips every hidden conversation to active in one statement. Rows in any other status,
        // including NULL, are left as they are.
        final String _query = "UPDATE conversations SET status = 'active' WHERE status = 'hidden'";
        return _query;
      }
    };
  }

  /**
   * Inserts all given models in one transaction. If any row throws, endTransaction runs without
   * the success mark and none of them are kept. An empty array just opens and commits an empty
   * transaction.
   */
  @Override
  public void insert(final ConversationModel... conversations) {
    // Fails at once when called inside a suspending transaction, which this blocking call cannot
    // join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationModel.insert(conversations);
      // Marks the transaction to commit. This line is reached only after every row has been bound
      // and executed.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an exception is thrown. Without the success mark above, it rolls the whole
      // batch back.
      __db.endTransaction();
    }
  }

  /**
   * List form of the batch insert, with the same all-or-nothing transaction. Rows are written in
   * list order, so a later duplicate key replaces an earlier one.
   */
  @Override
  public void insert(final List<ConversationModel> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationModel.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one row by id inside a transaction. The count of changed rows from handle is not
   * returned, so a model with no matching row passes silently.
   */
  @Override
  public void update(final ConversationModel conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConversationModel.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by target nickname. A null nickname binds NULL, and since NULL = NULL is not true in
   * SQL, that deletes nothing.
   */
  @Override
  public void deleteConversation(final String nickname) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls, so each call binds its own nickname into it
    // before executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    if (nickname == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, nickname);
    }
    __db.beginTransaction();
    try {
      // The delete runs inside a transaction, so a failure leaves the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block after endTransaction, so the shared statement goes back
      // even when the delete throws. Without it, later acquire calls could not reuse this
      // statement and would compile a new one.
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  /**
   * Makes every hidden row active in one transactional update. Callers cannot tell how many rows
   * changed.
   */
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
      // Returns the shared statement in the finally block, so a throwing update still frees it for
      // the next call.
      __preparedStmtOfUnlockContent.release(_stmt);
    }
  }

  /**
   * Sets blocked = 1 on every row whose target nickname is in the given list. The SQL is built on
   * each call because the number of placeholders depends on how many nicknames are passed.
   */
  @Override
  public void updateBlockedNumbers(final String... nicknames) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = new StringBuilder();
    // For nicknames {"a", "b"} the SQL becomes "UPDATE conversations SET blocked = 1 WHERE
    // targetnickname in (?,?)". "a" is bound to parameter 1 and "b" to parameter 2.
    _stringBuilder.append("UPDATE conversations SET blocked = 1 WHERE targetnickname in (");
    final int _inputSize = nicknames.length;
    // appends one "?" placeholder per nickname
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database instead of through a shared statement, since each argument
    // count needs different SQL.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Parameter numbers start at 1 and follow the array order. A null element binds NULL, which
    // never matches inside IN, so it blocks nothing.
    for (String _item : nicknames) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution sits in the transaction. Building and binding the statement above touch
    // no rows.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live list of conversations not marked deleted. Power rows come first and, within each group,
   * the newest time comes first. The query re-runs whenever a write invalidates the conversations
   * table, and a fresh list is delivered each time.
   */
  @Override
  public LiveData<List<ConversationModel>> load() {
    // ORDER BY power DESC puts power = 1 before 0, then time DESC orders by the stored timestamp.
    // SQLite sorts NULL below any number, so rows without a time come last within their power
    // group.
    final String _sql = "SELECT * FROM conversations WHERE NOT deleted ORDER BY power DESC, time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the conversations table. false means the query does not run in a transaction.
    // The same bound query object is reused for every re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversations"}, false, new Callable<List<ConversationModel>>() {
      @Override
      public List<ConversationModel> call() throws Exception {
        // Opens a cursor for this run. The finally block below closes it even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so the mapping does not depend on
          // the column order of SELECT *. A missing column throws here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSyncedOldestMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOldestMessages");
          final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
          // The _1 and _2 suffixed indexes belong to the target, report and game blocks, whose own
          // fields reuse the names id, type, status and message.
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
          final int _cursorIndexOfReporter = CursorUtil.getColumnIndexOrThrow(_cursor, "report_reporter");
          final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_status");
          final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_message");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
          final int _cursorIndexOfMessage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_message");
          final int _cursorIndexOfButton = CursorUtil.getColumnIndexOrThrow(_cursor, "game_button");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_sessionId");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "game_active");
          // Sized from the row count, so an empty table gives an empty list, never null.
          final List<ConversationModel> _result = new ArrayList<ConversationModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _tmpTarget;
            // A target is rebuilt only when at least one of its fifteen columns is non-NULL, and a
            // row with all fifteen NULL gets a null target. Insert and update always write
            // targetid when a target exists, so this test separates rows without a target from
            // rows with one.
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthYear) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfLastActive) && _cursor.isNull(_cursorIndexOfFriendStatus) && _cursor.isNull(_cursorIndexOfAvatarId) && _cursor.isNull(_cursorIndexOfBoost) && _cursor.isNull(_cursorIndexOfKarma) && _cursor.isNull(_cursorIndexOfResponseRate) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpTarget = null;
            } else {
              _tmpTarget = new User();
              _tmpTarget.setId(_cursor.getInt(_cursorIndexOfId_1));
              _tmpTarget.setNickname(_cursor.getString(_cursorIndexOfNickname));
              // Gender, avatar, friend status and boost are mapped back through the Converters
              // stringTo methods, mirroring the ToString calls used when binding.
              _tmpTarget.setGender(Converters.stringToGender(_cursor.getString(_cursorIndexOfGender)));
              _tmpTarget.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
              _tmpTarget.setState(_cursor.getString(_cursorIndexOfState));
              _tmpTarget.setAvatar(Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar)));
              _tmpTarget.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
              _tmpTarget.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
              _tmpTarget.setFriendStatus(Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus)));
              _tmpTarget.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
              _tmpTarget.setBoost(Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost)));
              _tmpTarget.setKarma(_cursor.getInt(_cursorIndexOfKarma));
              _tmpTarget.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
              _tmpTarget.setCountry(_cursor.getString(_cursorIndexOfCountry));
              _tmpTarget.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
            }
            final Report _tmpReport;
            // The report comes back null only when all four report columns are NULL. That also
            // covers a report stored with every field null.
            if (_cursor.isNull(_cursorIndexOfReporter) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfMessage_1)) {
              _tmpReport = null;
            } else {
              _tmpReport = new Report();
              _tmpReport.setReporter(_cursor.getString(_cursorIndexOfReporter));
              _tmpReport.setType(_cursor.getString(_cursorIndexOfType_1));
              _tmpReport.setStatus(Converters.stringToReportStatus(_cursor.getString(_cursorIndexOfStatus_1)));
              _tmpReport.setMessage(_cursor.getString(_cursorIndexOfMessage_1));
            }
            final GameStatus _tmpGame;
            // The game is rebuilt when any of its five columns is non-NULL. A stored game always
            // has id, sessionId and active set, so in practice this depends on whether a game was
            // written.
            if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfMessage_2) && _cursor.isNull(_cursorIndexOfButton) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfActive)) {
              _tmpGame = null;
            } else {
              _tmpGame = new GameStatus();
              _tmpGame.setId(_cursor.getInt(_cursorIndexOfId_2));
              _tmpGame.setMessage(_cursor.getString(_cursorIndexOfMessage_2));
              _tmpGame.setButton(_cursor.getString(_cursorIndexOfButton));
              _tmpGame.setSessionId(_cursor.getInt(_cursorIndexOfSessionId));
              final boolean _tmpActive;
              // active reads as true for any non-zero value, matching the 1 or 0 written by bind.
              _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
              _tmpGame.setActive(_tmpActive);
            }
            final ConversationModel _item;
            _item = new ConversationModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpBlocked;
            _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked) != 0;
            _item.setBlocked(_tmpBlocked);
            final long _tmpMessageId;
            // messageId is read as a long, the same type getLastMessageId returns.
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            final String _tmpDirection;
            _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _item.setMessage(_tmpMessage);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final Long _tmp;
            // time is checked for NULL before getLong, so a row without a time reaches
            // Converters.fromTimestamp as null and not as a number.
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTime);
            }
            _item.setTime(Converters.fromTimestamp(_tmp));
            final boolean _tmpDeleted;
            // This is always false for rows from this query, because NOT deleted drops every row
            // whose flag is non-zero.
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _item.setDeleted(_tmpDeleted);
            final boolean _tmpSyncedOldestMessages;
            _tmpSyncedOldestMessages = _cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0;
            _item.setSyncedOldestMessages(_tmpSyncedOldestMessages);
            final boolean _tmpPower;
            _tmpPower = _cursor.getInt(_cursorIndexOfPower) != 0;
            _item.setPower(_tmpPower);
            _item.setTarget(_tmpTarget);
            _item.setReport(_tmpReport);
            _item.setGame(_tmpGame);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query object stays acquired so the next
          // invalidation can run it again.
          _cursor.close();
        }
      }

      // The bound query is released only when this Callable is garbage collected, because the
      // LiveData may re-run it on every table change until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one conversation by target nickname on the calling thread. It returns null when no
   * row matches, including for a null nickname, because = NULL never matches. With several
   * matching rows only the first the cursor yields is mapped, and the query has no ORDER BY, so
   * which row that is stays unspecified.
   */
  @Override
  public ConversationModel findByTarget(final String nickname) {
    final String _sql = "SELECT * FROM conversations WHERE targetnickname =?";
    // The 1 is the number of bind arguments. acquire may hand back a pooled query object, which
    // the finally below releases.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nickname);
    }
    // The check comes after binding but before the query touches the database, so a wrong calling
    // context fails before any cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSyncedOldestMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOldestMessages");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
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
      final int _cursorIndexOfReporter = CursorUtil.getColumnIndexOrThrow(_cursor, "report_reporter");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
      final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_status");
      final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_message");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfMessage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_message");
      final int _cursorIndexOfButton = CursorUtil.getColumnIndexOrThrow(_cursor, "game_button");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_sessionId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "game_active");
      final ConversationModel _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        final User _tmpTarget;
        // The same all-NULL test as in load decides whether the result gets a User or a null
        // target.
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthYear) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfLastActive) && _cursor.isNull(_cursorIndexOfFriendStatus) && _cursor.isNull(_cursorIndexOfAvatarId) && _cursor.isNull(_cursorIndexOfBoost) && _cursor.isNull(_cursorIndexOfKarma) && _cursor.isNull(_cursorIndexOfResponseRate) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = new User();
          _tmpTarget.setId(_cursor.getInt(_cursorIndexOfId_1));
          _tmpTarget.setNickname(_cursor.getString(_cursorIndexOfNickname));
          _tmpTarget.setGender(Converters.stringToGender(_cursor.getString(_cursorIndexOfGender)));
          _tmpTarget.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
          _tmpTarget.setState(_cursor.getString(_cursorIndexOfState));
          _tmpTarget.setAvatar(Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar)));
          _tmpTarget.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
          _tmpTarget.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
          _tmpTarget.setFriendStatus(Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus)));
          _tmpTarget.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
          _tmpTarget.setBoost(Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost)));
          _tmpTarget.setKarma(_cursor.getInt(_cursorIndexOfKarma));
          _tmpTarget.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
          _tmpTarget.setCountry(_cursor.getString(_cursorIndexOfCountry));
          _tmpTarget.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
        }
        final Report _tmpReport;
        if (_cursor.isNull(_cursorIndexOfReporter) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfMessage_1)) {
          _tmpReport = null;
        } else {
          _tmpReport = new Report();
          _tmpReport.setReporter(_cursor.getString(_cursorIndexOfReporter));
          _tmpReport.setType(_cursor.getString(_cursorIndexOfType_1));
          _tmpReport.setStatus(Converters.stringToReportStatus(_cursor.getString(_cursorIndexOfStatus_1)));
          _tmpReport.setMessage(_cursor.getString(_cursorIndexOfMessage_1));
        }
        final GameStatus _tmpGame;
        if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfMessage_2) && _cursor.isNull(_cursorIndexOfButton) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfActive)) {
          _tmpGame = null;
        } else {
          _tmpGame = new GameStatus();
          _tmpGame.setId(_cursor.getInt(_cursorIndexOfId_2));
          _tmpGame.setMessage(_cursor.getString(_cursorIndexOfMessage_2));
          _tmpGame.setButton(_cursor.getString(_cursorIndexOfButton));
          _tmpGame.setSessionId(_cursor.getInt(_cursorIndexOfSessionId));
          final boolean _tmpActive;
          _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
          _tmpGame.setActive(_tmpActive);
        }
        _result = new ConversationModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked) != 0;
        _result.setBlocked(_tmpBlocked);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
        final String _tmpDirection;
        _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        _result.setDirection(_tmpDirection);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        // A NULL time column reaches the model as whatever Converters.fromTimestamp returns for
        // null.
        _result.setTime(Converters.fromTimestamp(_tmp));
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setDeleted(_tmpDeleted);
        final boolean _tmpSyncedOldestMessages;
        _tmpSyncedOldestMessages = _cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0;
        _result.setSyncedOldestMessages(_tmpSyncedOldestMessages);
        final boolean _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower) != 0;
        _result.setPower(_tmpPower);
        _result.setTarget(_tmpTarget);
        _result.setReport(_tmpReport);
        _result.setGame(_tmpGame);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the query are freed here, because this read runs once, unlike the live
      // variants that keep their query for re-runs.
      _statement.release();
    }
  }

  /**
   * Live form of findByTarget. Each time the conversations table changes, even in unrelated rows,
   * it emits the first matching row, or null when none matches.
   */
  @Override
  public LiveData<ConversationModel> findByTargetLive(final String nickname) {
    final String _sql = "SELECT * FROM conversations WHERE targetnickname =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nickname == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound once, outside the Callable, so every re-run uses the nickname given when the
      // LiveData was created.
      _statement.bindString(_argIndex, nickname);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversations"}, false, new Callable<ConversationModel>() {
      @Override
      public ConversationModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSyncedOldestMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOldestMessages");
          final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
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
          final int _cursorIndexOfReporter = CursorUtil.getColumnIndexOrThrow(_cursor, "report_reporter");
          final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_status");
          final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_message");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
          final int _cursorIndexOfMessage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_message");
          final int _cursorIndexOfButton = CursorUtil.getColumnIndexOrThrow(_cursor, "game_button");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_sessionId");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "game_active");
          final ConversationModel _result;
          // Only the first matching row is mapped. Extra rows with the same nickname are ignored
          // on every run.
          if (_cursor.moveToFirst()) {
            final User _tmpTarget;
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthYear) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfLastActive) && _cursor.isNull(_cursorIndexOfFriendStatus) && _cursor.isNull(_cursorIndexOfAvatarId) && _cursor.isNull(_cursorIndexOfBoost) && _cursor.isNull(_cursorIndexOfKarma) && _cursor.isNull(_cursorIndexOfResponseRate) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpTarget = null;
            } else {
              _tmpTarget = new User();
              _tmpTarget.setId(_cursor.getInt(_cursorIndexOfId_1));
              _tmpTarget.setNickname(_cursor.getString(_cursorIndexOfNickname));
              _tmpTarget.setGender(Converters.stringToGender(_cursor.getString(_cursorIndexOfGender)));
              _tmpTarget.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
              _tmpTarget.setState(_cursor.getString(_cursorIndexOfState));
              _tmpTarget.setAvatar(Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar)));
              _tmpTarget.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
              _tmpTarget.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
              _tmpTarget.setFriendStatus(Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus)));
              _tmpTarget.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
              _tmpTarget.setBoost(Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost)));
              _tmpTarget.setKarma(_cursor.getInt(_cursorIndexOfKarma));
              _tmpTarget.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
              _tmpTarget.setCountry(_cursor.getString(_cursorIndexOfCountry));
              _tmpTarget.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
            }
            final Report _tmpReport;
            if (_cursor.isNull(_cursorIndexOfReporter) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfMessage_1)) {
              _tmpReport = null;
            } else {
              _tmpReport = new Report();
              _tmpReport.setReporter(_cursor.getString(_cursorIndexOfReporter));
              _tmpReport.setType(_cursor.getString(_cursorIndexOfType_1));
              _tmpReport.setStatus(Converters.stringToReportStatus(_cursor.getString(_cursorIndexOfStatus_1)));
              _tmpReport.setMessage(_cursor.getString(_cursorIndexOfMessage_1));
            }
            final GameStatus _tmpGame;
            if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfMessage_2) && _cursor.isNull(_cursorIndexOfButton) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfActive)) {
              _tmpGame = null;
            } else {
              _tmpGame = new GameStatus();
              _tmpGame.setId(_cursor.getInt(_cursorIndexOfId_2));
              _tmpGame.setMessage(_cursor.getString(_cursorIndexOfMessage_2));
              _tmpGame.setButton(_cursor.getString(_cursorIndexOfButton));
              _tmpGame.setSessionId(_cursor.getInt(_cursorIndexOfSessionId));
              final boolean _tmpActive;
              _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
              _tmpGame.setActive(_tmpActive);
            }
            _result = new ConversationModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final boolean _tmpBlocked;
            _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked) != 0;
            _result.setBlocked(_tmpBlocked);
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
            final String _tmpDirection;
            _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            _result.setDirection(_tmpDirection);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            _result.setMessage(_tmpMessage);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _result.setType(_tmpType);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTime);
            }
            _result.setTime(Converters.fromTimestamp(_tmp));
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _result.setDeleted(_tmpDeleted);
            final boolean _tmpSyncedOldestMessages;
            _tmpSyncedOldestMessages = _cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0;
            _result.setSyncedOldestMessages(_tmpSyncedOldestMessages);
            final boolean _tmpPower;
            _tmpPower = _cursor.getInt(_cursorIndexOfPower) != 0;
            _result.setPower(_tmpPower);
            _result.setTarget(_tmpTarget);
            _result.setReport(_tmpReport);
            _result.setGame(_tmpGame);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes this run's cursor and keeps the query for the next invalidation.
          _cursor.close();
        }
      }

      // Releases the query only once the Callable is collected, since the LiveData may still run
      // it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose deleted flag is non-zero, in no order set by the query. An empty
   * result gives an empty list.
   */
  @Override
  public List<ConversationModel> findAllDeletedConversations() {
    // WHERE deleted treats the integer flag as a truth value: 1 matches, while 0 and NULL do not.
    final String _sql = "SELECT * FROM conversations WHERE deleted";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSyncedOldestMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOldestMessages");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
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
      final int _cursorIndexOfReporter = CursorUtil.getColumnIndexOrThrow(_cursor, "report_reporter");
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
      final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_status");
      final int _cursorIndexOfMessage_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "report_message");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
      final int _cursorIndexOfMessage_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "game_message");
      final int _cursorIndexOfButton = CursorUtil.getColumnIndexOrThrow(_cursor, "game_button");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_sessionId");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "game_active");
      // Sized from the row count, one entry per deleted row.
      final List<ConversationModel> _result = new ArrayList<ConversationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _tmpTarget;
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBirthYear) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfLastActive) && _cursor.isNull(_cursorIndexOfFriendStatus) && _cursor.isNull(_cursorIndexOfAvatarId) && _cursor.isNull(_cursorIndexOfBoost) && _cursor.isNull(_cursorIndexOfKarma) && _cursor.isNull(_cursorIndexOfResponseRate) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = new User();
          _tmpTarget.setId(_cursor.getInt(_cursorIndexOfId_1));
          _tmpTarget.setNickname(_cursor.getString(_cursorIndexOfNickname));
          _tmpTarget.setGender(Converters.stringToGender(_cursor.getString(_cursorIndexOfGender)));
          _tmpTarget.setBirthYear(_cursor.getInt(_cursorIndexOfBirthYear));
          _tmpTarget.setState(_cursor.getString(_cursorIndexOfState));
          _tmpTarget.setAvatar(Converters.stringToAvatar(_cursor.getString(_cursorIndexOfAvatar)));
          _tmpTarget.setOrderIndex(_cursor.getInt(_cursorIndexOfOrderIndex));
          _tmpTarget.setLastActive(_cursor.getString(_cursorIndexOfLastActive));
          _tmpTarget.setFriendStatus(Converters.stringToFriendStatus(_cursor.getString(_cursorIndexOfFriendStatus)));
          _tmpTarget.setAvatarId(_cursor.getInt(_cursorIndexOfAvatarId));
          _tmpTarget.setBoost(Converters.stringToBoost(_cursor.getString(_cursorIndexOfBoost)));
          _tmpTarget.setKarma(_cursor.getInt(_cursorIndexOfKarma));
          _tmpTarget.setResponseRate(_cursor.getString(_cursorIndexOfResponseRate));
          _tmpTarget.setCountry(_cursor.getString(_cursorIndexOfCountry));
          _tmpTarget.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
        }
        final Report _tmpReport;
        if (_cursor.isNull(_cursorIndexOfReporter) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfMessage_1)) {
          _tmpReport = null;
        } else {
          _tmpReport = new Report();
          _tmpReport.setReporter(_cursor.getString(_cursorIndexOfReporter));
          _tmpReport.setType(_cursor.getString(_cursorIndexOfType_1));
          _tmpReport.setStatus(Converters.stringToReportStatus(_cursor.getString(_cursorIndexOfStatus_1)));
          _tmpReport.setMessage(_cursor.getString(_cursorIndexOfMessage_1));
        }
        final GameStatus _tmpGame;
        if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfMessage_2) && _cursor.isNull(_cursorIndexOfButton) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfActive)) {
          _tmpGame = null;
        } else {
          _tmpGame = new GameStatus();
          _tmpGame.setId(_cursor.getInt(_cursorIndexOfId_2));
          _tmpGame.setMessage(_cursor.getString(_cursorIndexOfMessage_2));
          _tmpGame.setButton(_cursor.getString(_cursorIndexOfButton));
          _tmpGame.setSessionId(_cursor.getInt(_cursorIndexOfSessionId));
          final boolean _tmpActive;
          _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
          _tmpGame.setActive(_tmpActive);
        }
        final ConversationModel _item;
        _item = new ConversationModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked) != 0;
        _item.setBlocked(_tmpBlocked);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpDirection;
        _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        _item.setDirection(_tmpDirection);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(Converters.fromTimestamp(_tmp));
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        // This is always true here, since the WHERE clause keeps only rows with a non-zero flag.
        _item.setDeleted(_tmpDeleted);
        final boolean _tmpSyncedOldestMessages;
        _tmpSyncedOldestMessages = _cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0;
        _item.setSyncedOldestMessages(_tmpSyncedOldestMessages);
        final boolean _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower) != 0;
        _item.setPower(_tmpPower);
        _item.setTarget(_tmpTarget);
        _item.setReport(_tmpReport);
        _item.setGame(_tmpGame);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the highest messageId among rows not marked deleted, or 0 when there is none.
   */
  @Override
  public long getLastMessageId() {
    // With non-deleted rows holding messageId 5 and 12 and a deleted row with 20, the result is
    // 12, because the deleted row is filtered out before sorting.
    final String _sql = "SELECT messageId FROM conversations WHERE NOT deleted ORDER BY messageId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // The cursor has a single column, so index 0 is messageId. An empty result falls to the 0
      // branch, which a caller cannot tell apart from a stored id of 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Frees the cursor and the one-shot query even if reading the value throws.
      _statement.release();
    }
  }
}
