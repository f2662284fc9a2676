/*
 * Assorted device and app helpers: a cached check for high-density landscape screens, an intent to
 * open a group join link, clipboard copies with a confirmation toast, a check for a fixed system
 * library file and an installed-package lookup.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;

public class ScreenFitUtils {
    /**
     * Zero means not read yet; density and orientation are then cached by the first
     * isXhdpiAndLandscape call.
     */
    private static int mDpi = 0;
    public static boolean isLandscape = false;

    /**
     * 判断当前设备是否为高清设备且为横屏
     */
    public static boolean isXhdpiAndLandscape(Context context) {
        // Orientation is read only together with the density on the first call, so later calls
        // return the cached landscape state even after rotation.
        if (mDpi == 0) {
            DisplayMetrics dm;
            dm = context.getResources().getDisplayMetrics();
            mDpi = dm.densityDpi;
            isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        // 320 dpi is the xhdpi density bucket, so xhdpi and denser screens in landscape give true.
        if (mDpi >= 320 && isLandscape) {
            return true;
        }
        return false;
    }


    // 进群
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        // The key is appended to the link as it is, so it must already be URL-safe.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // With no app able to handle the URI, startActivity throws and the method returns
            // false instead.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 复制用户名
    public static void copyUserName(Activity context, String u_name) {

        ClipboardManager version = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // The clip carries no label; its text is the given string, and the toast follows the copy.
        ClipData clip = ClipData.newPlainText(null, u_name);
        version.setPrimaryClip(clip);
        ActivityToastUtils.showToast(context, "成功复制用户名");
    }

    /**
     * 判断当前设备是否有相应so库文件
     *
     * @return true 有so库文件 false 没有相应so库文件
     */
    public static boolean isFileExists() {
        // Checks a fixed absolute path only, not the app's own library directory.
        File file = new File("/system/lib/libldutils.so");
        return file.exists();
    }

    //复制QQ群
    public static void copyQQGroup(Activity context, String u_name) {
        ClipboardManager version = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, u_name);
        version.setPrimaryClip(clip);
        ActivityToastUtils.showToast(context, "QQ复制成功");
    }


    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, leaving
            // packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
