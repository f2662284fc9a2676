/*
 * Modal dialog that shows a charge QR code and regenerates it every DEFAULT_REFRESH_SECONDS.
 * showPayDialog stores the user id, salt, base URL and amount, builds a 3DES token from id, epoch
 * seconds and salt, encodes the request URL as a 240x240 QR image, shows the dialog and starts a
 * DialogCountdownTask. That task reads the stored fields and the package-private views to update
 * the label and, at zero, calls showPayDialog again. refreshCountdown is static, so every instance
 * shares one counter, and each startCountdown resets it.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.charge.util.CryptoUtils;
import com.ld.sdk.charge.util.QRCodeUtils;
import com.ld.sdk.common.util.ResourceUtil;

public class ScanChargeDialog extends Dialog {
    private ImageView qrCodeImage;
    TextView countdownView;
    /**
     * Set by startCountdown; DialogCountdownTask re-posts whatever task this field holds.
     */
    Runnable countdownTask;
    static int DEFAULT_REFRESH_SECONDS = 60;
    static int refreshCountdown = DEFAULT_REFRESH_SECONDS;
    String userId;
    String tokenSalt;
    String baseUrl;
    int ldBitAmount;
    /**
     * Set by dismiss and read and cleared by the next countdown tick, which then stops re-posting.
     */
    boolean dismissed = false;
    private Activity activity;

    public ScanChargeDialog(Activity context) {
        super(context, ResourceUtil.getResId(context, "style", "KKKDialog"));
        activity = context;
        initView(context);
    }

    private void initView(Context context) {
        // Neither outside touches nor the back key close the dialog, so the close image is the
        // only exit and always goes through the dismiss override.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout",
                "ld_scan_charge_dialog_layout"), null);
        setContentView(dialogView);

        qrCodeImage = (ImageView) ResourceUtil.findViewByName(context, "qecode_img", dialogView);
        countdownView = (TextView) ResourceUtil.findViewByName(context, "qecode_time", dialogView);
        ImageView closeImage = (ImageView) ResourceUtil.findViewByName(context, "dialog_close_img", dialogView);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    protected void startCountdown() {
        // Resetting the shared counter here means a restart always begins from the full period,
        // whatever tick the previous countdown reached.
        refreshCountdown = DEFAULT_REFRESH_SECONDS;
        countdownView.setText(refreshCountdown + " 秒后刷新二维码，");
        countdownTask = new DialogCountdownTask(this);
        // The first tick runs one second later on the label's handler, so the label shows the full
        // period until then.
        countdownView.postDelayed(countdownTask, 1000);
    }

    public void showPayDialog(String uid, String key, String url, int ldbit) {
        if (activity == null) {
            return;
        }
        // Nothing is stored, built or shown once the host activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        ldBitAmount = ldbit;
        userId = uid;
        baseUrl = url;
        tokenSalt = key;
        // Epoch seconds make each token differ; for example uid "42" at 1000 seconds with salt s
        // encrypts the string "42_1000_s", then hex-encodes it.
        long timestamp = System.currentTimeMillis() / 1000;
        String token = CryptoUtils.encrypt3DES(userId + "_" + timestamp + "_" + tokenSalt);
        String requestUrl = url + "qrcodepay?token=" + token + "&ldbitpay=" +
                ldBitAmount;
        Bitmap qrCodeIcon = null;
        // Activity.getDrawable(int) exists only from API 21, so older devices get a QR code
        // without the centre logo; the resource must be a BitmapDrawable or the cast throws.
        if (Build.VERSION.SDK_INT >= 21) {
            int iconId = ResourceUtil.getResId(activity, "drawable", "ld_scan_charge_icon");
            qrCodeIcon = ((BitmapDrawable) activity.getDrawable(iconId)).getBitmap();
        }
        Bitmap qrCode = QRCodeUtils.createQRCode(requestUrl, 240, 240, qrCodeIcon);
        qrCodeImage.setImageBitmap(qrCode);
        // The dialog is shown before the countdown starts, so the first label update comes one
        // second after the QR code appears.
        show();
        startCountdown();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is set after the window is gone; the countdown chain sees it on its next tick
        // rather than being removed from the handler.
        dismissed = true;
    }
}
