/*
 * Shows an information dialog as soon as it is constructed; the close image is wired to
 * DescripCloseListener. In landscape, the window is moved away from the centre using the screen
 * size read at construction.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ld.sdk.common.util.ResourceUtil;

public class LdBitDescripDialog extends Dialog {

    public LdBitDescripDialog(@NonNull Activity activity) {
        super(activity, ResourceUtil.getResId(activity, "style", "KKKDialogNoBg"));
        initLayout(activity);
    }

    private void initLayout(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtil.getResId(activity, "layout", "ld_dialog_ldbit_descrip_layout"), null);
        ResourceUtil.findView(activity, "close_dialog_img", inflate).setOnClickListener(new DescripCloseListener(this));
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // In landscape, shift the dialog away from the screen centre
        if (width > height) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Example for a 1920x1080 display: x = 960 / 3 = 320 and y = -(135 - 20) = -115. These
            // offsets are relative to where the window is placed by default.
            attributes.x = (width / 2) / 3;
            attributes.y = -((((height / 2) / 2) / 2) - 20);
            getWindow().setAttributes(attributes);
        }
        setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Showing the dialog inside the constructor means that creating it also displays it.
        show();
    }
}
