/*
 * Static SDK helpers grouped by concern: Gson parsing, dp conversion, Universal Image Loader
 * display, and dialog window styling. They also cover click throttling, device identifiers,
 * manifest meta-data and assets, agent and site values from an ini file, and building and parsing
 * URL queries. Others launch the web activity or external URIs, delegate password encoding, copy
 * to the clipboard and do small array and list lookups. Most methods turn failures into null,
 * empty, false or a default value rather than throwing. The only shared mutable state is
 * lastClickTime, guarded by the class lock, and the ImageLoader singleton, initialised on first
 * use.
 */
package com.cyvilin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKAccountDBHelper;
import com.cyvilin.game.sdk.SDKConstants;
import com.cyvilin.view.activity.SchemeActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK通用工具方法
 */
public class Utils {
    private static final String KEY_AGENT_ID = "agent_id";
    private static final String KEY_SITE_ID = "site_id";
    private static final String CHANNEL_SEPARATOR = "_";
    private static final String EXTRA_SHOW_CLOSE = "show_close";
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private static final String QQ_CHAT_URI = "mqqwpa://im/chat?chat_type=wpa&uin=";
    /**
     * Milliseconds; clicks closer together than this count as repeats.
     */
    private static final long FAST_CLICK_INTERVAL = 1000;

    /**
     * Gson is thread-safe, so this one instance serves all callers.
     */
    private static final Gson gson = new Gson();
    /**
     * Time of the last accepted click, read and written only inside the synchronized
     * isFastDoubleClick.
     */
    private static long lastClickTime;


    /**
     * 解析json，为空或格式错误时返回null
     */
    public static <T> T fromJson(String json, Type type) {
        // Empty input returns at once; any parse or mapping exception is logged and becomes null,
        // the same result as a JSON null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.w(e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> c) {
        // The cast selects the Type overload instead of recursing into this method.
        return fromJson(json, (Type) c);
    }


    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    private static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton that needs one init before use; passing the
        // application context avoids holding an activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    private static DisplayImageOptions getImageOptions(int defaultResId) {
        // One placeholder covers the loading, empty-URI and failure states, and results are cached
        // in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 异步加载图片到控件，defaultResId 为0时不显示占位图
     */
    public static void downLoadImage(Context context, String url, ImageView imageView, int defaultResId) {
        if (context == null || imageView == null) return;
        getImageLoader(context).displayImage(url, imageView, getImageOptions(defaultResId));
    }

    public static void loadImage(Context context, String url, ImageLoadingListener listener, int defaultResId) {
        if (context == null) return;
        // Loads into memory only and reports the bitmap or the failure to listener instead of a
        // view.
        getImageLoader(context).loadImage(url, getImageOptions(defaultResId), listener);
    }

