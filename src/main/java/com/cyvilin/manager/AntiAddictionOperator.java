/*
 * Tracks a minor's daily play time and a daily forbidden window, and reports through
 * AntiAddictionCallback whether play may go on. start decides from age and the login limits, then
 * sets one alarm for the remaining online time and another for the next start of the forbidden
 * window. This class is the alarm manager's timeout listener, so onTimeFinish records the time and
 * reports a failure. Time is cached under keys built from uid and today's date: the running
 * session under onlineKey and the total of ended sessions under lastTimeKey, which clear merges.
 * showTips and resume display the blocking notice, and resume retries it if showing it failed.
 */
package com.cyvilin.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvilin.common.DateTool;
import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.http.entity.LimitLoginData;
import com.cyvilin.utils.SDKAlarmManager;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.view.IDismissListener;

import java.text.ParseException;
import java.util.Date;

/**
 * 类描述: 防沉迷模块整体管理
 *
 */
public final class AntiAddictionOperator implements SDKAlarmManager.OnTimeOutListener {

    /**
     * success false means play must stop; code 0 means the online time ran out, and the negative
     * time-limit id means the forbidden window is in effect.
     */
    public interface AntiAddictionCallback {
        void onAntiAddictionResult(boolean success, int code, String message);
    }

    private static final String KEY_ONLINE_TIME = "login_online_time";
    private static final String KEY_LAST_ONLINE_TIME = "last_online_time";

    private static final int CODE_TIME_OUT = 0;
    /**
     * Base for getTimeLimitId; subtracting a non-negative game id keeps the time-limit code
     * negative and apart from CODE_TIME_OUT.
     */
    private static final int CODE_TIME_LIMIT = -1;

    private Activity mActivity;

    private IUI ui;
    private IPresenter iPresenter;
    private long loginTime = 0L;
    /**
     * needShowTimeTips is set when showing the notice threw, so resume tries again; isShowTimeTips
     * blocks a second copy while one is open.
     */
    private boolean needShowTimeTips = false;
    private boolean isShowTimeTips = false;
    /**
     * Zero selects the online-timeout text in showTimeOutTips; any other value selects the
     * forbidden-window text.
     */
    private int resultCode = 0;
    private LimitLoginData limitLoginData;

    private String onlineKey, lastTimeKey;
    private SDKAlarmManager alarmManager;
    private AntiAddictionCallback antiAddictionCallback;
    private long maxOnlineTime;

