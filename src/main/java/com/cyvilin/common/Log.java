/*
 * Sends log calls through static overloads to android.util.Log, filtering each priority against
 * one static threshold, LEVEL, which setLevel changes for the whole process. The public v/d/i/w/e
 * overloads fill in the default tag, a null throwable or null args, then hand off to one private
 * method per priority. That method checks the threshold and builds the text with handleMsg.
 */
package com.cyvilin.common;

/**
 * 
 * Log Wrapper Simple Log Utility
 * 
 */
public class Log {
    private static final String TAG = "FSSDK";

    /**
     * Priorities rise from 1 to 5. A message is written only when LEVEL is at or below its
     * priority.
     */
    public final static int VERBOSE = 1;
    public final static int DEBUG = 2;
    public final static int INFO = 3;
    public final static int WARN = 4;
    public final static int ERROR = 5;

    /**
     * Starts at VERBOSE, so every priority is logged until setLevel raises it.
     */
    private static int LEVEL = VERBOSE;

    private static final void verbose(String tag, String msg, Throwable tr, Object[] args) {
        if (LEVEL <= VERBOSE)
            android.util.Log.v(tag, handleMsg(msg, args), tr);
    }

    private static final void debug(String tag, String msg, Throwable tr, Object[] args) {
        if (LEVEL <= DEBUG)
            android.util.Log.d(tag, handleMsg(msg, args), tr);
    }

    private static final void info(String tag, String msg, Throwable tr, Object[] args) {
        if (LEVEL <= INFO)
            android.util.Log.i(tag, handleMsg(msg, args), tr);
    }

    private static final void warn(String tag, String msg, Throwable tr, Object[] args) {
        if (LEVEL <= WARN)
            android.util.Log.w(tag, handleMsg(msg, args), tr);
    }

    private static final void error(String tag, String msg, Throwable tr, Object[] args) {
        if (LEVEL <= ERROR)
            android.util.Log.e(tag, handleMsg(msg, args), tr);
    }

    private static final String handleMsg(String msg, Object[] args) {
        // Formats only when arguments are given, so a message with a literal % and no args is
        // logged unchanged. With args, a pattern that does not match them makes String.format
        // throw to the caller.
        if (null == args || args.length == 0) {
            return msg;
        } else {
            return String.format(msg, args);
        }
    }

    public static final void v(String msg) {
        verbose(TAG, msg, null, null);
    }

    public static final void v(Object msg) {
        // Object overloads turn the message into text by string concatenation, so a null message
        // becomes "null".
        verbose(TAG, msg + "", null, null);
    }

    public static final void v(String tag, String msg, Object... args) {
        verbose(tag, msg + "", null, args);
    }

    public static final void v(String tag, String msg, Throwable tr, Object... args) {
        verbose(tag, msg, tr, args);
    }

    public static final void d(String msg) {
        debug(TAG, msg, null, null);
    }

    public static final void d(Object msg) {
        debug(TAG, msg + "", null, null);
    }

    public static final void d(String tag, String msg, Object... args) {
        debug(tag, msg, null, args);
    }

    public static final void d(String tag, String msg, Throwable tr, Object... args) {
        debug(tag, msg, tr, args);
    }

    public static final void i(String msg) {
        info(TAG, msg, null, null);
    }

    public static final void i(Object msg) {
        info(TAG, msg + "", null, null);
    }

    public static final void i(String tag, String msg, Object... args) {
        info(tag, msg, null, args);
    }
    public static final void i(String tag, String msg, Throwable tr, Object... args) {
    	info(tag, msg, tr, args);
    }

    public static final void w(String msg) {
        warn(TAG, msg, null, null);
    }

    public static final void w(Object msg) {
        warn(TAG, msg + "", null, null);
    }

    public static final void w(Throwable tr) {
        // Logs the throwable with an empty message under the default tag.
        warn(TAG, "", tr, null);
    }

    public static final void w(String tag, String msg, Object... args) {
        warn(tag, msg, null, args);
    }
    
    public static final void w(String tag, String msg, Throwable tr, Object... args) {
    	warn(tag, msg, tr, args);
    }

    public static final void e(String msg) {
        error(TAG, msg, null, null);
    }

    public static final void e(String tag, Object msg, Object... args) {
        // A non-String message resolves here and is turned into text. A String message resolves to
        // the more specific overload below.
        error(tag, msg + "", null, args);
    }

    public static final void e(Throwable tr) {
        error(TAG, "", tr, null);
    }

    public static final void e(String tag, String msg, Object... args) {
        error(tag, msg, null, args);
    }
    
    public static final void e(String tag, String msg, Throwable tr, Object... args) {
    	error(tag, msg, tr, args);
    }

    public static final String getLineInfo() {
        StackTraceElement ste = new Throwable().getStackTrace()[1];
        return ste.getFileName() + ":" + ste.getLineNumber();
    }

    public static void setLevel(int level) {
        // For example, setLevel(WARN) drops v, d and i. A value above ERROR, such as 6, silences
        // all output, and one below VERBOSE logs everything.
        LEVEL = level;
    }
}
