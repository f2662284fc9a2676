/*
 * Shows the screen that follows account creation: it displays the saved account and offers
 * start-game and bind-phone actions. The constructor inflates the "ld_account_complete" layout and
 * wires its controls. The bind-phone button goes to the caller's shared listener. The start button
 * goes to an AgreementClickListener that holds this view, and the "no toast" text goes to a
 * NoToastListener. The label that showSavedAccount writes on the start button is the same text
 * handleStartGame later reads to choose its branch, so the button text is the state the two
 * methods share.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.CountdownHelper;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

public class AccountCompleteView extends BaseView {

    private TextView usernameView;
    private TextView passwordView;
    private Button startGameButton;
    /**
     * Package-private; handleStartGame reads whether it is checked before starting the game.
     */
    CheckBox noToastCheckBox;

    /**
     * Kept so handleStartGame can send its synthetic click through the same listener the
     * constructor received.
     */
    private View.OnClickListener listener;

    public AccountCompleteView(Activity activity, View.OnClickListener listener) {
        super(activity, "ld_account_complete");
        this.listener = listener;
        initViews(activity, listener);
    }

    private void initViews(Activity activity, View.OnClickListener listener) {
        Button bindPhoneButton = (Button) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "account_bind_phone"));
        // The shared listener tells senders apart by tag, so this number must match what that
        // listener expects.
        bindPhoneButton.setTag(26);
        bindPhoneButton.setOnClickListener(listener);
        usernameView = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "login_account_username"));
        passwordView = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "login_account_password"));
        startGameButton = (Button) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "account_start_game"));

        startGameButton.setOnClickListener(new AgreementClickListener(this, activity));

        noToastCheckBox = (CheckBox) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "account_no_toast"));
        TextView noToastView = (TextView) contentView.findViewById(
                ResourceUtil.getResourceId(activity, "id", "account_no_toast_chick"));
        noToastView.setOnClickListener(new NoToastListener(this));
    }

    /**
     * Chooses a path from the start button's current label. If the label is one of the two texts
     * showSavedAccount sets, a throwaway View tagged 80 is clicked through the shared listener.
     * Any other label, such as the layout's own text, starts the game directly.
     */
    void handleStartGame(Activity activity, View v) {
        if (((Button) v).getText().toString().equals("登录游戏")
                || ((Button) v).getText().toString().equals("继续游戏")) {
            View view = new View(activity);
            view.setTag(80);
            view.setOnClickListener(listener);
            view.performClick();
        } else {
            Session s = AccountManager.getInstance().getCurSession2();
            // This only ever sets hideBindPhone to 1; an unchecked box leaves the session's
            // existing value unchanged.
            if (noToastCheckBox.isChecked()) {
                s.hideBindPhone = 1;
            }
            CountdownHelper.startGame(activity, null);
        }
    }

    /**
     * Does nothing if no user can be auto-loaded or the text views were not found. The start
     * button's text is set here and is later read by handleStartGame.
     */
    public void showSavedAccount(Context context, int viewId) {
        Session session = AccountFileSystem.getInstance().autoLoadUser(context);
        if (session == null || usernameView == null || passwordView == null) {
            return;
        }
        usernameView.setText("账号：" + session.userName);
        if (viewId == ResourceUtil.getResourceId(context, "id", "id_show_password")) {
            // Passwords longer than 20 characters are shown as a fixed six asterisks instead of in
            // plain text.
            if (session.password != null && session.password.length() > 20) {
                passwordView.setText("密码：******");
            } else {
                passwordView.setText("密码：" + session.password);
            }
            startGameButton.setText("登录游戏");
        } else {
            startGameButton.setText("继续游戏");
            StringBuilder password = new StringBuilder();
            password.append("密码：");
            // With the other viewId, one asterisk is shown per password character. For example,
            // "abc123" gives "密码：******", and a null password falls back to 7 asterisks.
            int passLen = (session.password == null) ? 7 : session.password.length();
            for (int i = 0; i < passLen; ++i) {
                password.append("*");
            }
            passwordView.setText(password.toString());
        }
    }
}
