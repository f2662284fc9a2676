/*
 * Payment QR code view with a two-minute expiry. setPayType picks the wallet labels, wires the
 * refresh button and starts a ScanCountdownTask chain that updates countdownView each second and,
 * at zero, shows the overdue layout and calls back the CouponListener. showQRCode renders a URL
 * into the image and hides the overdue layout. The static countdown is shared by all instances;
 * cancelCountdown stops the chain, and a later setPayType restarts it.
 */
package com.ld.sdk.charge.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.charge.api.CouponListener;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 支付二维码界面
 */
public class ScanChargeView extends BaseChargeView {

    LinearLayout overdueLayout;
    TextView countdownView;
    private TextView actionDesView;
    private ImageView qrCodeImage;
    private Button refreshButton;
    Runnable countdownTask;
    /**
     * Two minutes expressed in seconds, the full payment window before the code expires.
     */
    static int DEFAULT_COUNTDOWN = 2 * 60;
    /**
     * Static, so a second view starting its countdown resets the value for any view still ticking.
     */
    static int countdown = DEFAULT_COUNTDOWN; // 支付倒计时剩余秒数
    private String payTypeName = "扫码支付";
    /**
     * Set by cancelCountdown; ScanCountdownTask clears it and stops re-posting, and setPayType
     * clears it before starting a new chain.
     */
    boolean countdownCancelled = false; // 倒计时是否已取消

    public ScanChargeView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_charge_scan", "layout", context.getPackageName()), this);
        qrCodeImage = (ImageView) view.findViewById(ResourceUtil.getResId(context, "id", "imageView"));
        countdownView = (TextView) view.findViewById(ResourceUtil.getResId(context, "id", "timeOutView"));
        refreshButton = (Button) view.findViewById(ResourceUtil.getResId(context, "id", "refreshView"));
        actionDesView = (TextView) view.findViewById(ResourceUtil.getResId(context, "id", "actionDesView"));
        overdueLayout = (LinearLayout) view.findViewById(ResourceUtil.getResId(context, "id", "qrCodeBeOverdue"));
    }

    @Override
    public String getPayTypeName() {
        return payTypeName;
    }

    /**
     * Only types 2 and 4 change the labels; any other type keeps the previous payTypeName and
     * description text but still gets the refresh listener and a fresh countdown.
     */
    public void setPayType(int type, final CouponListener callback, final int cost) {
        if (type == 2) { // 微信扫码
            payTypeName = "微信扫码支付";
            actionDesView.setText("打开微信扫一扫付款");
        } else if (type == 4) { // 支付宝扫码
            payTypeName = "支付宝扫码支付";
            actionDesView.setText("打开支付宝扫一扫付款");
        }

        refreshButton.setOnClickListener(new ScanRefreshClickListener(this, callback, type, cost));
        countdownCancelled = false;
        // Every call starts a new task chain, so calling setPayType again without cancelCountdown
        // leaves the earlier task posted as well.
        startCountdown(callback);
    }

    protected void startCountdown(final CouponListener callback) {
        // 二维码倒计时
        countdown = DEFAULT_COUNTDOWN;
        countdownView.setText("本次支付将于 " + countdown + " 秒后关闭");
        countdownTask = new ScanCountdownTask(this, callback);
        countdownView.postDelayed(countdownTask, 1000);
    }

    public void showQRCode(String url, Bitmap qrCodeIcon) {
        // Hiding the overdue layout lets a refreshed code replace the expired state; if
        // QRCodeUtils returns null for an empty URL, the image is cleared.
        overdueLayout.setVisibility(GONE);
        Bitmap qrCode = QRCodeUtils.createQRCode(url, 240, 240, qrCodeIcon);
        qrCodeImage.setImageBitmap(qrCode);
    }

    public void cancelCountdown() {
        try {
            // removeCallbacks drops only a task still waiting in the queue; the flag then tells a
            // tick that is already running not to re-post.
            countdownView.removeCallbacks(countdownTask);
            countdownCancelled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
