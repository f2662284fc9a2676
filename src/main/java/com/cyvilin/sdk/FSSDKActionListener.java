/*
 * Routes UI action codes from an IActionContainer to the SDK, presenter, connector and UI.
 * handleAction switches on the code and either opens a screen or calls a request helper. Each
 * helper reads its arguments from the Bundle under ActionCode.Argument keys and sends a request
 * through IConnector or IPresenter. Its callback updates the current user or stored accounts and
 * reports through container.notifyDataChanged and close. The session field links requests:
 * sendPhoneCode clears it and stores the returned sid, and phone register, bind and find-password
 * requests send whatever it holds, so a code must be requested before those steps.
 */
package com.cyvilin.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvilin.common.DateTool;
import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IConnector;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.http.DefaultCallback;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.AgreementData;
import com.cyvilin.http.entity.LoginData;
import com.cyvilin.http.entity.RegisterData;
import com.cyvilin.http.entity.SendPhoneData;
import com.cyvilin.http.entity.SimpleUserData;

import java.util.List;

class FSSDKActionListener implements IActionListener {

    private FSSDK sdk;
    private IPresenter iPresenter;
    private IConnector iConnector;
    private FSSDKUI ui;
    /**
     * Holds the sid from the last successful sendPhoneCode. It is empty while a code request is
     * pending and null before the first one.
     */
    private String session;

    private FSSDKActionListener() {
    }

    /**
     * The only constructor that can be used from outside; the private no-argument one is never
     * called here.
     */
    FSSDKActionListener(FSSDK sdk, IPresenter iPresenter, IConnector iConnector, FSSDKUI fsUi) {
        this.sdk = sdk;
        this.iPresenter = iPresenter;
        this.iConnector = iConnector;
        this.ui = fsUi;
    }

