/*
 * Shows a dialog for binding a phone number in two steps: first request a verification code for
 * the typed phone, then submit the phone and the code together. Both requests go out through
 * actionListener.handleAction, and their HttpResult answers come back through notifyDataChanged. A
 * shared 60-second CountDownTimer locks the get-code button and shows the seconds left on it.
 * updateBindState(false) unlocks the button, and it runs when the countdown ends or when the code
 * request fails. A successful bind is passed to the parent HomeActionContainer so it can refresh
 * its bind-phone view.
 */
package com.cyvilin.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvilin.common.Log;
import com.cyvilin.common.StringUtils;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.HomeActionContainer;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.http.HttpResult;

/**
 * 绑定手机提示框
 *
 */
public class BindingPhoneDialogFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "BindingPhoneDialogFragment";
    private Button mPhoneBtn;
    private Button mCodeBtn;
    private EditText mphoneEdit;
    private EditText mCodeEdit;
    private ImageView mBackBtn;


    /**
     * Runs on every start after the base start, so the background alpha of 0 and the window size
     * are applied again each time the dialog becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        setBackgroundAlpha(0f);
        resetWindowSize();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        View v = inflater.inflate(loadLayout(getSDKTheme().bindPhoneLayout()), container);
        setTitleText(v, loadString("fs_title_bind_phone_text"));
        // The close button is found by the position stored under "IActionContainer.button", with
        // -1 when that argument is absent.
        mBackBtn = (ImageView) getCloseButton(v,
                getArguments("IActionContainer.button", Integer.valueOf(-1)));
        mphoneEdit = (EditText) v.findViewById(loadId("et_bindingphone_phone"));
        mCodeEdit = (EditText) v.findViewById(loadId("et_bindingphone_code"));
        mPhoneBtn = (Button) v.findViewById(loadId("btn_bindingphone_phone"));
        mCodeBtn = (Button) v.findViewById(loadId("btn_bindingphone_code"));
        // All three views share this listener, and onClick tells them apart by comparing
        // references.
        mPhoneBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        applyDialogCompat();
        // Touching outside the dialog does not cancel it.
        setDialogCanceledOnTouchOutside(false);
        updateWindowGravity();
        Log.i(TAG, "onCreateView");
        return v;
    }

    // 发送验证码后的计时器
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The tick writes to the get-code button, not the submit button. For example, 45300 ms
            // left becomes 45 after integer division and is formatted into the retry text.
            Button messageButton = mPhoneBtn;
            messageButton.setText(String.format(getString("fs_retry_interval_text"),
                    (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // The failure path is reused here to unlock the button and restore its label when the
            // countdown runs out.
            updateBindState(false);
        }
    };

    /**
     * 绑定手机获取验证码后设置输入框与按钮状态
     *
     * @param success 获取验证码是否成功
     */
    private void updateBindState(boolean success) {
        // Returns without touching any views while isShowing() is false.
        if (!isShowing()) return;
        // A true argument leaves everything as it is, and every call shown here passes false.
        if (!success) {
            mPhoneBtn.setEnabled(true);
            mPhoneBtn.setText(loadString("fs_get_verification_code_text"));
            // Cancelling stops pending ticks that would otherwise write the countdown over the
            // restored label.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == mPhoneBtn) { // 获取验证码
            // The phone is trimmed and checked for emptiness first, then for format with
            // StringUtils.isPhone.
            String phone = mphoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(getActivity(), getString("fs_phone_cannot_be_empty_text"));
            } else if (!StringUtils.isPhone(phone)) {
                ToastUtils.toastShow(getActivity(), getString("fs_phone_format_incorrect_text"));
            } else {
                // The timer starts and the button locks before the request is sent. If the request
                // fails, notifyDataChanged unlocks it again.
                timer.start();
                mPhoneBtn.setEnabled(false); // 启动计时器后，使其无法被点击，避免多次点击获取

                mCodeEdit.setFocusableInTouchMode(true);
                mCodeEdit.requestFocus();

                // Without an actionListener no request goes out, but the countdown still runs.
                if (actionListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("ActionCode.Argument.phone", phone);
                    actionListener.handleAction(ActionCode.ACTION_GET_BIND_PHONE_VERIFICATION_CODE, this, extra);
                }
            }
        } else if (v == mCodeBtn) {
            // Only the code is checked here. The phone is read from its field again at submit time
            // and is not checked against isPhone.
            String code = mCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getActivity(), getString("fs_code_cannot_be_empty_text"));
            } else {
                if (actionListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("ActionCode.Argument.phone", mphoneEdit.getText().toString().trim());
                    extra.putString("ActionCode.Argument.code", code);
                    actionListener.handleAction(ActionCode.ACTION_REQUEST_BIND_PHONE, this, extra);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling after dismiss keeps ticks from updating the button of a closed dialog.
        if (timer != null)
            timer.cancel();
    }

	@Override
    public void notifyDataChanged(int code, Object object) {
		// The object is expected to be an HttpResult or null, and another type would throw
		// ClassCastException.
		HttpResult result = (HttpResult) object;
		if (code == ActionCode.ACTION_GET_BIND_PHONE_VERIFICATION_CODE) {
			// A null result or a nonzero code counts as failure, and code 0 only shows the
			// code-sent toast.
			if ((result == null) || (result.code != 0)) {
				updateBindState(false); // 发送请求失败，修改绑定该状态
            } else {
                ToastUtils.toastShow(getActivity(), getString("fs_code_sent_text"));
            }
        } else if (code == ActionCode.ACTION_REQUEST_BIND_PHONE) {
            // Only result code 0 has an effect. The dialog stays open in every case, and a
            // container that is not a HomeActionContainer is not updated.
            if (result != null) {
                if (result.code == 0) {
                    IActionContainer container = getParentContainer();
                    if (container != null && container instanceof HomeActionContainer) {
                        HomeActionContainer homeContainer = ((HomeActionContainer) container);
                        homeContainer.updateBindPhoneView(true);
                    }
                }

            }
        }
    }
}
