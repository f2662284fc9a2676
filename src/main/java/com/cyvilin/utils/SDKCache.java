/*
 * Stores typed key-value settings in Android SharedPreferences, by default in the private
 * preferences file named by SP_FILE_NAME. The generic save and get choose the put or get call from
 * the runtime type of the value or default passed in. Every named helper goes through them or
 * through the getString, getInt and getBoolean shortcuts. Per-account entries build their key by
 * joining a prefix, an underscore and the username or uid, so each account keeps its own value.
 * Writes use commit, so they are applied before the call returns.
 */
package com.cyvilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SDKCache {
	public static final String IS_AUTO_LOGIN = "is_auto_login";
	private static final String NOT_BIND_LAST_TIME = "not_bind_last_time";
	private static final String IS_NEVER_REMINDER_BIND = "is_never_reminder_bind";

	/**
	 * Preferences name used by every overload that takes no file name, and by remove.
	 */
	private static final String SP_FILE_NAME = "fssdk_cache.xml";

	/**
	 * Joins a key prefix to a username, so not_bind_last_time plus user1 gives
	 * not_bind_last_time_user1.
	 */
	private static final String SEPARATE = "_";
	private static final String IS_NEED_ACTIVE = "is_need_active";
	private static final String LAST_GIFT_ID = "last_gift_id";
	private static final String LAST_SHOW_MENU_DIALOG_TIME_V2 = "last_show_menu_dialog_time_v2";
	private static final String ACCOUNT_LOGIN_COUNT = "account_login_count";
	private static final String IS_SHOW_FLOWATVIEW_GUIDE = "is_show_flowatview_guide";
	private static final String IS_SHOW_PRIVACY_POLICY = "is_show_privacy_policy";
	private static final String PRIVACY_POLICY_RESULT = "privacy_policy_result";

	private static final String IMEI = "imei";

	private static final String DEVICE_ID = "device_id";
	public static final String JUMP_FCM = "jump_fcm";

	private static SharedPreferences getSharedPreferences(Context context) {
		return getSharedPreferences(context, SP_FILE_NAME);
	}

	private static SharedPreferences getSharedPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Writes t under key in the preferences file name, choosing putInt, putLong, putBoolean,
	 * putFloat or putString by t's runtime type. A null value is passed to remove instead. Any
	 * other type puts nothing, though commit still runs.
	 */
	public static <T> void save(Context context, String name, String key, T t) {
		if (t == null) {
			SDKCache.remove(context, key);
			return;
		}

		SharedPreferences.Editor editor = getSharedPreferences(context, name).edit();

		if (t instanceof Integer) {
			editor.putInt(key, (Integer) t);
		} else if (t instanceof Long) {
			editor.putLong(key, (Long) t);
		} else if (t instanceof Boolean) {
			editor.putBoolean(key, (Boolean) t);
		} else if (t instanceof Float) {
			editor.putFloat(key, (Float) t);
		} else if (t instanceof String) {
			editor.putString(key, (String) t);
		}
		// commit applies the change synchronously, so a get made right after sees the value.
		editor.commit();

	}

	public static <T> void save(Context context, String key, T t) {
		SDKCache.save(context, SP_FILE_NAME, key, t);
	}

	/**
	 * In these three shortcuts an absent key reads as an empty string, 0 or false.
	 */
	public static String getString(Context context, String key) {
		SharedPreferences sp = SDKCache.getSharedPreferences(context);
		return sp.getString(key, "");
	}

	public static int getInt(Context context, String key) {
		SharedPreferences sp = SDKCache.getSharedPreferences(context);
		return sp.getInt(key, 0);
	}

	public static Boolean getBoolean(Context context, String key) {
		SharedPreferences sp = SDKCache.getSharedPreferences(context);
		return sp.getBoolean(key, false);
	}

	/**
	 * 是否需要激活
	 */
	public static boolean isNeedActive(Context context) {
		// The default is true, so this stays true until updateActiveStatus stores false.
		return SDKCache.get(context, IS_NEED_ACTIVE, true);
	}

	/**
	 * 更新激活状态
	 */
	public static void updateActiveStatus(Context context) {
		SDKCache.save(context, IS_NEED_ACTIVE, false);
	}

	public static boolean isAutoLogin(Context context) {
		// Auto-login reads as on until setAutoLogin stores false.
		return SDKCache.get(context, IS_AUTO_LOGIN, true);
	}

	public static void setAutoLogin(Context context, boolean enable) {
		SDKCache.save(context, IS_AUTO_LOGIN, enable);
	}

	/**
	 * 是否超过限制时间
	 */
	public static boolean isOverTime(Context context, String username, int intervalHour) {
		// A per-user time that was never stored reads as 0L, which the check below treats as due.
		long last = getLastShowBindPhoneTime(context, username);
		long now = System.currentTimeMillis();
		boolean result = false;
		// Returns true on the first check (no stored time) or once the interval has passed, and
		// records now as the new time, so a true result starts the next interval.
		if (last == 0 || now - last > (intervalHour * 60 * 60 * 1000L)) {
			result = true;
			updateLastShowBindPhoneTime(context, username, now);
		}
		return result;
	}

	public static long getLastShowBindPhoneTime(Context context, String username) {
		// A null username becomes the text null in the key, as String.format does for null.
		String key = String.format("%s%s%s", NOT_BIND_LAST_TIME, SEPARATE, username);
		// Passing 0L selects getLong. A plain 0 would read the entry as an int instead.
		return SDKCache.get(context, key, 0L);
	}

	public static void updateLastShowBindPhoneTime(Context context, String username, long lastTime) {
		String key = String.format("%s%s%s", NOT_BIND_LAST_TIME, SEPARATE, username);
		SDKCache.save(context, key, lastTime);
	}

	public static boolean isNeverReminder(Context context, String username) {
		String key = String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, username);
		// Reads as false until setNeverReminder stores true for this user.
		return SDKCache.getBoolean(context, key);
	}

	public static void setNeverReminder(Context context, String username, boolean neverReminder) {
		String key = String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, username);
		SDKCache.save(context, key, neverReminder);
	}

	public static int getLastGiftId(Context context, String username) {
		String key = String.format("%s%s%s", LAST_GIFT_ID, SEPARATE, username);
		// Returns 0 when no gift id has been stored for this user.
		return getInt(context, key);
	}

	public static void setLastGiftId(Context context, String username, int id) {
		String key = String.format("%s%s%s", LAST_GIFT_ID, SEPARATE, username);
		SDKCache.save(context, key, id);
	}

	/**
	 * The key includes the model id too, e.g. last_show_menu_dialog_time_v2_3_user1. It holds a
	 * flag, not a time, and this returns true until updateLastShowMenuTime has set the flag for
	 * that model and user pair.
	 */
	public static boolean getLastShowMenuTime(Context context, int modelId, String username) {
		String key = String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2, modelId, username);
		return !SDKCache.get(context, key, false);
	}

	public static void updateLastShowMenuTime(Context context, int modelId, String username) {
		String key = String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2, modelId, username);
		SDKCache.save(context, key, true);
	}

	/**
	 * Reads the per-user counter (0 if absent), adds one and writes it back, so the first call
	 * stores 1.
	 */
	public static void setLoginCount(Context context, String username) {
		String key = String.format("%s_%s", ACCOUNT_LOGIN_COUNT, username);
		int count = SDKCache.get(context, key, 0);
		count++;
		SDKCache.save(context, key, count);
	}

	public static int getLoginCount(Context context, String username) {
		String key = String.format("%s_%s", ACCOUNT_LOGIN_COUNT, username);
		return SDKCache.get(context, key, 0);
	}

	public static void updateShowGuideTip(Context context, String uid, boolean isShow) {
		String key = String.format("%s_%s", IS_SHOW_FLOWATVIEW_GUIDE, uid);
		SDKCache.save(context, key, isShow);
	}

	public static boolean getIsShowGuideTip(Context context, String uid) {
		String key = String.format("%s_%s", IS_SHOW_FLOWATVIEW_GUIDE, uid);
		// A uid that was never set reads as false.
		return SDKCache.get(context, key, false);
	}

	public static boolean isShowedPrivacyPolicy(Context context) {
		return SDKCache.get(context, IS_SHOW_PRIVACY_POLICY, false);
	}

	public static void setShowedPrivacyPolicy(Context context, boolean isShowed) {
		SDKCache.save(context, IS_SHOW_PRIVACY_POLICY, isShowed);
	}

	public static boolean getPrivacyPolicyResult(Context context) {
		return SDKCache.get(context, PRIVACY_POLICY_RESULT, false);
	}

	public static void setPrivacyPolicyResult(Context context, boolean privacyPolicyResult) {
		SDKCache.save(context, PRIVACY_POLICY_RESULT, privacyPolicyResult);
	}

	public static void setDeviceId(Context mContext,String deviceId){
		SDKCache.save(mContext, DEVICE_ID, deviceId);
	}
	public static String getDeviceId(Context mContext) {
		return SDKCache.getString(mContext, DEVICE_ID);
	}

	public static void setImei(Context mContext,String imei){
		SDKCache.save(mContext, IMEI, imei);
	}
	public static String getImei(Context mContext) {
		return SDKCache.getString(mContext, IMEI);
	}

	/**
	 * Reads from the default preferences file.
	 */
	public static <T> T get(Context context, String key, T t) {
		return SDKCache.get(context, SP_FILE_NAME, key, t);
	}

	/**
	 * Picks the typed getter from the runtime type of the default t and returns the stored value
	 * or t. A null default, or one of any other type, falls through and is returned unchanged. If
	 * the key holds a different type than t, SharedPreferences throws ClassCastException.
	 */
	public static <T> T get(Context context, String name, String key, T t) {
		SharedPreferences sp = SDKCache.getSharedPreferences(context, name);

		if (t instanceof Integer) {
			return (T) (Integer) sp.getInt(key, (Integer) t);
		} else if (t instanceof Long) {
			return (T) (Long) sp.getLong(key, (Long) t);
		} else if (t instanceof Boolean) {
			return (T) (Boolean) sp.getBoolean(key, (Boolean) t);
		} else if (t instanceof Float) {
			return (T) (Float) sp.getFloat(key, (Float) t);
		} else if (t instanceof String) {
			return (T) sp.getString(key, (String) t);
		}

		return t;
	}

	/**
	 * 移除某个配置项
	 */
	public static void remove(Context context, String key) {
		// Edits only the default preferences file. Removing an absent key changes nothing.
		SharedPreferences.Editor editor = SDKCache.getSharedPreferences(context).edit();
		editor.remove(key);
		editor.commit();
	}
}
