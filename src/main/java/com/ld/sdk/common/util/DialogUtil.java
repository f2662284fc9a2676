/*
 * Sizes a dialog layout to 90% of the screen width in portrait and 60% in landscape, through
 * DialogLayoutUtil.fitWidth.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.widget.LinearLayout;

public class DialogUtil {

    public static void adjustLayout(Context context, LinearLayout layout) {
        DialogLayoutUtil.fitWidth(context, layout, 0.9f, 0.6f);
    }
}
