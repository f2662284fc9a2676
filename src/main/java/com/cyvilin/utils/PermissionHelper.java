/*
 * Keeps pending runtime permission requests in one process-wide instance, keyed by a string, and
 * passes each to PermissionUtils with a shared grant listener. The Activity must forward
 * onRequestPermissionsResult, onResume and onDestroy here. A grant result makes the listener
 * recheck every pending request against the live permission state and complete those that are
 * fully granted. A denial result calls the denied callback of each request whose permissions
 * overlap the denied ones. After notifyStartSetting, the next onResume rechecks all pending
 * requests once and drops any that are still denied.
 */
package com.cyvilin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyvilin.common.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限检测处理类
 */
public class PermissionHelper {
    private static final String KEY_FIRST_REQUEST = "first_request";
    /**
     * Sentinel code that onResume passes to permissionGrant; it matches any request, so every
     * fully granted request completes and every still-denied one is removed.
     */
    private static final int PERMISSION_RESUME = -11239;
    /**
     * Created once under the class lock in getInstance; later Context arguments are ignored.
     */
    private static PermissionHelper singleton;
    /**
     * Application context, so the singleton does not hold an Activity through it.
     */
    private Context mContext;
    private Activity activity;
    /**
     * Pending requests by key; a new request with the same key replaces the old one. The
     * concurrent map lets the loops below remove entries while iterating.
     */
    private Map<String, PermissionRequest> permissionRequestMap;
    /**
     * Set by notifyStartSetting and cleared by the next onResume, so that a settings visit leads
     * to a single recheck.
     */
    private boolean gotoSetting = false;

    /**
     * 权限检测结果回调
     */
    private PermissionUtils.PermissionGrant permissionGrant;

    /**
     * 获取到申请的权限后的回调
     */
    public interface PermissionGrantedCallback {
        /**
         * Receives the request's key and its permission names as stored in permissionsArray.
         */
        void onPermissionGranted(String key, String... permissions);
    }

    /**
     * 权限被拒绝的回调
     */
    public interface PermissionDeniedCallback {
        /**
         * Returning true stops the remaining requests from getting this denial; see the loop in
         * onRequestPermissionsResult.
         */
        boolean onPermissionDenied(String key, String... permissions);
    }

    public static PermissionHelper getInstance(Context context) {
        synchronized (PermissionHelper.class) {
            if (null == singleton) {
                singleton = new PermissionHelper(context);
            }
        }
        return singleton;
    }

