/*
 * Shows a real-name verification dialog that takes a name and an 18-character ID number.
 * setDialogArguments stores whether the dialog can be cancelled and the close-button position, and
 * getContentView reads them back through initArguments. When the dialog cannot be cancelled and no
 * close listener is set, the close button is hidden and the back key is swallowed. Confirm sends
 * the name and ID through actionListener.handleAction. notifyDataChanged then tells a
 * HomeActionContainer parent to mark real-name verification as done.
 */
package com.cyvilin.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.HomeActionContainer;
import com.cyvilin.game.sdk.base.IActionContainer;

/**
 * 实名验证提示框
 *
 */
public class FcmDialogFragment extends BaseFragment implements View.OnClickListener {
	/** arguments键值常量 */
    static final String ARGUMENT_BUTTON_POSITION = "FcmDialogFragment.buttonPosition";
    /**
     * These keys live in the fragment's arguments Bundle so the values are still there when the
     * view is built.
     */
    static final String ARGUMENT_CANCELABLE = "FcmDialogFragment.cancelable";
	
	private static final String TAG = "FcmDialogFragment";
	private Button mConfirmBtn;
	private EditText mRealName;
	private EditText mIdCard;
	private ImageView mBackBtn;
	/**
	 * If there is no arguments Bundle at all, these keep Java defaults of false and 0. If the
	 * Bundle exists but lacks the keys, they become true and -1.
	 */
	private boolean cancelable;
	private int buttonPosition;
	
	@Override
	public void onStart() {
		super.onStart();
		setBackgroundAlpha(0f);
		resetWindowSize();
	}
	
	/**
	 * Writes into the existing arguments Bundle, so other entries such as
	 * "IActionContainer.button" are kept. Call it before the fragment is shown.
	 */
	public void setDialogArguments(boolean cancelable, int buttonPosition) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean(ARGUMENT_CANCELABLE, cancelable);
        arguments.putInt(ARGUMENT_BUTTON_POSITION, buttonPosition);
        setArguments(arguments);
    }
	
	private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            cancelable = arguments.getBoolean(ARGUMENT_CANCELABLE, true);
            buttonPosition = arguments.getInt(ARGUMENT_BUTTON_POSITION, -1);
        }
    }
	
	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        
		// Must run before getCloseButton, which takes buttonPosition as its default.
		initArguments();
		View v = inflater.inflate(loadLayout(getSDKTheme().realNameLayout()), container);
		setTitleText(v, loadString("fs_title_realname_verify_text"));
        // The stored "IActionContainer.button" position wins over buttonPosition when present.
        mBackBtn = (ImageView) getCloseButton(v, getArguments("IActionContainer.button", Integer.valueOf(buttonPosition)));
        mRealName = (EditText) v.findViewById(loadId("et_realname"));
        mIdCard = (EditText) v.findViewById(loadId("et_idcard"));
        mConfirmBtn = (Button) v.findViewById(loadId("btn_fcm_confirm"));
        mConfirmBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        applyDialogCompat();
        setDialogCanceledOnTouchOutside(false);
        setDialogCancelable(cancelable);
        updateWindowGravity();
        // With this lock in place, the user cannot close the dialog with the close button or the
        // back key.
        if (!cancelable && getCloseListener() == null) {
            mBackBtn.setVisibility(View.GONE);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes both the down and up events of the back key, and all
                    // other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        Log.i(TAG, "onCreateView");
		return v;
	}

	@Override
    public void onClick(View v) {
		if (v == mBackBtn) {
            // The close button records -2 before dismissing. Confirm records -1 even when the
            // checks below fail.
            buttonId = -2;
            dismiss();
        } else if (v == mConfirmBtn) {
            buttonId = -1;
            String realName = mRealName.getText().toString().trim();
            String idCard = mIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.toastShow(getActivity(), getString("fs_real_name_input_text"));
            } else if (TextUtils.isEmpty(idCard)) {
                ToastUtils.toastShow(getActivity(), getString("fs_idcard_cannot_be_empty_text"));
            } else if(idCard.length() != 18) {
            	ToastUtils.toastShow(getActivity(), getString("fs_real_name_id_card_input_text"));
            } else {
                if (actionListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("ActionCode.Argument.realName", realName);
                    extra.putString("ActionCode.Argument.idCard", idCard);
                    actionListener.handleAction(ActionCode.ACTION_REQUEST_REALNAME_VERIFY, this, extra);
                }
            }
        }
	}

	@Override
	public void notifyDataChanged(int code, Object object) {
	    // 无论mRealNameVerifyView为何种状态，收到要更新该状态
	    IActionContainer container = getParentContainer();
        // code and object are ignored, so every notification passes true, even one carrying a
        // failed result.
        if (container != null && container instanceof HomeActionContainer) {
            ((HomeActionContainer) container).updateRealNameVerifyView(true);
        }
	}

}
