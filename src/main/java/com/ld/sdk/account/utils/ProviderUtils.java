/*
 * Looks up and queries content providers that other apps publish under fixed authorities. resolve
 * checks whether a provider is installed, and queryString reads one column of the first row. The
 * account path supports a list read, an update-or-insert and a delete, all keyed by username, and
 * getNewAccountList builds an in-memory list with a given user first. Every method catches its own
 * exceptions, so a missing provider gives null, false, 0, an empty list or "" instead of an error.
 */
package com.ld.sdk.account.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.ld.sdk.account.entry.info.PublicUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the content providers that the store, assistant and cloud-phone apps share with games.
 */
public class ProviderUtils {
    /**
     * These authorities are used both for PackageManager lookups and to build content URIs.
     */
    private static final String LD_STORE_AUTHORITY = "com.ld.store.provider";
    private static final String LD_APP_STORE_AUTHORITY = "com.ld.appstore.provider";
    private static final String LD_PHONE_STORE_AUTHORITY = "com.ld.phonestore.provider";
    private static final String LD_YUN_PHONE_AUTHORITY = "com.ld.yunphone.provider";
    private static final String XD_YUN_PHONE_AUTHORITY = "com.xd.yunphone.provider";

    public static Uri getLdStoreAuthority() {
        return Uri.parse("content://" + LD_STORE_AUTHORITY);
    }

    public static Uri getLdAppStoreAuthority() {
        return Uri.parse("content://" + LD_APP_STORE_AUTHORITY);
    }

    public static Uri getLdYunPhoneAuthority() {
        return Uri.parse("content://" + LD_YUN_PHONE_AUTHORITY);
    }

    public static Uri getXdYunPhoneAuthority() {
        return Uri.parse("content://" + XD_YUN_PHONE_AUTHORITY);
    }

    /**
     * resolveContentProvider returns null when no installed app declares the authority; flags 0
     * asks for no extra detail.
     */
    private static ProviderInfo resolve(Context context, String authority) {
        try {
            return context.getPackageManager().resolveContentProvider(authority, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when any installed app declares the app-store authority.
     */
    public static boolean existLdAppStore(Context context) {
        return resolve(context, LD_APP_STORE_AUTHORITY) != null;
    }

    public static boolean existLdPhoneStore(Context context) {
        return resolve(context, LD_PHONE_STORE_AUTHORITY) != null;
    }

    /**
     * Version code of the app behind the store provider, 0 when it is not installed.
     */
    public static long getLdStoreVersion(Context context) {
        // Resolving first means a missing provider returns 0 without a package lookup.
        ProviderInfo providerInfo = resolve(context, LD_STORE_AUTHORITY);
        if (providerInfo == null) {
            return 0;
        }
        try {
            // The provider's packageName leads to the PackageInfo of the app that owns it.
            PackageInfo info = context.getPackageManager().getPackageInfo(providerInfo.packageName, 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads one column from the first row of the query on uri. No row, no such column or any error
     * gives "", and a null cell gives null.
     */
    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            // A null projection asks for all columns; ContentResolver returns a null cursor when
            // the provider cannot be found.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is also closed after the early return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * uri comes from the caller, for example one of the authority getters.
     */
    public static String getEindex(Context context, Uri uri) {
        return queryString(context, uri, "eindex");
    }

    public static String getImei(Context context) {
        // Reads imei from the device path under the app-store authority.
        return queryString(context, Uri.withAppendedPath(getLdAppStoreAuthority(), "device"), "imei");
    }

    public static String getOaid(Context context) {
        // Built by string concatenation instead of withAppendedPath; both give the device path,
        // here under the phone-store authority.
        return queryString(context, Uri.parse("content://" + LD_PHONE_STORE_AUTHORITY + "/device"), "oaid");
    }

    private static Uri accountUri() {
        return Uri.withAppendedPath(getLdAppStoreAuthority(), "account");
    }

    /**
     * Each row becomes one PublicUserInfo. getColumnIndexOrThrow throws on a missing column, the
     * catch ends the loop, and rows read before that are still returned.
     */
    public static List<PublicUserInfo> getUserInfo(Context context) {
        List<PublicUserInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(accountUri(), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                PublicUserInfo info = new PublicUserInfo();
                info.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                info.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                info.login_info = cursor.getString(cursor.getColumnIndexOrThrow("login_info"));
                info.portrait_url = cursor.getString(cursor.getColumnIndexOrThrow("portrait_url"));
                info.userid = cursor.getString(cursor.getColumnIndexOrThrow("userid"));
                // login_way is read as an int; the other columns are read as strings.
                info.login_way = cursor.getInt(cursor.getColumnIndexOrThrow("login_way"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void updateUserInfo(Context context, PublicUserInfo userInfo) {
        try {
            ContentValues values = new ContentValues();
            values.put("username", userInfo.username);
            values.put("password", userInfo.password);
            values.put("login_info", userInfo.login_info);
            values.put("portrait_url", userInfo.portrait_url);
            values.put("userid", userInfo.userid);
            values.put("login_way", userInfo.login_way);
            // Updates by username first. If no row matched, the same values are inserted, so one
            // call either updates a user or adds one.
            int rows = context.getContentResolver().update(accountUri(), values, "username=?", new String[]{userInfo.username});
            if (rows <= 0) {
                context.getContentResolver().insert(accountUri(), values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose username equals userName.
     */
    public static void deleteUserInfo(Context context, String userName) {
        try {
            context.getContentResolver().delete(accountUri(), "username=?", new String[]{userName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list with userInfo put first, replacing the entry of the same user name.
     */
    public static List<PublicUserInfo> getNewAccountList(List<PublicUserInfo> userInfos, PublicUserInfo userInfo) {
        // Builds a new list each time; userInfos itself is not changed.
        List<PublicUserInfo> list = new ArrayList<>();
        list.add(userInfo);
        if (userInfos != null) {
            for (PublicUserInfo info : userInfos) {
                // Null entries and entries with the same username are dropped, entries with a null
                // username are kept, and the rest keep their order. Example: a, b, c with a new b
                // gives new b, a, c.
                if (info != null && (info.username == null || !info.username.equals(userInfo.username))) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