    public AntiAddictionOperator(IPresenter presenter, IUI ui) {
        this.ui = ui;
        this.iPresenter = presenter;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setAntiAddictionCallback(AntiAddictionCallback callback) {
        antiAddictionCallback = callback;
    }

    private void callback(boolean success, int code, String msg) {
        // Positive codes are stored as 0, so only negative codes, such as -6 from getTimeLimitId
        // for game id 5, select the forbidden-window text. The listener still gets the raw code.
        resultCode = code > 0 ? 0 : code;
        if (antiAddictionCallback != null) {
            antiAddictionCallback.onAntiAddictionResult(success, code, msg);
        }
    }

    @Override
    public void onTimeFinish(int code) {
        // A code of 0 or more means the online limit ran out, which pins today's total at the
        // maximum. A negative code means the forbidden window began, and it only refreshes the
        // running session.
        boolean isTimeOut = code >= 0;
        updateOnlineTime(isTimeOut);
        // Only the listener is told here; the notice appears when showTips is called.
        callback(false, code, null);
    }

    /**
     * 显示防沉迷提示弹窗，已在显示时不重复弹出
     *
     * @param activity
     */
    public void showTips(Activity activity) {
        if (!isShowTimeTips) {
            showTimeOutTips(activity);
        }
    }

    public boolean isShowTimeTips() {
        return isShowTimeTips;
    }

    private void showTimeOutTips(Activity activity) {
        try {
            // The flags are set before the dialog opens, so a second showTips during display is
            // ignored; the dismiss listener clears isShowTimeTips again.
            needShowTimeTips = false;
            isShowTimeTips = true;
            IDismissListener dismissListener = new IDismissListener() {
                @Override
                public void onDismiss(IActionContainer container, int direction) {
                    isShowTimeTips = false;
                }
            };
            String msgContent=null;
            // Each text prefers the server's tip from the login limits and falls back to a bundled
            // string when that tip is missing or empty.
            if (resultCode != 0) {
                if (limitLoginData != null && !TextUtils.isEmpty(limitLoginData.limitTimeTip)) {
                    msgContent = limitLoginData.limitTimeTip;
                }else {
                    msgContent = ResLoader.getString(mActivity, "fs_login_time_limit_text");
                }
            } else {
                if (limitLoginData != null && !TextUtils.isEmpty(limitLoginData.onlineTimeoutTip)) {
                    msgContent = limitLoginData.onlineTimeoutTip;
                }else {
                    msgContent = ResLoader.getString(mActivity, "fs_login_limit_timeout_text");
                }
            }
            ui.showDialog(activity, null,msgContent,
                    ResLoader.getString(mActivity, "fs_btn_ok_text"), null,
                    null, null, dismissListener);
        } catch (Exception e) {
            // 弹窗失败，等resume()时再显示
            needShowTimeTips = true;
            isShowTimeTips = false;
        }
    }

    /**
     * 接入方Activity，一般接在onResume()中，用于恢复SDK前台运行
     *
     * @param activity
     */
    public void resume(Activity activity) {
        // The flag is cleared first and set again inside showTimeOutTips only if the retry also
        // fails, so each resume tries once.
        if (needShowTimeTips) {
            needShowTimeTips = false;
            showTimeOutTips(activity);
        }
    }


    /**
     * 角色登出/账号注销时调用
     */
    public void clear() {
        // Stores the running session's length, then folds it into the day's total. For example, 20
        // running minutes plus 30 earlier ones gives 50 under lastTimeKey, and the running key is
        // removed.
        updateTime();
        long onlineTime = getCurrentOnlineTime();
        // 注销登录后，累计今日在线时长
        onlineTime += getLastOnlineTime();
        setLastOnlineTime(onlineTime);
        setCurrentOnlineTime(0);
        // With loginTime at zero, later updateOnlineTime calls stop counting this session.
        loginTime = 0;
        if (alarmManager != null) {
            // Both the online-time alarm and the forbidden-window alarm are cancelled before the
            // receiver is dropped.
            cancelAlarm();
            alarmManager.unregisterReceiver(mActivity);
            alarmManager = null;
        }
    }

    private void cancelAlarm() {
        alarmManager.cancel();
        alarmManager.cancelAlarm(getTimeLimitId());
    }

    /**
     * 更新当前在线时长
     */
    public void updateTime() {
        updateOnlineTime(false);
    }

    /**
     * 根据登录信息开启防沉迷AntiAddictionAlarm，并更新此时的总在线时长
     *
     * @param limitLoginData 登录返回的防沉迷信息
     */
    public void start(String uid, int age, String msg, LimitLoginData limitLoginData) {
        //限制信息为空，不统计
        if (limitLoginData == null) {
            // Without limits nothing is tracked, play is allowed and the cache keys stay unset.
            callback(true, 0, null);
            return;
        }
        this.limitLoginData = limitLoginData;
        String today = DateTool.getFormatDateTime(System.currentTimeMillis());
        // The keys include the date, so each user's counters start fresh each day.
        onlineKey = KEY_ONLINE_TIME + uid + "_" + today;
        lastTimeKey = KEY_LAST_ONLINE_TIME + uid + "_" + today;
        try {
            // Adults pass once the keys are set, and no alarms are created.
            if (age >= 18) {//成年人
                callback(true,0,null);
                return;
            }
            // Inside the forbidden window the player is refused at once with the time-limit code
            // and the notice is shown. Otherwise an alarm is set for the window's next start.
            if (DateTool.isEffectiveDate(this.limitLoginData.limitStartTime,this.limitLoginData.limitEndTime)){

                callback(false, getTimeLimitId(), null);
                showTips(mActivity);

                return;
            }else {
                initTimeLimitAlarm(System.currentTimeMillis());
            }
            // onlineTimeout is in seconds, so 3600 becomes 3,600,000 ms. Zero means no daily
            // limit, though the window alarm set above remains.
            maxOnlineTime = limitLoginData.onlineTimeout * 1000L;
            if (maxOnlineTime == 0) {//不限制时间
                callback(true, 0, null);
                return;
            } else {
                // initAlarm returns false when today's total already reaches the limit.
                // onTimeFinish has then reported failure with a null message, and this call
                // reports it again with msg.
                callback(initAlarm(), 0, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the checks lets the player in.
            callback(true, 0, null);
            return;
        }
    }

    private boolean initAlarm() {
        // Time left under onlineKey by a session that was never cleared joins the day's total
        // before the new session starts.
        long lastOnline = getCurrentOnlineTime();
        lastOnline += getLastOnlineTime();
        setLastOnlineTime(lastOnline);
        setCurrentOnlineTime(0);
        // With the limit already reached, no alarm is set and the new session is not timed.
        if (lastOnline >= maxOnlineTime) {
            onTimeFinish(CODE_TIME_OUT);
            return false;
        }
        loginTime = System.currentTimeMillis();
        if (alarmManager == null) {
            alarmManager = new SDKAlarmManager(mActivity, iPresenter.getGameId());
            alarmManager.registerReceiver(mActivity);
            alarmManager.setTimeOutListener(this);
        }
        // Example: a limit of 3,600,000 ms with 2,700,000 used leaves 900,000, so the alarm rings
        // 15 minutes from now.
        long remaining = maxOnlineTime - lastOnline;
        long alarmTime = System.currentTimeMillis() + remaining;
        Log.d(getClass().getSimpleName(), "今日在线时长:%ss，剩余在线时长：%ss", lastOnline / 1000L, remaining / 1000L);
        alarmManager.set(alarmTime);
        // The window alarm is set again from this session's login time.
        initTimeLimitAlarm(loginTime);
        return true;
    }

    private void initTimeLimitAlarm(long loginTime){
        // The date of the login time is joined with the window's start time of day and parsed back
        // into milliseconds.
        String date = DateTool.getFormatDateTime(loginTime, 1);
        String limitStartTime = limitLoginData.limitStartTime;
        String formatDateTime = date + " " + limitStartTime;
        long timeLimitStart = DateTool.getDateTime(formatDateTime, 5);
        Log.d("anti time="+timeLimitStart + ", login time=" + loginTime);
        if(alarmManager == null){
            alarmManager = new SDKAlarmManager(mActivity, iPresenter.getGameId());
            alarmManager.registerReceiver(mActivity);
            alarmManager.setTimeOutListener(this);
        }

        // A login before today's start arms the alarm for today; at or after it, tomorrow's start
        // is used. A parse failure leaves no window alarm.
        if(loginTime < timeLimitStart){//当前登录还没到限制时间段，可以设置闹钟
            //设置防沉迷闹钟
            alarmManager.setAlarm(getTimeLimitId(), timeLimitStart);
        }else{//已过今日限制开始时间，设置明天的防沉迷闹钟
            try {
                Date date1 = DateTool.getNowDate();
                Date tomorrow = DateTool.addDays(date1, 1);
                String tomorrowDate = DateTool.getFormatDateTime(tomorrow.getTime(), 1);
                long nextTimeLimitStart = DateTool.getDateTime(tomorrowDate + " " + limitStartTime, 5);
                alarmManager.setAlarm(getTimeLimitId(), nextTimeLimitStart);
                Log.d("alarm time="+nextTimeLimitStart);
            } catch (ParseException ignored) {
            }
        }


    }

    private int getTimeLimitId(){
        // For game id 5 this gives -1 - 5 = -6. The same id sets and cancels the window alarm and
        // serves as the callback code.
        return CODE_TIME_LIMIT - iPresenter.getGameId();
    }

    private void updateOnlineTime(boolean isTimeOut) {
        // Nothing is counted before initAlarm sets loginTime, or when there is no online limit.
        // Testing loginTime first also means limitLoginData is never read before start has set it.
        if (loginTime == 0 || limitLoginData.onlineTimeout == 0) {
            return;
        }
        long online = System.currentTimeMillis() - loginTime;
        // Once the day's total reaches the maximum, the counters stop changing. On timeout the
        // total is pinned at the maximum, so a later login the same day fails at once in
        // initAlarm.
        if (getLastOnlineTime() < maxOnlineTime) {
            if (isTimeOut) {
                setLastOnlineTime(maxOnlineTime);
            }
            setCurrentOnlineTime(online);
        }
    }

    private long getCurrentOnlineTime() {
        return SDKCache.get(mActivity, onlineKey, 0L);
    }

    private long getLastOnlineTime() {
        return SDKCache.get(mActivity, lastTimeKey, 0L);
    }

    private void setCurrentOnlineTime(long time) {
        // Zero removes the key rather than storing it; reads default to 0, so both states read the
        // same.
        if (time == 0) {
            SDKCache.remove(mActivity, onlineKey);
        } else {
            SDKCache.save(mActivity, onlineKey, time);
        }
    }

    private void setLastOnlineTime(long time) {
        SDKCache.save(mActivity, lastTimeKey, time);
    }
}
