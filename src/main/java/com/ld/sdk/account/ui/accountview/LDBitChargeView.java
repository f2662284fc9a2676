/*
 * Builds the recharge page from a layout and wires the details row to the shared click listener
 * and the button to charge. charge checks the yuan amount and the login, builds an LdPayInfo and
 * hands it to SdkApiImpl.startCharge. On code 0 it clears the field and calls resetView, which
 * registers ldBitListener so the balance text refreshes when AccountManager calls complete.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.SdkApiImpl;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.LdBitEntry;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.HashMap;

/**
 * 雷币 recharge: the balance, the member level and an amount in yuan, paid through the charge
 * module as a 雷币 order (reserved LdCoinRecharge = 1). The details row opens 22000.
 */
public class LDBitChargeView extends BaseAccountView {

    private TextView ldBit_number;
    private EditText ldbit_amount_et;
    private Activity mActivity;

    public LDBitChargeView(Activity context, String vipLevel, OnClickListener listener) {
        super(context);
        this.mActivity = context;
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", "ld_ldbit_charge_layout"), this);
        ldBit_number = ResourceUtil.findView(context, "ldBit_number", view);
        ldbit_amount_et = ResourceUtil.findView(context, "ldbit_amount_et", view);
        TextView vip_level_tv = ResourceUtil.findView(context, "vip_level_tv", view);
        vip_level_tv.setText("会员等级：V" + vipLevel);

        View ldbit_details_layout = ResourceUtil.findView(context, "ldbit_details_layout", view);
        // The tag tells the shared listener which page to open; the listener, not this view,
        // performs the jump.
        ldbit_details_layout.setTag(UserCenterPopupWindow.OPERATE_JUMP_LDBIT_DETAILS);
        ldbit_details_layout.setOnClickListener(listener);

        Button ldbit_charge_btn = ResourceUtil.findView(context, "ldbit_charge_btn", view);
        ldbit_charge_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
    }

    final void charge() {
        String yuan = ldbit_amount_et.getText().toString().trim();
        int amount;
        try {
            // Only whole yuan pass: text such as 10.5 or letters fails parseInt and becomes 0,
            // which then triggers the prompt below.
            amount = TextUtils.isEmpty(yuan) ? 0 : Integer.parseInt(yuan);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Zero and negative amounts stop here, before any order or session lookup.
        if (amount <= 0) {
            LdToastUitl.ToastMessage(mActivity, "请输入充值金额");
            return;
        }
        Session session = AccountManager.getInstance().getCurSession2();
        if (session == null) {
            LdToastUitl.ToastMessage(mActivity, "请先登录");
            return;
        }
        LdPayInfo payInfo = new LdPayInfo();
        // The prefix followed by the current epoch milliseconds, so two taps within the same
        // millisecond would share an id.
        payInfo.orderId = "ldbit" + System.currentTimeMillis();
        // Sent as yuan times 100, e.g. 50 yuan becomes the string "5000".
        payInfo.amount = String.valueOf(amount * 100);
        payInfo.productId = "ldbit";
        payInfo.productName = "雷币";
        // Pairs the yuan amount with the unit name, e.g. 50雷币.
        payInfo.productDesc = amount + "雷币";
        payInfo.reserved = new HashMap<>();
        payInfo.reserved.put("LdCoinRecharge", "1");
        // Game, channel and sub-channel ids and the app secret come from the SDK singletons; user
        // name and sessionId come from the session checked above.
        SdkApiImpl.startCharge(mActivity, AccountApiImpl.getInstance().getGameId(), AccountApiImpl.getInstance().getChannelId(),
                AccountApiImpl.getInstance().getSunChannelId(), LdSdkManger.getInstance().getAppSecret(),
                session.userName, session.sessionId, payInfo, new PayCallback() {
                    @Override
                    public void callback(int code, String uid, String extra, String timestamp, String desc) {
                        // Code 0 is the only success: the input is cleared and the balance
                        // listener registered again; other codes show desc only when it is
                        // non-empty, otherwise nothing is shown.
                        if (code == 0) {
                            ldbit_amount_et.setText("");
                            resetView();
                        } else if (desc != null && !desc.equals("")) {
                            LdToastUitl.ToastMessage(mActivity, desc);
                        }
                    }
                });
    }

    @Override
    public String getTitle() {
        return "雷币充值";
    }

    @Override
    public void resetView() {
        // The balance arrives later through ldBitListener.complete, not from this call.
        AccountManager.getInstance().addLdBitListener(ldBitListener);
    }

    private LdBitListener ldBitListener = new LdBitListener() {
        @Override
        public void complete(int status, String msg, LdBitEntry data) {
            // Other statuses leave the last shown balance in place.
            if (status == 0) {
                ldBit_number.setText(data.getLdBitNumber() + "");
            }
        }
    };
}