    @Override
    public void handleAction(final int action, final IActionContainer container, Bundle bundle) {
        Log.d(" handleAction: " + action);
        switch (action) {

            // Without a bundle, the login request gets empty account and password strings.
            case ActionCode.ACTION_LOGIN: {
                String user = "";
                String pwd = "";
                if (bundle != null) {
                    user = bundle.getString("ActionCode.Argument.account");
                    pwd = bundle.getString("ActionCode.Argument.password");
                }
                sdk.requestLogin(sdk.getActivity(container), user, pwd, null, null);
            }
            break;
            case ActionCode.ACTION_GET_ACCOUNT: {
                guestLogin(action, container);
            }
            break;
            case ActionCode.ACTION_LOGOUT: {
                // The container may be null here, so close and notify run only when it is present.
                sdk.logout(sdk.getActivity(container), new IHttpCallback() {
                    @Override
                    public void onResult(int code, HttpResult result) {
                        if (null != container) {
                            container.close();
                            container.notifyDataChanged(action, result);
                        }
                    }
                });
            }
            break;
            case ActionCode.ACTION_SHOW_ACCOUNT_DIALOG: {
                sdk.setShowAccountState(true);
            }
            break;
            case ActionCode.ACTION_SHOW_MODIFY_PASSWORD: {
                ui.showModifyPasswordFragment(sdk.getActivity(container), container);
            }
            break;
            case ActionCode.ACTION_SHOW_FIND_PASSWORD_DIALOG: {
                ui.showFindPwdDialog(sdk.getActivity(container), container);
            }
            break;
            case ActionCode.ACTION_SHOW_BIND_PHONE: {
                ui.showBindPhoneFragment(sdk.getActivity(container), bundle, container);
            }
            break;
            case ActionCode.ACTION_SHOW_REALNAME_VERIFY: {
                // Defaults apply when the bundle or its keys are absent: button -1, closable,
                // state 0. State 0 opens the real-name fragment, and any other state goes to the
                // SDK's verify dialog.
                int button = -1;
                boolean canClose = true;
                int forceReal = 0;
                if (bundle != null) {
                    button = bundle.getInt("ActionCode.Argument.button", -1);
                    canClose = bundle.getBoolean("ActionCode.Argument.cancelable", true);
                    forceReal = bundle.getInt("ActionCode.Argument.state", 0);
                }

                if (forceReal == 0) {
                    ui.showRealNameFragment(sdk.getActivity(container), button, canClose, null, true, container);
                } else {
                    sdk.showRealNameVerifyDialog(sdk.getActivity(container));
                }
            }
            break;
            case ActionCode.ACTION_SHOW_REGISTER_DIALOG: {
                // These two cases read the bundle with no null check, so the caller must supply
                // one.
                int regPattern = bundle.getInt("ActionCode.Argument.regPattern");
                ui.showRegisterDialog(sdk.getActivity(container), regPattern, "", container);
            }
            break;
            case ActionCode.ACTION_SHOW_SET_PASSWORD: {
                ui.showSetPasswordDialog(sdk.getActivity(container), container, bundle.getString("ActionCode.Argument.account"));
            }
            break;
            case ActionCode.ACTION_CLICK_LOGIN_BUTTON: {
                onClickLogin(action, container, bundle);
            }
            break;
            case ActionCode.ACTION_GUEST_LOGIN: {
                // showTips stays false when there is no bundle.
                boolean showTips = false;
                if (bundle != null) {
                    showTips = bundle.getBoolean("ActionCode.Argument.data", false);
                }
                sdk.guestLogin(sdk.getActivity(container), showTips, null);
            }
            break;

            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE: {
                requestLoginPhone(action, container, bundle);
            }
            break;

            case ActionCode.ACTION_REQUEST_REGISTER_BY_ACCOUNT: {
                register(action, container, bundle);
            }
            break;

            case ActionCode.ACTION_REQUEST_MODIFY_PASSWORD: {
                modifyPassword(action, container, bundle);
            }
            break;

            // The three code requests differ only in the type string they send: modify, bind or
            // login.
            case ActionCode.ACTION_GET_FIND_PWD_PHONE_CODE: {
                sendPhoneCode("modify", action, container, bundle);
            }
            break;

            case ActionCode.ACTION_FIND_PASSWORD: {
                findPassword(action, container, bundle);
            }
            break;

            case ActionCode.ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE: {
                verifyFindPasswordCode(action, container, bundle);
            }
            break;

            case ActionCode.ACTION_REQUEST_BIND_PHONE: {
                bindPhone(action, container, bundle);
            }
            break;

            case ActionCode.ACTION_GET_BIND_PHONE_VERIFICATION_CODE: {
                sendPhoneCode("bind", action, container, bundle);
            }
            break;

            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE: {
                sendPhoneCode("login", action, container, bundle);
            }
            break;
            case ActionCode.ACTION_REQUEST_REALNAME_VERIFY: {
                requestRealNameVerify(action, container, bundle);
            }
            break;

            case ActionCode.ACTION_SHOW_REGISTER_AGREEMENT: {
                showRegisterAgreement(action, container, bundle);
            }
            break;

        }
    }

    /**
     * Login pattern 1 re-dispatches the same bundle as a phone register action, which reads phone
     * and code. Other patterns go to sdk.onClickLogin with the account, the password and the state
     * flag.
     */
    private void onClickLogin(int action, IActionContainer container, Bundle bundle) {
        int loginPattern = bundle.getInt("ActionCode.Argument.data");
        String account = bundle.getString("ActionCode.Argument.account");
        String pwd = bundle.getString("ActionCode.Argument.password");
        boolean hasSingleAccount = bundle.getBoolean("ActionCode.Argument.state");
        if (loginPattern == 1) {
            // phone login
            handleAction(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE, container, bundle);
        } else {
            sdk.onClickLogin(loginPattern, account, pwd, hasSingleAccount, container);
        }
    }

    private void guestLogin(final int action, final IActionContainer container) {
        // The progress indicator is hidden and the result is passed to the container whatever the
        // outcome.
        sdk.fastLogin(sdk.getActivity(container), new DefaultCallback() {
            @Override
            public void onCompleted(int code, HttpResult result) {
                ui.dismissProgress();
                container.notifyDataChanged(action, result);
            }
        });
    }

