/*
 * Login-window page for QR code login. loadPage marks the page active and asks for a code, and
 * RequestForwardListener passes the reply to doCallback. doCallback draws the code and runs
 * retryTask, which sends a qrCodeLogin request whose replies go to LoginStatusListener. release
 * clears active, drops a queued retryTask and clears the QR login call. doCallback and retryTask
 * both check active first, so replies that come after release do nothing.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * QR code login page. It asks for a code, draws it in loadingView and polls the login status until
 * the code is confirmed on a phone, refused or left; LoginStatusListener handles each status.
 */
public class WebPageView extends BaseView {
    /**
     * Set by loadPage and cleared by release; doCallback and retryTask return early while it is
     * false.
     */
    boolean active;
    Activity activity;
    View.OnClickListener cancelListener;
    /**
     * Main-looper handler that retryTask may be queued on; loadPage and release remove it from
     * here.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    View loadingView, errorView, tipView, hintView;
    private ImageView qrcodeImage;
    /**
     * Code text from the last successful getLoginQRCode reply; retryTask sends it as auth.
     */
    private String qrcode;

    /**
     * Each run sends a single qrCodeLogin request with a new LoginStatusListener for this page.
     */
    Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (active) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.auth = qrcode;
                loginInfo.loginmode = "qrcode";
                AccountApiImpl.getInstance().qrCodeLogin(loginInfo, new LoginStatusListener(WebPageView.this));
            }
        }
    };

    public WebPageView(Activity activity, View.OnClickListener cancelListener) {
        super(activity, "ld_qrcode_login_layout");
        this.activity = activity;
        this.cancelListener = cancelListener;
        qrcodeImage = (ImageView) ResourceUtil.findView(activity, "qrcode_img", contentView);
        loadingView = ResourceUtil.findView(activity, "qrcode_layout", contentView);
        errorView = ResourceUtil.findView(activity, "qrcode_error_layout", contentView);
        tipView = ResourceUtil.findView(activity, "qrcode_tip_layout", contentView);
        hintView = ResourceUtil.findView(activity, "qrcode_hint_text", contentView);
        // A tap on the error layout asks for a fresh code.
        errorView.setOnClickListener(v -> loadPage());
        View back = ResourceUtil.findView(activity, "back_login", contentView);
        // cancelListener receives this view carrying tag 11.
        back.setTag(11);
        back.setOnClickListener(cancelListener);
    }

    public void loadPage() {
        active = true;
        // Removes any retry still queued for an earlier code before a new code is requested.
        handler.removeCallbacks(retryTask);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
        AccountApiImpl.getInstance().getLoginQRCode(new RequestForwardListener(this));
    }

    public void release() {
        active = false;
        handler.removeCallbacks(retryTask);
        // Asks ApiClient to clear its QRCODE_LOGIN call, so the status request does not outlive
        // the page.
        ApiClient.getInstance(activity).clearCall(ApiClient.QRCODE_LOGIN);
    }

    void doCallback(int result, String message) {
        // A finishing activity is skipped so no views of a closing screen are touched.
        if (!active || activity.isFinishing()) {
            return;
        }
        if (result == 1000) {
            qrcode = message;
            // 150 dp converted to pixels, used for both width and height, so the bitmap is square.
            int size = CommonUtil.dip2px(activity, 150);
            Bitmap bitmap = QRCodeUtils.createQRCode(qrcode, size, size, null);
            qrcodeImage.setImageBitmap(bitmap);
            // Runs the first status request at once on this thread instead of posting it.
            retryTask.run();
        } else {
            // Any result other than 1000 hides the code and shows errorView, whose click calls
            // loadPage again.
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
            LdToastUitl.ToastMessage(activity, message);
        }
    }
}
