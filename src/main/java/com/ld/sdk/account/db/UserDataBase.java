/*
 * Keeps each account Session as one Gson JSON string in a single SQLite table keyed by userName,
 * with the save time used for ordering. All public methods are synchronized on the one shared
 * instance and print and swallow their exceptions, so readers get an empty array or null instead
 * of an error. Sessions read back always have isLogin cleared.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ld.sdk.account.entry.info.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions of the accounts used on this device, one row per user name, the latest saved first.
 */
public class UserDataBase extends SQLiteOpenHelper {
    private static final String DB_NAME = "ld_sdk_user.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "session";
    /**
     * Set only once a non-null context has been given; after that a null context is fine and this
     * instance is returned.
     */
    private static UserDataBase instance;
    private final Gson gson = new Gson();

    private UserDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Before a context is known this gives an empty store that is not kept.
     */
    public static synchronized UserDataBase getInstance(Context context) {
        if (instance == null && context == null) {
            return new UserDataBase(null);
        }
        if (instance == null) {
            // The application context is preferred so the long-lived singleton does not hold an
            // Activity; the passed context is the fallback when it is null.
            instance = new UserDataBase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userName is the primary key, which is what lets update replace an earlier row for the
        // same user instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (userName TEXT PRIMARY KEY, data TEXT, updateTime INTEGER)");
    }

    /**
     * Called only when DB_VERSION rises above the stored version; it is empty, so a bump alone
     * changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Clears isLogin so a stored row never comes back marked as logged in; a null from Gson passes
     * through, and malformed JSON throws to the caller's catch.
     */
    private Session toSession(String data) {
        Session session = gson.fromJson(data, Session.class);
        if (session != null) {
            session.isLogin = false;
        }
        return session;
    }

    public synchronized Session[] getAllSessions() {
        List<Session> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows that parse to null are skipped, and an exception ends the loop but keeps the
            // sessions read so far.
            cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, "updateTime DESC");
            while (cursor.moveToNext()) {
                Session session = toSession(cursor.getString(0));
                if (session != null) {
                    list.add(session);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: an empty or unreadable table gives a zero-length array.
        return list.toArray(new Session[0]);
    }

    public synchronized Session getSessionByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The name is bound through ?, so it is passed as data, not SQL text; at most one row
            // matches because userName is the key.
            cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, "userName=?", new String[]{userName}, null, null, null);
            if (cursor.moveToFirst()) {
                return toSession(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the row is missing or reading or parsing fails.
        return null;
    }

    public synchronized void update(Session session) {
        // Without a user name there is no key to store under, so the session is dropped silently.
        if (session == null || session.userName == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("userName", session.userName);
            values.put("data", gson.toJson(session));
            // Saving refreshes the time, which moves this account to the front of getAllSessions.
            values.put("updateTime", System.currentTimeMillis());
            // CONFLICT_REPLACE turns an insert for an existing userName into a replacement of that
            // row.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteByUserName(String userName) {
        if (userName == null) {
            return;
        }
        try {
            // Deleting a name that has no row changes nothing.
            getWritableDatabase().delete(TABLE, "userName=?", new String[]{userName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
