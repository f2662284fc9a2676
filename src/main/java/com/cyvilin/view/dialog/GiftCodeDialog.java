/*
 * Shows a gift's redemption code and lets the user copy it to the clipboard. setupView picks one
 * of three states from the GiftData it was given: no data shows only the progress layout, an
 * unclaimed gift shows progress and requests a code with sendAction, and a claimed gift shows its
 * stored code straight away. The reply comes back through notifyDataChanged, which fills in the
 * code or shows an error tip. updateLoadingView switches between the progress layout and the title
 * and code layouts.
 */
package com.cyvilin.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.common.CommonUtils;
import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.entity.GiftData;
import com.cyvilin.http.entity.GiftDrawData;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.fragment.TipDialogFragment;

public class GiftCodeDialog extends BaseDialog {

    private GiftData mGiftInfo;
    private IActionContainer mContainer;
    private TextView mTvGiftName;
    private TextView mTvGiftCode;
    private RelativeLayout mLayoutGiftTitle;
    private ImageView mIvIcon;
    private RelativeLayout mLayoutProgress;
    private RelativeLayout mLayoutGiftCode;
    private Button mBtnCopy;
    private View mPopView;
    private View closeView;

    public GiftCodeDialog(Context context, IActionContainer container,
                          GiftData bean) {
        super(context, ResLoader.get(context).style("FSLoginDialog"));
        mGiftInfo = bean;
        mContainer = container;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().giftCodeLayout());
    }

    @Override
    protected void setupView(View decorView) {
        mPopView = decorView;
        mLayoutProgress = (RelativeLayout) mPopView.findViewById(loadId("rl_relat_progress"));
        mLayoutGiftCode = (RelativeLayout) mPopView.findViewById(loadId("rl_relat_giftcode"));
        mLayoutGiftTitle = (RelativeLayout) mPopView.findViewById(loadId("rl_relat_gifttitle"));
        mIvIcon = (ImageView) mPopView.findViewById(loadId("iv_img_icon_giftdetail"));
        mTvGiftName = (TextView) mPopView.findViewById(loadId("tv_giftname_detail"));
        mTvGiftCode = (TextView) mPopView.findViewById(loadId("tv_giftcode"));
        // mGiftInfo may be null here; the code text is then left empty.
        if (mGiftInfo != null) {
            mTvGiftCode.setText(mGiftInfo.giftCode);
        }

        closeView = mPopView.findViewById(loadId("iv_gift_pop_close"));

        // The close icon may be missing from the layout, so it is null-checked; the copy button
        // below has no such check and must exist.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        mBtnCopy = (Button) mPopView.findViewById(loadId("btn_getgiftcode_copy"));
        mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the code view currently shows, whether it came from the gift
                // data or from the server reply, then confirms with a toast and dismisses.
                CommonUtils.copy2Clipboard(getContext(), "kkk", mTvGiftCode.getText().toString());
                ToastUtils.toastShow(getContext(), "复制成功！");
                dismiss();
            }
        });
        setBackGroundAlpha(0.5f);

        if (mGiftInfo == null) {
            // With no gift data nothing is requested, so the progress layout stays until
            // notifyDataChanged is called.
            updateLoadingView(true);
        } else if (mGiftInfo.isDraw == 0) {
            // isDraw of 0 means the gift has not been claimed yet: keep the progress view up and
            // request the code with action 207.
            //没有领过，直接领取
            updateLoadingView(true);
            Bundle extra = new Bundle();
            extra.putInt("ActionCode.Argument.giftCode", mGiftInfo.id);
            sendAction(ActionCode.ACTION_REQUEST_GIFT_CODE, extra);
        } else {
            // Any other isDraw value shows the code set from the gift data above.
            updateLoadingView(false);
        }

        setDialogSize();
    }

    private void setDialogSize() {
        // Passes the size arguments to BaseDialog's getWindow and centers the returned window.
        Window dialogWindow = getWindow(0.8f, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0.8f, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    @Override
    public void notifyDataChanged(int operateId, Object tag) {
        // Progress is hidden for every operation id before checking it, so even an unrelated
        // notification reveals the title and code layouts.
        updateLoadingView(false);
        if (operateId == ActionCode.ACTION_REQUEST_GIFT_CODE) {
            if (tag != null) {
                HttpResult httpResult = (HttpResult) tag;
                // Success needs code 0, non-null data and a non-empty giftCode; the data is cast
                // to GiftDrawData, so any other data type throws ClassCastException here.
                if (httpResult.code == 0
                        && httpResult.data != null && !TextUtils.isEmpty((((GiftDrawData) httpResult.data).giftCode))) {
                    mTvGiftCode.setText(((GiftDrawData) httpResult.data).giftCode);
                    // When getGameViewType returns 1 the container is not asked to reload gift
                    // info; otherwise it receives ACTION_REQUEST_GIFT_INFO.
                    if (getGameViewType() == 1) {
                        return;
                    }
                    if (mContainer != null) {
                        mContainer.sendAction(ActionCode.ACTION_REQUEST_GIFT_INFO, null);
                    }
                } else {
                    showErrorTip(httpResult.msg);
                }
            } else {
                // A null tag means no reply, so the dialog closes and a failure toast is shown on
                // the activity.
                close();
                ToastUtils.toastShow(getActivity(), "领取失败！");
            }
        }
    }

    private void updateLoadingView(boolean showLoading) {
        if (showLoading) {
            mLayoutProgress.setVisibility(View.VISIBLE);
            mLayoutGiftTitle.setVisibility(View.GONE);
            mLayoutGiftCode.setVisibility(View.GONE);
        } else {
            mLayoutProgress.setVisibility(View.GONE);
            mLayoutGiftTitle.setVisibility(View.VISIBLE);
            mLayoutGiftCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tip has only a positive button, and closing the tip also dismisses this dialog, so a
     * failed claim ends both.
     */
    private void showErrorTip(String msg) {
        TipDialogFragment fragment = new TipDialogFragment();
        fragment.setDialogArguments("领取失败！" + msg, "确 定", null);
        fragment.hideNegativeButton(true);
        fragment.setCloseListener(new IDismissListener() {
            @Override
            public void onDismiss(IActionContainer source, int requestCode) {
                dismiss();
            }
        });

        fragment.show(getActivity());
    }
}
