/*
 * Hosts the login and account screens in a single activity by swapping BaseView pages inside one
 * FrameLayout. onCreate either serves a page requested through intent extras, or shows the
 * auto-login page when the service agreement loads and the saved session has autoLogin set.
 * Otherwise it shows the account login page. Every page gets this activity as its click listener.
 * A click's integer tag is a page id that dispatchAction maps to showing a page, mostly created
 * once and then reused, or to an action such as a third-party login or finishing. switchView is
 * the only place the shown page changes, and it keeps currentView in step. pendingView remembers
 * where to return from the agreement page. The activity also relays permission and activity
 * results for image picking and login, reports resume and pause to LdReportDataMgr, and resets a
 * non-default font scale.
 */
package com.ld.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.AccountCompleteView;
import com.ld.sdk.account.ui.stackview.AppUpdateView;
import com.ld.sdk.account.ui.stackview.BaseLoginView;
import com.ld.sdk.account.ui.stackview.BaseView;
import com.ld.sdk.account.ui.stackview.BindPhoneView;
import com.ld.sdk.account.ui.stackview.FindPasswordView;
import com.ld.sdk.account.ui.stackview.ForgetPasswordView;
import com.ld.sdk.account.ui.stackview.LoginAgreementView;
import com.ld.sdk.account.ui.stackview.LoginCompleteView;
import com.ld.sdk.account.ui.stackview.PhoneLoginPage;
import com.ld.sdk.account.ui.stackview.RegisterAccountView;
import com.ld.sdk.account.ui.stackview.SdkUpdatePage;
import com.ld.sdk.account.ui.stackview.UserCenterView;
import com.ld.sdk.account.ui.stackview.VerifyPhonePage;
import com.ld.sdk.account.ui.stackview.WebPageView;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.PermissionUtil;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;

