/*
 * Builds the account-security page with rows for identity verification, phone binding and account
 * cancellation. The verification and phone rows send clicks to the caller's listener through their
 * tags. The cancellation row opens UnitAccountDialog, passing the same listener. The phone text,
 * button label and hot dot are filled in by resetView from the current session, not at
 * construction.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.dialog.UnitAccountDialog;
import com.ld.sdk.AccountManager;
import com.ld.sdk.common.util.ResourceUtil;

public class AccountSafeView extends BaseAccountView {

    Context mContext;

    private TextView bind_phone_tv, phone_number_tv, not_verify_realname_dot;
    private View bind_phone_code_layout, phone_number_hot;

    public AccountSafeView(Activity context, OnClickListener click) {
        super(context);
        this.mContext = context;
        initView(context, click);
    }

    @Override
    public void resetView() {
        initData();
    }

    public void initView(Activity context, OnClickListener click) {

        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_safe_layout", "layout", context.getPackageName()), this);

        //验证身份证
        View verify_id_card_layout = view.findViewById(getResources().getIdentifier("verify_id_card_layout", "id", context.getPackageName()));
        verify_id_card_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD);
        verify_id_card_layout.setOnClickListener(click);
        //绑定手机号
        bind_phone_code_layout = view.findViewById(getResources().getIdentifier("bind_phone_code_layout", "id", context.getPackageName()));
        bind_phone_code_layout.setOnClickListener(click);

        bind_phone_tv = ResourceUtil.findView(context, "bind_phone_tv", view);
        phone_number_tv = ResourceUtil.findView(context, "phone_number_tv", view);
        not_verify_realname_dot = ResourceUtil.findView(context, "not_verify_realname_dot", view);
        //账号注销
        View un_init_account_layout = ResourceUtil.findView(context, "un_init_account_layout", view);
        // The cancellation row keeps its space in the layout but is made invisible unless the host
        // app's manifest meta-data sets SHOW_CANCEL_ACCOUNT to true.
        if (!isShowCancelAccount()) {
            un_init_account_layout.setVisibility(INVISIBLE);
        }
        un_init_account_layout.setOnClickListener(v -> new UnitAccountDialog(mContext).showUnitAccountDialog(click));
        phone_number_hot = ResourceUtil.findView(context, "phone_number_hot", view);


    }

    /**
     * Reads the boolean from this package's application meta-data. It returns false when the
     * package manager, the meta-data bundle or the key is missing, or when the package lookup
     * fails.
     */
    private boolean isShowCancelAccount() {
        boolean isShowCancelAccount = false;
        PackageManager pm = mContext.getPackageManager();
        if (pm == null)
            return false;
        try {
            ApplicationInfo info = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null)
                isShowCancelAccount = info.metaData.getBoolean("SHOW_CANCEL_ACCOUNT", false);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isShowCancelAccount;
    }

    /**
     * Runs on each resetView. A non-null mobile shows the number and the rebind label; null clears
     * the number and shows the bind label. The phone row's tag is assigned only here, so the row
     * carries no tag until resetView has run. The real-name dot is always hidden.
     */
    private void initData() {
        Session info = AccountManager.getInstance().getCurSession2();
        //是否绑定手机号
        if (info.mobile != null) {
            phone_number_tv.setText(info.mobile);
            bind_phone_tv.setText("换绑手机");
        } else {
            phone_number_tv.setText("");
            bind_phone_tv.setText("绑定手机");
        }
        bind_phone_code_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_CHANGE_PHONE);
        //隐藏实名提示
        not_verify_realname_dot.setVisibility(GONE);
        // This hot dot follows AccountApiImpl.isBindPhone, not the session's mobile field read
        // above.
        phone_number_hot.setVisibility(AccountApiImpl.getInstance().isBindPhone() ? GONE : VISIBLE);
    }


    @Override
    public String getTitle() {
        return "账号安全";
    }
}
