/*
 * Left-anchored user-center dialog: a home panel with two menu grids sits beside a center area
 * that shows one page (a BaseAccountView) at a time. onClick maps an integer operate code, read
 * from the clicked view's tag, to a page getter and hands the page to pushView2Stack; back
 * navigation goes through popViewFromStack, and intentPage feeds codes in from outside by tagging
 * a throwaway view. mViewStack and mCurrentView are the shared navigation state. Orientation, read
 * once at construction, changes both paths: landscape clears the stack before most pushes and
 * leaves the home panel visible, while portrait swaps the home panel out for the center area.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.FunctionAdapter;
import com.ld.sdk.account.adapter.HomeMenuAdapter;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.AccountMsgView;
import com.ld.sdk.account.ui.accountview.AccountSafeView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.CouponsAccountView;
import com.ld.sdk.account.ui.accountview.CouponsDetailsView;
import com.ld.sdk.account.ui.accountview.GiftBagAccountView;
import com.ld.sdk.account.ui.accountview.LDBitChargeView;
import com.ld.sdk.account.ui.accountview.LdVipPage;
import com.ld.sdk.account.ui.accountview.ModifyPasswordView;
import com.ld.sdk.account.ui.accountview.MoneyBagView;
import com.ld.sdk.account.ui.accountview.MyGiftBagView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.PhoneModifyPwdView;
import com.ld.sdk.account.ui.accountview.PrivacyPolicyView;
import com.ld.sdk.account.ui.accountview.QQGroupPageView;
import com.ld.sdk.account.ui.accountview.UnbindPhoneView;
import com.ld.sdk.account.ui.accountview.UserAgreementView;
import com.ld.sdk.account.ui.accountview.VerifyIdCardView;
import com.ld.sdk.account.ui.accountview.WeChatPublicAccountView;
import com.ld.sdk.account.ui.accountview.WebViewPage;
import com.ld.sdk.account.ui.accountview.YunPhoneView;
import com.ld.sdk.account.ui.dialog.LogoutDialog;
import com.ld.sdk.account.ui.stackview.weight.CircleImageView;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.report.StatReporter;
import com.squareup.picasso.Picasso;

import java.util.Stack;

/**
 * 用户中心弹窗，管理各子页面的切换
 */

public class UserCenterPopupWindow extends Dialog implements View.OnClickListener {

    //-----------------------------------------外部功能操作-----------------------------------------

    public static final int OPERATE_JUMP_UPDATE_GIFT_NUMBER       = 2;     //更新我的礼包红点，外部调用
    public static final int OPERATE_JUMP_UPDATE_MSG_NUMBER        = 3;     //更新个人中心"个人消息"红点回调，外部调用
    public static final int OPERATE_JUMP_UPDATE_COUPON_NUMBER     = 4;     //更新优惠券数量，外部调用
    public static final int OPERATE_JUMP_KEFU                     = 5;     //客服，外部调用
    public static final int OPERATE_JUMP_CLOSE_POPWINDOW          = 1123;  //关闭PopWindow
    public static final int OPERATE_JUMP_UPDATE_HOT               = 55555; //更新小红点


