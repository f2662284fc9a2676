/*
 * Generic SQLite table helper: subclasses name one table, list its columns and map a cursor row to
 * a T, and this class runs deletes, drops and queries against that table. Every operation first
 * calls checkTableName, so an empty table name turns each call into a logged no-op that returns 0,
 * null or nothing. Queries open a readable database, map rows with createDataByCursor, then close
 * both the cursor and the database.
 */
package com.cyvilin.game.sdk.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvilin.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 基类数据库操作
 */
public abstract class BaseDBHelper<T> extends SQLiteOpenHelper {

    /**
     * Log tag shared by every helper that extends this class.
     */
    protected static final String TAG = "FSSDK_DB";
    /** 用户的id */
    public static final String COLUMN_UID = "uid";
    /** 更新时间 */
    public static final String COLUMN_UPDATE_TIME = "update_time";

    protected BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected int deleteData(String condition) {
        return deleteData(condition, null);
    }

    /**
     * Returns the number of rows removed. An empty condition is refused and returns 0, because
     * SQLiteDatabase.delete with no where clause would remove every row of the table; args fill
     * the ? placeholders in condition.
     */
    protected int deleteData(String condition, String[] args) {
        if (!checkTableName()) {
            return 0;
        }
        int res = 0;
        if (TextUtils.isEmpty(condition)) {
            Log.w(TAG, "condition is empty");
            return res;
        }
        SQLiteDatabase dbWrite = getWritableDatabase();
        res = dbWrite.delete(getTableName(), condition, args);
        return res;
    }

    /**
     * Runs DROP TABLE IF EXISTS on the database passed in rather than on getWritableDatabase, and
     * a missing table is not an error.
     */
    protected void dropTable(SQLiteDatabase db) {
        if (!checkTableName()) {
            return;
        }
        db.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
    }

    protected T queryData(String condition, String[] args, String orderBy) {
        return queryData(condition, args, null, null, orderBy);
    }

    /**
     * Returns only the first matching row, mapped through createDataByCursor. It returns null when
     * nothing matches, when the table name is empty, or when the query throws; the exception is
     * printed, not rethrown.
     */
    protected T queryData(String condition, String[] args, String groupBy, String having, String orderBy) {
        if (!checkTableName()) {
            return null;
        }
        T data = null;
        try {
            SQLiteDatabase dbRead = getReadableDatabase();
            Cursor cursor = dbRead.query(getTableName(), getAllColumns(), condition, args, groupBy, having, orderBy);
            // moveToFirst is false on an empty result, which leaves data null.
            if (cursor.moveToFirst()) {
                data = createDataByCursor(cursor);
            }
            cursor.close();
            dbRead.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    protected List<T> queryDataList(String condition, String[] args, String orderBy) {
        return queryDataList(condition, args, null, null, orderBy);
    }

    /**
     * Unlike queryData, the list is created before the query. No matching rows gives an empty
     * list, and an exception mid-read returns the rows mapped so far. Null comes back only when
     * the table name is empty.
     */
    protected List<T> queryDataList(String condition, String[] args, String groupBy, String having, String orderBy) {
        if (!checkTableName()) {
            return null;
        }
        List<T> dataList = null;
        try {
            dataList = new ArrayList<T>();
            SQLiteDatabase dbRead = getReadableDatabase();
            Cursor cursor = dbRead.query(getTableName(), getAllColumns(), condition, args, groupBy, having, orderBy);
            while (cursor.moveToNext()) {
                T data = createDataByCursor(cursor);
                // Rows for which createDataByCursor returns null are skipped, so the list can be
                // shorter than the cursor's row count.
                if (data != null) {
                    dataList.add(data);
                }
            }
            cursor.close();
            dbRead.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Final so that every operation uses the same guard; a null or empty name from getTableName
     * fails it.
     */
    protected final boolean checkTableName() {
        String tableName = getTableName();
        if (TextUtils.isEmpty(tableName)) {
            Log.w(TAG, "table name is empty");
            return false;
        }
        return true;
    }

    protected abstract String getTableName();

    /**
     * Projection used by both query methods; createDataByCursor reads its columns from cursors
     * built with it.
     */
    protected abstract String[] getAllColumns();

    protected abstract T createDataByCursor(Cursor cursor);
}
