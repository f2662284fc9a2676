/*
 * Shows a customer-service page as an in-app web chat, with a hidden QR-code panel, and passes
 * images the page asks for back into it. The constructor posts init 20 ms later through the given
 * Handler. init inflates the layout and hands off to loadQiDian, which sets up the WebView, loads
 * a URL and wires the back button. A file request from the page stores its callback in
 * mUploadMessage, and chosePic opens the login activity and registers a receiver.
 * ChosePicBroadcast then unregisters itself and returns the chosen URI, or null, through that
 * callback.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.DeviceInfo;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.common.util.ResourceUtil;


public class QQGroupPageView extends BaseAccountView {

    private static final String QQ_URL = "https://wpa1.qq.com/LywVurnS?_type=wpa&qidian=true";
    private static final String QQ_URL_CONTENT = "https://webpage.qidian.qq.com/2/chat-customer/h5/index.html?";

    /**
     * Set once in init from the orientation at that moment; onPageFinished reads it to choose the
     * back-button behaviour.
     */
    boolean isLandscape;
    ImageView mBackImg;
    /**
     * Holds the page's file callback from onShowFileChooser until ChosePicBroadcast answers it;
     * each new request replaces it.
     */
    ValueCallback<Uri[]> mUploadMessage;
    Activity mActivity;
    ChosePicBroadcast mChosePicBroadcast;

    @Override
    public String getTitle() {
        return "客服";
    }


    @Override
    public void resetView() {

    }


    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        // Returning true means the WebView waits for this app to call the callback, so the
        // receiver must always answer it, even with null.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadMessage = filePathCallback;
            chosePic();
            return true;
        }

    };


    public QQGroupPageView(Activity context, Handler handler) {
        super(context);

        // The layout, mActivity and the WebView exist only after this delayed call runs, so
        // nothing else in the class works before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        }, 20);
    }

    final void init(Activity context) {
        mActivity = context;
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_qq_group_page"
                , "layout", context.getPackageName()), this);

        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        View qidianLayout = ResourceUtil.findViewByName(context,"qidian_layout",view);
        View qrCodeLayout = ResourceUtil.findViewByName(context,"qr_code_layout",view);

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The web chat panel is the one shown, and the QR-code panel stays hidden.
        qrCodeLayout.setVisibility(GONE);
        qidianLayout.setVisibility(VISIBLE);
        loadQiDian(context, view);
    }

    private void loadQiDian(final Context context, View view) {
        final WebView webView = (WebView) ResourceUtil.findViewByName(context,"web_view",view);
        this.mBackImg = (ImageView) ResourceUtil.findViewByName(context,"back_img",view);
        

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);

        webView.setFocusableInTouchMode(true);
        webView.requestFocus();

        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);

        settings.setSupportMultipleWindows(false);
        settings.setGeolocationEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 存储一些本地数据
        settings.setDomStorageEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // feedbackUrl from the init result wins whenever the result and its URL are non-null, even
        // if the URL is empty; otherwise the fixed QQ_URL is loaded.
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        if (initResult!=null&&initResult.feedbackUrl!=null){
            webView.loadUrl(initResult.feedbackUrl);
        }else {
            webView.loadUrl(QQ_URL);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//当一个URL即将在WebView加载，调用这个类的实现者可以执行自定义操作URL加载
                // Loading every link in this same view and returning true keeps navigation inside
                // the WebView and builds the history that canGoBack checks below.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {//多次调用
                // Runs after every page load, so the listener is set again each time. Three cases:
                // with history, the button steps back a page; in portrait with no history,
                // setBackListener takes over; in landscape with no history, the button is hidden.
                if (webView.canGoBack()) {//可以后退时显示返回键
                    mBackImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.goBack();
                        }
                    });
                    mBackImg.setVisibility(View.VISIBLE);

                } else if (!isLandscape) {
                    setBackListener(mBackImg); // 竖屏客服界面没有返回键，手动添加一个
                } else {
                    mBackImg.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Every call creates a new receiver and overwrites mChosePicBroadcast, so only the latest one
     * can unregister itself through the field.
     */
    final void chosePic() {
        AccountManager.getInstance().openLoginActivity();
        mChosePicBroadcast = new ChosePicBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_chose_pic");
        // From API 33 the flag keeps the receiver closed to other apps; older versions use the
        // permission check below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mChosePicBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 低版本无 RECEIVER_NOT_EXPORTED：只收持有本应用签名权限的发送方（即本应用）的广播
            mActivity.registerReceiver(mChosePicBroadcast, intentFilter, mActivity.getPackageName() + ".permission.SDK_CHOSE_PIC", null);
        }
    }

    /**
     * Fills the QR-code panel: it sets the description, hides the group text, and makes the button
     * open the group through DeviceInfo.openQQGroup.
     */
    private void loadQRCode(final Activity context, View view) {
        TextView qqGroup = (TextView) ResourceUtil.findViewByName(context,"qq_group_text",view);
        TextView descText = (TextView) ResourceUtil.findViewByName(context,"desc_text",view);
        Button copyGroupNumber = (Button) ResourceUtil.findViewByName(context,"copy_group_number",view);

        descText.setText("如遇到账号问题，充值异常或其他游戏问题，请点击下方联系星辰官方客服咨询。");
        InitResult initResult = AccountApiImpl.getInstance().getInitResult();
        // The fixed fallback is used when the init result is missing, or its qq value is null or
        // empty.
        final String group = (initResult != null && initResult.qq != null && !initResult.qq.equals("")) ? initResult.qq : "800000000";
        qqGroup.setVisibility(GONE);
        copyGroupNumber.setText("联系客服");
        copyGroupNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo.openQQGroup(context, group);
            }
        });
    }


    public class ChosePicBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes each registered receiver answer only one broadcast,
            // matching one chooser request.
            mActivity.unregisterReceiver(mChosePicBroadcast);
            String imageUri = intent.getStringExtra("image_uri");

            // Both conditions are needed: for example, isSuccess true with no image_uri extra
            // still sends null. Null tells the WebView the chooser was cancelled, which lets the
            // page ask again.
            if (intent.getBooleanExtra("isSuccess", false) && imageUri != null) {
                Uri[] p = new Uri[1];
                p[0] = Uri.parse(imageUri);
                mUploadMessage.onReceiveValue(p);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
        }
    }

}
