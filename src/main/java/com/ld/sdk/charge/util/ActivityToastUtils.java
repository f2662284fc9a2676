/*
 * Shows a short toast only while the activity exists and is not finishing; otherwise the call does
 * nothing.
 */
package com.ld.sdk.charge.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 显示toast，需检测activity的状态
 */
public class ActivityToastUtils {

    public static void showToast(Activity activity, String content) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }
}
