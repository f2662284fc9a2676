/*
 * Builds the agreement page from its layout and gives four of its views fixed tags. All four send
 * their clicks to the one shared listener passed in, which acts on the tag.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.view.View;

import com.ld.sdk.common.util.ResourceUtil;

/**
 * Service agreement page. Agreeing sends tag 111 and going back 112; the two links open the user
 * agreement (33) and the privacy policy (35).
 */
public class LoginAgreementView extends BaseView {

    public LoginAgreementView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_login_agreement");
        bindTag(activity, "show_agreement", 33, listener);
        bindTag(activity, "privacy_policy", 35, listener);
        bindTag(activity, "agreement_agree_btn", 111, listener);
        bindTag(activity, "agreement_back_btn", 112, listener);
    }

    private void bindTag(Activity activity, String idName, int tag, View.OnClickListener listener) {
        View view = ResourceUtil.findView(activity, idName, contentView);
        // The tag is the value the shared listener gets to tell these four views apart.
        view.setTag(tag);
        view.setOnClickListener(listener);
    }
}
