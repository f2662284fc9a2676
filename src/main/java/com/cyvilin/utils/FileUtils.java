/*
 * File helpers for SDK storage. They choose picture, download and cache directories, falling back
 * to internal storage, create and delete files, save bitmaps as JPEG, and extract extensions from
 * URLs. Most methods report failure through a null, false or empty result instead of throwing, so
 * callers must check the return value.
 */
package com.cyvilin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyvilin.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 截图保存目录；10.0及以上公共目录不可直接写入，使用应用私有图片目录，保存时再插入相册
     */
    public static String getExternalStorageImagePath(Context context) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    context.getPackageName());
        }
        // getExternalFilesDir returns null when external storage is unavailable, so internal app
        // storage is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath();
    }

    /**
     * 创建文件(含目录)，失败返回null
     */
    public static File createFile(String dir, String name) {
        try {
            File folder = new File(dir);
            // mkdirs also creates missing parents; an existing file is returned as is, not
            // recreated.
            if (!folder.exists() && !folder.mkdirs()) {
                return null;
            }
            File file = new File(folder, name);
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.w(e);
            return null;
        }
    }

    public static boolean saveImage(Context context, File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the highest JPEG quality; the value returned is this compress
            // result, whatever the gallery insert below does.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the file sits in app-specific storage, so a copy is also inserted
                // into MediaStore's image collection to make it visible in the gallery.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.getName(), null);
            }
            return result;
        } catch (Exception e) {
            Log.w(e);
            return false;
        } finally {
            // Closing in finally releases the stream on the success path and on every exception
            // path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 下载目录，与 DownloadManager.Request#setDestinationInExternalFilesDir(DIRECTORY_DOWNLOADS) 一致，以 / 结尾
     */
    public static String getExternalDownloadPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns false both for a missing file and for a failed delete.
        return file.exists() && file.delete();
    }

    /**
     * 获取地址中文件的扩展名(含 .)，没有时返回空串
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The query and the fragment are cut off first, whichever comes earlier, and only the last
        // path segment is searched for a dot. For example, "a/b.min.js?v=1#x" cuts at '?' to
        // "a/b.min.js", takes "b.min.js" and returns ".js". A dot in a directory such as
        // "v1.2/file" gives "".
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) end = query;
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) end = fragment;
        String path = url.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "webcache");
        // Creates the webcache directory under the app cache directory on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
