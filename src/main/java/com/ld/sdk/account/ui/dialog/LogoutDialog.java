/*
 * Logout confirmation dialog, shown as soon as it is constructed. The quit and cancel buttons get
 * listeners that hold this dialog. The result reaches the caller only on dismissal, when
 * LogoutDismissListener passes the quit flag to the LogoutCallback.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import static com.ld.sdk.common.util.ResourceUtil.findView;
import static com.ld.sdk.common.util.ResourceUtil.getResId;

//退出登录确认
public class LogoutDialog extends Dialog {

  public LogoutDialog(@NonNull Context context, final LogoutCallback callback) {
    super(context, getResId(context, "style", "package_code_dialog_shadow"));
    buildView(context, callback);
  }

  /**
   * Starts false, so any dismissal that leaves it unset reports that the user did not quit.
   */
  boolean quit = false;

  private void buildView(Context context, final LogoutCallback callback) {
    View view = LayoutInflater.from(context)
        .inflate(getResId(context, "layout", "ld_login_out_dialog_layout"), null);
    TextView contentTV = (TextView) findView(context, "desc_tv", view);
    contentTV.setText("是否要退出登录");
    findView(context, "quit", view).setOnClickListener(new LogoutQuitListener(this));
    findView(context, "cancel", view).setOnClickListener(new LogoutCancelClickListener(this));
    setOnDismissListener(new LogoutDismissListener(this, callback));
    setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    show();
  }
}
