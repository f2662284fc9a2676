/*
 * Static helpers with no shared state: a storage permission check, a reflective system property
 * read, a timestamp, a file size, a path extension and a CJK character test.
 */
package com.ld.sdk.account.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Whether the app may read and write the shared storage.
     */
    public static boolean checkPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A system property, "" when unset or unreadable.
     */
    public static String getProperty(Context context, String key) {
        try {
            // SystemProperties is a hidden platform class, so its static get(key, default) is
            // called by reflection with a null receiver.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDateTimeFromMillisecond() {
        // 17 digits, year to millisecond; a new formatter per call means no SimpleDateFormat is
        // shared between threads.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    public static long getFileSizeByPath(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /**
     * The extension with its dot, for example ".mp4"; "" when there is none.
     */
    public static String splitVideoName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Dots in folder names are ignored: for "/a.b/c" the dot at 2 precedes the slash at 4,
        // giving "".
        if (dot <= slash) {
            return "";
        }
        // ROOT keeps the lower-casing the same in every device language.
        return path.substring(dot).toLowerCase(Locale.ROOT);
    }

    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        // One CJK ideograph, CJK punctuation or half/full-width character is enough, so "abc中"
        // gives true.
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }
}
