/*
 * Real-name verification page. If the current session already holds a real name, it shows the
 * decoded name and the card number masked, locks both fields and hides the submit button.
 * Otherwise, with a session, submitting sends the trimmed name and card through AccountMgr. The
 * result message is shown as a toast, and the caller's listener is told to go back when the
 * session's name matches the one submitted.
 */
package com.ld.sdk.account.ui.accountview;

import com.ld.sdk.UserCenterPopupWindow;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

import java.net.URLDecoder;

public class VerifyIdCardView extends BaseAccountView {

    /**
     * Called with the submit button, tagged OPERATE_JUMP_ACCOUNT_BACK, once verification is
     * confirmed.
     */
    android.view.View.OnClickListener clickListener;
    EditText verify_name, verify_id_card;

    public VerifyIdCardView(Context context, android.view.View.OnClickListener listener) {
        super(context);
        clickListener = listener;
        initView(context);
    }

    @Override
    public String getTitle() {
        return "实名认证";
    }

    @Override
    public void resetView() {

    }

    public void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(getResources().getIdentifier(
                "ld_account_verify_id_card", "layout", context.getPackageName()), this);

        verify_name = (EditText) view.findViewById(getResources().getIdentifier(
                "verify_name", "id", context.getPackageName()));
        verify_id_card = (EditText) view.findViewById(getResources().getIdentifier(
                "verify_id_card", "id", context.getPackageName()));
        final Button submitBtn = (Button) view.findViewById(getResources().getIdentifier(
                "submit_verify_btn", "id", context.getPackageName()));


        // Captured once, so the match check in the callback reads realName from this same session
        // object.
        final Session session = AccountManager.getInstance().getCurSession2();
        if (session != null && session.realName != null && !session.realName.equals("")) {
            // The stored name is URL-encoded, so it is decoded before masking.
            String name = URLDecoder.decode(session.realName);
            String id_card = session.cardId;
            // 已实名认证：名字除首字外脱敏，身份证隐藏中间位数
            replaceSymbol(verify_name, name, 1, name.length());
            // Keeps the first 3 and last 4 characters of the card number; an 18-character number
            // shows 3 characters, 11 stars and 4 characters.
            replaceSymbol(verify_id_card, id_card, 3, id_card.length() - 4);
            submitBtn.setVisibility(GONE);
        } else {
            // Without a session, only a toast is shown and the button keeps its layout visibility
            // with no click listener.
            if (session != null) {
                submitBtn.setVisibility(VISIBLE);
                submitBtn.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        final AccountInfo accountInfo = new AccountInfo();
                        // Name and card are trimmed but otherwise unchecked; an empty value still
                        // goes to the server.
                        accountInfo.realName = verify_name.getText().toString().trim();
                        accountInfo.card = verify_id_card.getText().toString().trim();
                        AccountMgr.getInstance().verifyIdCard(accountInfo, new RequestListener() {
                            @Override
                            public void callback(int code, String message) {
                                LdToastUitl.ToastMessage(context, message);
                                // The session holds the name only once the server accepted it;
                                // 13000 then takes the page back.
                                if (accountInfo.realName.equals(session.realName)) {
                                    submitBtn.setTag(UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_BACK);
                                    clickListener.onClick(submitBtn);
                                }
                            }
                        });
                    }
                });
            } else {
                LdToastUitl.ToastMessage(context, "登录信息异常");
            }
        }

    }

    /**
     * Stars replace characters start to end-1, one star per character. For the name "ABC" with
     * start 1 and end 3, "BC" becomes "**", giving "A**". The field is then greyed and locked.
     */
    private void replaceSymbol(EditText editText, String str, int start, int end) {
        try {
            StringBuilder stringBuffer = new StringBuilder();
            for (int i = start; i < end; i++) {
                stringBuffer.append("*");
            }
            // String.replace changes every occurrence of this substring in str, not only the one
            // at start.
            String symbol = str.substring(start, end);

            // 将本来的字符替换为*
            String tempstr = str.replace(symbol, stringBuffer.toString());
            editText.setText(tempstr);
            editText.setTextColor(Color.parseColor("#a2a2a2"));
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }catch (Exception e){
            // If the range is out of bounds or str is null, the raw value is shown and the field
            // stays editable and uncoloured.
            editText.setText(str);
        }
    }

}
