/*
 * Keeps a local SQLite table of payment orders, one row per order id, tagged with a user id.
 * Inserts read the order id first and refuse duplicates. Each update looks the order up, writes
 * only its own columns, and copies the new values onto the returned OrderInfo only when a row
 * actually changed. Deletes work by one id, a list of ids, a user id, or completed state. Reads
 * turn each row into an OrderInfo through createDataByCursor, using the column names from
 * getAllColumns.
 */
package com.cyvilin.game.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.data.BaseDBHelper;
import com.cyvilin.game.sdk.data.IOrderDB;
import com.cyvilin.game.sdk.model.OrderInfo;

import java.util.List;

/**
 * 本地订单状态查询
 *
 */
class SDKOrderQueueDBHelper extends BaseDBHelper<OrderInfo> implements IOrderDB {

    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_ROLE_ID = "role_id";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_PAID = "paid";
    public static final String COLUMN_PAY_TYPE = "pay_type";

    private static final String DB_NAME = "db_order";
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME = "order_queue";

    SDKOrderQueueDBHelper(@NonNull Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation drops any existing table first, so a new database always starts from an empty
        // table.
        String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        db.execSQL(DROP_TABLE_SQL);

        // uid and update_time have no constants and are named literally elsewhere. order_id has no
        // UNIQUE constraint, so only the check in insert keeps ids from repeating. state, paid and
        // pay_type have no defaults and stay NULL until an update writes them.
        String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "uid INT NOT NULL," +
                COLUMN_ORDER_ID + " VARCHAR NOT NULL," +
                COLUMN_AMOUNT + " LONG NOT NULL," +
                COLUMN_PRODUCT_NAME + " VARCHAR," +
                COLUMN_PRODUCT_ID + " VARCHAR," +
                "update_time LONG NOT NULL," +
                COLUMN_ROLE_ID + " VARCHAR," +
                COLUMN_PAY_TYPE + " INT," +
                COLUMN_PAID + " TINYINT," +
                COLUMN_STATE + " TINYINT ";
        CREATE_TABLE_SQL += ");";

        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Left empty, so raising DB_VERSION keeps an existing table's columns as they are; any schema
     * change for installed copies has to be written here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public long insert(int uid, SDKPayParam param) {
        // A null param or a null order returns 0, the same value as a duplicate, so callers cannot
        // tell these cases apart. SQLiteDatabase.insert itself returns the new row id, or -1 on
        // failure.
        if (param == null || param.order == null) {
            return 0;
        }

        // This read-then-insert check is the only guard against a second row with the same order
        // id.
        OrderInfo info = findByOrderId(param.order.orderid);
        if (info != null) {
            Log.w("FSSDK_DB", "order is exist");
            return 0L;
        }

        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put(COLUMN_ORDER_ID, param.order.orderid);
        values.put(COLUMN_PRODUCT_ID, param.getGoodsId());
        values.put(COLUMN_PRODUCT_NAME, param.getGoodsName());
        // Stores whatever amountConvertCent returns.
        values.put(COLUMN_AMOUNT, param.amountConvertCent());
        values.put(COLUMN_ROLE_ID, param.getRoleId());
        // update_time is set only here, since neither update method touches it, so the
        // newest-first order in findByUid follows insertion time.
        values.put("update_time", System.currentTimeMillis());

        long result = database.insert(TABLE_NAME, null, values);
        database.close();

        return result;
    }

    @Override
    public OrderInfo updateOrderPayType(String orderId, int type) {
        // Unknown order ids return null without opening the database for writing.
        OrderInfo info = findByOrderId(orderId);
        if (info == null) {
            return null;
        }
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_PAY_TYPE, type);

        // The result is the number of rows whose order_id matched; 0 means nothing was written.
        long result = database.update(TABLE_NAME, values, COLUMN_ORDER_ID + "=?", new String[]{orderId});

        database.close();
        // The stored pay type is copied onto the returned object only when a row changed, so the
        // caller sees what the table holds.
        if (result != 0) {
            Log.d("FSSDK_DB", "update payType ==> " + type);
            info.payType = type;
        }

        return info;
    }