/**
 * 登陆
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Page instances are created lazily by dispatchAction and kept for reuse. The exceptions are
     * the pages for ids 113 and 114, which are built anew on each visit.
     */
    private LoginCompleteView autoLoginView;
    private ForgetPasswordView registerView;
    private AccountCompleteView thirdPartyLoginView;
    private BindPhoneView bindPhoneView;
    private UserCenterView userCenterView;
    private BaseLoginView baseLoginView;
    private WebPageView webPageView;
    private SdkUpdatePage settingsView;
    private PhoneLoginPage changeAccountView;
    private FindPasswordView findPasswordView;

    private LoginAgreementView agreementView;
    private RegisterAccountView accountLoginView;
    private VerifyPhonePage verifyCodeView;
    private AppUpdateView realNameView;
    private BaseView welcomeView;

    private String pageUrl;// 启动activity时传入的url
    /**
     * True when the activity was opened to show a specific page. Then back on the user center page
     * leaves the activity instead of returning to the login page.
     */
    private boolean fromIntentPage = false;


    private FrameLayout contentFrame;
    /**
     * The page last passed to switchView. Back, enter-key and touch handling all branch on its
     * type.
     */
    private BaseView currentView;
    /**
     * Set when the agreement page opens, holding the page to return to, and cleared once that
     * return happens.
     */
    private BaseView pendingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        contentFrame = new FrameLayout(this);
        // Touching outside the window finishes the activity only when the host package name
        // matches one fixed package. Launching with page 42 also turns it on.
        setFinishOnTouchOutside(getPackageName().equals("com.android.flysilkworm"));
        // A launch that names a page returns here, skipping the statistics init and the default
        // page choice below.
        if (handleLaunchPage()) {
            return;
        }
        fromIntentPage = false;

        // The third argument is the negation of AccountManager's isBaiduClosed flag.
        StatReporter.getInstance().init(this, AccountApiImpl.getInstance().getGameId(), !AccountManager.getInstance().isBaiduClosed());

        // 是否显示自动登录页面
        Session session = AccountFileSystem.getInstance().autoLoadUser(this);

            // Auto login needs both a successful agreement load and a saved session whose
            // autoLogin is 1. A null session, or any other autoLogin value, leads to the account
            // login page.
            if (AccountManager.getInstance().loadServiceAgreement(this)
                    && session != null && session.autoLogin == 1) {
                autoLoginView = new LoginCompleteView(this, false, this);
                switchView(autoLoginView);
            } else {
                baseLoginView = new BaseLoginView(this, this);
                switchView(baseLoginView);
            }
    }

    // Android 6.0+ 获取权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 88 is the phone-state result: PermissionUtil is notified first, then the choice is
        // reported. An empty grantResults counts as a refusal here and in the code 90 branch.
        if(requestCode == 88) {
            PermissionUtil.onPhoneStatePermissionResult(this);
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                StatReporter.getInstance().reportPermission(this, "Imei权限-不同意");
            } else {
                StatReporter.getInstance().reportPermission(this, "Imei权限-同意");
            }
        }else if(requestCode == 90) {
            if (grantResults.length == 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                StatReporter.getInstance().reportPermission(this, "存储权限-不同意");
            } else {
                StatReporter.getInstance().reportPermission(this, "存储权限-同意");
            }
            // After reporting, code 90 tells LdSdkManger the permission flow has ended and
            // finishes this activity, whatever the user chose.
            LdSdkManger.getInstance().onResultPhoneStatePermissions();
            finish();
        }else if(requestCode == 89) {
            // Code 89 checks the camera permission again instead of reading grantResults. If
            // granted, picking starts over; otherwise a failure broadcast is sent, which also
            // finishes the activity.
            if(PermissionUtil.hasPermission(LoginActivity.this, Manifest.permission.CAMERA)) {
                openImagePicker();
            }else {
                sendImagePickResult(false, "");
            }
        }
    }

    /**
     * Starts this activity with the page id both as an extra and as the request code, so the
     * caller receives the result under that id. Start failures are printed and swallowed, and the
     * method returns false in every case.
     */
    public static boolean startLoginPage(Activity activity, String url, int pageId) {
        try {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("pageId", pageId);
            intent.putExtra("url", url);
            activity.startActivityForResult(intent, pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 启动登录SDK页面
     *
     * @param activity activity
     * @param pageId   页面ID
     */
    public static boolean startLoginPageById(Activity activity, int pageId) {
        return startLoginPage(activity, "", pageId);
    }

    /**
     * Sets RESULT_OK whatever the status value, puts status and desc on the result intent, and
     * finishes the given activity.
     */
    public static void finishWithResult(Activity activity, int status, String desc) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        intent.putExtra("desc", desc);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when the intent named a page, which makes onCreate stop. Page 10001 opens the
     * image picker and 10002 requests the phone-state permission, without showing any page. Any
     * other id becomes a synthetic click: a bare View tagged with the id goes through onClick, the
     * same dispatch used by in-page buttons. For example, pageId 33 reaches case 33 and shows the
     * user center with fromIntentPage true.
     */
    private boolean handleLaunchPage() {
        if (getIntent() != null) {
            int targetPageId = getIntent().getIntExtra("pageId", -1);
            // Kept in a field because case 33, 35 and 36 hand it to the user center page.
            pageUrl = getIntent().getStringExtra("url");

            // 启动登录SDK页面
            if (targetPageId != -1) {
                // 特殊处理选择图片和权限请求
                if (targetPageId == 10001) {
                    openImagePicker();
                    return true;
                } else if(targetPageId == 10002) {
                    PermissionUtil.requestPhoneStatePermission(this);
                    return true;
                }

                if (targetPageId == 42) {
                    setFinishOnTouchOutside(true);
                }


                // Set before the synthetic click, so the back handling already sees it once the
                // page is shown.
                fromIntentPage = true;
                // 显示指定页面
                View view = new View(this);
                view.setTag(targetPageId);
                onClick(view);
                return true;
            }
        }
        return false;
    }

    // 切换到目标页面
    private void switchView(BaseView loginView) {
        if (currentView instanceof WebPageView && webPageView != null) {
            // 移除此webView，以释放内存
            webPageView.release();
        }

        // Only one page is ever attached. Each switch empties the frame, adds the new page's
        // content and sets the frame as the content view again.
        contentFrame.removeAllViews();
        contentFrame.addView(loginView.contentView);
        setContentView(contentFrame);
        contentFrame.requestFocus();

        // Updated only after the release check above, which needs the outgoing page.
        currentView = loginView;

        if (loginView == autoLoginView || loginView == welcomeView) {
            // 透明背景
            contentFrame.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onClick(View v) {
        // Every view sent here must carry an Integer tag, since the tag is unboxed directly. Id 0
        // finishes the activity only on the user center page; elsewhere it reaches dispatchAction,
        // whose default ignores it.
        int pageId = (Integer) v.getTag();
        if (isFinishing()) {
            return;
        }
        // 点关闭的
        if (pageId == 0 && currentView instanceof UserCenterView) {
            finish();
        } else {
            dispatchAction(this, pageId, v);
        }
    }

    /**
     * 统一处理各种页面按钮点击事件
     *
     * @param activity 当前activity
     * @param pageId   点击事件
     * @param v        点击视图
     */
    private void dispatchAction(Activity activity, int pageId, View v) {
        // Unknown ids fall to the default case and do nothing.
        switch (pageId) {
            case 1:
                // 点关闭或点返回
                if (autoLoginView != null) {
                    // 停止自动登录计时器，停留在登录页面
                    autoLoginView.backToLogin();
                }
                EventReporter.onEvent(80021, "click");
                break;
            case 4:
                // 点击忘记密码
                if (registerView == null) {
                    registerView = new ForgetPasswordView(activity, this);
                }
                // Cases 4 and 41 share the same ForgetPasswordView instance and differ only in the
                // bind-phone mode flag passed to it.
                registerView.setBindPhoneMode(activity, false);
                switchView(registerView);
                break;
            case 5:
                // 点击登录按钮
                if (baseLoginView != null) {
                    baseLoginView.accountLogin(this);
                } else if (currentView instanceof BindPhoneView) {
                    finish();
                }
                break;
            // Ids 8, 10 and 105 all open the registration page.
            case 8:
            case 10:
            case 105:
                // 点击注册
                if (accountLoginView == null) {
                    accountLoginView = new RegisterAccountView(activity, this);
                }
                EventReporter.onEvent(80017, "click");
                switchView(accountLoginView);
                // 恢复协议勾选框状态
                accountLoginView.restoreAgreementState();
                break;
            case 11:
            case 115:
                if (baseLoginView == null) {
                    baseLoginView = new BaseLoginView(activity, this);
                }
                switchView(baseLoginView);
                break;
            case 23:
                if (welcomeView == null) {
                    welcomeView = new BaseView(activity);
                }
                switchView(welcomeView);
                break;
            case 24:
                if (findPasswordView == null) {
                    findPasswordView = new FindPasswordView(activity, this);
                }
                switchView(findPasswordView);
                break;
            case 41:
                if (registerView == null) {
                    registerView = new ForgetPasswordView(activity, this);
                }
                registerView.setBindPhoneMode(activity, true);
                switchView(registerView);
                break;
            case 26:
            case 106:
                // Id 106 passes 106 as the third argument, while 26 passes 0. Both reuse the
                // single bind-phone page from getBindPhoneView.
                getBindPhoneView()
                        .setBindMode(false, false, pageId != 106 ? 0 : 106);
                switchView(bindPhoneView);
                break;
            case 42:
                // 点击绑定手机
                getBindPhoneView()
                        .setBindMode(true, false, 0);
                switchView(bindPhoneView);
                break;
            case 60:
            case 90:
                // 身份验证找回密码
                if (verifyCodeView == null) {
                    verifyCodeView = new VerifyPhonePage(activity, this);
                }

                if (pageId == 90) {
                    verifyCodeView.setBackState(false, true);
                } else {
                    verifyCodeView.setBackState(true, true);
                }
                switchView(verifyCodeView);
                break;
            case 12:
                // The clicked view's resource id decides which page sends the code. That page must
                // already exist, because its field is used without a null check.
                if (v.getId() == ResourceUtil.getIdentifier(activity, "id", "find_account_password_get_code")) {
                    registerView.sendVerifyCode(activity);
                } else if (v.getId() == ResourceUtil.getIdentifier(activity, "id", "bind_phone_get_code")) {
                    bindPhoneView.sendVerifyCode(activity);
                }
                break;
            case 30:
                // 点击重置密码
                if (registerView != null) {
                    registerView.resetPassword();
                }
                break;
            case 31:
                // 点击第三方登录显示已有用户列表
                if (thirdPartyLoginView == null) {
                    thirdPartyLoginView = new AccountCompleteView(activity, this);
                }
                thirdPartyLoginView.showSavedAccount(activity, v.getId());
                switchView(thirdPartyLoginView);
                break;
            case 70:
                LdToastUitl.ToastMessage(activity, "登录失败，请绑定手机！");
                showBaseLoginView();
                break;
            case 103:
                // 点击自动登录
                LoginLauncher.getInstance().loginByType(this,
                        "auto_login", this);
                break;
            case 80:
                // 显示自动登录倒计时
                if (autoLoginView == null) {
                    // The first visit builds the page with true as its second argument, unlike
                    // onCreate, which passes false. Later visits restart the existing page through
                    // showAccountAndCountdown.
                    autoLoginView = new LoginCompleteView(this, true, this);
                } else {
                    autoLoginView.showAccountAndCountdown(false, true);
                }
                switchView(autoLoginView);
                break;
            case 104:
                // 点击自动登录，切换账号
                if (autoLoginView != null) {
                    // 停止自动登录计时器
                    autoLoginView.backToLogin();
                }
                break;
            case 33:
            case 35:
            case 36:
                if (userCenterView == null) {
                    userCenterView = new UserCenterView(activity, this);
                }
                // from records which page opened the user center: 11 for account login, 10 for
                // registration, 110 for the agreement page, and 0 otherwise. These are the
                // dispatch ids that show those pages.
                int from = 0;
                if (currentView instanceof BaseLoginView) {
                    from = 11;
                } else if (currentView instanceof RegisterAccountView) {
                    from = 10;
                } else if (currentView instanceof LoginAgreementView) {
                    from = 110;
                }
                userCenterView.showPage(activity, this, from, pageId, pageUrl);
                switchView(userCenterView);
                break;
            case 40:
                finish();
                break;
            case 102:
                // 点击qq登录
                EventReporter.onEvent(80015, "click");
                LoginLauncher.getInstance().loginByType(this, "qq", this);
                break;
            case 100:
                // 点击微信登录
                EventReporter.onEvent(80016, "click");
                LoginLauncher.getInstance().loginByType(this, "wx", this);
                break;
            case 43:
            case 50:
            case 10003:
                BindPhoneView supplyBindPhoneView = getBindPhoneView();
                // Ids 43 and 50 pass true as the second flag and 10003 passes false. Each passes
                // its own id as the third argument.
                supplyBindPhoneView.setBindMode(false, pageId != 10003, pageId);
                switchView(supplyBindPhoneView);
                break;
            case 110:
                // 点击服务协议
                if (agreementView == null) {
                    agreementView = new LoginAgreementView(activity, this);
                }

                // Only the first entry records where to return, so reopening the agreement from
                // the agreement page itself keeps the original page.
                if (pendingView == null) {
                    pendingView = currentView;
                }

                switchView(agreementView);
                break;
            case 111:
            case 112:
                // 切换回之前页面
                // 点击同意
                if (pageId == 111) {
                    pendingView.agreement();
                }

                // Requires a page saved by case 110. Clearing it afterwards lets the next
                // agreement visit record a new page.
                switchView(pendingView);
                pendingView = null;
                break;
            case 109:
                // 点击手机登录
                if (this.changeAccountView == null) {
                    this.changeAccountView = new PhoneLoginPage(this, this);
                }

                switchView(this.changeAccountView);
                break;
            case 113:
                // Created anew on every visit, as is the page for id 114, unlike the reused pages.
                realNameView = new AppUpdateView(this, this);
                switchView(realNameView);
                break;
            case 114:
                settingsView = new SdkUpdatePage(this, this);
                switchView(settingsView);
                break;
            case 108:
                if (webPageView == null) {
                    webPageView = new WebPageView(this, this);
                }
                // The page is attached before loadPage runs. Leaving it later triggers release in
                // switchView, but the instance is kept for the next visit.
                switchView(webPageView);
                webPageView.loadPage();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the gallery for images under request code 10001 when the camera permission is held;
     * otherwise it asks for that permission instead.
     */
    private void openImagePicker() {
        if(PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, 10001);
        }else {
            PermissionUtil.requestCameraPermission(this);
        }
    }

    /**
     * 获取绑定手机实例
     *
     * @return 获取绑定手机实例
     */
    private BindPhoneView getBindPhoneView() {
        if (bindPhoneView == null) {
            bindPhoneView = new BindPhoneView(this, this);
        }
        return bindPhoneView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1123 hands the result intent to LoginLauncher only when data is present, and 8888
        // restarts login whatever the result code. For 10001, a cancel sends a failure broadcast
        // and a success with a data URI sends that URI.
        if (requestCode == 1123) {
            if (data != null) {
                LoginLauncher.getInstance().onLoginResult(data);
            }
        } else if (requestCode == 8888) {
            LoginLauncher.getInstance().login();
        } else if(requestCode == 10001) {
            if(resultCode != Activity.RESULT_OK) {
                sendImagePickResult(false, "");
            }else if(data != null && data.getData() != null){
                sendImagePickResult(true, data.getData().toString());
            }
        }
    }

    /**
     * Broadcasts the outcome limited to this app's package under the action sdk_chose_pic, then
     * always finishes. A failure carries an empty URI string.
     */
    private void sendImagePickResult(boolean isSuccess, String imageUri) {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("sdk_chose_pic");
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("image_uri", imageUri);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter submits the visible form: login on the account login page, registration on the
        // register page. The key event still goes on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (currentView instanceof BaseLoginView && baseLoginView != null) {
                baseLoginView.accountLogin(this);
            } else if (currentView instanceof RegisterAccountView && accountLoginView != null) {
                accountLoginView.register(this);
                accountLoginView.restoreAgreementState();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LdReportDataMgr.getInstance().activityResume(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LdReportDataMgr.getInstance().activityPause(this);
    }

    @Override
    public void onBackPressed() {
        if (currentView != null && currentView instanceof AppUpdateView
                    || currentView instanceof SdkUpdatePage) {
            // 这两个页面不响应返回键
            return;
        }

        // When the host package name matches one fixed package, back on the account login page
        // runs the default back action, which finishes the activity.
        if (getPackageName().equals("com.android.flysilkworm") && currentView instanceof BaseLoginView) {
            super.onBackPressed();
            return;
        }

        // Leaving the auto-login page stops its countdown and shows the account login page.
        // Control then continues to the checks below, which now see the account login page.
        if (currentView != null && autoLoginView != null
                    && currentView == autoLoginView) {
            autoLoginView.stopCountdown();
            showBaseLoginView();
        }

        // When the activity was opened on a specific page, back from the user center ends the
        // activity instead of going to login.
        if (currentView instanceof UserCenterView  && fromIntentPage) {
            super.onBackPressed();
            return;
        }

        // In every other case back only switches to the account login page, except on the verify,
        // user center, third-party and bind-phone pages, where it does nothing. Back finishes the
        // activity only in the two cases handled above.
        if(currentView != null && currentView != verifyCodeView
                && currentView != userCenterView && currentView != thirdPartyLoginView
                && currentView != bindPhoneView) {
            showBaseLoginView();

        }
    }

    private void showBaseLoginView() {
        if (baseLoginView == null) {
            baseLoginView = new BaseLoginView(this, this);
        }
        switchView(baseLoginView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches no view consumed. A touch-down there is
        // passed to the account login page while that page is showing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (currentView instanceof BaseLoginView) {
                baseLoginView.blankClick();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale calls getResources, which resets the configuration before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every resource lookup resets a non-default font scale to the defaults, so this activity's
     * text ignores the system font size setting. For example, at fontScale 1.3 the first call
     * resets it, and later calls see 1 and skip the update.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }
}
