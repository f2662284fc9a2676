/*
 * Runs the payment screen for one order: it builds the order from the launch Intent, starts a
 * ChargeTask, and shows a stack of charge views (charge list, coupon list, QR scanner) inside
 * centerView. Payment choices from the list go through onPayClick, which starts a
 * PayRequestThread, a confirmation dialog or a scan dialog. Results come back through the
 * CashierPayCallback methods and are shown in payCompleteDialog. A single ChargeQuery, created on
 * first use and restarted for each scan or WeChat payment, polls the order, and paySCanStop halts
 * it. The outcome reaches the caller through PayApiImpl.callBack, either directly or from
 * onDestroy.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.api.ChargeConfig;
import com.ld.sdk.charge.api.ChargeOrder;
import com.ld.sdk.charge.api.CouponListener;
import com.ld.sdk.charge.api.Coupon;
import com.ld.sdk.charge.api.PayRequestThread;
import com.ld.sdk.charge.api.CashierPayCallback;
import com.ld.sdk.charge.ui.BaseChargeView;
import com.ld.sdk.charge.ui.ChargeListView;
import com.ld.sdk.charge.ui.CouponListView;
import com.ld.sdk.charge.ui.LdBitDialog;
import com.ld.sdk.charge.ui.ScanChargeDialog;
import com.ld.sdk.charge.ui.ScanChargeView;
import com.ld.sdk.charge.ui.WeChatH5PayDialog;
import com.ld.sdk.charge.util.ActivityToastUtils;
import com.ld.sdk.charge.util.AmountUtils;
import com.ld.sdk.charge.util.LogUtils;
import com.ld.sdk.charge.util.PaySPUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as the coupon listener for CouponListView and as the pay callback for the views and request
 * threads it creates, so every result path ends in this class.
 */
public class ChargeActivity extends Activity implements CouponListener, CashierPayCallback {
    /**
     * Request code for the WeChat Intent started in startWXPay; onActivityResult matches on it.
     */
    private int WECHAT_H5_RESULT = 8888;
    private static final String TAG = "ChargeActivity";
    private ImageView backView;
    private ImageView close_charge;
    private TextView titleView;
    private FrameLayout centerView;
    private FrameLayout frameLayout;
    private ChargeListView chargeListView;
    private CouponListView chargeCouponsView;
    private ScanChargeView chargeScannerView;
    Dialog queryDialog;
    int queryCount;
    WeChatH5PayDialog weChatH5PayDialog;
    LdBitDialog mLdBitDialog;
    /**
     * Back-navigation history, with the visible view on top; popViewFromStack keeps at least one
     * entry and finishes the activity instead of popping the last one.
     */
    private Stack<BaseChargeView> mViewStack = new Stack<BaseChargeView>();
    protected BaseChargeView mCurrentView;
    ChargeOrder chargeInfo;
    /**
     * Set by WeChatPayCallback after a successful WeChat query result.
     */
    boolean isWeChatReturn;
    private int mChargeType;
    String errorDesc;
    private ScanChargeDialog scanDialog;
    private ChargeQuery queryChargeResult;
    /**
     * Once true, further paySuccess() calls are ignored, and onDestroy reports code 0 instead of
     * 1.
     */
    private boolean isPaySuccess;
    /**
     * Set only by quitAll, so onDestroy skips its own report when the caller was already told, or
     * when quitAll runs during onCreate.
     */
    private boolean isResultData;
    /**
     * Replaced by each payCancel, payFail and paySuccess call and then shown through
     * showPayCompleteDialog.
     */
    private Dialog payCompleteDialog;

    /**
     * Runs from both finish() and onDestroy(); each dialog is dismissed only if it exists and is
     * showing, so calling it twice does no harm.
     */
    private void closeDialog() {
        if (scanDialog!=null&&scanDialog.isShowing()){
            scanDialog.dismiss();
        }
        if (queryDialog!=null&&queryDialog.isShowing()){
            queryDialog.dismiss();
        }
        if (mLdBitDialog!=null&&mLdBitDialog.isShowing()){
            mLdBitDialog.dismiss();
        }
        if (payCompleteDialog!=null&&payCompleteDialog.isShowing()){
            payCompleteDialog.dismiss();
        }
        if (chargeListView!=null){
            chargeListView.dismissDialog();
        }
    }

