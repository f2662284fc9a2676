/*
 * Lets the user bind a phone number in two steps. The first button checks the typed number, starts
 * a 60-second countdown, disables itself and sends a verification-code request, and the accepted
 * number is remembered in the phone field. The second button sends that remembered number with the
 * typed code as a bind request. Results come back through notifyDataChanged: a failed code request
 * resets the button and stops the countdown, and a successful bind updates the personal center
 * through ChildHomeFragment.
 */
package com.cyvilin.view.inner.frame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvilin.common.StringUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.http.HttpResult;
import com.cyvilin.view.fragment.personalcenter.ChildHomeFragment;
import com.cyvilin.view.inner.FrameInnerViewOperator;

public class InnerBindingPhone extends BaseInnerView implements View.OnClickListener {
    private ScrollView mScrollView;
    private TextView mTitleLeftButton;
    private TextView mTitleTextView;
    private View mFrameView;
    private EditText mphoneEdit;
    private EditText mCodeEdit;
    private Button mPhoneBtn;
    private Button mCodeBtn;
    /**
     * Number from the latest accepted code request; it stays null until one is sent, and the bind
     * request uses it even if the text box was edited since.
     */
    private String phone;

    public InnerBindingPhone(Context context, View groupView) {
        super(context, groupView);
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // The frame's scroll view is emptied and given the page content, and the frame is the view
        // returned for display.
        mFrameView = inflater.inflate(loadLayout("fs_pay_frame"), null);
        View view = inflater.inflate(loadLayout("fs_bindingphone_layout"), null);
        mScrollView = (ScrollView) mFrameView.findViewById(loadId("sv_frame_scroll"));
        mScrollView.removeAllViews();
        mScrollView.addView(view);
        return mFrameView;
    }

    @Override
    protected void initVariable() {
        // Clears flags inherited from FrameInnerContent before the view is built.
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void initChildView(View view) {
        View title = view.findViewById(loadId("rl_main_title_layout"));
        title.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.findViewById(loadId("iv_title_bar_button_right")).setVisibility(View.GONE);

        lockDrawer();
        mTitleLeftButton = (TextView) view.findViewById(loadId("tv_title_bar_button_left"));
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mTitleTextView = (TextView) view.findViewById(loadId("tv_title_bar_title"));
        mTitleTextView.setText(loadString("fs_personal_center_bindphone"));

        mphoneEdit = (EditText) view.findViewById(loadId("et_bindingphone_phone"));
        mCodeEdit = (EditText) view.findViewById(loadId("et_bindingphone_code"));
        // As onClick shows, mPhoneBtn is the button that requests a code, and mCodeBtn submits the
        // bind.
        mPhoneBtn = (Button) view.findViewById(loadId("btn_bindingphone_code"));
        mCodeBtn = (Button) view.findViewById(loadId("btn_bindingphone_phone"));
        mPhoneBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
    }

    private void updateBindState(boolean bindingState) {
        // Only false does anything: it re-enables the code button, restores its text and stops the
        // countdown, so the user can ask again.
        if (!bindingState) {
            mPhoneBtn.setEnabled(true);
            mPhoneBtn.setText(getString("fs_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPhoneBtn) {
            String phone = mphoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_phone_cannot_be_empty_text"));
            } else if (!StringUtils.isPhone(phone)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_phone_format_incorrect_text"));
            } else {
                // The button stays disabled until the countdown finishes or a failed response
                // calls updateBindState(false).
                timer.start();
                mPhoneBtn.setEnabled(false);

                Bundle phoneData = new Bundle();
                phoneData.putString("ActionCode.Argument.phone", phone);
                // The field is only set after the number passes both checks, so a rejected number
                // never replaces the one used for binding.
                this.phone = phone;
                sendAction(ActionCode.ACTION_GET_BIND_PHONE_VERIFICATION_CODE, phoneData);
            }
        } else if (v == mCodeBtn) {
            String code = mCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getContext(), this.getString("fs_code_cannot_be_empty_text"));
            } else {
                Bundle bindingData = new Bundle();
                bindingData.putString("ActionCode.Argument.phone", phone);
                bindingData.putString("ActionCode.Argument.code", code);
                sendAction(ActionCode.ACTION_REQUEST_BIND_PHONE, bindingData);
            }
        }
    }

    // 验证码重发倒计时：60秒，每秒刷新
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: with 42,700 ms left, 42 is passed as the
            // format argument.
            String str = String.format(InnerBindingPhone.this.getString("fs_retry_interval_text"), millisUntilFinished / 1000);
            mPhoneBtn.setText(str);
        }

        @Override
        public void onFinish() {
            // After 60 seconds the button is enabled again with its original text.
            updateBindState(false);
        }
    };

    @Override
    protected void resume(boolean stateRestore, int displayStatus) {

    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    public void close() {
        remove();
        FrameInnerViewOperator.getInstance().back(getContext());
        unlockDrawer();
        // Stopping the countdown keeps onTick from writing to the button after the page has gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Unlocks the drawer before default key handling, as close does.
        unlockDrawer();
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void notifyDataChanged(int code, Object body) {
        // body must be an HttpResult or null; anything else makes the cast throw
        // ClassCastException.
        HttpResult httpResult = (HttpResult) body;
        switch (code) {
            case ActionCode.ACTION_GET_BIND_PHONE_VERIFICATION_CODE:
                // A missing result or any non-zero code counts as a failure; other action codes
                // fall through the switch unhandled.
                if (httpResult == null || httpResult.code != 0) {
                    updateBindState(false);
                } else {
                    ToastUtils.toastShow(getContext(), this.getString("fs_code_sent_text"));
                }
                break;
            case ActionCode.ACTION_REQUEST_BIND_PHONE:
                if (httpResult != null && httpResult.code == 0) {
                    ChildHomeFragment.getInstance().updateBindPhoneView(true);
                }
                break;
        }
    }
}
