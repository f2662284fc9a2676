/*
 * Shows the account home dialog: the current account name, a version label, the phone-binding and
 * real-name status rows, and buttons that hand off to other screens through sendAction.
 * getContentView builds the view from the user argument and then sets both status rows through
 * updateBindPhoneView and updateRealNameVerifyView. Those two methods can be called again later,
 * and they do nothing before the views exist. The first time the view is built after SDKRepeater
 * marks a fresh login, it may show a bind-phone tip. A static field keeps the most recently
 * constructed instance for getInstance.
 */
package com.cyvilin.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.base.ActionCode;

/**
 * Description :首页弹窗，更新绑定手机及实名认证UI
 */
public class HomeDialogFragment extends BaseHomeFragment implements View.OnClickListener {

    private static final String TAG = "HomeDialogFragment";
    /**
     * Assigned in the constructor and never cleared in this class. So getInstance returns null
     * before any instance exists, and afterwards returns the last one constructed, whether or not
     * it is still shown.
     */
    private static HomeDialogFragment instance;

    private ImageView mCloseBtn;
    private Button mLogoutBtn;
    private LinearLayout mChangePwdLayout;
    private LinearLayout mBindPhoneLayout;
    private LinearLayout mFcmLayout;
    private TextView mbindPhoenStatus;
    private TextView mFcmStatus;

    private TextView tvVersion;

    public static HomeDialogFragment getInstance() {
        return instance;
    }