    //-----------------------------------------个人中心各Page类型------------------------------------
    public static final int OPERATE_JUMP_ACCOUNT_PAGE             = 1000;
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE       = 2000;  //绑定手机单独弹出
    public static final int OPERATE_JUMP_ACCOUNT_CHANGE_PHONE     = 3000;  //更换手机
    public static final int OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD  = 4000;  //修改密码单独弹出
    public static final int OPERATE_JUMP_ACCOUNT_GIFT_BAG         = 5000;  //游戏礼包
    public static final int OPERATE_JUMP_ACCOUNT_ORDER            = 6000;  //游戏订单
    public static final int OPERATE_JUMP_ACCOUNT_COUPONS          = 7000;  //我的优惠券
    public static final int OPERATE_JUMP_ACCOUNT_QUIT             = 8000;  //切换账号
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD   = 9000;  //实名认证
    public static final int OPERATE_JUMP_ACCOUNT_MSG              = 10000; //有关消息
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER  = 11000; //账号管理
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_SAFE     = 11100; //账号与安全单独显示界面
    public static final int OPERATE_JUMP_ACCOUNT_BACK             = 13000; //返回
    public static final int OPERATE_JUMP_ACCOUNT_CLOSE            = 14000; //关闭，标记用户是否点击退出
    public static final int OPERATE_JUMP_SHOW_VIP_LEVEL           = 15000; //显示等级
    public static final int OPERATE_JUMP_RELOAD_DATA              = 17000; //重新加载数据
    public static final int OPERATE_JUMP_COUPON_DETAILS           = 18000; //优惠券详情
    public static final int OPERATE_JUMP_VIP_PAGE                 = 19000; //VIP页面
    public static final int OPERATE_JUMP_LDBIT_CHARGE             = 20000; //LD币充值
    public static final int OPERATE_JUMP_LDBIT_DETAILS            = 22000; //LD币明细
    public static final int OPERATE_JUMP_MY_GIFT                  = 23000; //我的礼包
    public static final int OPERATE_JUMP_WX_PUBLIC_NUMBER         = 24000;  //微信公众号
    public static final int OPERATE_JUMP_YUN_PHONE                = 25000;  //云手机

    //------------------------修改密码-------------------------
    public static final int OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD     = 12000; // 修改密码
    public static final int OPERATE_JUMP_PHONE_MODIFY_PASSWORD       = 12001; // 通过手机修改密码
    public static final int OPERATE_JUMP_PHONE_MODIFY_PASSWORD_FORCE = 12002; // 强制修改密码
    public static final int OPERATE_JUMP_USER_AGREEMENT              = 12003; // 跳转到 用户协议界面
    public static final int OPERATE_JUMP_PRIVACY_POLICY              = 12004; // 跳转到 隐私政策


    /**
     * Assigned only in setGridViewData; in the home grid, selection index 0 is messages and 1 is
     * orders, as setSelectStatus and onClick set them.
     */
    GridView msg_bill_qq_grid;
    GridView function_grid;
    HomeMenuAdapter msgBillQQGridAdapter;
    FunctionAdapter mFunctionGridAdapter;

    private CircleImageView profile_image;

    private LinearLayout tv_content;
    private TextView user_name;
    private ImageView vipImageView;
    private AccountMsgView accountMsgView;
    private GiftBagAccountView giftBagAccountView;
    private CouponsAccountView couponsAccountView;
    private UnbindPhoneView unbindPhoneView;
    private VerifyIdCardView verifyIdCardView;
    private OrdersAccountView ordersAccountView;
    private ModifyPasswordView modifyPasswordView;
    private QQGroupPageView qqGroupPageView;
    private AccountSafeView accountSafeView;
    private AccountManagerView accountManagerView;
    private WeChatPublicAccountView weChatPublicAccountView;
    private YunPhoneView yunPhoneView;

    private MoneyBagView moneyBagView;
    private LdVipPage ldVipPage;
    private LDBitChargeView ldBitChargeView;

    /**
     * The password-skip loop in popViewFromStack never removes the bottom entry, and in landscape
     * pushView2Stack empties the stack before most pushes.
     */
    private Stack<BaseAccountView> mViewStack = new Stack<>();   //记录当前发生跳转的情况(栈结构，后进先出)
    private BaseAccountView mCurrentView;                        //当前显示View

    private RelativeLayout centerView;

    /**
     * Set by the close code in onClick; once true, onBackPressed closes the dialog instead of
     * popping pages.
     */
    boolean isUserClickClose = false;
    Activity mActivity;

    /**
     * Bound to the looper of the constructing thread; it is passed into several pages and also
     * runs the delayed tab selection from setFirstPage.
     */
    private Handler mHandler = new PopupMessageHandler(this, Looper.myLooper());
    boolean isShowFlyingBall;