    private PermissionHelper(Context context) {
        this.mContext = context.getApplicationContext();
        permissionRequestMap = new ConcurrentHashMap<String, PermissionRequest>();
        // The permission list it receives is ignored; only requestCode is used, and
        // permissionGrant re-reads the real state.
        permissionGrant = new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode, PermissionUtils.Permission... permissions) {
                PermissionHelper.this.permissionGrant(requestCode);
            }
        };
    }

    /**
     * Scans every pending request, not just the one that matched the code. Example: A asks for one
     * permission with code c, B asks for that permission plus another and holds
     * CODE_MULTI_PERMISSION. A result with code c completes A, but B waits for its own code or a
     * resume, even if both of its permissions are now granted.
     */
    private void permissionGrant(int requestCode) {
        Iterator<Map.Entry<String, PermissionRequest>> iterator = permissionRequestMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PermissionRequest> mEntry = iterator.next();
            PermissionRequest request = mEntry.getValue();
            boolean result = request.getResult(mContext);
            if (result) {
                // A granted request that has no callback is not removed here; only onDestroy or a
                // same-key replacement clears it.
                if (null != request.permissionCallback && (requestCode == PERMISSION_RESUME
                        || requestCode == request.requestCode)) {
                    request.permissionCallback.onPermissionGranted(request.key, request.permissionsArray);
                    iterator.remove();
                }
            } else if (requestCode == PERMISSION_RESUME) {
                // Back from the settings page opened for it and still denied: dropped, so that
                // page opens once per request.
                iterator.remove();
            } else {
                // Still denied: its own result already reached its denied callback, so a later
                // grant leaves it pending without calling it again.
                Log.w("PermissionRequest Denied:" + mEntry.getKey());
            }
            // Logged for every request visited, including those left pending.
            Log.i("PermissionRequest:" + mEntry.getKey() + ", result:" + result);
        }
    }

    public void requestPermission(final Activity activity,
                                  PermissionGrantedCallback permissionCallback, String... permission) {
        // A null key makes the final overload derive one from the Activity and the permissions.
        requestPermission(activity, null, permissionCallback, permission);
    }

    public void requestPermission(final Activity activity, String key,
                                  PermissionGrantedCallback permissionCallback, String... permission) {
        requestPermission(activity, key, permissionCallback, null, permission);
    }

    public void requestPermission(final Activity activity, String key, PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback, String... permission) {
        // Defaults to true when nothing is cached under KEY_FIRST_REQUEST.
        boolean firstRequest = SDKCache.get(mContext, KEY_FIRST_REQUEST, Boolean.valueOf(true)).booleanValue();
        requestPermission(activity, key, firstRequest, permissionCallback, deniedCallback, permission);
    }

    /**
     * 申请权限
     *
     * @param activity         上下文
     * @param key             请求一组权限的key, 在回调 {@link PermissionGrantedCallback #}
     * @param permissionCallback   权限成功获取的回调
     * @param permission       申请权限数组-{@link Manifest.permission#READ_EXTERNAL_STORAGE}
     */
    public void requestPermission(final Activity activity, String key, boolean firstRequest,
                                  PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback, String... permission) {
        // A null or empty key becomes the Activity's simple class name plus the permissions' code,
        // so repeating the same set from the same Activity reuses one entry.
        if(TextUtils.isEmpty(key)) {
            key = activity.getClass().getSimpleName() + PermissionUtils.Permission.code(permission);
        }
        PermissionRequest request = new PermissionRequest(key, permissionCallback, deniedCallback, permission);
        request.setActivity(activity);
        // Stored before the system request starts, so a result that arrives at once finds it; a
        // replaced request's callbacks never run.
        permissionRequestMap.put(key, request);
        // Branches on the parsed permission array, which sets the same single or multi code kept
        // in request.requestCode.
        if (request.permissions.length == 1) {
            PermissionUtils.requestPermission(activity, request.permissions[0], permissionGrant);
        } else {
            PermissionUtils.requestMultiPermissions(activity, permissionGrant,
                PermissionUtils.Permission.names(request.permissions));
        }
    }

    //是否第一次拉起授权界面
    boolean isFirstRequestPermission() {
        // Same cached flag and default as requestPermission uses.
        return SDKCache.get(mContext, KEY_FIRST_REQUEST, Boolean.valueOf(true)).booleanValue();
    }

    /**
     * 权限获取信息缓存封装
     */
    class PermissionRequest {
        String key;
        Activity activity;
        /**
         * Code matched against a result's requestCode: the permission's own code when there is
         * exactly one, CODE_MULTI_PERMISSION otherwise.
         */
        int requestCode;
        PermissionUtils.Permission[] permissions;
        /**
         * Names handed to the granted callback and compared with denied names in
         * onRequestPermissionsResult.
         */
        String[] permissionsArray;
        PermissionGrantedCallback permissionCallback;
        PermissionDeniedCallback deniedCallback;
        /**
         * One check result per entry of permissions, in the same order, refreshed by getResult.
         */
        int[] grantArray;

        public PermissionRequest(String key, PermissionGrantedCallback permissionCallback,
                                 PermissionDeniedCallback deniedCallback, String permission) {
            // Picked for a single String argument; a String array binds to the varargs overload
            // below.
            this(key, PermissionUtils.Permission.valuesOf(permission), permissionCallback, deniedCallback);
        }

        public PermissionRequest(String key, PermissionGrantedCallback permissionCallback,
                                 PermissionDeniedCallback deniedCallback, String... permission) {
            this(key, PermissionUtils.Permission.subValues(permission), permissionCallback, deniedCallback);
        }

        private PermissionRequest(String key, PermissionUtils.Permission permission, PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback) {
            this(key, new PermissionUtils.Permission[]{permission}, permissionCallback, deniedCallback);
        }

        private PermissionRequest(String key, PermissionUtils.Permission[] permissions,
                                  PermissionGrantedCallback permissionCallback, PermissionDeniedCallback deniedCallback) {
            this.key = key;
            this.permissions = permissions;
            this.permissionCallback = permissionCallback;
            this.deniedCallback = deniedCallback;
            this.permissionsArray = PermissionUtils.Permission.names(permissions);
            this.grantArray = new int[this.permissions.length];
            this.requestCode = PermissionUtils.CODE_MULTI_PERMISSION;
            //是否仅有一个权限
            if(this.permissions.length == 1) this.requestCode = this.permissions[0].getCode();
        }

        /**
         * 设置Activity
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * 判断是否获取权限成功
         */
        boolean getResult(Context context) {
            // Checks every permission without stopping early, so grantArray is fully refreshed; an
            // empty array gives true.
            boolean allGrant = true;
            int index = 0;
            for (PermissionUtils.Permission permission : permissions) {
                int result = PermissionUtils.checkSelfPermission(context, permission.getPermission());
                if(result != PackageManager.PERMISSION_GRANTED) {
                    allGrant = false;
                }
                grantArray[index++] = result;
            }
            return allGrant;
        }
    }

    /**
     * True only when the check returns PERMISSION_GRANTED.
     */
    public boolean hasPermission(Context context, String permission) {
        int permissionCheck = PermissionUtils.checkSelfPermission(context, permission);
        boolean hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    public boolean hasPermission(Context context, String... permissions) {
        boolean hasPermission = true;
        for (String permission : permissions) {
            int permissionCheck = PermissionUtils.checkSelfPermission(context, permission);
            // Stops at the first missing permission; an empty argument list returns true.
            hasPermission = hasPermission && (permissionCheck == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) break;
        }
        return hasPermission;
    }

    /**
     * 用户授权权限回调
     * Activity的onRequestPermissionsResult需要调用该方法
     *
     * @param activity,      Activity
     * @param requestCode    请求码
     * @param permissions    请求权限数组
     * @param grantResults   授权结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // With nothing pending, the result is not forwarded to PermissionUtils at all.
        if(null == permissionRequestMap || permissionRequestMap.size() == 0) return;
        PermissionUtils.PermissionDeny deny = new PermissionUtils.PermissionDeny() {
            @Override
            public boolean onPermissionDenied(int requestCode, String... permissions) {
                Log.w("requestCode Denied:" + requestCode);
                Iterator<Map.Entry<String, PermissionRequest>> iterator = permissionRequestMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, PermissionRequest> mEntry = iterator.next();
                    PermissionRequest request = mEntry.getValue();
                    // Both are copied into lists only to test for overlap with
                    // Collections.disjoint.
                    List<String> requestedPermissions = new ArrayList<String>(Arrays.asList(request.permissionsArray));
                    List<String> deniedPermissions = new ArrayList<String>(Arrays.asList(permissions));
                    if(!Collections.disjoint(requestedPermissions, deniedPermissions)) {
                        boolean result = false;
                        if(null != request.deniedCallback) {
                            // The callback receives the full denied list, which may include
                            // permissions this request never asked for.
                            result = request.deniedCallback.onPermissionDenied(mEntry.getKey(), permissions);
                        }
                        // The first callback returning true ends the scan, and true is returned to
                        // PermissionUtils.
                        if(result) return true;
                    }
                }
                return false;
            }
        };
        // Delegates the result to PermissionUtils together with the shared grant listener and this
        // per-call denial handler.
        PermissionUtils.requestPermissionsResult(activity, requestCode,
            permissions, grantResults, permissionGrant, deny);
    }

    /**
     * 应该在activity的onDestroy()调用：丢弃该Activity仍挂起的请求，单例不再持有它和它的回调
     */
    public void onDestroy(Activity activity) {
        // Requests are matched by Activity identity; their callbacks are dropped without being
        // called.
        Iterator<PermissionRequest> iterator = permissionRequestMap.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().activity == activity) iterator.remove();
        }
    }

    /**
     * 通知
     * 从开启系统权限设置界面返回, 在 {@link #onResume(Activity)}中处理权限
     * 否则不需要进行处理
     */
    void notifyStartSetting() {
        // Only a flag; the recheck waits for the next onResume.
        this.gotoSetting = true;
    }

    /**
     * 应该在activity的onResume()调用
     */
    public void onResume(final Activity activity) {
        //仅仅Setting界面返回后需要处理
        if(!gotoSetting) return;
        // Cleared before the empty check, so one settings visit causes at most one recheck.
        gotoSetting = false;
        if(null == permissionRequestMap || permissionRequestMap.size() == 0) return;
        Log.d("Permission onResume, permissions length:" + permissionRequestMap.size());
        // The sentinel code completes every fully granted request and removes every denied one.
        permissionGrant(PERMISSION_RESUME);
    }
}
