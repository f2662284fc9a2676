/*
 * Hosts a two-page login dialog in a ViewPager, with account login at index 0 and phone login at
 * index 1, switched by swiping or by two tab views. Both pages share one click listener that reads
 * account, password, auto flag, phone and code from both pages into a single click-login action,
 * so the receiver gets every field whichever page fired. The page index and phone text can be set
 * before the view exists and are applied when setupView builds the pages and the pager.
 * Verification-code and phone-register results are forwarded to the phone page, and allowLogin
 * checks the agreement on the page now shown.
 */
package com.cyvilin.view.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.view.adapter.HigherFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 登陆窗口管理
 */
public class LoginSwitchDialogFragment extends BaseLoginDialogFragment implements View.OnClickListener {
    /**
     * The order matters: the casts throughout this class assume index 0 is LoginByAccountFragment
     * and index 1 is LoginByPhoneFragment.
     */
    private List<WithinFragment> fragments;
    private static LoginSwitchDialogFragment instance;

    private ViewPager mViewPager;
    private LoginPageAdapter mAdapter;
    private LinearLayout tabPhone;
    private LinearLayout tabAccount;

    private String phoneText;
    /**
     * Last page requested or selected; the page-change listener keeps it in step with swipes.
     */
    private int pageIndex;

    public static LoginSwitchDialogFragment getInstance() {
        if (instance == null) {
            instance = new LoginSwitchDialogFragment();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    @Override
    protected String getContentLayout() {
        return getSDKTheme().loginSwitchContentLayout();
    }

    @Override
    protected void setupView(View view) {
        // Views are looked up before initFragment and initViewPager run, because the pager setup
        // needs both mViewPager and the fragment list.
        mViewPager = (ViewPager) view.findViewById(loadId("vp_login_viewpager"));
        tabAccount = (LinearLayout) view.findViewById(loadId("ll_login_tab_account"));
        tabAccount.setOnClickListener(this);
        tabPhone = (LinearLayout) view.findViewById(loadId("ll_login_tab_phone"));
        tabPhone.setOnClickListener(this);
        // Pins the register pattern to 100; the override below ignores any other value anyway.
        setDefaultRegPattern(100);
        initFragment();
        initViewPager();
    }

    private void initFragment() {
        DialogInterface.OnClickListener loginClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                // Both pages are read on every click, so page 1 must exist even when the account
                // page fires.
                LoginByAccountFragment accountFragment = (LoginByAccountFragment) fragments.get(0);
                if (accountFragment != null) {
                    bundle.putString("ActionCode.Argument.account", accountFragment.getAccountText());
                    bundle.putString("ActionCode.Argument.password", accountFragment.getPasswordText());
                    bundle.putBoolean("ActionCode.Argument.state", accountFragment.isAuto());
                }
                LoginByPhoneFragment regPhoneFragment = (LoginByPhoneFragment) fragments.get(1);
                if (regPhoneFragment != null) {
                    bundle.putString("ActionCode.Argument.phone", regPhoneFragment.getPhone());
                    bundle.putString("ActionCode.Argument.code", regPhoneFragment.getCode());
                }
                // which is whatever the calling page passes; the phone page passes 1.
                bundle.putInt("ActionCode.Argument.data", which);
                sendAction(ActionCode.ACTION_CLICK_LOGIN_BUTTON, bundle);
            }
        };

        fragments = new ArrayList<>();

        LoginByAccountFragment accountFragment = new LoginByAccountFragment(this);
        accountFragment.setAccountText(accountText);
        accountFragment.setPasswordText(passwordText);
        accountFragment.setAuto(isAuto);
        accountFragment.setList(mAccountList);
        accountFragment.setCanRegister(canRegister);
        accountFragment.setLoginClickListener(loginClickListener);

        LoginByPhoneFragment phoneFragment = new LoginByPhoneFragment(this);
        phoneFragment.setPhone(phoneText);
        phoneFragment.setLoginClickListener(loginClickListener);

        fragments.add(0, accountFragment);
        fragments.add(1, phoneFragment);
    }