    public static Point getDrawableSize(Context context, int resId) {
        // Intrinsic size at the current density; a drawable with no intrinsic size reports -1.
        Drawable drawable = context.getResources().getDrawable(resId);
        return new Point(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 设置对话框背后的透明度，alpha 为1时不变暗
     */
    public static void setBackGroundAlpha(Dialog dialog, Activity activity, float alpha) {
        // A dialog window dims what lies behind it; without one, the activity window's own alpha
        // changes. For example, alpha 0.6 gives dimAmount 1 - 0.6 = 0.4.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 1f - alpha;
            window.setAttributes(lp);
            // dimAmount has an effect only while FLAG_DIM_BEHIND is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 全屏游戏上的对话框沿用沉浸式及刘海区域显示
     */
    public static void applyDialogCompat(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        // A dialog has its own window, so the fullscreen flag must be set again here.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display cutout mode exists from API 28; short edges lets the window extend into the
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // Sticky immersive mode hides the status and navigation bars and shows them only briefly
        // after a swipe. The LAYOUT flags lay content out as if the bars were absent, so it does
        // not jump when they appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 是否重复快速点击(间隔小于1秒)
     */
    public static synchronized boolean isFastDoubleClick(Activity activity) {
        long time = System.currentTimeMillis();
        // Requiring time >= lastClickTime treats a clock that moved backwards as a fresh click.
        // For example, clicks at 5000 and 5600 ms report the second as fast, while 5000 and 6200
        // accept it and store 6200.
        if (time - lastClickTime < FAST_CLICK_INTERVAL && time >= lastClickTime) {
            // A rejected click leaves lastClickTime alone, so the interval is always measured from
            // the last accepted click.
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null value becomes an empty string, as does any lookup exception.
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            Log.w(e);
            return "";
        }
    }

    /**
     * 由设备硬件信息生成的固定标识
     */
    public static String getUniquePsuedoID() {
        // Built only from Build fields, so devices of the same model give the same value;
        // nameUUIDFromBytes hashes the string into a type 3 UUID.
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        try {
            return UUID.nameUUIDFromBytes(info.getBytes("UTF-8")).toString();
        } catch (UnsupportedEncodingException e) {
            return UUID.nameUUIDFromBytes(info.getBytes()).toString();
        }
    }

    /**
     * 10.0及以上无法获取imei，返回空串
     */
    private static String getImei(Context context) {
        // Without READ_PHONE_STATE the telephony calls would throw, so an empty string is returned
        // before they are made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return "";
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Log.w(e);
            return "";
        }
    }

    /**
     * 获取 imei、oaid、androidId，结果总在主线程回调(oaid 获取失败时为空串)
     */
    public static void getDeviceInfo(final Activity activity, final OnGetDeviceListener listener) {
        // imei and androidId are read synchronously on the calling thread; only oaid waits for
        // MiitHelper's callback.
        final String imei = getImei(activity);
        final String androidId = getAndroidId(activity);
        MiitHelper.getOaid(activity, new MiitHelper.OnOaidListener() {
            @Override
            public void onOaid(String oaid) {
                final String finalOaid = oaid == null ? "" : oaid;
                // runOnUiThread runs immediately when already on the UI thread and otherwise
                // posts, so the listener runs on the main thread whichever thread delivers oaid.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinish(imei, finalOaid, androidId);
                        }
                    }
                });
            }
        });
    }


    private static ApplicationInfo getApplicationInfo(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; a NameNotFoundException becomes
            // null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getIntFromMateData(Context context, String key) {
        return getIntFromMateData(context, key, 0);
    }

    /**
     * A missing info, metaData or key gives defaultValue, and Bundle.getInt also returns it when
     * the stored value is not an int.
     */
    public static int getIntFromMateData(Context context, String key, int defaultValue) {
        ApplicationInfo info = getApplicationInfo(context);
        if (info == null || info.metaData == null) return defaultValue;
        return info.metaData.getInt(key, defaultValue);
    }

    public static String getStringFromMateData(Context context, String key) {
        ApplicationInfo info = getApplicationInfo(context);
        if (info == null || info.metaData == null) return null;
        // Reading as Object keeps values the manifest stored as numbers or booleans; for example,
        // a numeric 123 comes back as "123".
        Object value = info.metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 读取assets中的properties文件，不存在时返回空map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> result = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            Properties properties = new Properties();
            // The reader fixes the charset at UTF-8 because Properties.load(InputStream) assumes
            // ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String name : properties.stringPropertyNames()) {
                result.put(name, properties.getProperty(name));
            }
        } catch (IOException e) {
            // Any IOException, not only a missing asset, ends here and leaves the map empty, since
            // loading fails before anything is copied.
            Log.i("asset not found: " + assetName);
        } finally {
            closeQuietly(in);
        }
        return result;
    }

    /**
     * 读取assets文件全部内容，不存在时返回null
     */
    public static String getAssetConfigs(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4 KB chunks until read returns -1, then decodes the whole buffer as UTF-8 at
            // once, so a multi-byte character split across chunks stays intact.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.i("asset not found: " + assetName);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close errors are ignored because the read has already finished or already failed.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String getIniValue(Context context, String key) {
        // A new ConfigIniReader is built for each lookup; an absent or non-string value becomes an
        // empty string.
        Map<String, Object> config = new ConfigIniReader(context).readIni(SDKConstants.INI_FILE_NAME_AGENT_SITE_CONFIG);
        Object value = config.get(key);
        return value instanceof String ? (String) value : "";
    }

    public static String getAgentId(Context context) {
        return getIniValue(context, KEY_AGENT_ID);
    }

    public static String getSiteId(Context context) {
        return getIniValue(context, KEY_SITE_ID);
    }

    /**
     * 渠道串 "agentId_siteId" 拆分为 [agentId, siteId]，格式不符时返回null
     */
    public static String[] splitChannel(String channel) {
        if (TextUtils.isEmpty(channel)) return null;
        // "_" is a plain character in the split regex, and parts beyond the second are kept. For
        // example, "12_34" gives [12, 34]. "12__34" gives [12, "", 34] and is rejected because
        // datas[1] is empty. "12_" splits to [12] and fails the length check.
        String[] datas = channel.split(CHANNEL_SEPARATOR);
        if (datas.length < 2 || TextUtils.isEmpty(datas[0]) || TextUtils.isEmpty(datas[1])) {
            return null;
        }
        return datas;
    }


    /**
     * 参数拼接为 k=v&k=v，值经过URL编码
     */
    public static String getUrlParamsByMap(Map<String, Object> params) {
        if (params == null || params.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null keys are skipped, null values become empty strings, and keys are not encoded.
            // For example, {a=1, b="x y"} gives "a=1&b=x+y", in the map's iteration order.
            if (entry.getKey() == null) continue;
            // The separator goes before every written entry but the first, so a skipped key leaves
            // no stray '&'.
            if (sb.length() > 0) sb.append("&");
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * 解析 a=1&b=2 形式的参数串
     */
    public static Map<String, Object> getParamsMapByUrl(String query) {
        // LinkedHashMap keeps pairs in input order, and values are not URL-decoded. Only the first
        // '=' splits a pair, so "a=1&b&c=x=y" gives {a=1, b="", c="x=y"}. A repeated key keeps its
        // last value.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (TextUtils.isEmpty(query)) return params;
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) continue;
            int index = pair.indexOf("=");
            if (index < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return params;
    }

    public static String appendParams2Url(String url, Map<String, Object> params) {
        // A null or empty url, or nothing to add, returns url unchanged.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) return url;
        String separator;
        // For example, "p" gets "?", both "p?" and "p?a=1&" get nothing, and "p?a=1" gets "&".
        if (url.indexOf("?") < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + getUrlParamsByMap(params);
    }

    public static void openWebActivity(Activity activity, String url, String host, Bundle extras) {
        openWebActivity(activity, url, host, true, extras);
    }

    /**
     * 打开SDK网页界面
     *
     * @param mode 是否显示关闭按钮
     */
    public static void openWebActivity(Activity activity, String url, String host, boolean mode, Bundle extras) {
        Intent intent = new Intent(activity, SchemeActivity.class);
        // Caller extras go in first, so the load URL, host and close flag override any keys with
        // the same names.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(SchemeActivity.EXTRA_LOAD_URL, url);
        intent.putExtra(SchemeActivity.EXTRA_TARGET_HOST, host);
        intent.putExtra(EXTRA_SHOW_CLOSE, mode);
        activity.startActivity(intent);
    }

    private static Intent getViewIntent(String uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * 打开外部链接(支付宝、微信、QQ等)，无应用可处理时返回false
     */
    public static boolean jumpUri(Activity activity, String uri, Bundle extras) {
        if (activity == null || TextUtils.isEmpty(uri)) return false;
        try {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // propagates to the caller.
            activity.startActivity(getViewIntent(uri, extras));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("no activity for " + uri);
            return false;
        }
    }

    public static boolean jumpUriForResult(Activity activity, String uri, Bundle extras, int requestCode) {
        if (activity == null || TextUtils.isEmpty(uri)) return false;
        try {
            // The result comes back to the activity's onActivityResult under requestCode.
            activity.startActivityForResult(getViewIntent(uri, extras), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("no activity for " + uri);
            return false;
        }
    }


    /**
     * 密码编码，同本地账号库
     */
    public static String getEncodePassword(String pwd) {
        return SDKAccountDBHelper.getEncodePassword(pwd);
    }

    public static String getDecodePassword(String pwd) {
        return SDKAccountDBHelper.getDecodePassword(pwd);
    }


    public static void copyGzhClipBoard(Context context, String name) {
        CommonUtils.copy2Clipboard(context, "gzh", name);
    }

    public static void copyQQ2Clipboard(Context context, String qq) {
        CommonUtils.copy2Clipboard(context, "qq", qq);
    }

    /**
     * 是否为QQ号(5到11位数字)
     */
    public static boolean matchesQQ(String link) {
        // A first digit of 1-9 followed by 4 to 10 more digits, anchored at both ends, so there is
        // no leading zero; "10001" matches and "01234" does not.
        return link != null && link.matches("^[1-9]\\d{4,10}$");
    }

    public static boolean isQQClientAvailable(Context context) {
        try {
            // Presence check only: flags 0 asks for minimal info, and an absent package throws
            // NameNotFoundException. From Android 11 the result also depends on the package
            // visibility the app declares.
            context.getPackageManager().getPackageInfo(QQ_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void start2QQCustomerService(Activity activity, String qq) {
        // The number is appended to QQ_CHAT_URI as given, and a failed launch is only logged.
        if (!jumpUri(activity, QQ_CHAT_URI + qq, null)) {
            Log.w("fail to open qq chat");
        }
    }


    public static boolean contain(String[] array, String value) {
        if (array == null) return false;
        for (String item : array) {
            // TextUtils.equals handles nulls, so a null value matches a null element.
            if (TextUtils.equals(item, value)) return true;
        }
        return false;
    }

    public static <T> T getElementByList(List<T> list, int index) {
        // A null list or an index that is negative or out of range yields null, the same as a
        // stored null element.
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }
}