    public HomeDialogFragment() {
        instance = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        resetWindowSize();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(loadLayout(getSDKTheme().homeLayout()), container);
        setTitleText(rootView,loadString("fs_title_home_text"));
        mCloseBtn = (ImageView) getCloseButton(rootView,
                getArguments("IActionContainer.button", Integer.valueOf(-2)).intValue());
        mLogoutBtn = (Button) rootView.findViewById(loadId("btn_logout_account"));
        TextView mCurrentAccount = (TextView) rootView.findViewById(loadId("tv_current_account"));
        // With no user argument the account label is left empty.
        mCurrentAccount.setText(getUserArgument() == null ? "" : getUserArgument().uname);
        mChangePwdLayout = (LinearLayout) rootView.findViewById(loadId("ll_personal_center_changepwd_layout"));
        mChangePwdLayout.setOnClickListener(this);
        mBindPhoneLayout = (LinearLayout) rootView.findViewById(loadId("ll_personal_center_changebindphone_layout"));
        mBindPhoneLayout.setOnClickListener(this);
        mFcmLayout = (LinearLayout) rootView.findViewById(loadId("ll_personal_center_fcm_layout"));
        mFcmLayout.setOnClickListener(this);
        mbindPhoenStatus = (TextView) rootView.findViewById(loadId("tv_personal_center_changebindphone_status"));


        mFcmStatus = (TextView) rootView.findViewById(loadId("tv_personal_center_fcm_status"));

        tvVersion = (TextView) rootView.findViewById(loadId("rbtn_version_name"));
        // The version label is optional in the layout. For plugin name P, an empty custom version
        // and theme name T, the text becomes AP-2.0.0-T; a non-empty custom version replaces
        // 2.0.0.
        if (tvVersion != null) {
            String version = String.format("A%s-%s-%s", SDKRepeater.get().getPluginName(),
                    TextUtils.isEmpty(SDKRepeater.get().getCustomVersion()) ? "2.0.0" : SDKRepeater.get().getCustomVersion(),
                    SDKRepeater.get().getThemeName());
            tvVersion.setText(version);
        }

        //绑定手机状态
        updateBindPhoneView(getUserArgument() != null && !TextUtils.isEmpty(getUserArgument().mobile));
        //实名认证状态（以是否已填写生日判断）
        updateRealNameVerifyView(getUserArgument() != null && !TextUtils.isEmpty(getUserArgument().birthday) ? true : false);

        mCloseBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        applyDialogCompat();
        updateWindowGravity();
        Log.i(TAG, "onCreateView");
        // A one-shot flag on SDKRepeater. It is cleared before the tip is shown, so later openings
        // skip it, and dialog() still skips the tip when a mobile number is already known.
        boolean isFirstOpen = SDKRepeater.get().isLoggedFirstOpenHome;
        if(isFirstOpen){
            SDKRepeater.get().isLoggedFirstOpenHome = false;
            dialog(getActivity(), getString("fs_bind_phone_tips_text"));
        }
        return rootView;
    }
    private void updateLabel(View rootView){
        String leftText = getString("fs_personal_center_bindphone");
        String rightText = getString("fs_bingding_award");
        String both = String.format("%s%s", leftText, rightText);
        SpannableString ss =  new SpannableString(both);
        // The red span starts right after the left text and runs to the end. With a left text of 4
        // characters and a right text of 6, characters 4 to 9 are red.
        ss.setSpan(new ForegroundColorSpan(Color.RED), leftText.length(), leftText.length() + rightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) rootView.findViewById(loadId("tv_home_bind_phone_label")))
                .setText(ss);
    }


    @Override
    public void updateBindPhoneView(boolean isBindPhone) {
        // Returns quietly when called before getContentView has found the views.
        if(mbindPhoenStatus == null || mBindPhoneLayout == null){
            return;
        }
        if(isBindPhone){
            mbindPhoenStatus.setText("已绑定");
            // Only the bound branch changes clickability; the unbound branch leaves it as it is. A
            // row made unclickable here therefore stays that way for this view.
            mBindPhoneLayout.setClickable(false);
            mbindPhoenStatus.setTextColor(getResources().getColor(loadColor("fs_theme_disable_color")));
        }else{
            mbindPhoenStatus.setTextColor(getResources().getColor(loadColor("fs_theme_default_color")));
            mbindPhoenStatus.setText("未绑定");
        }

    }

    @Override
    public void updateRealNameVerifyView(boolean isBirthdayFill) {
        if(mFcmStatus == null || mFcmLayout == null){
            return;
        }
        // Mirrors updateBindPhoneView: a verified state greys the text and stops the row from
        // opening the verify screen.
        if(isBirthdayFill){
            mFcmStatus.setTextColor(getResources().getColor(loadColor("fs_theme_disable_color")));
            mFcmStatus.setText("已认证");
            mFcmLayout.setClickable(false);
        }else{
            mFcmStatus.setTextColor(getResources().getColor(loadColor("fs_theme_default_color")));
            mFcmStatus.setText("未认证");
        }
    }

    @Override
    public void onClick(View v) {
        // Every button except close hands off through sendAction; the logout result comes back
        // through notifyDataChanged.
        if (v == mCloseBtn) {
            dismiss();
        } else if (v == mLogoutBtn) {
            sendAction(ActionCode.ACTION_LOGOUT, null);
        } else if (v == mChangePwdLayout) {
            sendAction(ActionCode.ACTION_SHOW_MODIFY_PASSWORD, null);
        } else if (v == mBindPhoneLayout) {
            sendAction(ActionCode.ACTION_SHOW_BIND_PHONE, null);
        } else if (v == mFcmLayout) {
            sendAction(ActionCode.ACTION_SHOW_REALNAME_VERIFY, null);
        }
    }

    private void dialog(Activity activity, String msg) {
        // The tip is about binding a phone, so it is skipped when the user already has a mobile
        // number.
        if (getUserArgument() != null && !TextUtils.isEmpty(getUserArgument().mobile)) {
            return;
        }
         tipDialog(activity, msg);
    }

    /** handles a delegate action; a logout triggers a re-login
     * @param action    delegate action code
     * @param data  pass data
     */
    @Override
    public void notifyDataChanged(int action, Object data) {
        // Any other action code is ignored.
        if (action == ActionCode.ACTION_LOGOUT) {
            sendAction(ActionCode.ACTION_LOGIN, null);
        }
    }
}
