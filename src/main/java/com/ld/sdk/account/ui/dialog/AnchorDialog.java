/*
 * Dialog with the no-background style that wraps a given content view. It keeps its window
 * attributes and a main-looper handler in fields for the code that positions it.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * A dialog placed beside an anchor view; AnchorLayoutListener moves its window once the content
 * has been measured.
 */
class AnchorDialog extends Dialog {

    WindowManager.LayoutParams layoutParams;

    View contentView;

    Handler handler = new Handler(Looper.getMainLooper());

    AnchorDialog(Context context, View contentView) {
        super(context, ResourceUtil.getResId(context, "style", "KKKDialogNoBg"));
        this.contentView = contentView;
        setContentView(contentView);
        layoutParams = getWindow().getAttributes();
        // With top-start gravity, the x and y of layoutParams count from the window's top-left
        // corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }
}
