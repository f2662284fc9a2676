/*
 * Builds the exit dialog from ld_dialog_tips and decides in the constructor which of two layouts
 * it shows. One is the title and QR area while gift data is fetched asynchronously; the other is
 * only the exit hint. GiftDataCallback later fills the title and image, or falls back to the hint
 * through updateVisibility. The close and download listeners read closeListener when tapped, so
 * setCloseListener can be called after construction as long as it comes before a tap.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.charge.util.ScreenFitUtils;
import com.ld.sdk.common.util.DialogLayoutUtil;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Exit/gift tips dialog whose content depends on whether gift data can be fetched; the back key is
 * swallowed so it closes only through its buttons.
 */
public class ExitGiftDialog extends Dialog {

    /**
     * All three start null and are set only through the public setters.
     */
    CloseListener closeListener;
    GiftListener giftListener;
    ExitListener exitListener;
    public ExitGiftDialog(Context context) {
        super(context,  ResourceUtil.getResourceId(context,"style","KKKDialog"));
        // Outside touches don't close the dialog; together with the back-key block below, only the
        // buttons dismiss it.
        setCanceledOnTouchOutside(false);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context,"layout","ld_dialog_tips"),null);
        setContentView(view);
        LinearLayout contentLayout = (LinearLayout) ResourceUtil.findView(context, "dialog_content_layout",view);
        DialogLayoutUtil.fitTipsLayout(context,contentLayout);
        // Looked up on the dialog rather than on view; this works only because setContentView has
        // already run.
        ImageView closeImg = (ImageView) findViewById(ResourceUtil.getResourceId(context, "id", "kkk_dialog_close"));
        ImageView picImage = (ImageView) view.findViewById(ResourceUtil.getResourceId(context, "id", "image_ad"));
        Button exitBtn = (Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "exit"));
        Button downloadApp = (Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "download_app"));
        View exitHintLayout = ResourceUtil.findView(context, "exit_hint",view);
        View qrcodeLayout = ResourceUtil.findView(context, "qrcode_layout",view);
        TextView titleText = (TextView) ResourceUtil.findView(context, "title_tv", view);

        // May be null if init has not yet returned; the check below treats that like a missing
        // game id.
        InitResult result = AccountApiImpl.getInstance().getInitResult();
        // Gift data is requested only when the file check passes and init has returned a nonzero
        // ldstoregameid; otherwise the plain exit hint is shown.
        if (ScreenFitUtils.isFileExists() && result != null && result.ldstoregameid != 0) {
            // Show the title and QR code area up front; the async gift callback receives the same
            // views to fill or adjust later.
            updateVisibility(titleText,exitHintLayout,qrcodeLayout,false);
            AccountApiImpl.getInstance().getGiftData(new GiftDataCallback(this, picImage, titleText, exitHintLayout, qrcodeLayout));
        }else{
            updateVisibility(titleText,exitHintLayout,qrcodeLayout, true);

        }

        // The listeners are attached after the branch, so both layouts share the same three
        // buttons.
        closeImg.setOnClickListener(new TipsCloseClickListener(this));
        exitBtn.setOnClickListener(new TipsExitClickListener(this));
        downloadApp.setOnClickListener(new DownloadAppClickListener(this));

    }


    /**
     * flag true shows only the exit hint (title kept invisible to preserve its space); false shows
     * title and QR code and hides the hint.
     */
    final void updateVisibility(View titleText ,View exitHintLayout, View qrcodeLayout,boolean flag) {
        titleText.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        qrcodeLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        exitHintLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 关闭弹窗回调
     */
    public void setCloseListener(CloseListener closeListener) {
        // Read when the close or download button is tapped, not at construction.
        this.closeListener = closeListener;
    }

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * 退出回调
     */
    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog cannot be dismissed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK){ //监控/拦截/屏蔽返回键
            return true;
        }
        // Every key other than back keeps the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }
}