    private void initViewPager() {
        mAdapter = new LoginPageAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        LoginPageChangeListener listener = new LoginPageChangeListener();
        mViewPager.addOnPageChangeListener(listener);
        // Applies an index stored earlier by setPageIndex, with no animation.
        setPageIndex(pageIndex);
    }

    /**
     * Before setupView this only stores the index; afterwards it also moves the pager there
     * without a scroll animation.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(pageIndex, false);
        }
    }

    public void setPhoneText(String phoneText) {
        // Null is ignored, so an earlier number is kept. The value only reaches the phone page
        // when initFragment runs, so later calls do not change a page that is already built.
        if (phoneText == null) {
            return;
        }
        this.phoneText = phoneText;
    }

    @Override
    public void setDefaultRegPattern(int pattern) {
        // 此页面固定使用同一注册模式，忽略传入值
        super.setDefaultRegPattern(100);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first. Then the tabs switch pages, and when the page actually
        // changes this fires onPageSelected, which recolors the tabs.
        super.onClick(v);
        if (v == tabPhone) {
            setPageIndex(1);
        } else if (v == tabAccount) {
            setPageIndex(0);
        }
    }

    @Override
    public void notifyDataChanged(int actionId, Object obj) {
        // The base dialog sees every result first; only the two phone-flow actions are then passed
        // on to page 1.
        super.notifyDataChanged(actionId, obj);
        switch (actionId) {
            case ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE:
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE:
                fragments.get(1).notifyDataChanged(actionId, obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean allowLogin() {
        if (fragments != null) {
            // Uses the pager's current item, so the agreement checked is the one on the visible
            // page; any other index falls back to the base rule.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    return ((LoginByAccountFragment) fragments.get(0)).isCheckedAgreement();
                case 1:
                    return ((LoginByPhoneFragment) fragments.get(1)).isCheckedAgreement();
                default:
                    break;
            }
        }
        return super.allowLogin();
    }

    private class LoginPageAdapter extends HigherFragmentPagerAdapter {

        /**
         * The same list instance as the outer field, so getItem returns the very pages built in
         * initFragment.
         */
        private List<WithinFragment> fragments;

        public LoginPageAdapter(FragmentManager fm, List<WithinFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Returns zero when no list was given, so the pager then shows no pages.
            return fragments == null ? 0 : fragments.size();
        }
    }

    private class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Stored first, so pageIndex follows swipes as well as tab clicks.
            LoginSwitchDialogFragment.this.pageIndex = position;
            TextView tvTag, tvTitle;
            View viewLine, titleLine;
            // tvTag and viewLine belong to the tab being deselected, and tvTitle and titleLine to
            // the tab being selected. Each tab must hold its label TextView at child 0 and an
            // underline view at child 1.
            if (position == 0) {
                tvTag = (TextView) tabPhone.getChildAt(0);
                viewLine = tabPhone.getChildAt(1);
                tvTitle = (TextView) tabAccount.getChildAt(0);
                titleLine = tabAccount.getChildAt(1);
            } else {
                ((LoginByAccountFragment) fragments.get(0)).onFragmentHide();
                tvTag = (TextView) tabAccount.getChildAt(0);
                viewLine = tabAccount.getChildAt(1);
                tvTitle = (TextView) tabPhone.getChildAt(0);
                titleLine = tabPhone.getChildAt(1);
            }

            // 重置之前的
            tvTag.setTextColor(getActivity().getResources().getColor(loadColor("fs_default_text_color")));
            viewLine.setBackgroundColor(getActivity().getResources().getColor(loadColor("fs_theme_disable_color")));
            int theme;
            // The account page's active tab uses the default theme color, and the phone page's
            // uses the cool theme color.
            if (position == 0) {
                theme = loadColor("fs_theme_default_color");
            } else {
                theme = loadColor("fs_theme_cool_color");
            }
            // 设置当前页的主题颜色
            tvTitle.setTextColor(getActivity().getResources().getColor(theme));
            titleLine.setBackgroundColor(getActivity().getResources().getColor(theme));
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

}