    /**
     * Handles both phone and account registration by action, though handleAction routes only the
     * account action here. On success the login name is the account, or the phone when the account
     * is empty, and a login follows with the same password. The container is notified either way.
     */
    private void register(int action, final IActionContainer container, Bundle bundle) {
        String account = bundle.getString("ActionCode.Argument.account");
        String phone = bundle.getString("ActionCode.Argument.phone");
        String code = bundle.getString("ActionCode.Argument.code");
        String pwd = bundle.getString("ActionCode.Argument.password");
        DefaultCallback o = new DefaultCallback<RegisterData>() {
            @Override
            public void onCompleted(int code, HttpResult<RegisterData> result) {
                if (isSuccess(result)) {
                    String uname = TextUtils.isEmpty(account) ? phone : account;
                    sdk.dispatchRegisterEvent(uname, action);
                    sdk.requestLogin(sdk.getActivity(container), uname, pwd, null, null);
                }
                container.notifyDataChanged(action, result);
            }
        };
        // The phone path sends the session from the last code request.
        if (action == ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE) {
            iConnector.loginAndRegWithPhone(phone, code, session, o);
        } else if (action == ActionCode.ACTION_REQUEST_REGISTER_BY_ACCOUNT) {
            iConnector.register(account, pwd, o);
        }
    }

    /**
     * On success, substring(6, 14) takes eight characters of the ID number starting at index 6,
     * and DateTool reformats them. If formatting throws, the raw eight characters are stored as
     * the birthday.
     */
    private void requestRealNameVerify(int action, final IActionContainer container, Bundle bundle) {
        String realName = bundle.getString("ActionCode.Argument.realName");
        final String idCard = bundle.getString("ActionCode.Argument.idCard");
        DefaultCallback o = new DefaultCallback() {
            @Override
            public void onCompleted(int i, HttpResult result) {
                if (isSuccess(result)) {
                    // birth date digits of the ID card number
                    String date = idCard.substring(6, 14);
                    try {
                        date = DateTool.getStringDateFormat(DateTool.getDateFormat(date, 11), 1);
                    } catch (Exception e) {
                    }
                    iPresenter.getCurrentUser().birthday = date;
                    // A null container skips the toast, notify and close, but the user detail
                    // refresh still runs. A failed result does nothing at all.
                    if (null != container) {
                        ui.showToast(sdk.getActivity(container), "已认证！");

                        container.notifyDataChanged(action, result);
                        container.close();
                    }
                    sdk.requestUserDetail();
                }
            }
        };
        iConnector.realNameVerify(realName, idCard, o);
    }

    private void showRegisterAgreement(int action, IActionContainer container, Bundle bundle) {
        // Without a bundle the type is user_agreement. Only privacy_policy picks privacyUrl; any
        // other type shows agreementUrl.
        final String type = bundle == null ? "user_agreement" : bundle.getString("ActionCode.Argument.state");
        iPresenter.getRegisterAgreementUrl(new DefaultCallback<AgreementData>() {
            @Override
            public void onCompleted(int code, HttpResult<AgreementData> result) {
                if (isSuccess(result)) {
                    AgreementData agreementData = getResultData(result);
                    String agreementUrl = agreementData.agreementUrl;
                    String privacyUrl = type.equals("privacy_policy") ? agreementData.privacyUrl : agreementUrl;
                    ui.showRegisterAgreementDialog(sdk.getActivity(container), type, privacyUrl);
                }
            }
        });
    }

    private void bindPhone(int action, final IActionContainer container, Bundle bundle) {
        final String phone = bundle.getString("ActionCode.Argument.phone");
        String code = bundle.getString("ActionCode.Argument.code");

        // On success the new phone is stored on the current user, onUserStatusChange runs, and the
        // container is notified and closed. A failure leaves the container open and unnotified.
        iConnector.requestBindPhone(phone, code, session, new DefaultCallback() {
            @Override
            public void onCompleted(int code, HttpResult result) {
                if (isSuccess(result)) {
                    ui.showToast(sdk.getActivity(container), "绑定成功");
                    iPresenter.getCurrentUser().mobile = phone;
                    sdk.onUserStatusChange();
                    container.notifyDataChanged(action, result);
                    container.close();
                }
            }
        });
    }

