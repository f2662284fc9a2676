/*
 * Shows a newly registered account name and password in two edit fields and lets the user save
 * them as a screenshot. Save first checks that both fields hold text. If WRITE_EXTERNAL_STORAGE is
 * already granted, it goes straight to notifyDataChanged; otherwise it asks the action listener to
 * request the permission, tagged with KEY_SNAP_SCREEN. The listener is expected to call
 * notifyDataChanged back with that tag, which captures the dialog, saves the bitmap and closes it.
 */
package com.cyvilin.view.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyvilin.common.ScreenUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.utils.Utils;

public class AccountShowDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Tag linking a permission request to its result: the request bundle carries it, and
     * notifyDataChanged captures only when the returned data equals it.
     */
    protected static final String KEY_SNAP_SCREEN = "snapScreen";

    /**
     * 注册的账号
     */
    private String account;

    /**
     * 注册的密码
     */
    private String password;

    private ImageView btnClose;

    private EditText etAccount;

    private EditText etPassword;

    /**
     * 保存
     */
    private Button btnSave;

    /**
     * The values are only stored here; they reach the edit fields in setupView, which runs when
     * the dialog is first created.
     */
    public AccountShowDialog(@NonNull Context context,String account,String password) {
        super(context);
        this.account = account;
        this.password = password;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().accountShowLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("fs_register_success_text"));
        etAccount = view.findViewById(loadId("et_account"));
        etPassword  = view.findViewById(loadId("et_password"));

        etAccount.setText(account);
        etPassword.setText(password);

        btnSave = view.findViewById(loadId("btn_save"));
        btnSave.setOnClickListener(this);

        // Any value other than -1 makes the right title-bar button the close button and hides the
        // left one.
        btnClose = (ImageView) getCloseButton(view, -2);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnClose) {
            dismiss();
        }else if (v == btnSave) {
            snapScreen();
        }
    }

    /**
     * 截屏保存图片
     */
    protected void snapScreen() {
        // Nothing is captured while either field is empty, for example after the user clears the
        // password.
        if (TextUtils.isEmpty(etAccount.getText()) ||
                TextUtils.isEmpty(etPassword.getText())) {
            return;
        }

        // permission is null when it is already granted, otherwise it holds the permission name to
        // request.
        String permission = Utils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                null : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Already granted: call the result handler directly with the tag, so both paths share one
        // capture routine.
        if (permission == null) {
            notifyDataChanged(ActionCode.ACTION_REQUEST_PERMISSION, KEY_SNAP_SCREEN);
        } else {
            // Posted to the decor view so the request runs on the UI thread after the current
            // click has been handled.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("ActionCode.Argument.permissionKey", KEY_SNAP_SCREEN);
                    bundle.putString("ActionCode.Argument.permissionName", permission);
                    sendAction(ActionCode.ACTION_REQUEST_PERMISSION, bundle);
                }
            });
        }
    }

    @Override
    public void notifyDataChanged(int actionCode, Object data) {
        if (actionCode == ActionCode.ACTION_REQUEST_PERMISSION) {
            // data must be a String for this action code. Capture happens only when the tag
            // matches, the dialog is still on screen and the permission is now granted. Every
            // other case falls through to the toast asking the user to take the screenshot by
            // hand.
            if (((String) data).equals(KEY_SNAP_SCREEN) && isShowing()) {
                if (Utils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Bitmap snapShot = ScreenUtils.snapShotDialog(mContext, this);
                    ScreenUtils.saveBitmap(mContext, snapShot);
                    ToastUtils.toastShow(mContext, "截图已保存至系统相册，请留意查看！");
                    // The return skips the failure toast below.
                    dismiss();
                    return;
                }
            }
            ToastUtils.toastShow(mContext, "未获得权限，请手动截图保存！");
        }
    }
}
