/*
 * Collects device identifiers and build properties for the account layer, caching the costlier
 * ones in static fields so later calls reuse the first result. getImeiCode tries several sources
 * in turn: two ProviderUtils lookups, each gated by its own exist check, then the telephony device
 * id when a stored permission flag allows it, then the Android ID or a random UUID. getEmCmid
 * falls back to that same value when its system properties are empty. getMac walks the network
 * interfaces looking for wlan0, and switches to a reflective factory-address call or an IP-bound
 * interface when needed. The remaining helpers read Build fields or system properties, test for a
 * library file, and open external apps with a clipboard fallback.
 */
package com.ld.sdk.account.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ld.sdk.account.emulator.EmulatorDetector;
import com.ld.sdk.account.utils.FileUtil;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.ld.sdk.common.util.LdToastUitl;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Caches shared by all callers for the life of the process, where null means not yet computed
     * and s_isEmulator uses -1 for the same. For s_imei, an empty or "0" value also counts as
     * unset, so getImeiCode retries its sources on the next call.
     */
    private static String s_imei = null;
    private static String s_macAddress = null;
    private static String s_emOpenId = null;
    private static String s_cmid = null;
    private static String s_androidId = null;
    private static int s_isEmulator = -1;

    /**
     * Returns the cached identifier, recomputing it while it is empty or "0". The sources run in
     * order, and each is tried only if the earlier ones left the value empty or "0":
     * ProviderUtils.getImei, ProviderUtils.getOaid, the telephony device id, then the Android ID
     * or random UUID. Any exception jumps straight to that last fallback. A null result is turned
     * into "", so this never returns null.
     */
    public static String getImeiCode(Context context) {
        if (TextUtils.isEmpty(s_imei) || s_imei.equals("0")) {
            try {
                if (ProviderUtils.existLdAppStore(context)) {
                    s_imei = ProviderUtils.getImei(context);
                }
                if (TextUtils.isEmpty(s_imei) || s_imei.equals("0")) {
                    if (ProviderUtils.existLdPhoneStore(context)) {
                        s_imei = ProviderUtils.getOaid(context);
                    }
                }
                // The telephony id is read only below Android Q, and only when the stored
                // phone_state_permission preference is true. The preference flag decides, not the
                // runtime permission state.
                if (checkPermission(context)) {
                    if (TextUtils.isEmpty(s_imei) || s_imei.equals("0")) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        s_imei = telephonyManager.getDeviceId();
                    }
                }

                if (TextUtils.isEmpty(s_imei) || s_imei.equals("0")) {
                    // Once this fallback stores the Android ID or a UUID, the value is neither
                    // empty nor "0", so it stays fixed for the rest of the process.
                    getOaid(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                getOaid(context);
            }
        }

        if (s_imei == null) {
            s_imei = "";
        }

        return s_imei;
    }

    /**
     * True only below Android Q with the device preference phone_state_permission set; a missing
     * key reads as false.
     */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&  UserPreference.getDevicePreference().getPrefBoolean(context, "phone_state_permission", false);
    }


    // Falls back to the Android ID, or a random UUID when none is available
    private static void getOaid(Context context) {
        // Writes s_imei directly instead of returning a value. A failure leaves s_imei as it was,
        // and getImeiCode then maps a null to "".
        try {
            s_imei =  Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(s_imei) || s_imei.equals("0")) {
                // Removing the dashes turns the 36-character UUID text into 32 hex digits; for
                // example, 123e4567-e89b-12d3-a456-426614174000 becomes
                // 123e4567e89b12d3a456426614174000.
                s_imei = UUID.randomUUID().toString().replace("-", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw Build constant; the catch path returns "" instead.
     */
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getBrand() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getSdkVersion() {
        try {
            // Build.VERSION.SDK is the API level as text, for example "29".
            return Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the same Build.VERSION.RELEASE value as getOsVersion.
     */
    public static String getEmVersion(){
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Computed once: tries the property ro.product.copenid, then phone.openid. If both are empty
     * or the lookup throws, it falls back to "100", so the cached result is never null or empty.
     */
    public static String getEmOpenId(Context context) {
        if (s_emOpenId == null) {
            try {
                s_emOpenId = Utils.getProperty(context, "ro.product.copenid");
                if (s_emOpenId == null || s_emOpenId.equals("")) {
                    s_emOpenId = Utils.getProperty(context, "phone.openid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (s_emOpenId == null || s_emOpenId.equals("")) {
                s_emOpenId = "100";
            }
        }
        return s_emOpenId;
    }

    /**
     * Uses the same two-property lookup as getEmOpenId, but falls back to getImeiCode. Because
     * only null triggers a lookup, an empty string returned by that fallback is cached and never
     * recomputed.
     */
    public static String getEmCmid(Context context) {
        if (s_cmid == null) {
            try {
                s_cmid = Utils.getProperty(context, "ro.product.cmid");
                if (s_cmid == null || s_cmid.equals("")) {
                    s_cmid = Utils.getProperty(context, "phone.mechineid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (s_cmid == null || s_cmid.equals("")) {
                s_cmid = getImeiCode(context);
            }
        }
        return s_cmid;
    }

    /**
     * Reads the Android ID from settings on each call while the field is null. If the read throws,
     * the field's current value is returned.
     */
    public static String getAndroidId(Context context){
        if (s_androidId == null) {
            try {
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_androidId;
    }

    /**
     * Caches 1 or 0 from EmulatorDetector. If detection throws, -1 is returned and detection is
     * tried again on the next call.
     */
    public static int isEmulator(Context context) {
        if (s_isEmulator == -1) {
            try {
                s_isEmulator = EmulatorDetector.detect(context) ? 1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_isEmulator;
    }

    /**
     * Not cached: reads ro.product.index, then phone.index. Null, empty or failing lookups all map
     * to "0".
     */
    public static String getPhoneIndex(Context context) {
        String phoneindex = "0";// 0及空：未配置序列号

        try {
            phoneindex = Utils.getProperty(context, "ro.product.index");
            if (phoneindex == null || phoneindex.equals("")) {
                phoneindex = Utils.getProperty(context, "phone.index");
            }
            if (phoneindex == null || phoneindex.equals("")) {
                phoneindex = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            phoneindex = "0";
        }

        return phoneindex;
    }

    /**
     * Prefers FileUtil.getCmid and falls back to the OS release string when that returns null or
     * empty, or throws.
     */
    public static String getOsVerEx(Context context) {
        String versionex = "";

        try {
            versionex = FileUtil.getCmid(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (versionex == null || versionex.equals("")) {
            versionex = getOsVersion();
        }
        return versionex;
    }

    // 判断是否是模拟器
    public static boolean isLdPlayer() {
        // Checks only that a file exists at this fixed system path; its contents are not examined.
        File playerFile = new File("/system/lib/libldutils.so");
        if (playerFile.exists()) {
            return true;
        }
        return false;
    }


    /**
     * Considers only the interface named wlan0 and formats its hardware address as uppercase hex
     * pairs joined by colons. If the text contains 02:00:00:00:00, the factory-address lookup
     * decides the result, even when it is "". If no wlan0 interface has a non-empty address, or
     * enumeration throws SocketException, the IP-based lookup decides instead.
     */
    public static String getMac(Context context) {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface networkInterface = all.nextElement();
                if ("wlan0".equals(networkInterface.getName())) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        continue;
                    }

                    StringBuilder re = new StringBuilder();
                    int len = macBytes.length;
                    for (int i = 0; i < len; i++) {
                        // Each byte adds two digits and a colon. For example, bytes {0x0A, (byte)
                        // 0xB1} give "0A:B1:", and the trailing colon is removed below.
                        re.append(String.format("%02X:", macBytes[i]));
                    }
                    if (re.length() > 0) {
                        re.deleteCharAt(re.length() - 1);
                    }
                    String mac = re.toString();
                    // Matches any address containing this run, such as 02:00:00:00:00:00.
                    if(mac.contains("02:00:00:00:00")){
                        return getMacFromHardware(context);
                    }
                    return mac;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return getLocalMacAddressFromIp();
    }

    /**
     * Formats the hardware address of the interface bound to the first non-loopback IPv4 address.
     * Any failure is swallowed and returns null, including a null address, which makes
     * getByInetAddress throw.
     */
    private static String getLocalMacAddressFromIp() {
        String strMacAddr = null;
        try {
            //获取本地IP对象
            InetAddress ip = getLocalInetAddress();
            //获得网络接口对象
            byte[] b = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                String str = Integer.toHexString(b[i] & 0xFF);
                // Single-digit hex values get a leading zero: 0x0A gives "a", is padded to "0a",
                // and is uppercased to "0A" below.
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
        } catch (Exception e) {

        }
        return strMacAddr;
    }

    /**
     * Returns the first address that is not loopback and has no colon in its text form, which
     * rules out IPv6. Returns null when none is found or enumeration fails.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//遍历所有的网络接口
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到每一个网络接口绑定的所有ip
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) break;
                    else ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Runs only on Android Q and later: calls WifiManager.getFactoryMacAddresses by reflection and
     * returns the first entry. Older versions, an empty result or any exception all yield "".
     */
    private static String getMacFromHardware(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Method m = WifiManager.class.getDeclaredMethod("getFactoryMacAddresses");
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                String[] factoryMacAddresses = (String[]) m.invoke(wifi);
                if (factoryMacAddresses != null && factoryMacAddresses.length > 0) {
                    mac = factoryMacAddresses[0];
                    return mac;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Puts the text on the clipboard as plain text with no label; does nothing if the clipboard
     * service is unavailable.
     */
    private static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Opens the QQ group card; without QQ the number is copied instead.
     */
    public static void openQQGroup(Context context, String group) {
        try {
            // The group number is appended into the URI as given. If no activity handles the URI,
            // startActivity throws, and the catch copies the number and shows a toast saying the
            // app is missing and the number was copied.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + group + "&card_type=group&source=qrcode"));
            // NEW_TASK is required for startActivity when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            copyText(context, group);
            LdToastUitl.ToastMessage(context, "未安装QQ，群号已复制");
        }
    }

    /**
     * Copies the public account name and opens WeChat to search for it.
     */
    public static void openWXPublicAccount(Context context, String publicNumber) {
        // The name is copied before the install check, so it is on the clipboard in both outcomes.
        // A null launch intent means the package is not installed, so only a toast is shown.
        copyText(context, publicNumber);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            LdToastUitl.ToastMessage(context, "未安装微信，公众号已复制");
            return;
        }
        LdToastUitl.ToastMessage(context, "公众号已复制，请在微信中搜索关注");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
