/*
 * Builds the account and password login form shown inside a delegate container. Setters called
 * before the view exists only store values in fields; getContentView then copies those fields into
 * the views, and afterwards the getters prefer the live view contents, so state survives either
 * order. Pressing login validates the input and the agreement box, then hands off to the listener
 * given by setLoginClickListener. The more button toggles a popup list of saved accounts, and
 * picking a row fills both fields. The fields pop and isShow are shared by clickLoginMore,
 * closePopWindow and the adapter's row clicks.
 */
package com.cyvilin.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyvilin.common.Log;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.widget.AgreementView;

import java.util.List;

/**
 * Description :账号登录
 */
@SuppressLint("ValidFragment")
public class LoginByAccountFragment extends WithinFragment implements View.OnClickListener {

    private Button btnLogin;
    private List<AccountCache> mLoginInfoList;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;

    private EditText etAccount;
    private View tvCustomer;
    private EditText etPassword;
    private ImageView ivDeleteAccount;
    private ImageView ivDeletePassword;
    private TextView tvForgetPassword;
    private CheckBox cbAutoLogin;
    private AgreementView agreementView;
    private CheckBox cbShowPassWord;
    private PopupWindow pop;
    private View mLayout;
    private View ivLoginMore;
    private String mAccountText;
    private String mPasswordText;
    /**
     * Defaults to checked; once the checkbox exists, isAuto() reads the checkbox instead of this
     * field.
     */
    private boolean isAuto = true;
    /**
     * When false, getContentView hides the forget-password area and unchecks the show-password
     * box. It only takes effect if set before the view is built.
     */
    private boolean canRegister = true;
    private android.content.DialogInterface.OnClickListener loginClickListener;
    
    /**
     * True only while pop is on screen. pop can exist but be hidden, and clickLoginMore uses this
     * flag to choose between showing and dismissing it.
     */
    private boolean isShow = false;