    /**
     * Field initializers such as isAnimationEnd = true and mHandler run before this body, wherever
     * they appear in the class. The orientation is sampled only here, so isLandscape does not
     * follow a later rotation, and loadData goes on to show the dialog.
     */
    public UserCenterPopupWindow(@NonNull Activity activity, boolean isShowFlyingBall, int firstPage) {
        super(activity, ResourceUtil.getResourceId(activity, "style", "user_center_dialog"));
        this.isShowFlyingBall = isShowFlyingBall;
        this.mActivity = activity;
        isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View view = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("ld_user_center_dialog_layout", "layout", activity.getPackageName()), null);
        loadData(activity, firstPage, view);
    }

    private boolean isLandscape;

    private void loadData(Activity activity, int isComment, View view) {
        findViews(activity, isComment, view);
        StatReporter.getInstance().reportPage(activity, "悬浮窗-主页");
    }

    /**
     * Views are found by resource name. setDialog shows the dialog before the post call, so
     * InitViewRunnable is queued on the UI thread for a view that is already attached.
     */
    private void findViews(Activity activity, int isComment, View view) {
        tv_content = (LinearLayout) ResourceUtil.findView(activity, "tv_content", view);
        centerView = (RelativeLayout) ResourceUtil.findView(activity, "centerLayout", view);
        vipImageView = (ImageView) ResourceUtil.findView(activity, "vipImageView", view);
        profile_image = (CircleImageView) ResourceUtil.findView(activity, "profile_image", view);
        msg_bill_qq_grid = (GridView) ResourceUtil.findView(activity, "msg_bill_qq_grid", view);
        function_grid = (GridView) ResourceUtil.findView(activity, "function_grid", view);
        user_name = (TextView) ResourceUtil.findView(activity, "user_name", view);
        user_name.setOnClickListener(new UserNameClickListener(this, activity));
        ResourceUtil.findView(activity, "copy_img", view).setOnClickListener(new CopyClickListener(this, activity));

        setDialog(view, activity);

        //初始化自定义view的宽高
        view.post(new InitViewRunnable(this, isComment));
    }


    /**
     * Tab selection waits 500 ms on mHandler instead of running at once.
     */
    void setFirstPage(int idx) {
        mHandler.postDelayed(new TabSelectRunnable(this, idx), 500);
    }

    /**
     * Both adapters are created together here. onClick checks only msgBillQQGridAdapter for null
     * before touching mFunctionGridAdapter, and setSelectStatus checks neither, so this must run
     * before intentPage.
     */
    void setGridViewData() {
        msgBillQQGridAdapter = new HomeMenuAdapter(mActivity);
        mFunctionGridAdapter = new FunctionAdapter(mActivity);
        msg_bill_qq_grid.setAdapter(msgBillQQGridAdapter);
        function_grid.setAdapter(mFunctionGridAdapter);
        msg_bill_qq_grid.setOnItemClickListener(new MsgBillItemClickListener(this));
        function_grid.setOnItemClickListener(new FunctionGridItemClickListener(this));
    }

    /**
     * 不检查消失动画状态，直接关闭弹窗
     */
    public void superDismiss() {
        // The dim flag is cleared on the host activity's window, not on the dialog's, and only
        // while that activity is not finishing.
        if (mActivity != null && !mActivity.isFinishing())
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // After a user close, or with no page open, the default back handling applies; otherwise
        // one page is popped, which may itself dismiss the dialog when nothing is left.
        if (isUserClickClose || mCurrentView == null) {
            super.onBackPressed();
        } else {
            popViewFromStack();
        }
    }

    /**
     * Closing is refused while isAnimationEnd is false, so repeated calls during the exit
     * animation do nothing.
     */
    @Override
    public void dismiss() {
        //消失动画没执行完前不重复关闭
        if (!isAnimationEnd) {
            return;
        }
        superDismiss();
    }

    private boolean isAnimationEnd = true;

    /**
     * Order matters: the content view is set before the window is configured, show() follows, and
     * the dismiss listener is attached last.
     */
    private void setDialog(View v, Activity context) {
        setContentView(v);
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.START);
            win.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            );
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = win.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Landscape example: a 1920x1080 screen gives 1920 / 1.777 = 1080.4, truncated to 1080
            // px wide. Portrait example: 1080 px wide gives 1080 * 8 / 10 = 864 px.
            if (screenWidth > context.getResources().getDisplayMetrics().heightPixels) {
                params.width = (int) (screenWidth / 1.777);
            } else {
                params.width = screenWidth * 8 / 10;//android:layout_width="wrap_content"还是不行，得主动设置
            }
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.START;
            params.horizontalMargin = 0F;
            win.setAttributes(params);
            win.setWindowAnimations(ResourceUtil.getResourceId(context, "style", "AnimLeft"));
        }
        // Showing here, during construction, makes isShowing() true for later pushes, because
        // pushView2Stack ignores every page while the dialog is hidden.
        show();
        setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 将View添加到堆栈中
     *
     * @param view
     */
    void pushView2Stack(BaseAccountView view) {
        if (!isShowing()) {
            return;
        }
        // The check compares instances, so it only blocks re-pushing cached pages. Getters that
        // build a new page on each call always get through.
        if (mCurrentView == view) {
            return;
        }
        //横屏特殊性，只存储当前槽一个元素,其中过滤密码修改和手机号修改等入口
        if (isLandscape && !(view instanceof ModifyPasswordView) && !(view instanceof UnbindPhoneView)
                && !(view instanceof VerifyIdCardView) && !(view instanceof PhoneModifyPwdView)) {
            mViewStack.clear();
        }

        centerView.removeAllViews();
        // The previous top loses focus before the new page is pushed and takes focus.
        if (mViewStack.size() > 0) {
            View fromView = mViewStack.peek();
            fromView.clearFocus();
        }
        view.setBackListener(clickListener);
        mViewStack.push(view);
        mCurrentView = view;
        // resetView is called on every push, including pushes of cached pages that were shown
        // before.
        mCurrentView.resetView();

        centerView.removeAllViews();
        centerView.addView(view);

        view.requestFocus();

        // In landscape tv_content stays visible beside the center area; only portrait hides it.
        if (centerView.getChildCount() >= 1) {
            if (!isLandscape) {
                centerView.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public entry point for pushing a page; it adds nothing beyond pushView2Stack.
     */
    public void expandView(BaseAccountView view) {
        pushView2Stack(view);
    }

    /**
     * 恢复上一个View，当出栈到最后一位时回到主页或关闭弹窗
     */
    View popViewFromStack() {
        //VIP页面webview返回处理,如有子页面跳转优先逐级返回该界面
        if (mCurrentView instanceof LdVipPage && ldVipPage != null && ldVipPage.isWebBack()) {
            return null;
        }

        // Leaving the phone-unbind page marks the function grid's data invalid.
        if (mCurrentView instanceof UnbindPhoneView) {
            mFunctionGridAdapter.notifyDataSetInvalidated();
        }
        //横屏优惠券详情返回优惠券列表
        if (mCurrentView instanceof CouponsDetailsView && isLandscape) {
            if (couponsAccountView == null) {
                couponsAccountView = new CouponsAccountView(mActivity, mHandler, this);
            }
            pushView2Stack(couponsAccountView);
            return mCurrentView;
        }

        //横屏我的礼包返回礼包界面
        if (mCurrentView instanceof MyGiftBagView && isLandscape) {
            giftBagAccountView = (GiftBagAccountView) getGiftBagAccountView();
            giftBagAccountView.updateMyGiftHot(this);
            pushView2Stack(giftBagAccountView);
            return mCurrentView;
        }

        //从我的礼包返回时刷新礼包界面
        if (mCurrentView instanceof MyGiftBagView && giftBagAccountView != null) {
            giftBagAccountView.updateMyGiftHot(this);
        }

        //横屏下这些界面返回后显示账号管理界面
        if ((mCurrentView instanceof AccountSafeView || mCurrentView instanceof WeChatPublicAccountView || mCurrentView instanceof YunPhoneView
                || mCurrentView instanceof UserAgreementView || mCurrentView instanceof PrivacyPolicyView) && isLandscape) {
            pushView2Stack(getAccountManagerView());
            return mCurrentView;
        }

        // Normal back: needs at least two entries and a visible dialog.
        if (mViewStack.size() > 1 && isShowing()) {
            //从Stack 弹出当前 View
            BaseAccountView fromView = mViewStack.pop();
            fromView.clearFocus();
            //获取当前stack 顶部的页面 重新添加到页面
            BaseAccountView baseAccountView = mViewStack.peek();
            int stackSize = mViewStack.size();
            //跳过修改密码页面
            for (int i = 0; i < stackSize; i++) {
                if ((baseAccountView instanceof ModifyPasswordView || baseAccountView instanceof PhoneModifyPwdView) && mViewStack.size() > 1) {
                    // 跳转上一页
                    mViewStack.remove(baseAccountView);
                    baseAccountView = mViewStack.peek();
                } else {
                    break;
                }
            }

            mCurrentView = baseAccountView;
            mCurrentView.resetView();

            centerView.removeAllViews();
            centerView.addView(baseAccountView);

            baseAccountView.requestFocus();
            return baseAccountView;
        } else {
            // Portrait with a page open returns to the home panel and empties the stack.
            // Landscape, or portrait with the home panel already showing, closes the dialog.
            if (centerView.getVisibility() == View.VISIBLE && !isLandscape) {
                mViewStack.clear();
                mCurrentView = null;
                tv_content.setVisibility(View.VISIBLE);
                centerView.setVisibility(View.GONE);
                return tv_content;
            } else {
                mCurrentView = null;
                dismiss();
            }
            return null;
        }
    }

    /**
     * 显示用户信息
     */
    void showUserInfo() {
        // Updates nothing unless a user is logged in, a session exists and the VIP view was found.
        if (AccountApiImpl.getInstance().isLogin() && AccountManager.getInstance().getCurSession2() != null && vipImageView != null) {
            Session currentSession = AccountManager.getInstance().getCurSession2();
            if (currentSession == null)
                return;

            // The avatar is loaded only for a non-empty URL, so otherwise the previous image
            // stays.
            if (currentSession.avatarUrl != null && !currentSession.avatarUrl.equals("")) {
                Picasso.with(mActivity).load(currentSession.avatarUrl).into(profile_image);
            }
            // A null or empty nickname falls back to the user name.
            String name = currentSession.nickName != null && !currentSession.nickName.equals("") ? currentSession.nickName : currentSession.userName;
            user_name.setText(name);

            if (LdReportDataMgr.getInstance().isHideVip()) {
                vipImageView.setVisibility(View.GONE);
            } else {
                try {
                    // The drawable name is built from the VIP level: level "3" gives "ld_vip3",
                    // while a null or "0" level gives "ld_vip0". Any exception from the resource
                    // lookup or drawable load hides the badge.
                    String vipLevel = "0";
                    String drawableURI = String.format("ld_vip%s", vipLevel);
                    if (currentSession.vipLevel != null && !currentSession.vipLevel.equals("0")) {
                        vipLevel = currentSession.vipLevel;
                        drawableURI = String.format("ld_vip%s", vipLevel);
                    }
                    vipImageView.setVisibility(View.VISIBLE);
                    vipImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, ResourceUtil.getResourceId(mActivity, "drawable", drawableURI)));
                } catch (Exception e) {
                    vipImageView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 这个Clicklistener为各view的返回按钮使用
     */
    private View.OnClickListener clickListener = new PopupClickListener(this);

    /**
     * 这个Clicklistener为各个tab点击使用
     */
    public void onClick(View v) {
        int operate = (int) v.getTag();
        switch (operate) {
            case OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD://修改密码
                LoginActivity.startLoginPageById(mActivity, 41);
                break;
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE: //绑定手机
                LoginActivity.startLoginPageById(mActivity, 42);
                break;
            case OPERATE_JUMP_ACCOUNT_CHANGE_PHONE: //更换绑定手机
                pushView2Stack(getUnbindPhoneView());
                break;
            case OPERATE_JUMP_ACCOUNT_ORDER: //订单
                pushView2Stack(getOrdersAccountView());
                // Selects the orders tab on the home grid and clears the function grid; both
                // actions leave the page showing the same OrdersAccountView and differ only in the
                // isLdBit flag.
                if (msgBillQQGridAdapter != null) {
                    msgBillQQGridAdapter.setSelectedIndex(1);
                    mFunctionGridAdapter.setSelectedIndex(-1);
                }
                ordersAccountView.isLdBit(false);
                break;
            case OPERATE_JUMP_LDBIT_DETAILS: //ldBit收支明细
                pushView2Stack(getOrdersAccountView());
                if (msgBillQQGridAdapter != null) {
                    msgBillQQGridAdapter.setSelectedIndex(1);
                    mFunctionGridAdapter.setSelectedIndex(-1);
                }
                ordersAccountView.isLdBit(true);
                break;
            case OPERATE_JUMP_ACCOUNT_COUPONS: //我的优惠券
                pushView2Stack(getCouponsAccountView());
                break;
            case OPERATE_JUMP_USER_AGREEMENT: {
                pushView2Stack(new UserAgreementView(mActivity, mHandler));
                break;
            }
            case OPERATE_JUMP_PRIVACY_POLICY: {
                pushView2Stack(new PrivacyPolicyView(mActivity, mHandler));
                break;
            }
            case OPERATE_JUMP_WX_PUBLIC_NUMBER://微信公众号
                pushView2Stack(getWeChatPublicAccountView());
                break;
            case OPERATE_JUMP_YUN_PHONE://云手机
                pushView2Stack(getYunPhoneView());
                break;
            case OPERATE_JUMP_ACCOUNT_GIFT_BAG: //礼包
                pushView2Stack(getGiftBagAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_QUIT: // 退出
                // Construction alone is all the logout confirmation needs here;
                // LogoutConfirmListener receives the result.
                new LogoutDialog(mActivity, new LogoutConfirmListener(this));
                break;
            case OPERATE_JUMP_VIP_PAGE://VIP页面
                pushView2Stack(getVipPage());
                break;
            case OPERATE_JUMP_LDBIT_CHARGE: //ldBit充值
                pushView2Stack(getLDBitCharge());
                break;
            case OPERATE_JUMP_MY_GIFT: //我的礼包
                pushView2Stack(getMyGiftView());
                break;
            case OPERATE_JUMP_COUPON_DETAILS: //优惠券详情
                CouponsDetailsView detailsView = getCouponDetailsView();
                // The coupon travels as a second tag keyed by a resource id, next to the operate
                // code.
                detailsView.setData((CouponItem) v.getTag(ResourceUtil.getResourceId(mActivity, "id", "coupon_details_id")));
                pushView2Stack(detailsView);
                break;
            case OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER: //账号管理
                pushView2Stack(getAccountManagerView());
                break;
            case OPERATE_JUMP_ACCOUNT_MSG: // 消息
                pushView2Stack(getMsgView());
                break;
            case OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD: //实名验证
                pushView2Stack(getVerifyIdCardView());
                break;
            case OPERATE_JUMP_ACCOUNT_BACK: // 返回
                // popViewFromStack also returns null after dismissing or after a VIP web back
                // step, so logoutPage(3) runs in those cases too.
                View view = popViewFromStack();
                if (view == null) {
                    //顶级返回界面
                    AccountApiImpl.getInstance().logoutPage(3);
                }
                break;
            // No break: after disabling the button and marking the user close, control falls
            // through to the shared dismiss.
            case OPERATE_JUMP_ACCOUNT_CLOSE: // 关闭，标识用户点击退出
                v.setEnabled(false);
                isUserClickClose = true;
            case OPERATE_JUMP_CLOSE_POPWINDOW: // 关闭
                dismiss();
                break;
            case OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD://修改密码
                pushView2Stack(getModifyPwdView());
                break;
            case OPERATE_JUMP_PHONE_MODIFY_PASSWORD: //通过手机验证修改密码
            case OPERATE_JUMP_PHONE_MODIFY_PASSWORD_FORCE://强制修改密码
                pushView2Stack(getPhoneModifyPwdView());
                // Only the forced variant clears the page's stored jump value, after the page is
                // pushed.
                if (operate == OPERATE_JUMP_PHONE_MODIFY_PASSWORD_FORCE) {
                    phoneModifyPwdView.clearModifyPwdJump();//清除跳转值
                }
                break;

            case OPERATE_JUMP_ACCOUNT_ACCOUNT_SAFE: //账号与安全单独显示界面
                pushView2Stack(getAccountSafeView());
                break;
            case OPERATE_JUMP_UPDATE_HOT:
                if (mFunctionGridAdapter != null) {
                    mFunctionGridAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * A new page is built on every call and stored, so popViewFromStack's landscape coupon branch
     * goes back to the newest list.
     */
    final BaseAccountView getCouponsAccountView() {
        couponsAccountView = new CouponsAccountView(mActivity, mHandler, this);
        return couponsAccountView;
    }

    private BaseAccountView getMoneyBagView() {
        if (moneyBagView == null) {
            moneyBagView = new MoneyBagView(mActivity, this);
        }
        return moneyBagView;
    }

    /**
     * Built once with the orientation from construction and cached from then on.
     */
    final BaseAccountView getVipPage() {
        if (ldVipPage == null) {
            ldVipPage = new LdVipPage(mActivity, mHandler, isLandscape);
        }
        return ldVipPage;
    }

    /**
     * The VIP level is read only when the page is first built; later session changes do not reach
     * the cached page.
     */
    final BaseAccountView getLDBitCharge() {
        if (ldBitChargeView == null) {
            String vipLevel = "0";
            Session currentSession = AccountManager.getInstance().getCurSession2();
            if (currentSession != null && currentSession.vipLevel != null) {
                vipLevel = currentSession.vipLevel;
            }
            ldBitChargeView = new LDBitChargeView(mActivity, vipLevel, this);
        }
        return ldBitChargeView;
    }

    final BaseAccountView getGiftBagAccountView() {
        if (giftBagAccountView == null) {
            giftBagAccountView = new GiftBagAccountView(mActivity, mHandler, this);
        }
        return giftBagAccountView;
    }

    final QQGroupPageView getQqGroupPageView() {
        if (qqGroupPageView == null) {
            qqGroupPageView = new QQGroupPageView(mActivity, mHandler);
        }
        return qqGroupPageView;
    }

    /**
     * 获取订单tab的布局视图
     *
     * @return
     */
    final BaseAccountView getOrdersAccountView() {
        // A new page is built on every call, and the field keeps it so onClick can set isLdBit on
        // the page it just pushed.
        ordersAccountView = new OrdersAccountView(mActivity, this);
        return ordersAccountView;
    }

    /**
     * 获取实名验证的布局视图
     *
     * @return 对应真实用户View
     */
    private VerifyIdCardView getVerifyIdCardView() {
        if (verifyIdCardView == null) {
            verifyIdCardView = new VerifyIdCardView(mActivity, this);
        }
        return verifyIdCardView;
    }

    /**
     * 获取 账号管理的布局视图
     *
     * @return 对应真实用户View
     */
    final AccountManagerView getAccountManagerView() {
        if (accountManagerView == null) {
            accountManagerView = new AccountManagerView(mActivity, this);
        }
        return accountManagerView;
    }

    /**
     * 获取 账号与安全的布局视图
     *
     * @return 对应真实用户View
     */
    private AccountSafeView getAccountSafeView() {
        // Not cached: every call returns a new page, so the same-instance guard in pushView2Stack
        // never blocks it.
        return new AccountSafeView(mActivity, this);
    }

    /**
     * 获取消息的布局视图
     *
     * @return 对应真实用户View
     */
    final AccountMsgView getMsgView() {
        if (accountMsgView == null) {
            accountMsgView = new AccountMsgView(mActivity, mHandler);
        }
        return accountMsgView;
    }

    private ModifyPasswordView getModifyPwdView() {
        if (modifyPasswordView == null) {
            modifyPasswordView = new ModifyPasswordView(mActivity, this);
        }
        return modifyPasswordView;
    }

    private PhoneModifyPwdView phoneModifyPwdView;

    private PhoneModifyPwdView getPhoneModifyPwdView() {
        if (phoneModifyPwdView == null) {
            phoneModifyPwdView = new PhoneModifyPwdView(mActivity, this);
        }
        return phoneModifyPwdView;
    }

    private UnbindPhoneView getUnbindPhoneView() {
        unbindPhoneView = new UnbindPhoneView(mActivity, this);
        return unbindPhoneView;
    }

    /**
     * A new details page per coupon; onClick sets its data before pushing it.
     */
    private CouponsDetailsView getCouponDetailsView() {
        return new CouponsDetailsView(mActivity, this);
    }

    private MyGiftBagView getMyGiftView() {
        return new MyGiftBagView(mActivity, mHandler);
    }

    /**
     * 获取我的微信公众号界面
     * */
    final WeChatPublicAccountView getWeChatPublicAccountView(){
        if(weChatPublicAccountView == null){
            weChatPublicAccountView = new WeChatPublicAccountView(mActivity);
        }
        return weChatPublicAccountView;
    }

    /**
     * 获取我的云手机界面
     * */
    final YunPhoneView getYunPhoneView(){
        if(yunPhoneView == null){
            yunPhoneView = new YunPhoneView(mActivity);
        }
        return yunPhoneView;
    }


    /**
     * Builds a new page for each URL, with nothing cached.
     */
    final WebViewPage getWebView(String url){
        WebViewPage webViewPage = new WebViewPage(mActivity,mHandler,url);
        return webViewPage;
    }

    //-----------------------------------------供外部调用------------------------------------------

    public void intentPage(int operateCode) {
        View v = new View(mActivity);
        v.setTag(operateCode);
        this.onClick(v);
        setSelectStatus(operateCode);
    }

    /**
     * Applies the tab for the code, then keeps only one grid highlighted. If the function grid's
     * index changed, the home grid is cleared; otherwise a change on the home grid clears the
     * function grid. Example: with the function grid at -1 and home at 0, the VIP code sets the
     * function grid to 3, so home becomes -1.
     */
    void setSelectStatus(int operateCode) {
        int gTab = mFunctionGridAdapter.getSelectedIndex();
        int mTab = msgBillQQGridAdapter.getSelectedIndex();
        switch (operateCode) {
            case OPERATE_JUMP_ACCOUNT_GIFT_BAG: //礼包
                mFunctionGridAdapter.setSelectedIndex(0);
                break;
            case OPERATE_JUMP_ACCOUNT_COUPONS: //我的优惠券
                mFunctionGridAdapter.setSelectedIndex(1);
                break;
            case OPERATE_JUMP_ACCOUNT_MSG: // 消息
                msgBillQQGridAdapter.setSelectedIndex(0);
                break;
            case OPERATE_JUMP_ACCOUNT_ORDER: //订单
                msgBillQQGridAdapter.setSelectedIndex(1);
                break;
            case OPERATE_JUMP_VIP_PAGE://VIP页面
                mFunctionGridAdapter.setSelectedIndex(3);
                break;
            case OPERATE_JUMP_LDBIT_CHARGE://LD币充值
                mFunctionGridAdapter.setSelectedIndex(2);
                break;
        }
        if (mFunctionGridAdapter.getSelectedIndex() != gTab) {
            msgBillQQGridAdapter.setSelectedIndex(-1);
        } else {
            if (mTab != msgBillQQGridAdapter.getSelectedIndex()) {
                mFunctionGridAdapter.setSelectedIndex(-1);
            }
        }
    }

}
