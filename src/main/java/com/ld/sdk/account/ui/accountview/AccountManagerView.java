/*
 * Builds the account-management page of the user center: it inflates the layout, tags each row
 * with a UserCenterPopupWindow operation code and hands those clicks to the caller's listener, but
 * handles the WX and QQ bind rows itself. Bind state comes from the current session's isbindwxqq
 * value, which setBindStatus reads on construction, on resetView and after any bind or unbind
 * result. Binding sends a request through AccountApiImpl, then registers a QqWxBindBroadcast that
 * waits for one result broadcast, updates the session, refreshes the rows and unregisters itself.
 * mType records which service the last bind click targeted.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.IResultListener;
import com.ld.sdk.account.ui.dialog.UnbindConfirmDialog;
import com.ld.sdk.account.utils.ProviderUtils;
import com.ld.sdk.AccountManager;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagerView extends BaseAccountView {

    /**
     * Set to 1 for WX or 2 for QQ on each bind-row click; QqWxBindBroadcast reads it to decide
     * which service a result belongs to and how to word the duplicate-bind message.
     */
    int mType;
    /**
     * Cached bind state, rewritten only by setBindStatus; the row click handlers use isBindWx and
     * isBindQQ to choose between unbinding and binding.
     */
    boolean isBindWx, isBindQQ, isBindPhone;
    Context mContext;
    private TextView ld_wx_bind_status_tv, ld_qq_bind_status_tv;
    private View bind_wx_layout, bind_qq_layout, phone_number_hot, wx_public_number_layout, yun_phone_layout;
    /**
     * Non-null only from a bind click until its result broadcast arrives or unRegisterReceiver is
     * called.
     */
    private QqWxBindBroadcast mReceiverQQWX;

    public AccountManagerView(Activity context, OnClickListener click) {
        super(context);
        this.mContext = context;
        initView(context, click);
    }

    @Override
    public void resetView() {
        initData();
    }

    private void initData() {
        setBindStatus();
    }

    public void initView(Activity context, OnClickListener click) {


        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_manager_layout", "layout", context.getPackageName()), this);

        //账号安全
        View account_safe = ResourceUtil.findView(context, "account_safe", view);
        account_safe.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ACCOUNT_SAFE);
        account_safe.setOnClickListener(click);
        phone_number_hot = ResourceUtil.findView(context, "phone_number_hot", view);

        //绑定微信
        bind_wx_layout = ResourceUtil.findView(context, "bind_wx_layout", view);
        //绑定QQ
        bind_qq_layout = ResourceUtil.findView(context, "bind_qq_layout", view);

        ld_wx_bind_status_tv = ResourceUtil.findView(context, "ld_wx_bind_status_tv", view);
        ld_qq_bind_status_tv = ResourceUtil.findView(context, "ld_qq_bind_status_tv", view);

        //关注微信公众号
        wx_public_number_layout = ResourceUtil.findView(context, "wx_public_number_layout", view);
        yun_phone_layout = ResourceUtil.findView(context, "yun_phone_layout", view);
        // The two groups of rows never show together: with ad serving on, the WX and QQ bind rows
        // are hidden; otherwise the public-number and yun_phone rows are hidden.
        if (LdReportDataMgr.getInstance().isAdServing()) {
            bind_wx_layout.setVisibility(View.GONE);
            bind_qq_layout.setVisibility(View.GONE);
        } else {
            wx_public_number_layout.setVisibility(View.GONE);
            yun_phone_layout.setVisibility(View.GONE);
        }
        wx_public_number_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_WX_PUBLIC_NUMBER);
        wx_public_number_layout.setOnClickListener(click);
        yun_phone_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_YUN_PHONE);
        yun_phone_layout.setOnClickListener(click);


        //绑定微信/QQ状态设置及监听
        setBindStatus();
        // A bound account gets the unbind confirmation. An unbound one must first pass isShowBind;
        // only then is the code request sent, a progress dialog shown and the result receiver
        // registered. If isShowBind returns false, nothing is sent.
        bind_wx_layout.setOnClickListener(v -> {
            mType = 1;
            if (isBindWx) {
                showUnBindDialog("WX");
            } else if (isShowBind()) {
                AccountApiImpl.getInstance().sendQQOrWxCode(context, 1);
                LdToastUitl.showDialog(mContext);
                registerReceiver();
            }

        });
        bind_qq_layout.setOnClickListener(v -> {
            mType = 2;
            if (isBindQQ) {
                showUnBindDialog("QQ");
            } else if (isShowBind()) {
                AccountApiImpl.getInstance().sendQQOrWxCode(context, 2);
                LdToastUitl.showDialog(mContext);
                registerReceiver();
            }
        });

        //修改密码
        View update_password_layout = ResourceUtil.findView(context, "update_password_layout", view);
        // The password row's target is chosen once, at construction, from the phone bind state;
        // resetView does not re-evaluate it.
        if (AccountApiImpl.getInstance().isBindPhone()) {
            update_password_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_PHONE_MODIFY_PASSWORD_FORCE);
        } else {
            update_password_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD);
        }
        update_password_layout.setOnClickListener(click);

        //用户协议
        View user_agreement_layout = ResourceUtil.findView(context, "user_agreement_layout", view);
        user_agreement_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_USER_AGREEMENT);
        user_agreement_layout.setOnClickListener(click);
        //隐私协议
        View privacy_policy_layout = ResourceUtil.findView(context, "privacy_policy_layout", view);
        privacy_policy_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_PRIVACY_POLICY);
        privacy_policy_layout.setOnClickListener(click);


        //退出按钮
        View quit_login = view.findViewById(getResources().getIdentifier("quit_login", "id", context.getPackageName()));
        quit_login.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_QUIT);
        quit_login.setOnClickListener(click);
        //版本号
        TextView textView = ResourceUtil.findView(context, "version_text", view);
        textView.setText("当前版本: V2.4.7");
    }

    /**
     * Derives the two flags from isbindwxqq, where 1 means WX only, 2 means QQ only and 3 means
     * both; a null session means neither is bound. Example: isbindwxqq 3 sets both flags and both
     * labels to the bound text. The labels are reset to the unbound text first, so a removed bind
     * is shown. The phone hot dot is visible only while no phone is bound.
     */
    final void setBindStatus() {
        Session info = AccountManager.getInstance().getCurSession2();
        isBindWx = (info != null) && (info.isbindwxqq == 1 || info.isbindwxqq == 3);
        isBindQQ = (info != null) && (info.isbindwxqq == 2 || info.isbindwxqq == 3);
        isBindPhone = AccountApiImpl.getInstance().isBindPhone();
        ld_wx_bind_status_tv.setText("未绑定");
        ld_qq_bind_status_tv.setText("未绑定");

        if (isBindWx) {
            ld_wx_bind_status_tv.setText("已绑定");
        }
        if (isBindQQ) {
            ld_qq_bind_status_tv.setText("已绑定");
        }

        phone_number_hot.setVisibility(isBindPhone ? GONE : VISIBLE);
    }

    /**
     * Only a confirmed dialog sends the unbind request, and the rows are redrawn only when it
     * succeeds; a failure leaves the current display unchanged.
     */
    final void showUnBindDialog(String type) {
        new UnbindConfirmDialog(mContext).showUnbindDialog(type,
                (ok, code, msg, data) -> {
                    if (ok) AccountApiImpl.getInstance().unbindQQOrWx(type, new IResultListener<Object>() {

                    @Override
                    public void onCallbackResult(boolean isSucc, int requestCode, String reason, Object obj) {
                        if (isSucc) {
                            // AccountMgr.unBindQQWX has already updated the session's bind state.
                            setBindStatus();
                        }
                    }


                });
                });
    }

    /**
     * Each call creates a new receiver and overwrites mReceiverQQWX, listening for the
     * "ld_qq_wx_bind_action" broadcast. From API 33 (TIRAMISU) a runtime registration must pass an
     * export flag, and RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
     */
    final void registerReceiver() {
        mReceiverQQWX = new QqWxBindBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ld_qq_wx_bind_action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiverQQWX, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiverQQWX, intentFilter);
        }
    }

    /**
     * Does nothing when no receiver is held. Clearing the field after unregistering turns a second
     * call into a no-op instead of an IllegalArgumentException from unregisterReceiver.
     */
    public void unRegisterReceiver() {
        if (mContext != null && mReceiverQQWX != null) {
            mContext.unregisterReceiver(mReceiverQQWX);
            mReceiverQQWX = null;
        }
    }

    /**
     * Returns true when an installed helper app meets its minimum version. The store version from
     * ProviderUtils.getLdStoreVersion is checked first, and 0 counts as absent; then the
     * "com.ld.phonestore" package is checked. An outdated store shows an update toast but still
     * falls through to the package check. getPackageInfo throws NameNotFoundException for a
     * missing package, which lands in the catch and yields false.
     */
    final boolean isShowBind() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            //检测商店是否存在
            long version = ProviderUtils.getLdStoreVersion(mContext);
            if (version != 0) {
                //存在商店
                if (version < 3370) {
                    LdToastUitl.ToastMessage(mContext, "请更新星云游戏中心后再绑定");
                } else {
                    return true;
                }

            }
            //检测助手是否存在
            PackageInfo info = packageManager.getPackageInfo("com.ld.phonestore", 0);
            if (info != null) {
                //存在助手
                if (info.versionCode < 12) {
                    LdToastUitl.ToastMessage(mContext, "请更新星云助手后再绑定");
                } else {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getTitle() {
        return "账号管理";
    }

    /**
     * Handles one bind result. The "data" extra holds JSON with code, message and data fields, and
     * code 200 means success. The receiver always unregisters itself at the end, whatever the
     * outcome, so each registration yields at most one callback.
     */
    public class QqWxBindBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String dataString = intent.getStringExtra("data");
                if (dataString == null || dataString.equals("")) {
                    LdToastUitl.ToastMessage(mContext, "绑定失败");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        String data = jsonObject.optString("data");
                        if (code == 200) {
                            //绑定成功，更新本地绑定状态
                            Session info = AccountApiImpl.getInstance().getCurSession();
                            if (info != null) {
                                if (mType == 1) {
                                    // Merges the new bind into the existing value: binding WX when
                                    // QQ (2) is already bound gives 3, otherwise 1. Binding QQ
                                    // when WX (1) is bound gives 3, otherwise 2.
                                    info.isbindwxqq = (info.isbindwxqq == 2) ? 3 : 1;
                                } else if (mType == 2) {
                                    info.isbindwxqq = (info.isbindwxqq == 1) ? 3 : 2;
                                }
                            }
                            // On success, the server's data text is shown as the toast.
                            LdToastUitl.ToastMessage(mContext, data);
                            setBindStatus();
                        } else {
                            // The server's generic already-bound message is rewritten to name the
                            // service that mType selects.
                            if (message != null && message.equals("该账号已绑定第三方")) {
                                message = "该" + ((mType == 1) ? "微信" : "QQ") + "已绑定，请勿重复绑定";
                            }
                            LdToastUitl.ToastMessage(mContext, message);
                        }
                    } catch (JSONException e) {
                        // A malformed JSON payload shows no toast; the receiver is still
                        // unregistered below.
                        e.printStackTrace();
                    }
                }
            }
            unRegisterReceiver();
        }
    }

}
