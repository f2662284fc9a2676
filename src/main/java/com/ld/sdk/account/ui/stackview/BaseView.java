/*
 * Base class for the account screens. It inflates a named layout into contentView and holds the
 * shared login and registration result handling. Navigation follows one pattern throughout: a
 * throwaway View is given a numeric tag and the caller's OnClickListener, then clicked with
 * performClick, so that listener decides where to go by tag. The integer OPERATE_* constants tell
 * the result handlers which flow produced a result. They change the register report label, the
 * hideBindPhone reset, and what CountdownHelper.handleLoginNext receives.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.CountdownHelper;
import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.MsgDialog;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

public class BaseView {
    /**
     * 用户登录操作
     */
    public final static int OPERATE_USER_LOGIN = 0;
    /**
     * 用户注册
     */
    public final static int OPERATE_USER_REGISTER = 1;
    /**
     * 用户快速注册
     */
    public final static int OPERATE_USER_FAST_REGISTER = 2;
    /**
     * 手机登陆
     */
    public final static int OPERATE_PHONE_LOGIN = 3;

    /**
     * 手机注册
     */
    public final static int OPERATE_PHONE_REGISTER = 4;

    /**
     * Root of this screen's view tree. Subclasses look up their controls in it after construction.
     */
    public View contentView;

    /**
     * This constructor uses a bare View as contentView, so lookups such as setContactService find
     * nothing in it.
     */
    public BaseView(Context contextMy) {
        contentView = new View(contextMy);
    }

    public BaseView(Activity contextMy, String resIdName) {
        inflateLayout(contextMy, resIdName);
    }

    private void inflateLayout(Activity contextMy, String resIdName) {
        LayoutInflater layoutInflater = LayoutInflater.from(contextMy);
        int viewId = ResourceUtil.getResourceId(contextMy, "layout", resIdName);
        // Inflated with no parent, so the caller must attach contentView to a container itself.
        contentView = layoutInflater.inflate(viewId, null);
    }

    /**
     * 账号注册结果
     *
     */
    protected boolean handleAccountRegisterResult(Activity activity, String loginName, int operateType,
                                                  int code, String msg, View.OnClickListener listener) {
        // Any code other than 1000 is an error. The message is shown and false is returned without
        // saving the agreement or reporting a registration.
        if (code != 1000) {
            CountdownHelper.showLoginError(activity, msg);
            return false;
        }
        AccountManager.getInstance().saveServiceAgreement(activity, true);
        LdReportDataMgr.getInstance().setRegister(loginName, "账号注册");
        // Only OPERATE_USER_REGISTER continues through handleLoginNext. Every other operate type
        // sends a synthetic tag-80 click through the listener.
        if (operateType == OPERATE_USER_REGISTER) {
            CountdownHelper.handleLoginNext(operateType, activity, msg, listener);
        } else {
            View view = new View(activity);
            view.setTag(80);
            view.setOnClickListener(listener);
            view.performClick();
        }

        return true;
    }

    /**
     * 登录结果处理
     *
     */
    protected boolean handleSessionResult(Activity activity,
                                          final int operateType, final int code,
                                          String msg, Session session, final View.OnClickListener listener) {
        // For codes 1001 to 1004, and any other code that comes without a session, an error is
        // shown. Code 2 is passed straight to notifyLoginResult. In both cases the method returns
        // false, so callers can run their own fallback.
        if (code == 1001
                || code == 1002
                || code == 1003
                || code == 1004) {
            CountdownHelper.showLoginError(activity, msg);
            return false;
        } else if (code == 2) {
            AccountManager.getInstance().notifyLoginResult(code, msg, session);
            return false;
        } else if (session == null) {
            CountdownHelper.showLoginError(activity, msg);
            return false;
        }
        // Both account-registration types reset hideBindPhone to 0 on the returned session.
        if (operateType == OPERATE_USER_FAST_REGISTER || operateType == OPERATE_USER_REGISTER) {
            session.hideBindPhone = 0;
        }
        if (session.firstlogin) {
            // OPERATE_PHONE_REGISTER is reported as "手机注册"; every other operate type is reported
            // as "账号注册".
            String appendMessage = operateType == OPERATE_PHONE_REGISTER ? "手机注册" : "账号注册";
            LdReportDataMgr.getInstance().setRegister(session.userName, appendMessage);
        }
        // Runs for every session that got past the error checks, before the code-specific branches
        // below.
        AccountApiImpl.getInstance().getRealAuth();
        if (code == 3005) { //判断需要打开用户协议
            openUserAgreement(activity, listener);
        } else if (code == 3004) {
            if (TextUtils.isEmpty(session.mobile)) {
                if (activity instanceof LoginActivity) {
                    activity.finish();
                }
                session.isVerifyPhone = true;
                LoginActivity.startLoginPageById(activity, 43);
            } else {
                openPrivacyPolicy(activity, listener);
            }
        } else if (session.notice != null && session.notice.size() > 0 && session.isShowNotice) {
            new MsgDialog(activity, session.notice, true,
                    new NoticeCloseCallback(activity, operateType, code, msg, session, listener));
            AccountManager.getInstance().saveServiceAgreement(activity, true);
        } else {
            AccountManager.getInstance().notifyLoginResult(code, msg, session);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.userName = session.userName;
            accountInfo.password = session.password;
            CountdownHelper.handleLoginNext(operateType, activity, msg, listener);
        }
        // Every path that reaches this point returns true, including the agreement, privacy and
        // notice detours.
        return true;
    }

    /**
     * 打开用户协议界面
     */
    protected void openUserAgreement(Context context, View.OnClickListener listener) {
        View view = new View(context);
        view.setTag(50);
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * 打开隐私政策界面
     */
    protected void openPrivacyPolicy(Context context, View.OnClickListener listener) {
        View view = new View(context);
        view.setTag(60);
        view.setOnClickListener(listener);
        view.performClick();
    }


    /**
     * The toast is skipped for a null msg, but the activity is finished in either case.
     */
    public static void notifyLoginSuccess(Activity activity, String msg) {
        if (msg != null) {
            LdToastUitl.ToastMessage(activity, msg);
        }
        activity.finish();
    }

    /**
     * Empty hook for subclasses; BaseLoginView overrides it to forward the call to its current
     * page.
     */
    public void agreement() {
    }

    /**
     * 跳转用户协议及隐私政策页面
     */
    public void jumpAgreementPage(Context context, View.OnClickListener mListener, int type) {
        // Same synthetic-click pattern, but the caller supplies the tag.
        View view = new View(context);
        view.setTag(type);
        view.setOnClickListener(mListener);
        view.performClick();
    }

    public void setContactService(Context context) {
        // The layout must contain "contact_service_view", otherwise setOnClickListener is called
        // on null.
        View contactService = contentView.findViewById(
                        ResourceUtil.getResourceId(context, "id", "contact_service_view"));
        // 设置点击这个View
        contactService.setOnClickListener(new ContactServiceListener(this, context));
    }

    /**
     * Resolves the id against contentView's own context, so no Context argument is needed.
     */
    public int getViewId(String varString) {
        Context context = contentView.getContext();
        return ResourceUtil.getResourceId(context, "id", varString);
    }

    //设置抗锯齿的方法
    public void setTestViewAntiAlias(TextView www) {
        www.getPaint().setAntiAlias(true);
    }
}
