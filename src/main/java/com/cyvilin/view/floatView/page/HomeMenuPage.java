/*
 * Home page of the person center. It shows the user's name and id, whether a phone is bound and
 * whether real-name verification is done. Taps on logout, change password, bind phone and
 * verification become actions. Views are found once in initView; refreshView then reads the user
 * argument, and updateBindPhoneView and updateRealNameVerifyView each set one status label and its
 * color. These two updaters also belong to HomeActionContainer, so they can be called from
 * outside, and each returns early until its views exist.
 */
package com.cyvilin.view.floatView.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.HomeActionContainer;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.view.inner.FrameInnerViewOperator;

/**
 * <p/>
 * 首页
 */

public class HomeMenuPage extends BaseMenuChildPage implements HomeActionContainer {

    private View headerView;
    private TextView tvUserName;
    private TextView tvUserId;
    private Button mLogoutBtn;
    protected LinearLayout mChangePwdLayout;
    protected LinearLayout mBindPhoneLayout;
    protected LinearLayout mFcmLayout;

    private TextView tvBindPhoneStatus;
    private TextView tvFcmStatus;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View homeView = inflater.inflate(loadLayout(getSDKTheme().getPersonCenterHomeLayout()), container, false);
        initView(homeView);
        return homeView;
    }

    private void initView(View root) {
        // Set here as well, because refreshView below runs before getContentView stores the
        // returned view.
        contentView = root;
        headerView = root.findViewById(loadId("rl_layout_header"));
        tvUserName = (TextView) root.findViewById(loadId("tv_account_name"));
        tvUserId = (TextView) root.findViewById(loadId("tv_user_id"));
        mLogoutBtn = (Button) root.findViewById(loadId("btn_logout_account"));
        mLogoutBtn.setOnClickListener(this);
        mChangePwdLayout = (LinearLayout) root.findViewById(loadId("ll_personal_center_changepwd_layout"));
        mChangePwdLayout.setOnClickListener(this);
        mBindPhoneLayout = (LinearLayout) root.findViewById(loadId("ll_personal_center_changebindphone_layout"));
        mBindPhoneLayout.setOnClickListener(this);
        mFcmLayout = (LinearLayout) root.findViewById(loadId("ll_personal_center_fcm_layout"));
        mFcmLayout.setOnClickListener(this);
        tvBindPhoneStatus = (TextView) root.findViewById(loadId("tv_personal_center_changebindphone_status"));
        tvFcmStatus = (TextView) root.findViewById(loadId("tv_personal_center_fcm_status"));
        refreshView();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        UserInfoData userArgument = getUserArgument();
        // With no user or no view yet, the header and id row stay as the layout defines them.
        if (userArgument != null && contentView != null) {
            headerView.setVisibility(View.VISIBLE);
            tvUserName.setText(getUserArgument().uname);
            contentView.findViewById(loadId("ll_user_id")).setVisibility(View.VISIBLE);
            // Appending an empty string makes setText receive the id as text.
            tvUserId.setText(getUserArgument().uid + "");
        }
        // 手机是否已经绑定
        updateBindPhoneView(getUserArgument() != null && !TextUtils.isEmpty(getUserArgument().mobile));
        //实名认证 验证后更新
        updateRealNameVerifyView(getUserArgument() != null && !TextUtils.isEmpty(getUserArgument().birthday));
    }

    @Override
    public void updateRealNameVerifyView(boolean isVerified) {
        if (tvFcmStatus == null || mFcmLayout == null) {
            return;
        }

        // Once verified, the row stops taking clicks, so the verification action can no longer be
        // sent from it.
        if (isVerified) {
            // Colors are named theme resources looked up through loadColor and read through the
            // Activity from setActivity.
            tvFcmStatus.setTextColor(activity.getResources().getColor(loadColor("fs_theme_disable_color")));
            tvFcmStatus.setText("已认证");
            mFcmLayout.setClickable(false);
        } else {
            tvFcmStatus.setTextColor(activity.getResources().getColor(loadColor("fs_theme_default_color")));
            tvFcmStatus.setText("未认证");
            // The jump_fcm flag is cleared right after use, so the jump to verification happens
            // once each time the flag is saved as true.
            boolean isContinueFcm = SDKCache.getBoolean(activity, "jump_fcm");
            if (isContinueFcm) {
                FrameInnerViewOperator.getInstance().toShowNextView(608, null); // 未认证 到认证界面
                SDKCache.save(activity, "jump_fcm", false);
            }
        }
    }

    @Override
    public void updateBindPhoneView(boolean isBind) {
        if (tvBindPhoneStatus == null || mBindPhoneLayout == null) {
            return;
        }
        if (isBind) {
            tvBindPhoneStatus.setTextColor(activity.getResources().getColor(loadColor("fs_theme_disable_color")));
            tvBindPhoneStatus.setText("已绑定");
            // A bound phone disables its row, so the bind action is no longer offered from it.
            mBindPhoneLayout.setClickable(false);
        } else {
            tvBindPhoneStatus.setTextColor(activity.getResources().getColor(loadColor("fs_theme_default_color")));
            tvBindPhoneStatus.setText("未绑定");

        }
    }


    /**
     * 视图点击
     */
    @Override
    public void onClick(View v) {
        // Each registered view maps to one action, sent through sendAction with no arguments.
        if (v == mLogoutBtn) {
            sendAction(ActionCode.ACTION_LOGOUT, null);
        } else if (v == mChangePwdLayout) {
            sendAction(ActionCode.ACTION_SHOW_MODIFY_PASSWORD, null);
        } else if (v == mBindPhoneLayout) {
            sendAction(ActionCode.ACTION_SHOW_BIND_PHONE, null);
        } else if (v == mFcmLayout) {
            sendAction(ActionCode.ACTION_SHOW_REALNAME_VERIFY, null);
        }
    }

    @Override
    public boolean showBindTips() {
        return false;
    }
}
