/*
 * Runtime permission flow for activities. requestPermission and requestMultiPermissions either
 * report an immediate grant or ask the system. The activity must then pass its
 * onRequestPermissionsResult arguments to requestPermissionsResult, which separates denied
 * permissions, calls grant or deny, and may open the app settings page. Permission gives each
 * distinct permission string a stable integer used as its request code. After every result, a flag
 * under KEY_FIRST_REQUEST is saved as false.
 */
package com.cyvilin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.cyvilin.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请工具
 */
public class PermissionUtils {
    private static final String KEY_FIRST_REQUEST = "first_request";
    /**
     * Used for every multi-permission request; single requests use the Permission's own code
     * instead.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode, Permission... permissions);
    }

    public interface PermissionDeny {
        /**
         * Returning true marks the denial as handled, which prevents the redirect to app settings.
         */
        boolean onPermissionDenied(int requestCode, String... permissions);
    }

    /**
     * 权限及其请求码；权限在首次使用时登记，请求码按登记顺序从0递增
     */
    public static class Permission {
        /**
         * Shared registry in which each entry's index equals its code, because the constructor
         * takes the current list size as the code and then appends itself.
         */
        private static final List<Permission> VALUES = new ArrayList<Permission>();

        private final int code;
        private final String permission;

        private Permission(String permission) {
            this.code = VALUES.size();
            this.permission = permission;
            VALUES.add(this);
        }

        public int getCode() {
            return code;
        }

        public String getPermission() {
            return permission;
        }

        /**
         * Synchronized so two threads looking up the same new string cannot register it twice or
         * receive duplicate codes; the private constructor is reached only from here.
         */
        public static synchronized Permission valuesOf(String permission) {
            for (Permission p : VALUES) {
                if (p.permission.equals(permission)) {
                    return p;
                }
            }
            return new Permission(permission);
        }

        public static Permission[] subValues(String... permissions) {
            Permission[] result = new Permission[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                result[i] = valuesOf(permissions[i]);
            }
            return result;
        }

        public static String[] names(Permission... permissions) {
            String[] result = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                result[i] = permissions[i].getPermission();
            }
            return result;
        }

        /**
         * 一组权限的标识后缀，如 "_0_1"
         */
        public static String code(String... permissions) {
            // Unknown strings are registered as a side effect, and the suffix follows argument
            // order, so different orderings give different suffixes.
            StringBuilder sb = new StringBuilder();
            for (Permission p : subValues(permissions)) {
                sb.append("_").append(p.getCode());
            }
            return sb.toString();
        }
    }

    public static int checkSelfPermission(Context context, String permission) {
        try {
            // Checks against this process's pid and uid; any exception counts as denied.
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Exception e) {
            Log.w(e);
            return PackageManager.PERMISSION_DENIED;
        }
    }

    public static void requestPermission(Activity activity, Permission permission, PermissionGrant grant) {
        if (activity == null) return;
        // Before API 23 permissions are granted at install and requestPermissions does not exist,
        // so grant is called at once without a dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(activity, permission.getPermission()) == PackageManager.PERMISSION_GRANTED) {
            if (grant != null) grant.onPermissionGranted(permission.getCode(), permission);
            return;
        }
        // The answer arrives later through the activity, with the Permission's code as
        // requestCode.
        activity.requestPermissions(new String[]{permission.getPermission()}, permission.getCode());
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String... permissions) {
        if (activity == null) return;
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // Only the missing permissions are requested, but grant always receives the full
            // original list.
            if (checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || denied.isEmpty()) {
            if (grant != null) grant.onPermissionGranted(CODE_MULTI_PERMISSION, Permission.subValues(permissions));
            return;
        }
        activity.requestPermissions(denied.toArray(new String[denied.size()]), CODE_MULTI_PERMISSION);
    }

    /**
     * 处理授权结果：全部授权时回调 grant，否则以被拒绝的权限回调 deny；
     * deny 未处理且权限已被永久拒绝(非首次申请且不再显示说明)时打开应用设置页
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant, PermissionDeny deny) {
        if (permissions == null || grantResults == null) return;
        List<String> denied = new ArrayList<String>();
        // The bound uses both lengths so mismatched arrays cannot overrun; empty arrays leave
        // denied empty, so grant is called with no permissions.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The flag is read before it is saved as false below, so only the very first result counts
        // as a first request. A null activity is treated as first, which also keeps
        // isPermanentlyDenied from being called with it.
        boolean firstRequest = activity == null
                || PermissionHelper.getInstance(activity).isFirstRequestPermission();
        if (activity != null) {
            SDKCache.save(activity, KEY_FIRST_REQUEST, false);
        }
        if (denied.isEmpty()) {
            if (grant != null) grant.onPermissionGranted(requestCode, Permission.subValues(permissions));
            return;
        }
        String[] deniedArray = denied.toArray(new String[denied.size()]);
        boolean handled = deny != null && deny.onPermissionDenied(requestCode, deniedArray);
        // Settings open only when deny did not handle the denial, this is not the first request,
        // and some denied permission no longer shows a rationale. The first-request check matters
        // because shouldShowRequestPermissionRationale is also false before the user has ever been
        // asked.
        if (!handled && !firstRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && isPermanentlyDenied(activity, deniedArray)) {
            openSettings(activity);
        }
    }

    private static boolean isPermanentlyDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private static void openSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            // Runs only after startActivity succeeds, so a failed launch skips the notification.
            PermissionHelper.getInstance(activity).notifyStartSetting();
        } catch (Exception e) {
            Log.w(e);
        }
    }
}
