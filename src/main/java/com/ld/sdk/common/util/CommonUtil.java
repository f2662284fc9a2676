/*
 * Assorted UI helpers: unit conversion, orientation checks, a one-second tap guard, date and
 * ID-card parsing, text highlighting, and links, downloads and APK installs through intents. Read
 * marks for messages and coupons are kept as string sets in the ld_sdk_read preferences, under a
 * key the caller chooses. The save methods add entries to a set, and countUnread checks a list
 * against it.
 */
package com.ld.sdk.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.info.AccountMsgInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CommonUtil {
    /**
     * Link types: 1 and 2 open a web page (the message dialog closes after them), 3 and 4 are
     * handled by the host after the jump.
     */
    public static final String CLOSE_TYPE_1 = "1";
    public static final String CLOSE_TYPE_2 = "2";
    public static final String CALLBACK_JUMP_TYPE = "3";
    public static final String LISTENER_JUMP_TYPE = "4";
    private static final String PREF_NAME = "ld_sdk_read";
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Time of the last allowed tap; it starts at 0, so the first tap always passes.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The landscape menu keeps its selected entry marked.
     */
    public static boolean shouldHighlightSelection(Context context) {
        return !isPortrait(context);
    }

    /**
     * The gift page opens first when the game has gift packs in the store.
     */
    public static boolean isGiftBagDefault(Context context) {
        InitResult initResult = AccountMgr.getInstance().getInitResult();
        // False until init results exist; true when ldstoregameid is non-zero.
        return initResult != null && initResult.ldstoregameid != 0;
    }

    /**
     * Reports wait while there is no network.
     */
    public static boolean shouldSkipReport(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, means skip; a failure reading the
            // state returns false, so reports go ahead.
            return info == null || !info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * False for a second tap within a second of the last allowed one.
     */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Rejected taps leave lastClickTime alone: a tap 800 ms after an allowed one is refused,
        // and one at 1000 ms is allowed.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static String formatDate(String millis) {
        try {
            // The text is epoch milliseconds; non-numeric or null input gives "".
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * yyyy-MM-dd from an 18 or 15 digit ID card number, "" otherwise.
     */
    public static String getBirthdayFromIdCard(String idCard) {
        if (idCard == null) {
            return "";
        }
        String date;
        // 18 characters: characters 6 to 13 already hold yyyyMMdd.
        if (idCard.length() == 18) {
            date = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            // 15 characters: characters 6 to 11 hold yyMMdd, read as 19yy, so 850312 gives
            // 1985-03-12.
            date = "19" + idCard.substring(6, 12);
        } else {
            return "";
        }
        // The characters are placed as found, without checking that they form a real date.
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * Fills null text fields and the game list in place, so later code can read them without null
     * checks, and returns the same item.
     */
    public static CouponItem convertCoupon(CouponItem item) {
        if (item.couponRight == null) {
            item.couponRight = "";
        }
        if (item.couponCondition == null) {
            item.couponCondition = "";
        }
        if (item.gameList == null) {
            item.gameList = new ArrayList<>();
        }
        return item;
    }

    private static String msgKey(AccountMsgInfo info) {
        // Two messages with the same createTime and title share a key and are marked together.
        return info.createTime + "_" + info.msgTitle;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Marks the messages as seen under key.
     */
    public static void saveMsgSet(Context context, List<AccountMsgInfo> list, String key) {
        // The set is copied because the one getStringSet returns must not be modified.
        Set<String> set = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        for (AccountMsgInfo info : list) {
            set.add(msgKey(info));
        }
        prefs(context).edit().putStringSet(key, set).apply();
    }

    /**
     * How many messages of the list are not yet marked as seen under key.
     */
    public static int countUnread(Context context, List<AccountMsgInfo> list, String key) {
        if (list == null) {
            return 0;
        }
        // This set is only read, so no copy is needed; a null or empty list counts 0.
        Set<String> set = prefs(context).getStringSet(key, new HashSet<String>());
        int count = 0;
        for (AccountMsgInfo info : list) {
            if (!set.contains(msgKey(info))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same as countUnread.
     */
    public static int getUnreadCount(Context context, List<AccountMsgInfo> list, String key) {
        return countUnread(context, list, key);
    }

    public static void saveList(Context context, List<CouponItem> list, String key) {
        Set<String> set = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        for (CouponItem item : list) {
            // Coupons are marked by name and minDate.
            set.add(item.name + "_" + item.minDate);
        }
        prefs(context).edit().putStringSet(key, set).apply();
    }

    public static void setHighlightText(TextView textView, String highlight, String text) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is coloured; a null or absent highlight leaves plain text.
        int start = highlight == null ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#F28C3A")), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static void openLink(Context context, String type, String url) {
        // A null or empty url does nothing. NEW_TASK lets a non-activity context start the viewer,
        // and a missing viewer is only logged.
        if (url == null || url.equals("")) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A message's jump: web links open, the host types are answered by the caller.
     */
    public static void jump(Context context, String type, String id) {
        // Types 3 and 4 return without opening anything; every other type goes to openLink, with
        // id as the url.
        if (CALLBACK_JUMP_TYPE.equals(type) || LISTENER_JUMP_TYPE.equals(type)) {
            return;
        }
        openLink(context, type, id);
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Returns 0 when the package is not installed or cannot be read.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static File getDownloadDir(Context context) {
        // Falls back to a download folder under the app's internal files when external storage is
        // unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Needs a FileProvider with authority <package>.fileprovider in the manifest.
     */
    public static void installApk(Context context, String path) {
        try {
            File file = new File(path);
            // The path must lie under a directory the provider's paths expose; otherwise
            // getUriForFile throws and the error is only printed.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
