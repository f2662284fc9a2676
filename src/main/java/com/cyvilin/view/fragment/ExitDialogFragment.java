/*
 * Shows an exit confirmation dialog in one of two layouts. If the Bundle given to setExtra has a
 * non-empty "wxgzh_quit_img", image mode is used: the image is downloaded into exitImage, and
 * tapping it copies the "wx_gzh_name" value to the clipboard. Otherwise a plain text layout is
 * shown. Both layouts have confirm and cancel buttons. Confirm dismisses the dialog and then calls
 * OnExitListener.exitSuccess, while cancel only dismisses. The mode chosen while the view is built
 * is kept in isGzhMode, and onStart reads it to size the window.
 */
package com.cyvilin.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.utils.Utils;

public class ExitDialogFragment extends BaseFragment implements View.OnClickListener {

    private OnExitListener mExitListener;
    private Button mBtnExitSure;
    private Button mBtnExitCancel;
    private View exitImageLayout;
    private View exitContentLayout;
    private ImageView exitImage;
    private Button btnExitImgConfirm;
    private Button btnExitImgCancel;
    private boolean isGzhMode = false;
    /**
     * Read while the view is built and again when the image is tapped.
     */
    private Bundle extra;

    /**
     * Must be called before the view is built, because a later call does not switch the layout.
     */
    public void setExtra(Bundle data){
        this.extra = data;
    }

    /**
     * Optional, and with no listener a confirm only dismisses the dialog.
     */
    public void setOnExitListener(OnExitListener mExitListener) {
        this.mExitListener = mExitListener;
    }

    @Override
    protected int getThemeStyle() {
        return loadStyle("FSTipDialog");
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // The title feature is removed before the content is inflated, because Android only
        // accepts window features before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(loadLayout(getSDKTheme().exitLayout()), container);
        mBtnExitSure = (Button) v.findViewById(loadId("btn_exit_sure"));
        mBtnExitCancel = (Button) v.findViewById(loadId("btn_exit_cancel"));
        exitContentLayout = v.findViewById(loadId("ll_exit_content"));
        exitImageLayout = v.findViewById(loadId("ll_exit_image"));

        exitImage = (ImageView) v.findViewById(loadId("iv_exit_content_img"));
        btnExitImgConfirm = (Button) v.findViewById(loadId("btn_exit_img_sure"));
        btnExitImgCancel = (Button) v.findViewById(loadId("btn_exit_img_cancel"));

        // The four buttons get listeners in both modes, but the image gets one only in image mode.
        mBtnExitSure.setOnClickListener(this);
        mBtnExitCancel.setOnClickListener(this);
        btnExitImgConfirm.setOnClickListener(this);
        btnExitImgCancel.setOnClickListener(this);
        if(extra != null && !TextUtils.isEmpty(extra.getString("wxgzh_quit_img"))){
            isGzhMode = true;
            exitContentLayout.setVisibility(View.GONE);
            exitImageLayout.setVisibility(View.VISIBLE);
            exitImage.setOnClickListener(this);
            Utils.downLoadImage(getActivity(),extra.getString("wxgzh_quit_img"),exitImage,0);
        }else{
            exitContentLayout.setVisibility(View.VISIBLE);
            exitImageLayout.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Text mode with a 1920x1080 screen gives 960x540. With 1080x1920 it gives 864x576.
            if(!isGzhMode) {
                // Landscape needs the width to be strictly greater, so a square screen uses the
                // portrait size.
                if (dm.widthPixels > dm.heightPixels) {
                    d.getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.5));
                } else {
                    // 竖屏情况dialog宽高
                    d.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.3));
                }
            }else{
                // Image mode gives 960x972 on a 1920x1080 screen and 1080x1536 on a 1080x1920
                // screen.
                if (dm.widthPixels > dm.heightPixels) {
                    // 横屏情况dialog宽高
                    d.getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.9));
                } else {
                    // 竖屏情况dialog宽高
                    d.getWindow()
                            .setLayout(dm.widthPixels *1, (int) (dm.heightPixels * 0.8));
                }
            }
        }
    }

    @Override
    protected boolean isAddContainerSet() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnExitCancel) {
            dismiss();
        } else if (v == mBtnExitSure) {
            // The dialog closes before the exit callback runs.
            dismiss();
            if (mExitListener != null) mExitListener.exitSuccess();
        }else if(v == btnExitImgCancel){
            dismiss();
        }else if(v == btnExitImgConfirm){
            dismiss();
            if(mExitListener != null) mExitListener.exitSuccess();
        }else if(v == exitImage){
            // Reachable only in image mode, where extra has already been checked as non-null.
            Utils.copyGzhClipBoard(getActivity(),extra.getString("wx_gzh_name"));
            ToastUtils.toastShow(getActivity(),"已复制公众号至剪切板");
        }
    }

    public interface OnExitListener {
        public void exitSuccess();
    }
}