    @Override
    public long insert(OrderInfo info) {
        if (info == null) {
            return 0;
        }

        // The OrderInfo is converted back to an SDKPayParam and goes through the same duplicate
        // check. Its state, paid and payType are not carried over, because insert(int,
        // SDKPayParam) writes none of those columns.
        SDKPayParam param = info.info2OrderData();
        return insert(info.uid, param);
    }

    @Override
    public OrderInfo updateOrder(String orderId, int state, int paid) {
        // Looks the order up first, just as updateOrderPayType does, so a missing order yields
        // null.
        OrderInfo info = findByOrderId(orderId);
        if (info == null) {
            return null;
        }
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_STATE, state);
        values.put(COLUMN_PAID, paid);

        long result = database.update(TABLE_NAME, values, COLUMN_ORDER_ID + "=?", new String[]{orderId});

        database.close();

        // state and paid are copied onto the returned object only when the update matched a row.
        if (result != 0) {
            info.state = state;
            info.paid = paid;
        }

        return info;
    }

    @Override
    public OrderInfo findByOrderId(String orderId) {
        // Callers in this class take a null result to mean no stored order.
        return queryData("order_id=?", new String[]{orderId}, null);
    }

    @Override
    public void deleteByOrderId(String orderId) {
        deleteData("order_id=?", new String[]{orderId});
    }

    @Override
    public void deleteByOrderId(List<String> orderIds) {
        // A null or empty list returns without running a delete.
        if (orderIds == null || orderIds.size() == 0) {
            return;
        }
        // one placeholder per order id
        StringBuffer ids = new StringBuffer();
        // Builds one placeholder per id, e.g. three ids give "?,?,?". The ids are bound as
        // arguments and are never spliced into the SQL.
        for (int i = 0; i < orderIds.size(); i++) {
            ids.append("?");
            if (i < orderIds.size() - 1) {
                ids.append(",");
            }
        }
        deleteData("order_id IN(" + ids.toString() + ")", orderIds.toArray(new String[0]));
    }

    @Override
    public void deleteByUid(int uid) {
        deleteData("uid=?", new String[]{String.valueOf(uid)});
    }

    @Override
    public void deleteCompletedOrder(int uid) {
        // Deletes rows whose state is 1. A uid above 0 narrows this to that user; 0 or a negative
        // uid removes matching rows for every user.
        String where = "state=?";
        if (uid > 0) {
            where += " AND uid=" + uid;
        }
        deleteData(where, new String[]{String.valueOf(1)});
    }

    @Override
    public List<OrderInfo> findByUid(int uid) {
        // Newest first by update_time, which is the insertion time.
        return queryDataList(
                "uid=?",
                new String[]{String.valueOf(uid)},
                "update_time DESC");
    }

    @Override
    public List<OrderInfo> findAll() {
        return queryDataList(null, null, null);
    }

    @Override
    protected String[] getAllColumns() {
        // createDataByCursor looks each column up by name, so the order here does not matter to
        // it. _id is not selected.
        String[] allColumns = {
                "uid",
                COLUMN_ORDER_ID,
                COLUMN_PRODUCT_NAME,
                COLUMN_PRODUCT_ID,
                COLUMN_AMOUNT,
                "update_time",
                COLUMN_ROLE_ID,
                COLUMN_STATE,
                COLUMN_PAID,
                COLUMN_PAY_TYPE
        };
        return allColumns;
    }

    @Override
    protected OrderInfo createDataByCursor(@NonNull Cursor cursor) {
        // update_time is queried but not copied into the OrderInfo.
        OrderInfo info = new OrderInfo();
        info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        info.orderId = cursor.getString(cursor.getColumnIndex(COLUMN_ORDER_ID));
        info.goodsName = cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME));
        info.goodsId = cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ID));
        info.amount = cursor.getInt(cursor.getColumnIndex(COLUMN_AMOUNT));
        info.roleId = cursor.getString(cursor.getColumnIndex(COLUMN_ROLE_ID));
        info.state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
        info.paid = cursor.getInt(cursor.getColumnIndex(COLUMN_PAID));
        info.payType = cursor.getInt(cursor.getColumnIndex(COLUMN_PAY_TYPE));
        return info;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