    public LoginByAccountFragment(IActionContainer delegate) {
        super(delegate);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().loginByAccountLayout()), container, false);
        etAccount = (EditText)view.findViewById(loadId("et_login_account"));
        etPassword = (EditText)view.findViewById(loadId("et_login_password"));
        btnLogin = (Button)view.findViewById(loadId("btn_account_login_log"));
        btnLogin.setOnClickListener(this);
        ivLoginMore = view.findViewById(loadId("rl_account_login_more"));
        ivLoginMore.setOnClickListener(this);
        tvForgetPassword = (TextView)view.findViewById(loadId("tv_login_forget_password"));
        tvForgetPassword.setOnClickListener(this);
        agreementView = (AgreementView)view.findViewById(loadId("av_agreement"));
        cbAutoLogin = (CheckBox)view.findViewById(loadId("cb_autologin"));
        tvCustomer = view.findViewById(loadId("tv_login_customer"));
        tvCustomer.setOnClickListener(this);
        mLayout = view.findViewById(loadId("rl_account_layout"));
        // Applies values given to the setters before the view existed; when they were never set,
        // setText with null leaves the field empty.
        etAccount.setText(mAccountText);
        etPassword.setText(mPasswordText);
        if (cbAutoLogin != null) {
            cbAutoLogin.setChecked(isAuto);
        }

        if (agreementView != null) {
            agreementView.setActionListener(actionListener, this);
        }

        ivDeleteAccount = (ImageView)view.findViewById(loadId("iv_login_del_account"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = (ImageView)view.findViewById(loadId("iv_login_del_password"));
        ivDeletePassword.setOnClickListener(this);
        // Any focus change closes the saved-account popup. The clear icon appears only when the
        // field gains focus while already holding text, and it is hidden when focus is lost;
        // typing alone does not change it.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = etAccount.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (account != null && !account.equals("")) {
                        ivDeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivDeleteAccount.setVisibility(View.GONE);
                }
            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = etPassword.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        ivDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivDeletePassword.setVisibility(View.GONE);
                }
            }
        });
        cbShowPassWord = (CheckBox)view.findViewById(loadId("cb_cbox_showpwd"));
        cbShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // With saved accounts the forget-password area is hidden. Otherwise, a show-password box
        // already checked by the layout unmasks the field, since its listener only fires on later
        // changes.
        if (mLoginInfoList != null && mLoginInfoList.size() >= 1) {
            View layout = view.findViewById(loadId("rl_forget_password_layout"));
            layout.setVisibility(View.INVISIBLE);
        } else {
            if (cbShowPassWord.isChecked()) {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
        // Runs after the block above, so it hides the area even when no accounts are saved.
        // Unchecking a checked box fires its listener, which masks the password.
        if (!canRegister) {
            cbShowPassWord.setChecked(false);
            View layout = view.findViewById(loadId("rl_forget_password_layout"));
            layout.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    /** 设置列表账号列表,用于下拉更多账号展示
     * @param loginInfoList 账号列表
     */
    public void setList(List<AccountCache> loginInfoList) {
        this.mLoginInfoList = loginInfoList;
    }
    public void setAccountText(String accountText) {
        // A null value is ignored and keeps the earlier text; the view is only updated once it
        // exists.
        if (accountText == null) {
            return;
        }
        this.mAccountText = accountText;
        if (etAccount != null) {
            etAccount.setText(mAccountText);
        }
    }
    /** 返回登录账号
     * @return AccountText
     */
    public String getAccountText() {
        // Once the view exists, its current text wins over the stored value and refreshes it.
        if (etAccount != null) {
            mAccountText = etAccount.getText().toString();
        }
        return mAccountText;
    }

    public void setPasswordText(String passwordText) {
        // Same rules as setAccountText: null is ignored, and the field is updated only when
        // present.
        if (passwordText == null) {
            return;
        }
        this.mPasswordText = passwordText;
        if (etPassword != null) {
            etPassword.setText(mPasswordText);
        }
    }
    /** 返回登录密码
     * @return PasswordText
     */
    public String getPasswordText() {
        if (etPassword != null) {
            mPasswordText = etPassword.getText().toString();
        }
        return mPasswordText;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
        if (cbAutoLogin != null) {
            cbAutoLogin.setChecked(isAuto);
        }
    }
    /** 获取自动登录状态
     * @return isAuto  自动登录true 反之为false
     */
    public boolean isAuto() {
        // Reads the checkbox when present, so the stored field follows the user's current choice.
        if (cbAutoLogin != null) {
            isAuto = cbAutoLogin.isChecked();
        }
        return isAuto;
    }
    /** 设置是否允许注册，不允许时隐藏忘记密码区域
     * @param canRegister true   false
     */
    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }
    /** 设置登录按钮监听
     * @param mLoginClickListener 登录按钮监听
     */
    public void setLoginClickListener(android.content.DialogInterface.OnClickListener mLoginClickListener) {
        this.loginClickListener = mLoginClickListener;
    }
    @Override
    public void onClick(View v) {
        // Reads the current field text, closes the popup and validates. The listener is called
        // only when validation passes and a listener is set, with this fragment's dialog and 0 as
        // the button.
        if (v == btnLogin) {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            closePopWindow();
            if (checkLoginInputText(account, password) && loginClickListener != null) {
                loginClickListener.onClick(getDialog(), 0);
            }
        } else if (v == ivLoginMore) {
            clickLoginMore();
        } 
        else if (v == tvForgetPassword) {
            this.sendAction(ActionCode.ACTION_SHOW_FIND_PASSWORD_DIALOG, null);
        } 
        else if (v == ivDeleteAccount) {
            etAccount.setText("");
            etPassword.setText("");
            ivDeleteAccount.setVisibility(View.GONE);
        } 
        else if (v == ivDeletePassword) {
            etPassword.setText("");
            ivDeletePassword.setVisibility(View.GONE);
        }  else if (v == tvCustomer) {
            //跳转客服页面
            sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);
        } else {
            Log.i ("handleAction default");
        }
    }
    //点击更多
    private void clickLoginMore() {
        // Nothing to show without saved accounts, so the popup is never built for an empty or null
        // list.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
            return;
        }
        // The popup is built lazily at the width of the account row. The list view and adapter are
        // made only once; after closePopWindow drops pop to null, the next click builds a new
        // popup around the same list view.
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(getActivity());
                mListView.setAdapter(mAdapter);
            }
            pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else if (isShow) {
            pop.dismiss();
            isShow = false;
        } else if (!isShow) {
            pop.showAsDropDown(mLayout);
            isShow = true;
        }
    }
    /** 校验登录账号
     * @param account   账号
     * @param password  密码
     * @return true or false
     */
    public boolean checkLoginInputText(String account, String password) {
        // Account length must be 6 to 20 inclusive, so 5 characters fail and 20 pass. The password
        // needs at least 6 characters and has no upper limit. The limits are also formatted into
        // the toast text.
        if (account == null || account.length() < 6 || account.length() > 20) {
            ToastUtils.toastShow(getActivity(),
                    String.format(getString("fs_acount_check"), 6, 20));
            return false;
        }
        if (password == null || password.length() < 6) {
            ToastUtils.toastShow(getActivity(),
                    String.format(getString("fs_password_null"), 6));
            return false;
        }
        // Checked last, so the agreement tip only shows once the account and password are
        // acceptable.
        if (!isCheckedAgreement()) {
            return false;
        }
        return true;
    }
    /** 判断使用协议是否点击
     * @return true or false
     */
    public boolean isCheckedAgreement() {
        // A layout without the agreement view counts as agreed.
        if (agreementView == null) {
            return true;
        }
        if (!agreementView.isChecked()) {
            agreementView.showUncheckTip();
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Closes the popup before the fragment goes away so it is not left on screen.
        onFragmentHide();
        super.dismiss();
    }

    /**
     * Acts only while the popup is shown, and drops it to null so the next more click builds a
     * fresh one.
     */
    private void closePopWindow(){
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    @Override
    public void onFragmentHide() {
        closePopWindow();
    }

    /**
     * Lists mLoginInfoList in the popup. getCount relies on clickLoginMore having checked that the
     * list is non-null before creating this adapter.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private  LayoutInflater mInflater;
        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return mLoginInfoList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as finals so the row's click listener fills in this row's account and
            // password.
            final String name = mLoginInfoList.get(position).uname;
            final String password = mLoginInfoList.get(position).password;
            Holder holder;
            // Inflates and looks up child views only for a new row; recycled rows reuse the Holder
            // kept in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(loadLayout(getSDKTheme().loginHistoryAccountItemLayout()), null);
                holder = new Holder();
                holder.view = (TextView)convertView.findViewById(loadId("tv_history_account"));
                holder.image = (ImageView)convertView.findViewById(loadId("iv_account_is_select"));
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }

            if (holder != null) {
                final Holder h = holder;
                // Both the row and its child views take the position as their view id.
                convertView.setId(position);
                h.setId(position);
                h.view.setText(name);
                // The check mark goes on the row whose name equals the account field text at the
                // time the row is drawn.
                if (name.equals(etAccount.getText().toString())) {
                    h.image.setVisibility(View.VISIBLE);
                } else {
                    h.image.setVisibility(View.GONE);
                }
                h.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses without clearing pop, so isShow is set false below and the
                        // next more click shows the same popup again. notifyDataSetChanged redraws
                        // the rows so the check mark follows the new account.
                        pop.dismiss();
                        etAccount.setText(name);
                        etAccount.clearFocus();
                        // Picking a saved account hides and unchecks the show-password box, so the
                        // stored password fills the field masked and without a visible toggle.
                        cbShowPassWord.setVisibility(View.INVISIBLE);
                        cbShowPassWord.setChecked(false);
                        etPassword.setText(password);
                        etPassword.clearFocus();
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;
            void setId(int id) {
                view.setId(id);
                image.setId(id);
            }
        }
    }
}