    private void modifyPassword(final int action, final IActionContainer container, Bundle bundle) {
        String oldNew = bundle.getString("ActionCode.Argument.oldPassword");
        final String newPwd = bundle.getString("ActionCode.Argument.newPassword");

        // On success the saved password for the current user's name is replaced and the container
        // closes without a notify. On failure the container is notified and stays open.
        iConnector.modifyPassword(oldNew, newPwd, new DefaultCallback() {
            @Override
            public void onCompleted(int code, HttpResult result) {
                if (isSuccess(result)) {
                    iPresenter.getAccountDB().modifyAccountPassword(iPresenter.getCurrentUser().uname, newPwd);
                    ui.showToast(sdk.getActivity(container), "修改密码成功");
                    if (null != container) {
                        container.close();
                    }
                } else {
                    if (null != container) {
                        container.notifyDataChanged(action, result);
                    }
                }
            }
        });
    }

    private void verifyFindPasswordCode(int action, final IActionContainer container, Bundle bundle) {
        String phone = bundle.getString("ActionCode.Argument.phone");
        String code = bundle.getString("ActionCode.Argument.code");
        // Mode 1 of findPassword checks the phone and code with the stored session. On success,
        // the accounts bound to that phone are listed in a dialog attached to the parent
        // container.
        iConnector.findPassword(1, phone, code, "", "", session, new DefaultCallback<List<SimpleUserData>>() {
            @Override
            public void onCompleted(int code, HttpResult<List<SimpleUserData>> result) {
                if (isSuccess(result)) {
                    ui.showBoundAccountListDialog(sdk.getActivity(container), result.data, container.getParentContainer());
                }

                if (null != container) {
                    container.notifyDataChanged(action, result);
                }
            }
        });
    }

    private void findPassword(final int action, final IActionContainer container, Bundle bundle) {
        final String account = bundle.getString("ActionCode.Argument.account");
        final String pwd = bundle.getString("ActionCode.Argument.password");
        // Mode 2 sets a new password for the given account. The notify comes first, and only on
        // success is the stored password updated and the container closed.
        iConnector.findPassword(2, "", "", account, pwd, session, new DefaultCallback() {
            @Override
            public void onCompleted(int code, HttpResult result) {
                container.notifyDataChanged(action, result);
                if (isSuccess(result)) {
                    iPresenter.getAccountDB().modifyAccountPassword(account, pwd);
                    container.close();
                }
            }
        });
    }


    private void requestLoginPhone(final int action, final IActionContainer container, Bundle bundle) {
        String phone = bundle.getString("ActionCode.Argument.phone");
        String code = bundle.getString("ActionCode.Argument.code");
        // Only success is handled: the SDK finishes the login with type 2 and an empty string,
        // then the container is notified. A failed result is not passed on.
        iConnector.loginAndRegWithPhone(phone, code, session, new DefaultCallback<LoginData>() {
            @Override
            public void onCompleted(int code, HttpResult<LoginData> result) {
                if (isSuccess(result)) {
                    sdk.onLoginSuccess(sdk.getActivity(container), 2, "", result);
                    container.notifyDataChanged(action, result);
                }

            }
        });
    }

    private void sendPhoneCode(final String type, final int action, final IActionContainer container, final Bundle bundle) {
        final String phone = bundle.getString("ActionCode.Argument.phone");
        // The session is cleared before sending so a stale sid cannot be reused if this request
        // fails. A new sid is stored only when isSuccess(result, true) passes, and the container
        // is notified either way.
        session = "";
        iConnector.sendCode2Phone(type, phone, new DefaultCallback<SendPhoneData>() {
            @Override
            public void onCompleted(int code, HttpResult<SendPhoneData> result) {
                if (isSuccess(result, true)) {
                    session = result.data.sid;
                }
                container.notifyDataChanged(action, result);
            }
        });
    }

}
