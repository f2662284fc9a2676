/*
 * Builds the personal-center home page: it inflates the themed layout, wires the logout button and
 * the password, phone-binding and real-name rows, and shows each row's status from the user's
 * mobile and birthday. Tapping a row asks the shared FrameInnerViewOperator to show an inner view
 * by code, and the two update methods can be called again later to refresh a row. A flag on
 * SDKRepeater shows a bind-phone tip on the first open after login. Destroying the view steps back
 * once if one of the three inner views this page opens is still current.
 */
package com.cyvilin.view.fragment.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvilin.common.Log;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.view.fragment.BaseHomeFragment;
import com.cyvilin.view.inner.FrameInnerContent;
import com.cyvilin.view.inner.FrameInnerViewOperator;
import com.cyvilin.view.inner.frame.InnerBindingPhone;
import com.cyvilin.view.inner.frame.InnerChangePwdView;
import com.cyvilin.view.inner.frame.InnerFcmView;

/**
 * 用户中心
 */
public class ChildHomeFragment extends BaseHomeFragment implements View.OnClickListener {
    private final String TAG = "ChildHomeFragment";


    /**
     * Lazily creates one shared instance, and is synchronized so two threads cannot each create
     * one. The instance lives in a static field, so later calls return the same fragment with the
     * view fields it last bound.
     */
    public static synchronized ChildHomeFragment getInstance() {

        if (mPersonCenterFrgmentHomePage == null) {
            mPersonCenterFrgmentHomePage = new ChildHomeFragment();
        }
        return mPersonCenterFrgmentHomePage;

    }

    private static ChildHomeFragment mPersonCenterFrgmentHomePage;

    private LinearLayout mChangePwdLayout;
    private LinearLayout mBindPhoneLayout;
    private LinearLayout mFcmLayout;
    private TextView tvBindPhoenStatus;
    private TextView tvFcmStatus;


    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(loadLayout(getSDKTheme().getPersonCenterHomeLayout()), null);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in getContentView, so getView() already returns the
        // inflated layout.
        initView(getView());

    }


    private void initView(View view) {

        Button btn_logoutaccount = (Button) view.findViewById(loadId("btn_logout_account"));
        btn_logoutaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction(ActionCode.ACTION_LOGOUT, null);

            }
        });

        mChangePwdLayout = (LinearLayout) view.findViewById(loadId("ll_personal_center_changepwd_layout"));
        mChangePwdLayout.setOnClickListener(this);
        mBindPhoneLayout = (LinearLayout) view.findViewById(loadId("ll_personal_center_changebindphone_layout"));
        mBindPhoneLayout.setOnClickListener(this);
        mFcmLayout = (LinearLayout) view.findViewById(loadId("ll_personal_center_fcm_layout"));
        mFcmLayout.setOnClickListener(this);
        tvBindPhoenStatus = (TextView) view.findViewById(loadId("tv_personal_center_changebindphone_status"));
        tvFcmStatus = (TextView) view.findViewById(loadId("tv_personal_center_fcm_status"));

        // Status comes only from whether each field is null or zero-length: such a mobile counts
        // as unbound and such a birthday as unverified.
        updateBindPhoneView(!TextUtils.isEmpty(getUserArgument().mobile));
        updateRealNameVerifyView(!TextUtils.isEmpty(getUserArgument().birthday));

        // The flag is cleared before the dialog opens, so the tip appears once for each time the
        // flag is set, even if this page is rebuilt later.
        if (SDKRepeater.get().isLoggedFirstOpenHome) {
            // 表示登录后首次打开页面，弹出绑定手机提示
            SDKRepeater.get().isLoggedFirstOpenHome = false;
            tipDialog(getActivity(), getString("fs_bind_phone_tips_text"));
        }
    }

    @Override
    public void updateRealNameVerifyView(boolean isBind) {
        // The row views exist only after initView has run; a call before then changes nothing.
        if (tvFcmStatus == null || mFcmLayout == null) {
            return;
        }

        if (isBind) {
            tvFcmStatus.setTextColor(getResources().getColor(loadColor("fs_theme_disable_color")));
            tvFcmStatus.setText("已认证");
            // Once verified, the row stops taking clicks, so onClick is no longer reached for it.
            mFcmLayout.setClickable(false);
        } else {
            tvFcmStatus.setTextColor(getResources().getColor(loadColor("fs_theme_default_color")));
            tvFcmStatus.setText("未认证");

            // 未实名认证且有跳转标记时，打开实名认证页面并清除标记
            if (SDKCache.getBoolean(getActivity(), "jump_fcm")) {
                // Uses the same view code as tapping the verification row in onClick.
                FrameInnerViewOperator.getInstance().toShowNextView(608, null);
                SDKCache.save(getActivity(), "jump_fcm", Boolean.valueOf(false));
            }
        }

    }


    @Override
    public void updateBindPhoneView(boolean isBind) {
        if (tvBindPhoenStatus == null || mBindPhoneLayout == null) {
            return;
        }

        if (isBind) {
            tvBindPhoenStatus.setTextColor(getResources().getColor(loadColor("fs_theme_disable_color")));
            tvBindPhoenStatus.setText("已绑定");
            // A bound phone row stops taking clicks, the same rule as the verification row.
            mBindPhoneLayout.setClickable(false);
        } else {
            tvBindPhoenStatus.setTextColor(getResources().getColor(loadColor("fs_theme_default_color")));
            tvBindPhoenStatus.setText("未绑定");
        }

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView; each row passes its
        // own view code and no argument.
        if (v == mChangePwdLayout) {
            FrameInnerViewOperator.getInstance().toShowNextView(602, null);
        } else if (v == mBindPhoneLayout) {
            FrameInnerViewOperator.getInstance().toShowNextView(603, null);
        } else if (v == mFcmLayout) {
            FrameInnerViewOperator.getInstance().toShowNextView(608, null);
        }
    }

    @Override
    public void close() {
        FrameInnerViewOperator.getInstance().back(getActivity());
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        FrameInnerContent innerContent = FrameInnerViewOperator.getInstance().getCurrentView();
        // Only one back step is taken, so an inner view opened from this page is not left showing
        // after the home view is gone.
        if (innerContent instanceof InnerChangePwdView || innerContent instanceof InnerFcmView || innerContent instanceof InnerBindingPhone) {
            Log.d("back");
            FrameInnerViewOperator.getInstance().back(getActivity());
        }
        super.onDestroyView();
    }

    @Override
    protected int getThemeStyle() {
        return 0;
    }
}