    /**
     * Views are looked up by resource name through ResourceUtil, so the ids must exist in the
     * ld_activity_charge layout; the close button asks for cancellation and the back button walks
     * the view stack.
     */
    private void findViews() {
        centerView = (FrameLayout) findViewById(ResourceUtil.getId(this, "", "centerView"));
        titleView = (TextView) findViewById(ResourceUtil.getId(this, "", "titleView"));
        backView = (ImageView) findViewById(ResourceUtil.getId(this, "", "backView"));
        close_charge = (ImageView) findViewById(ResourceUtil.getId(this, "", "close_charge"));
        close_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payCancel();
            }
        });
        frameLayout = (FrameLayout) findViewById(ResourceUtil.getId(this, "", "bg_layout"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackView();
            }
        });
        // In portrait, the panel fills the screen on a transparent background and the back arrow's
        // left margin is halved, e.g. 24 px becomes 12 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(Color.parseColor("#00000000"));
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)
                (findViewById(ResourceUtil.getId(this, "", "dialog_layout"))).getLayoutParams();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            (findViewById(ResourceUtil.getId(this, "", "dialog_layout"))).setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) backView.getLayoutParams();
            int margins = params2.leftMargin;
            params2.setMargins(margins / 2, 0, 0, 0);
            backView.setLayoutParams(params2);
        }
    }

    /**
     * Built once and reused, sized from centerView's width and height at the first call.
     */
    private CouponListView initChargeCouponsView() {
        if (chargeCouponsView != null) {
            return chargeCouponsView;
        }
        chargeCouponsView = new CouponListView(this, chargeInfo, this, centerView.getWidth(), centerView.getHeight());
        return chargeCouponsView;
    }

    /**
     * Returns null while chargeInfo is null; otherwise it always reuses the same list view, and it
     * always makes the background layout visible.
     */
    final ChargeListView initChargeListView() {
        if (chargeListView == null && chargeInfo != null) {
            chargeListView = new ChargeListView(this, chargeInfo, this);
        }
        frameLayout.setVisibility(View.VISIBLE);
        return chargeListView;
    }

    private ScanChargeView initChargeScannerView() {
        if (chargeScannerView != null) {
            return chargeScannerView;
        }
        chargeScannerView = new ScanChargeView(this);
        return chargeScannerView;
    }

    /**
     * A new cached thread pool is created per call; onCreate calls this once.
     */
    private void initChargeTask() {
        ChargeTask task = new ChargeTask(this);
        Executor executor = Executors.newCachedThreadPool();
        task.executeOnExecutor(executor);
    }

    /**
     * 初始化支付参数
     */
    private boolean initPayData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("uid")) {
            chargeInfo = ChargeOrder.fromIntent(intent);
        } else {
            chargeInfo = new ChargeOrder();
            chargeInfo.gameId = "58";
            chargeInfo.channel = "44";
            chargeInfo.sunChannel = "123";
            chargeInfo.appSecret = "";
            chargeInfo.uid = "818";
            chargeInfo.username = "";
            chargeInfo.amount = "";
            chargeInfo.orderId = "";
            chargeInfo.amount = "";
            chargeInfo.productId = "1";
            chargeInfo.productDesc = "";
            chargeInfo.productName = "";
            chargeInfo.roleId = "10086";
            chargeInfo.roleName = "";
            chargeInfo.serverId = "23";
            chargeInfo.serverName = "";
            chargeInfo.chargeList = new ChargeListProvider(this);
            Toast.makeText(this, "你现在用的是测试支付模式！！", Toast.LENGTH_LONG).show();
        }
        return chargeInfo == null;
    }

    /**
     * With two or more views, it drops the top view, shows the new top view, and sets the header
     * to close-button mode. With one view or none, it stops polling and finishes, returning null.
     */
    private View popViewFromStack() {
        if(mViewStack.size()>1){
            mViewStack.pop().clearFocus();
            mCurrentView = mViewStack.peek();
            titleView.setText(mCurrentView.getTitle());
            centerView.removeAllViews();
            centerView.addView(mCurrentView);
            InputMethodManager manager =  (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
            manager.hideSoftInputFromWindow(null,0);
            mCurrentView.requestFocus();
            setLayoutStatus(false);
            return mCurrentView;
        }else {
            LogUtils.logDebug("ChargeActivity exit");
            paySCanStop();
            finish();
        }
        return null;
    }

    /**
     * Marks the result as delivered before finishing, so callers that need to report must call
     * PayApiImpl.callBack themselves first, as payFail(-4) and WeChatPayCallback do.
     */
    final void quitAll() {
        paySCanStop();
        isResultData = true;
        finish();
    }

    private void saveChargeType(){
        // Charge type 6 is never stored, and nothing is stored while the activity is finishing.
        if (mChargeType !=6) {
            if(!this.isFinishing()) {
                PaySPUtils.saveData(this, mChargeType);
            }
        }
    }

    /**
     * Builds the key as couponId + "_" + recordId, e.g. coupon 12 with record 345 gives "12_345".
     * A null coupon clears the key and the coupon list selection. The charge list is then brought
     * to the front; pushView2Stack skips the push if it is already current.
     */
    private void selectCoupon(boolean isPayAll, final Coupon coupon) {
        if(coupon != null) {
            chargeInfo.couponKey = coupon.couponId + "_" + coupon.recordId;
        } else {
            chargeInfo.couponKey = null;
            try {
                if (chargeInfo.coupon != null
                    && chargeInfo.coupon.name != null) {
                    if (chargeCouponsView != null) {
                        chargeCouponsView.clearSelection();
                    }
                }
            } catch (Exception e) {
               e.printStackTrace();
            }

        }

        if (chargeListView != null) {
            chargeListView.setCouponSelection(isPayAll, coupon);
        }
        chargeListView = initChargeListView();
        pushView2Stack(chargeListView);
    }

    /**
     * true gives title plus back arrow with no close button; false gives the reverse.
     * pushView2Stack passes true only for CouponListView.
     */
    private void setLayoutStatus(boolean isShowEdit) {
        if (isShowEdit) {
            titleView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.VISIBLE);
            close_charge.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            close_charge.setVisibility(View.VISIBLE);
        }
    }

    private void showPayCompleteDialog(){
        // Activity.isDestroyed needs API 17, so the dialog is shown only above JELLY_BEAN_MR1 and
        // only while the activity is alive; on older devices nothing appears.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
            if (!isDestroyed()&&!this.isFinishing()){
                payCompleteDialog.show();
            }
        }
    }

    /**
     * 显示微信支付的对话框
     */
    final void showWeChatDialog() {
        // WeChatPayCallback receives the query result and dismisses this dialog on success.
        weChatH5PayDialog = new WeChatH5PayDialog(this, new WeChatPayCallback(this));
    }

    /**
     * 微信H5支付
     */
     final boolean startWXPay(final String url) {
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivityForResult(intent, WECHAT_H5_RESULT);
            if (queryChargeResult==null) {
                queryChargeResult = new ChargeQuery(this);
                queryChargeResult.setup(new Handler(), chargeInfo);
            }
            queryChargeResult.start();
            return true;
        } else {
            return false;
        }
    }

    private void startWeChatH5Pay(final String url, String referer) {
        // The WebView is never added to a layout; it only loads the page with the given Referer
        // header, and H5WebViewClient handles its navigation.
        if (!ScreenFitUtils.isWeixinAvilible(ChargeActivity.this)) {
            ActivityToastUtils.showToast(ChargeActivity.this, "");
        } else {
            WebView webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new H5WebViewClient(this));
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", referer);
            webView.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void finish() {
        // Dialogs are dismissed before the window goes away, so none stay attached to a finished
        // activity.
        closeDialog();
        super.finish();
    }

    /**
     * 保持默认字体缩放
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Resetting to a default Configuration puts fontScale back to 1, so the payment layout
        // keeps its designed text size whatever the system setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res ;
    }

    public void goBackView() {
        // Back on the charge list means leaving payment, so the cancel confirmation is shown
        // instead of popping the last view.
        if (mCurrentView == chargeListView) {
            payCancel();
            return;
        }
        // Leaving the scanner stops order polling and its countdown before the view is removed.
        if (mCurrentView == chargeScannerView) {
            paySCanStop();
        }
        popViewFromStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WECHAT_H5_RESULT) {
            // Returning from WeChat without a confirmed payment opens the WeChat query dialog.
            if (!isPaySuccess) {
                showWeChatDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBackView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) //非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCouponsChange(Coupon coupon) {
        // A null coupon (deselection) is passed as isPayAll = true.
        selectCoupon(coupon == null, coupon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is transparent so only the layout's own panel is visible.
        getWindow().getDecorView().setBackgroundColor(0x00000000);
        setContentView(ResourceUtil.getId(this, "layout", "ld_activity_charge"));
        findViews();
        boolean flag = initPayData();
        // 支付参数为空时退出
        if (flag) {
            quitAll();
        }
        // A non-empty payHost from the order overrides the global pay host before any request task
        // starts.
        if (chargeInfo.payHost!=null&&!chargeInfo.payHost.equals("")){
            ChargeConfig.setPayHost(chargeInfo.payHost);
        }
        initChargeTask();
    }

    @Override
    protected void onDestroy() {
        // Reports the outcome unless quitAll already did: code 0 with the orderId after success,
        // otherwise code 1 with the validate() text. callBack clears each listener after use, so
        // only the first report reaches it.
        if (!isResultData){
            if(isPaySuccess) {
                PayApiImpl.callBack(0, chargeInfo.uid, null == chargeInfo.coupon ? "" : chargeInfo.coupon.code, "", "", chargeInfo.orderId);
            } else {
                PayApiImpl.callBack(1, chargeInfo.uid, null == chargeInfo.coupon ? "" : chargeInfo.coupon.code, "", "" + chargeInfo.validate(), "");
            }
        }
        closeDialog();
        super.onDestroy();
    }

    @Override
    public void onItemClick(int itemId) {
        BaseChargeView chargeView = null;
        // 105 opens the charge list, 106 opens the coupon list, 107 only stops polling without
        // changing view, and other ids are ignored.
        switch (itemId) {
        case 105:
            chargeView = initChargeListView();
            break;
        case 106:
            chargeView = initChargeCouponsView();
            break;
        case 107:
            paySCanStop();
            return;
        default:
            return;
        }
        pushView2Stack(chargeView);
    }

    @Override
    public void onPayClick(int chargeId, int channelType) {
        // The chosen charge id is kept for saveChargeType after a successful payment.
        mChargeType = chargeId;
        chargeInfo.ldbitPay = channelType;

        // Any non-zero channel type drops the selected coupon key.
        if (channelType != 0) {
            chargeInfo.couponKey = null;
        }

        switch (chargeId) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 8:
            // These charge types send the order request on a background PayRequestThread; results
            // come back through this activity's callbacks.
            PayRequestThread orderTask = new PayRequestThread(this, chargeId, chargeInfo);
            orderTask.start();
            break;
        case 5:
                // Type 5 cannot use a coupon, so an active key is cleared through selectCoupon,
                // which also brings the charge list to the front. The confirmation dialog shows
                // the amount converted from cents by AmountUtils, and its confirm button starts
                // the request.
                if(chargeInfo.couponKey != null){// 如果选择了优惠券
                    Toast.makeText(this,"雷币支付不参与使用优惠券。",Toast.LENGTH_SHORT).show();
                    selectCoupon(false,null);
                }
            mLdBitDialog = LdBitDialog.create(this, "", "" + AmountUtils.centsToYuan(chargeInfo.amount) + "", "", null);
            mLdBitDialog.setTexts("", "");
            mLdBitDialog.setButtons(new LdBitCancelListener(this), new LdBitConfirmListener(this));
            mLdBitDialog.build();
            mLdBitDialog.show();
                break;
        case 7:
            // Type 7 opens the scan dialog with the list's selected coupon key, or "0_0" when no
            // list view exists, and starts order polling.
            scanDialog = new ScanChargeDialog(this);
            scanDialog.showPayDialog(chargeInfo.uid, chargeListView!=null?chargeListView.getSelectedCouponKey():"0_0", ChargeConfig.getPayHost(), channelType);
            if (queryChargeResult==null) {
                queryChargeResult = new ChargeQuery(this);
                queryChargeResult.setup(new Handler(), chargeInfo);
            }
            queryChargeResult.start();
            break;
        default:
            break;
        }
    }

    @Override
    public void payAlert(String message) {
        LdBitDialog.showAlert(this, message);
    }

    public void payCancel() {
        // The cancel dialog's outcome is handled by PayCancelCallback.
        payCompleteDialog = LdBitDialog.showCancel(this, "", new PayCancelCallback(this));
        showPayCompleteDialog();
    }

    @Override
    public void payFail() {
        payCompleteDialog = LdBitDialog.showFail(this, "", new PayFailCallback(this));
        showPayCompleteDialog();
    }

    public void payFail(int failCode, String errorDesc) {
        this.errorDesc = errorDesc;
        // -4 reports the error text plus the validate() result to the caller and quits at once.
        // -1, -2, -3 and -5 show the fail dialog, and for -1 and -3 the incoming description is
        // replaced. Any other code does nothing.
        switch (failCode) {
        case -4:
            PayApiImpl.callBack(-4, chargeInfo.uid, null == chargeInfo.coupon ? "" : chargeInfo.coupon.code, "", this.errorDesc + "" + chargeInfo.validate(), "");
            quitAll();
            break;
        case -5:
        case -3:
        case -2:
        case -1:
            if(failCode == -1) {
                this.errorDesc = "";
            } else if(failCode == -3) {
                this.errorDesc = "";
            }

            payCompleteDialog = LdBitDialog.showFail(this, this.errorDesc, new PayFailDialogCallback(this));
            showPayCompleteDialog();
            break;
        default:
            break;
        }
    }

    public void payLdBit() {

    }

    @Override
    public void paySCanStart(String scanUrl, int type, int onceOrigin) {
        ScanChargeView chargeView;
        chargeView = initChargeScannerView();
        chargeView.setPayType(type, this, onceOrigin);
        pushView2Stack(chargeView);
        chargeScannerView.showQRCode(scanUrl, null);
        if (queryChargeResult==null) {
            queryChargeResult = new ChargeQuery(this);
            queryChargeResult.setup(new Handler(), chargeInfo);
        }
        queryChargeResult.start();
    }

    /**
     * Both parts are null-checked, so this can run even when no scan or poll was started.
     */
    public void paySCanStop() {
        if (queryChargeResult!= null) {
            queryChargeResult.stop();
        }
        if (chargeScannerView!= null) {
            chargeScannerView.cancelCountdown();
        }
    }

    @Override
    public void paySuccess() {
        // Polling can report success more than once, so only the first call dismisses the scan and
        // WeChat dialogs, saves the charge type and shows the success dialog.
        if (isPaySuccess) {
            return;
        }
        isPaySuccess = true;
        if (scanDialog!= null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        if (weChatH5PayDialog!=null){
           weChatH5PayDialog.dismiss();
        }
        saveChargeType();
        payCompleteDialog = LdBitDialog.showSuccess(this, "", new PaySuccessCallback(this));
        showPayCompleteDialog();
    }

    @Override
    public void paySuccess(String message) {
        // Unlike paySuccess(), this has no repeat guard, so each call shows a new success dialog.
        isPaySuccess = true;
        saveChargeType();
        payCompleteDialog = LdBitDialog.showSuccess(this, message, new PaySuccessMsgCallback(this, message));
        showPayCompleteDialog();
    }

    protected void pushView2Stack(BaseChargeView view) {
        // The previous top view loses focus first. The view is pushed only if it is not already
        // current, so re-showing the current view does not add a duplicate entry.
        if(mViewStack.size()>0){
            mViewStack.peek().clearFocus();
        }
        if (mCurrentView != view) {
            mViewStack.push(view);
        }

        setLayoutStatus(view instanceof CouponListView);

        mCurrentView = view;
        titleView.setText(mCurrentView.getTitle());
        // centerView holds exactly one child, the current view.
        centerView.removeAllViews();
        centerView.addView(view);
        view.requestFocus();
    }

    @Override
    public void showWebView(String url, String referer) {
        // The WebView path is taken only when WeChat is installed.
        startWeChatH5Pay(url, referer);
    }

}
