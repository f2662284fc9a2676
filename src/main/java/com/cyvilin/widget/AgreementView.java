/*
 * A compound view holding a consent checkbox plus links to the user agreement and privacy policy.
 * The layout name comes from the current theme, falling back to a default. Unchecking the box
 * shows a toast; tapping either link sends the same action code to the listener, with a bundle
 * string telling which document to show. The listener and its container must be supplied through
 * setActionListener before link taps have any effect.
 */
package com.cyvilin.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.theme.SDKThemeFactory;

public class AgreementView extends LinearLayout implements View.OnClickListener {
    protected CheckBox cbAgreement;
    protected TextView tvAgreement, tvPrivacyPolicy;
    private IActionListener actionListener;
    private IActionContainer container;

    public AgreementView(Context context) {
        super(context);
        init(context);
    }

    public AgreementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgreementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        String agreementViewLayout = SDKThemeFactory.get().agreementViewLayout();
        // Falls back to the default layout when the theme returns null or an empty name.
        if (TextUtils.isEmpty(agreementViewLayout)) {
            agreementViewLayout = "fs_view_user_agreement";
        }
        View root = LayoutInflater.from(context).inflate(ResLoader.get(context)
                .layout(agreementViewLayout), null);

        cbAgreement = root.findViewById(ResLoader.get(context).id("cb_register_agreement"));
        // Set before the listener is attached, so this initial unchecked state shows no toast.
        cbAgreement.setChecked(false);
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking triggers the tip; checking the box is silent.
                if (!isChecked) {
                    showUncheckTip();
                }
            }
        });
        tvAgreement = root.findViewById(ResLoader.get(context).id("tv_register_agreement"));
        tvAgreement.setOnClickListener(this);
        tvPrivacyPolicy = root.findViewById(ResLoader.get(context).id("tv_privacy_policy"));
        tvPrivacyPolicy.setOnClickListener(this);
        // The root was inflated with no parent, so its XML layout_* attributes are ignored and it
        // gets default params when added here.
        addView(root);
    }

    public void setActionListener(IActionListener actionListener, IActionContainer container) {
        this.actionListener = actionListener;
        this.container = container;
    }

    public boolean isChecked() {
        // With no checkbox the agreement counts as accepted.
        if (cbAgreement == null) {
            return true;
        }
        return cbAgreement.isChecked();
    }

    public void setChecked(boolean isChecked) {
        if (cbAgreement != null) {
            cbAgreement.setChecked(isChecked);
        }
    }

    public void showUncheckTip() {
        ToastUtils.toastShow(getContext(), "为了您的账户安全，请阅读并同意平台服务条款！");
    }

    @Override
    public void onClick(View view) {
        // Both links send ACTION_SHOW_REGISTER_AGREEMENT and differ only in the state string; a
        // tap on any other view sends nothing.
        Bundle bundle = new Bundle();
        if (view == tvAgreement) {
            bundle.putString("ActionCode.Argument.state", "user_agreement");
            sendAction(ActionCode.ACTION_SHOW_REGISTER_AGREEMENT, bundle);
        } else if (view == tvPrivacyPolicy) {
            bundle.putString("ActionCode.Argument.state", "privacy_policy");
            sendAction(ActionCode.ACTION_SHOW_REGISTER_AGREEMENT, bundle);
        }
    }

    protected void sendAction(int actionCode, Bundle bundle) {
        // Without a listener set, link taps are silently dropped.
        if (null != actionListener) {
            actionListener.handleAction(actionCode, container, bundle);
        }
    }
}
