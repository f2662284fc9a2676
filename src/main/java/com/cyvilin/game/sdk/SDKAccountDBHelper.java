/*
 * Keeps a small local SQLite table of remembered login accounts, one row per user name, and caps
 * how many rows each account type may hold. Writes go through insert, which either merges into the
 * existing row for that name via modify or makes room with deleteOldest and then adds a new row.
 * update, loginCountIncrement and modifyAccountPassword change an existing row in place. insert
 * and modify stamp update_time, and that value orders lookups so the newest account comes first.
 * Passwords are stored URL-safe Base64 encoded and are decoded again only when a caller asks for
 * it.
 */
package com.cyvilin.game.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.data.BaseDBHelper;
import com.cyvilin.game.sdk.data.IAccountDB;
import com.cyvilin.game.sdk.model.AccountCache;

import java.util.List;

public class SDKAccountDBHelper extends BaseDBHelper<AccountCache>
        implements IAccountDB {
    private static final String DB_NAME = "db_user";
    private static final String TABLE_NAME = "user_info";

    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_SESSION_ID = "session_id"; // 保存 session id
    public static final String COLUMN_UPDATE_TIME = "update_time"; // 更新时间
    public static final String COLUMN_REMINDER_BIND = "reminder_bind";
    public static final String COLUMN_ACCOUNT_TYPE = "account_type";
    public static final String COLUMN_LOGIN_COUNT = "login_count";
    public static final String COLUMN_AUTO_LOGIN = "auto_login";

    private static final int DB_VERSION = 2;
    /**
     * Per-type cap on stored rows, checked by insert before a new name is added; starts at 3.
     */
    private int maxCount = 3;

    SDKAccountDBHelper(@NonNull Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Drops any leftover table first, so creation always starts from an empty table with the
        // current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + COLUMN_UID + " INT NOT NULL,"
                + COLUMN_NAME + " VARCHAR NOT NULL,"
                + COLUMN_PASSWORD + " VARCHAR,"
                + COLUMN_SESSION_ID + " VARCHAR,"
                + COLUMN_UPDATE_TIME + " LONG NOT NULL,"
                + COLUMN_REMINDER_BIND + " TINYINT,"
                + COLUMN_ACCOUNT_TYPE + " TINYINT,"
                + COLUMN_LOGIN_COUNT + " INT,"
                + COLUMN_AUTO_LOGIN + " TINYINT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 is handled; it adds the session_id column, which is
        // null for rows already present.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("alter table " + TABLE_NAME + " add column " + COLUMN_SESSION_ID + " varchar;");
        }
    }

    @Override
    protected String[] getAllColumns() {
        return new String[]{
                COLUMN_UID, COLUMN_NAME, COLUMN_PASSWORD, COLUMN_AUTO_LOGIN, COLUMN_SESSION_ID,
                COLUMN_UPDATE_TIME, COLUMN_REMINDER_BIND, COLUMN_ACCOUNT_TYPE, COLUMN_LOGIN_COUNT};
    }

    @Override
    protected AccountCache createDataByCursor(Cursor cursor) {
        // Builds one AccountCache from the cursor's current row by column name. The cursor must
        // carry every column read here, because getColumnIndex returns -1 for a missing one. The
        // password is copied as stored, still encoded.
        AccountCache cache = new AccountCache();
        cache.uid = cursor.getInt(cursor.getColumnIndex(COLUMN_UID));
        cache.uname = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        cache.password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
        cache.autoLogin = cursor.getInt(cursor.getColumnIndex(COLUMN_AUTO_LOGIN));
        cache.sid = cursor.getString(cursor.getColumnIndex(COLUMN_SESSION_ID));
        cache.reminderBind = cursor.getInt(cursor.getColumnIndex(COLUMN_REMINDER_BIND));
        cache.accountType = cursor.getInt(cursor.getColumnIndex(COLUMN_ACCOUNT_TYPE));
        cache.loginCount = cursor.getInt(cursor.getColumnIndex(COLUMN_LOGIN_COUNT));
        cache.updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
        return cache;
    }

    @Override
    public void setMaxCount(int max) {
        // Zero or negative values are ignored and the previous cap stays.
        if (max > 0) {
            this.maxCount = max;
        }
    }

    @Override
    public long insert(AccountCache cache) {
        if (cache == null) {
            return 0;
        }
        // The user name is the merge key: an existing row with that name is updated in place and
        // no cap check runs.
        AccountCache old =findByName(cache.uname);
        if (old != null) {
            return modify(old, cache);
        } else {
            // Example: with the cap at 3 and three rows of type 1 stored, a new type-1 name first
            // removes the type-1 row with the oldest update_time, so the count stays 3. A type of
            // 0 or less counts and trims across all types.
            if (getAccountCount(cache.accountType) >= maxCount) {
                deleteOldest(cache.accountType);
            }
            return addAccount(cache);
        }
    }

    @Override
    public long update(AccountCache cache) {
        // Unlike insert, an unknown name adds nothing and returns 0.
        AccountCache old =findByName(cache.uname);
        if (old != null) {
            return modify(old, cache);
        }
        return 0;
    }

    /**
     * Merges newAccount into the row matching newAccount.uname and returns the number of rows
     * changed. Only fields that carry a value overwrite the stored ones, so a partial AccountCache
     * can be passed without wiping data.
     */
    private long modify(AccountCache old, AccountCache newAccount) {
        if (newAccount == null) {
            return 0;
        }
        if (old != null) {
            SQLiteDatabase sdb = getWritableDatabase();
            ContentValues values = new ContentValues();
            // A uid of 0, an empty password or session id, and an account type of 0 or less are
            // treated as not set and leave the stored value alone.
            if (newAccount.uid != 0) {
                values.put(COLUMN_UID, newAccount.uid);
            }
            if (!TextUtils.isEmpty(newAccount.password)) {
                values.put(COLUMN_PASSWORD, getCodePwd(newAccount.password, false));
            }
            if (old.autoLogin != newAccount.autoLogin) {
                values.put(COLUMN_AUTO_LOGIN, newAccount.autoLogin);
            }
            if (old.reminderBind != newAccount.reminderBind) {
                values.put(COLUMN_REMINDER_BIND, newAccount.reminderBind);
            }
            if (!TextUtils.isEmpty(newAccount.sid)) {
                values.put(COLUMN_SESSION_ID, newAccount.sid);
            }
            if (newAccount.accountType > 0) {
                values.put(COLUMN_ACCOUNT_TYPE, newAccount.accountType);
            }
            // The login count only grows here; a smaller or equal value is not written.
            if (newAccount.loginCount > old.loginCount) {
                values.put(COLUMN_LOGIN_COUNT, newAccount.loginCount);
            }
            // Always refreshed, so any merge moves this row to the front of the update_time DESC
            // orderings used by findAll and getLastLoginAccount.
            values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
            long rlt = sdb.update(TABLE_NAME, values, COLUMN_NAME + "=?", new String[]{newAccount.uname});
            sdb.close();
            return rlt;
        }
        return 0;
    }

    @Override
    public boolean loginCountIncrement(String account) {
        AccountCache oldCache = findByName(account);
        if (oldCache != null) {
            // Works on a copy so modify can compare the old count with the raised one. With the
            // stored count at 4, the row is written with 5, and update_time is refreshed as well.
            AccountCache newCache = oldCache.clone();
            newCache.loginCount = oldCache.loginCount + 1;
            modify(oldCache, newCache);
            Log.d("FSSDK_DB", "loginCountIncrement");
        }
        return false;
    }

    /**
     * Writes every field of cache as a new row; login_count is not set here. Returns the row id
     * from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    long addAccount(AccountCache cache) {
        if (cache == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, cache.uid);
        values.put(COLUMN_NAME, cache.uname);
        // getCodePwd with decode false encodes only a password that is not already in Base64 form,
        // so a password read back from the table is not encoded twice.
        values.put(COLUMN_PASSWORD, getCodePwd(cache.password, false));
        values.put(COLUMN_AUTO_LOGIN, cache.autoLogin);
        values.put(COLUMN_REMINDER_BIND, cache.reminderBind);
        values.put(COLUMN_ACCOUNT_TYPE, cache.accountType);
        values.put(COLUMN_SESSION_ID, cache.sid);
        values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
        long rlt = db.insert(TABLE_NAME, null, values);
        db.close();
        return rlt;
    }

    @Override
    public void deleteByName(String uname) {
        deleteData(COLUMN_NAME + "=?", new String[]{uname});
    }

    @Override
    public AccountCache findByName(String uname) {
        return queryData(COLUMN_NAME + "=?", new String[]{uname}, null);
    }

    @Override
    public List<AccountCache> findAll() {
        return findAll(0);
    }

    @Override
    public List<AccountCache> findAll(int accountType) {
        // A type of 0 or less means no filter; rows come newest first by update_time.
        String where = null;
        String[] args = null;
        if (accountType > 0) {
            where = COLUMN_ACCOUNT_TYPE + "=?";
            args = new String[] {String.valueOf(accountType)};
        }
        return queryDataList(where, args, COLUMN_UPDATE_TIME + " DESC");
    }

    @Override
    public int getAccountCount(int accountType) {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select count(*) from " + TABLE_NAME;
        if (accountType > 0) {
            sql += " where " + COLUMN_ACCOUNT_TYPE + "=" + accountType;
        }
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        // count(*) yields one row, so count stays 0 only if the cursor returns nothing usable.
        if (cursor.moveToFirst() && cursor.getCount() > 0
                && cursor.getColumnCount() > 0) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    void deleteOldest(int accountType) {
        SQLiteDatabase db = getWritableDatabase();
        String where = null;
        String[] args = null;
        if (accountType > 0) {
            where = COLUMN_ACCOUNT_TYPE + "=?";
            args = new String[]{String.valueOf(accountType)};
        }
        // Asks for the single row with the smallest update_time, limited to the given type when it
        // is above 0, and deletes it by name. An empty table deletes nothing.
        Cursor cursor = db.query(TABLE_NAME, new String[]{
                COLUMN_NAME, COLUMN_UPDATE_TIME}, where, args,
                null, null, COLUMN_UPDATE_TIME + " ASC", "1");
        if (cursor.moveToFirst()) {
            deleteByName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        }
        cursor.close();
        db.close();
    }

    @Override
    public AccountCache getLastLoginAccount() {
        return getLastLoginAccount(0);
    }

    @Override
    public AccountCache getLastLoginAccount(int accountType) {
        return getLastLoginAccount(accountType, false);
    }

    @Override
    public AccountCache getLastLoginAccount(int accountType, boolean isDecode) {
        String where = null;
        String[] args = null;
        if (accountType > 0) {
            where = COLUMN_ACCOUNT_TYPE + "=?";
            args = new String[] {String.valueOf(accountType)};
        }
        // Ordered by update_time descending, so the newest matching row comes first.
        AccountCache cache = queryData(where, args, null, null, COLUMN_UPDATE_TIME + " DESC");
        // Decoding here calls decodePassword directly, without the already-encoded check that
        // getDecodePassword makes.
        if (isDecode && cache != null) {
            cache.password = decodePassword(cache.password);
        }
        return cache;
    }

    @Override
    public long modifyAccountPassword(String account, String password) {
        // Returns the number of rows changed; an empty account name returns 0 without opening the
        // database. update_time is left as it was, so the ordering of accounts does not change.
        if (TextUtils.isEmpty(account)) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PASSWORD, getCodePwd(password, false));
        long count = db.update(TABLE_NAME, values, COLUMN_NAME + "=?", new String[]{account});
        db.close();
        return count;
    }

    @Override
    public String getPasswordByName(String name, boolean decode) {
        AccountCache cache = findByName(name);
        if (cache != null) {
            // With decode true the stored value is decoded. With false it is returned as stored,
            // since it already passes the encoded check. An unknown name gives an empty string.
            return getCodePwd(cache.password, decode);
        } else {
            return "";
        }
    }

    private String getCodePwd(String pwd, boolean decode) {
        return decode ? getDecodePassword(pwd) : getEncodePassword(pwd);
    }

    public static String getDecodePassword(String pwd) {
        // Null and empty input come back unchanged. Only a value that passes isEncodePwd is
        // decoded; anything else is treated as plain text.
        if (TextUtils.isEmpty(pwd)) {
            return pwd;
        }
        if (isEncodePwd(pwd)) {
            return decodePassword(pwd);
        } else {
            return pwd;
        }
    }

    public static String getEncodePassword(String pwd) {
        // Null and empty input come back unchanged, and a value that already passes isEncodePwd is
        // not encoded again.
        if (TextUtils.isEmpty(pwd)) {
            return pwd;
        }
        if (!isEncodePwd(pwd)) {
            return encodePassword(pwd);
        } else {
            return pwd;
        }
    }

    // 解码后再编码与原串一致即视为已编码
    private static boolean isEncodePwd(String pwd) {
        // Padded Base64 output is always a multiple of 4 characters long, so other lengths are
        // rejected without decoding. Any string that survives the round trip counts as encoded;
        // for example, the four-letter text abcd passes and would be kept unchanged by
        // getEncodePassword.
        if (pwd.length() % 4 != 0) {
            return false;
        }
        String result = encodePassword(decodePassword(pwd));
        return result.equals(pwd);
    }

    private static String encodePassword(String password) {
        try{
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the result on
            // one line. getBytes uses the platform default charset, the same one decodePassword
            // uses to rebuild the string.
            return Base64.encodeToString(password.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch(Exception e){
            return password;
        }
    }

    private static String decodePassword(String encodedPwd) {
        try{
            // Any failure, such as malformed Base64, returns the input unchanged; for non-Base64
            // text this makes isEncodePwd's round trip differ from the input.
            return new String(Base64.decode(encodedPwd.getBytes(),Base64.URL_SAFE));
        } catch(Exception e){
            return encodedPwd;
        }
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
