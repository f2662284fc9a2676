/*
 * Sets a LinearLayout's width to a share of the screen width, picking the portrait or the
 * landscape share by the current orientation. The two public presets pass fixed pairs of shares
 * into fitWidth, and DialogUtil passes a third pair.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Sizes the content of the tips dialogs to the screen: wider share in portrait.
 */
public class DialogLayoutUtil {

    static void fitWidth(Context context, LinearLayout layout, float portraitShare, float landscapeShare) {
        if (layout == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float share = CommonUtil.isPortrait(context) ? portraitShare : landscapeShare;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // A layout not yet attached to a parent has no params, so wrap-content params are made
        // here and only their width is overwritten below.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Example: a 1080-pixel-wide portrait screen with share 0.85 gives 918; the cast drops any
        // fraction.
        params.width = (int) (dm.widthPixels * share);
        layout.setLayoutParams(params);
    }

    public static void fitTipsLayout(Context context, LinearLayout layout) {
        fitWidth(context, layout, 0.85f, 0.5f);
    }

    public static void fitVipLayout(Context context, LinearLayout layout) {
        fitWidth(context, layout, 0.9f, 0.55f);
    }
}
