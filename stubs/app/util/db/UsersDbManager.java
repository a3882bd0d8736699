/*
 * Stand-in for the video-chat sample's store of users (a sample app's class under the app's
 * package name): it saves the video-chat users the app calls or is called by in the users table,
 * and finds them again by id.
 */
package app.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quickblox.users.model.QBUser;

public class UsersDbManager {
    private static UsersDbManager instance;

    public final Context context;

    private UsersDbManager(Context context) {
        this.context = context;
    }

    public static synchronized UsersDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new UsersDbManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Saves the user, replacing the one stored under its id. */
    public void saveUser(QBUser user) {
        ContentValues values = new ContentValues();
        values.put(UsersDbHelper.COLUMN_ID, user.getId());
        values.put(UsersDbHelper.COLUMN_LOGIN, user.getLogin());
        values.put(UsersDbHelper.COLUMN_FULL_NAME, user.getFullName());
        UsersDbHelper helper = new UsersDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insertWithOnConflict(UsersDbHelper.TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    /** The stored user with the id, or null. */
    public QBUser getUser(int id) {
        UsersDbHelper helper = new UsersDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        QBUser user = null;
        Cursor cursor = db.query(UsersDbHelper.TABLE_USERS, null, UsersDbHelper.COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                user = new QBUser(cursor.getInt(cursor.getColumnIndexOrThrow(UsersDbHelper.COLUMN_ID)));
                user.setLogin(cursor.getString(cursor.getColumnIndexOrThrow(UsersDbHelper.COLUMN_LOGIN)));
                user.setFullName(cursor.getString(cursor.getColumnIndexOrThrow(UsersDbHelper.COLUMN_FULL_NAME)));
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return user;
    }
}
