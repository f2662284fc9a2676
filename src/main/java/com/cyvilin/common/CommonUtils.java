/*
 * Stateless Android helpers for exiting the process, formatting byte sizes, installing an APK,
 * copying text and opening assets; each call needs a live Context.
 */
package com.cyvilin.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * 结束当前界面并退出进程
     */
    public static void exitApp(Context context) {
        // Only an Activity context is finished; any other context goes straight to killing the
        // current process.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 字节数转为可读大小，如 1.50MB
     */
    public static String byte2MemorySize(long byteNum) {
        // Units step by 1024 and use the default locale, so a comma may be the decimal separator;
        // e.g. 1023 gives "1023B", 1536 gives "1.50KB", and a negative count gives an empty
        // string.
        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%dB", byteNum);
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) byteNum / 1024);
        } else if (byteNum < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", (double) byteNum / (1024 * 1024));
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", (double) byteNum / (1024 * 1024 * 1024));
        }
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 安装apk，7.0及以上通过 FileProvider(authority: 包名.fileprovider) 授权访问
     */
    public static void install(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void copy2Clipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * 获取assets文件流，不存在时返回null
     */
    public static InputStream getAssetsInputStream(Context context, String name) {
        try {
            // The caller owns and must close the returned stream; a missing asset yields null
            // instead of an exception.
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
