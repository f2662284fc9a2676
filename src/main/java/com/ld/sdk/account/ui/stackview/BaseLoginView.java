/*
 * Hosts the login tabs. A ViewPager flips between the login pages, and each tab header has a text
 * and an underline. The layout and the page order both depend on LdReportDataMgr.isAdServing().
 * When it is true, the order is fast, phone, password, and a fast tab is shown. Otherwise it is
 * password, then phone. Tab clicks arrive in onClick, which finds the target page's index by type
 * and restyles all three headers through updateTabStyle. accountLogin, setView and blankClick act
 * only when the current page is the PasswordLoginView, and agreement is forwarded to whatever page
 * is current.
 */
package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.LdReportDataMgr;
import com.ld.sdk.LoginActivity;
import com.ld.sdk.account.adapter.MyPagerAdapter;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.common.util.EventReporter;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseLoginView extends BaseView implements View.OnClickListener {

    private Context context;
    //账号密码登录
    PasswordLoginView pwdLoginView;
    //手机号登陆
    private PhoneLoginPage phoneLoginView;
    /**
     * Page list in ViewPager order. It is built once in initView and passed to MyPagerAdapter, so
     * a pager index is also an index into this list.
     */
    private List<BaseView> loginViews = new ArrayList<>();

    //登录tab：快速，账号，手机
    private TextView fastLoginTv;
    /**
     * fastLoginTv and fastLoginLine stay null unless adServing is true; updateTabStyle returns
     * early on a null text view.
     */
    private TextView pwdLoginTv;
    private TextView phoneLoginTv;
    private View fastLoginLine;
    private View pwdLoginLine;
    private View phoneLoginLine;
    private ViewPager viewPager;

    /**
     * Cached in initView. It picks the page order, which tab is selected first, and the text-size
     * dimens in updateTabStyle.
     */
    private boolean adServing;

    public BaseLoginView(Activity activity, View.OnClickListener listener) {
        super(activity,
                LdReportDataMgr.getInstance().isAdServing() ? "ld_base_login_report_layout" : "ld_base_login_layout");
        initView(activity, listener);
    }

    @Override
    public void agreement() {
        super.agreement();
        // Forwards to whichever page the pager is showing, so only that page's agreement hook
        // runs.
        getCurrentView().agreement();
    }

    /**
     * 执行登录
     */
    public void accountLogin(LoginActivity activity) {
        if (getCurrentView() instanceof PasswordLoginView) {
            ((PasswordLoginView) getCurrentView()).login(activity);
        }
    }

    public void setView(String username) {
        if (getCurrentView() instanceof PasswordLoginView) {
            ((PasswordLoginView) getCurrentView()).prefillUsername(username);
        }
    }

    public void blankClick() {
        if (getCurrentView() instanceof PasswordLoginView) {
            // pwdLoginView is the only PasswordLoginView in loginViews, so this is the same object
            // the check above found.
            pwdLoginView.toggleAccountList(true);
        }
    }

    /**
     * 初始化view
     */
    public void initView(Activity activity, View.OnClickListener listener) {
        adServing = LdReportDataMgr.getInstance().isAdServing();
        this.context = activity;

        // Both pages are built in both modes; only their order in loginViews differs.
        pwdLoginView = new PasswordLoginView(activity, listener);
        phoneLoginView = new PhoneLoginPage(activity, listener);

        EventReporter.report(80010, "display");

        View pwdLoginLayout = ResourceUtil.findView(activity, "pwd_login_layout", contentView);
        pwdLoginTv = (TextView) ResourceUtil.findView(activity, "pwd_login_tv", contentView);
        pwdLoginLine = ResourceUtil.findView(activity, "pwd_login_line", contentView);
        View phoneLoginLayout = ResourceUtil.findView(activity, "phone_login_layout", contentView);
        phoneLoginTv = (TextView) ResourceUtil.findView(activity, "phone_login_tv", contentView);
        phoneLoginLine = ResourceUtil.findView(activity, "phone_login_line", contentView);
        pwdLoginLayout.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);

        if (adServing) {
            View fastLoginLayout = ResourceUtil.findView(activity, "fast_login_layout", contentView);
            fastLoginLayout.setVisibility(View.VISIBLE);
            fastLoginLayout.setOnClickListener(this);
            fastLoginTv = (TextView) ResourceUtil.findView(activity, "fast_login_tv", contentView);
            fastLoginLine = ResourceUtil.findView(activity, "fast_login_line", contentView);

            // In adServing mode the fast page is index 0, so it is what the pager shows first.
            loginViews.add(new FastLoginView(activity, listener));
            loginViews.add(phoneLoginView);
            loginViews.add(pwdLoginView);

            updateTabStyle(adServing, fastLoginTv, fastLoginLine);
        } else {
            loginViews.add(pwdLoginView);
            loginViews.add(phoneLoginView);
        }

        //登录界面切换
        viewPager = (ViewPager) ResourceUtil.findView(activity, "view_pager", contentView);
        // The pager starts on index 0. That is the fast page when adServing is true, and the
        // password page otherwise.
        viewPager.setAdapter(new MyPagerAdapter(loginViews));
        viewPager.setCurrentItem(0);
        // With adServing false the password tab is selected. With adServing true it is unselected,
        // and the fast tab selected earlier stays highlighted.
        updateTabStyle(!adServing, pwdLoginTv, pwdLoginLine);
        updateTabStyle(false, phoneLoginTv, phoneLoginLine);

        //联系客服
        setContactService(activity);

        // Clicks on the blank area of the container go to BaseLoginClickListener, which receives
        // this view.
        contentView.setOnClickListener(new BaseLoginClickListener(this));

        // In adServing mode, if any saved accounts exist, the pager jumps to the password page.
        // The false argument turns off the scroll animation, and the tabs are restyled to match.
        if (adServing) {
            List<PublicUserInfo> oldUsers = AccountFileSystem.getInstance().getUserAccountList(context);
            if (oldUsers != null && !oldUsers.isEmpty()) {
                for (int i = 0; i < loginViews.size(); i++) {
                    if (loginViews.get(i) instanceof PasswordLoginView) {
                        viewPager.setCurrentItem(i, false);
                        updateTabStyle(false, fastLoginTv, fastLoginLine);
                        updateTabStyle(true, pwdLoginTv, pwdLoginLine);
                        updateTabStyle(false, phoneLoginTv, phoneLoginLine);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The fast and password checks are separate if statements. Each compares against a
        // different resource id, so at most one block runs per click. A tab that is already
        // current causes no page change and no restyle.
        if (v.getId() == ResourceUtil.getResourceId(this.context, "id", "fast_login_layout")) {
            // The fast tab only has this listener in adServing mode, so a FastLoginView is in the
            // list whenever this branch is reached.
            if (!(loginViews.get(viewPager.getCurrentItem()) instanceof FastLoginView)) {
                for (int i = 0; i < loginViews.size(); i++) {
                    if (loginViews.get(i) instanceof FastLoginView) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                updateTabStyle(true, fastLoginTv, fastLoginLine);
                updateTabStyle(false, pwdLoginTv, pwdLoginLine);
                updateTabStyle(false, phoneLoginTv, phoneLoginLine);
            }
        }
        if (v.getId() == ResourceUtil.getResourceId(this.context, "id", "pwd_login_layout")) {
            if (!(loginViews.get(viewPager.getCurrentItem()) instanceof PasswordLoginView)) {
                for (int i = 0; i < loginViews.size(); i++) {
                    if (loginViews.get(i) instanceof PasswordLoginView) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                updateTabStyle(false, fastLoginTv, fastLoginLine);
                updateTabStyle(true, pwdLoginTv, pwdLoginLine);
                updateTabStyle(false, phoneLoginTv, phoneLoginLine);
            }
        } else if (v.getId() == ResourceUtil.getResourceId(this.context, "id", "phone_login_layout")) {
            if (!(loginViews.get(viewPager.getCurrentItem()) instanceof PhoneLoginPage)) {
                for (int i = 0; i < loginViews.size(); i++) {
                    if (loginViews.get(i) instanceof PhoneLoginPage) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                updateTabStyle(false, fastLoginTv, fastLoginLine);
                updateTabStyle(false, pwdLoginTv, pwdLoginLine);
                updateTabStyle(true, phoneLoginTv, phoneLoginLine);
            }
        }
    }

    /**
     * The bold fake text is applied in both states. Selected: black text, visible underline,
     * larger dimen. Unselected: 50%-alpha black, default typeface, 2px top padding, hidden
     * underline. Sizes come from named dimens. For example, with adServing false on a 240-dpi
     * screen, selected uses "ld_sp_13" and unselected uses "ld_sp_10". Above 240 dpi the same case
     * gives "ld_sp_16" and "ld_sp_13".
     */
    private void updateTabStyle(boolean isSelect, TextView mTv, View mLine) {
        if (mTv == null) {
            return;
        }
        mTv.getPaint().setFakeBoldText(true);
        if (isSelect) {
            mTv.setTextColor(Color.parseColor("#000000"));
            String size = adServing ? "ld_sp_18" : "ld_sp_16";
            size = getDensityDpi() <= 240 ? (adServing ? "ld_sp_16" : "ld_sp_13") : size;
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(ResourceUtil.getResourceId(this.context, "dimen", size)));
            mTv.setPadding(0, 0, 0, 0);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mTv.setTextColor(Color.parseColor("#80000000"));
            String size = adServing ? "ld_sp_14" : "ld_sp_13";
            size = getDensityDpi() <= 240 ? (adServing ? "ld_sp_11" : "ld_sp_10") : size;
            mTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(ResourceUtil.getResourceId(this.context, "dimen", size)));
            mTv.setTypeface(Typeface.DEFAULT);
            mTv.setPadding(0, 2, 0, 0);
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The Activity cast holds because initView stores the constructor's Activity in context. The
     * density is re-read on every call instead of being cached.
     */
    private int getDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    final BaseView getCurrentView() {
        // Valid only after initView has filled loginViews and set up the pager.
        return loginViews.get(viewPager.getCurrentItem());
    }
}
