/*
 * Builds and shows the SDK's dialogs, toasts, progress indicator and floating view, drawing the
 * current user, game id, notices, channel key and metadata from the presenter. The pay, home,
 * mail, gift, official-account and customer-service dialogs, and the floating view, all get the
 * one shared ActionListenerSet instance, which is also where addActionListener registers
 * listeners. Every floating-view call goes through getFloatView, which asks the current theme for
 * the view each time instead of keeping it in a field. A single progress dialog is held in a
 * field: showProgress creates it on first use and then reuses it, and dismissProgress drops it so
 * the next showProgress builds a new one.
 */
package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ToastUtils;
import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.activity.CustomerServiceActivity;
import com.cyvilin.view.dialog.KeFuDialog;
import com.cyvilin.view.dialog.MessageTipsDialog;
import com.cyvilin.view.dialog.NoticeDialog;
import com.cyvilin.view.dialog.pay.DefaultPayDialog;
import com.cyvilin.view.dialog.pay.PayHuaweiDialog;
import com.cyvilin.view.dialog.pay.PayOppoDialog;
import com.cyvilin.view.dialog.pay.PayVivoDialog;
import com.cyvilin.view.dialog.pay.PayXiaomiDialog;
import com.cyvilin.view.dialog.pay.PayYsdkDialog;
import com.cyvilin.view.dialog.progress.CustProgressDialog;
import com.cyvilin.view.floatView.FloatViewConstants;
import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.view.floatView.IMenu;
import com.cyvilin.view.fragment.ExitDialogFragment;
import com.cyvilin.view.fragment.GiftDialogFragment;
import com.cyvilin.view.fragment.GzhDialogFragment;
import com.cyvilin.view.fragment.HomeDialogFragment;
import com.cyvilin.view.fragment.MsgDialogFragment;
import com.cyvilin.view.fragment.TipDialogFragment;

import java.util.List;

/**
 * Default IUI implementation; subclasses can override getFloatView and getGameViewType, while the
 * two getOwner accessors are final so every dialog keeps the same shared listener and extension
 * component.
 */
public class BaseUI implements IUI {
    /**
     * The one progress dialog shared by showProgress and dismissProgress; null means none is
     * currently held, and it is never held for more than one activity at a time.
     */
    private CustProgressDialog mProgressDialog;

    protected IPresenter iPresenter;

    /**
     * The presenter is stored without a null check, and almost every method dereferences it for
     * user, game or channel data.
     */
    public BaseUI(IPresenter iPresenter) {
        this.iPresenter = iPresenter;
    }

    /**
     * The current user is put into the fragment's arguments before show so the fragment has it
     * when it starts.
     */
    @Override
    public void showHomeDialog(Activity ac) {
        HomeDialogFragment homeDialog = new HomeDialogFragment();
        homeDialog.putUserArgument(iPresenter.getCurrentUser());
        homeDialog.setActionListener(getOwnerActionListener());
        homeDialog.show(ac);
    }

    @Override
    public void showMailDialog(Activity ac) {
        MsgDialogFragment fragment = new MsgDialogFragment();
        fragment.setActionListener(getOwnerActionListener());
        fragment.show(ac);
    }

    @Override
    public void showWxGzhDialog(Activity a, String codeUrl, String wxGzh) {
        // Besides the user, the fragment gets the code URL, the account text and the presenter's
        // game id as arguments.
        GzhDialogFragment fragment = new GzhDialogFragment();
        fragment.putUserArgument(iPresenter.getCurrentUser());
        fragment.setActionListener(getOwnerActionListener());
        fragment.putArgs(codeUrl, wxGzh, iPresenter.getGameId());
        fragment.show(a);
    }

    @Override
    public void showGiftDialog(Activity ac) {
        GiftDialogFragment fragment = new GiftDialogFragment();
        fragment.setActionListener(getOwnerActionListener());
        fragment.show(ac);
    }

    /**
     * The list and user shown come from the presenter at the moment this is called.
     */
    @Override
    public void showCustomerServiceDialog(Activity ac, List<CustomerServiceData.Config> list) {
        KeFuDialog dialog = new KeFuDialog(ac);
        dialog.setCustomerServiceList(iPresenter.getCustomerServiceData());
        dialog.setUserInfo(iPresenter.getCurrentUser());
        dialog.setActionListener(getOwnerActionListener());
        dialog.show();
    }

    /**
     * The bundle must not be null; the serializable stored under "ActionCode.Argument.data" is
     * forwarded unchanged as the "serviceConfig" extra, next to the current user as "serviceUser".
     */
    @Override
    public void gotoOnlineCustomerService(Activity ac, Bundle data) {
        Intent intent = new Intent(ac, CustomerServiceActivity.class);
        intent.putExtra("serviceUser", iPresenter.getCurrentUser());
        intent.putExtra("serviceConfig",
                data.getSerializable("ActionCode.Argument.data"));
        ac.startActivity(intent);
    }

    /**
     * currentIndex selects which of the presenter's notices is shown first; with showCursor false
     * the page indicator is hidden once the dialog has been shown.
     */
    @Override
    public void showNoticeDialog(Activity a, int currentIndex, boolean showCursor) {
        NoticeDialog dialog = new NoticeDialog(a, iPresenter.getNotices());
        dialog.setCurrentNotice(currentIndex);
        dialog.show();
        if (!showCursor) {
            dialog.changeIndicatorVisibility(false);
        }
    }

    /**
     * Picks the pay dialog by exact, case-sensitive match on the channel key, asking the presenter
     * for the key again in each branch; any key not listed, for example "VIVO" in upper case,
     * falls through to the default pay dialog.
     */
    @Override
    public void showPayDialog(Activity activity, SDKPayParam param) {
        if (iPresenter.getChannelKey().equals("ysdk")) {
            showYsdkDialog(activity, param);
        } else if (iPresenter.getChannelKey().equals("vivo")) {
            showVivoDialog(activity, param);
        } else if (iPresenter.getChannelKey().equals("oppo")) {
            showOppoDialog(activity, param);
        } else if (iPresenter.getChannelKey().equals("huawei")) {
            showHwdDialog(activity,param);
        } else if (iPresenter.getChannelKey().equals("xiaomi")) {
            showXiaomiDialog(activity,param);
        } else {
            showDefDialog(activity, param);
        }
    }

    /**
     * The default dialog is centred with a 0.5 dim, and its two margins go through dip2px so 10
     * and 15 dp scale with screen density.
     */
    private void showDefDialog(Activity activity, SDKPayParam param) {
        DefaultPayDialog dialog = new DefaultPayDialog(activity
                , param);
        dialog.setActionListener(getOwnerActionListener());
        dialog.getWindow(1, -2, 0, Utils.dip2px(activity, 10), -2, -2, 0, Utils.dip2px(activity, 15)).setGravity(Gravity.CENTER);
        dialog.setBackGroundAlpha(0.5f);
        dialog.show();
    }

    /**
     * Centred like the default dialog but with a much lighter 0.1 background dim.
     */
    private void showYsdkDialog(Activity activity, SDKPayParam param) {
        PayYsdkDialog dialog = new PayYsdkDialog(activity, param);
        dialog.setActionListener(getOwnerActionListener());
        dialog.getWindow(1.5f, -2, 0, 10, -1, -2, 0, 10).setGravity(Gravity.CENTER);
        dialog.setBackGroundAlpha(0.1f);
        dialog.show();
    }

    private void showVivoDialog(Activity activity, SDKPayParam param) {
        PayVivoDialog dialog = new PayVivoDialog(activity, param);
        dialog.setActionListener(getOwnerActionListener());
        dialog.getWindow(0.8f, -2, 0, 10, -2, -2, 0, 10).setGravity(Gravity.CENTER);
        dialog.setBackGroundAlpha(0.5f);
        dialog.show();
    }

    /**
     * This variant and the next one keep whatever window size, position and dim the dialog class
     * sets itself, since no getWindow or alpha call is made.
     */
    private void showOppoDialog(Activity activity, SDKPayParam param) {
        PayOppoDialog dialog = new PayOppoDialog(activity, param);
        dialog.setActionListener(getOwnerActionListener());
        dialog.show();
    }

    private void showHwdDialog(Activity activity, SDKPayParam param) {
        PayHuaweiDialog dialog = new PayHuaweiDialog(activity, param);
        dialog.setActionListener(getOwnerActionListener());
        dialog.show();
    }

    /**
     * Anchored to the bottom edge and centred horizontally, unlike the other configured variants,
     * which are centred on screen.
     */
    private void showXiaomiDialog(Activity activity, SDKPayParam param) {
        PayXiaomiDialog dialog = new PayXiaomiDialog(activity, param);
        dialog.setActionListener(getOwnerActionListener());
        dialog.getWindow(0.73f, -2, 0, 10, -2, -2, 0, 5).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setBackGroundAlpha(0.5f);
        dialog.show();
    }

    /**
     * A null or empty message shows nothing rather than an empty toast.
     */
    @Override
    public void showToast(Context a, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.toastShow(a, msg);
    }

    /**
     * No emptiness check here; the int is handed straight to ToastUtils.
     */
    @Override
    public void showToast(Context a, int msg) {
        ToastUtils.toastShow(a, msg);
    }

    /**
     * Only the first call creates and shows the dialog, so ac is used only then; later calls just
     * replace the text through updateView, even if they pass another activity. Any exception is
     * swallowed so a failing dialog never reaches the caller.
     */
    @Override
    public void showProgress(Activity ac, String tips) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new CustProgressDialog(ac, ResLoader.get(ac).style("FSLoginDialog"), tips);
                mProgressDialog.show();
            }
            mProgressDialog.updateView(tips);
        } catch (Exception e) {

        }

    }

    /**
     * When the owner activity is missing, destroyed or finishing, the dialog is dismissed at once;
     * otherwise it is dismissed only if showing. The field is cleared on every path, including
     * after an exception, so the next showProgress always builds a new dialog.
     */
    @Override
    public void dismissProgress() {
        try {
            if (mProgressDialog == null) {
                return;
            }
            Activity ac = mProgressDialog.getOwnerActivity();
            if (ac == null || ac.isDestroyed()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                return;
            } else if (ac.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                return;
            }

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        } catch (Exception e) {
            mProgressDialog = null;

        }
    }

    /**
     * Runs on the UI thread because it touches views; game id, extension component, user and view
     * type are all set before startFloatView, which gets the activity and the shared listener
     * last.
     */
    @Override
    public void createFloatView(final Activity ac) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IFloatView floatView = getFloatView();
                floatView.setCurrentGameId(iPresenter.getGameId());
                floatView.setSDKExtComponent(getOwnerSDKExtensionComponent());
                floatView.setCurrentUser(iPresenter.getCurrentUser());
                floatView.setViewType(getGameViewType());
                floatView.startFloatView(ac, getOwnerActionListener());
            }
        });

    }

    /**
     * Final so the pause and resume handling cannot be skipped: the foreground code resumes the
     * view and the background code pauses it, and then every code, these two included, is still
     * passed on to the view's own changeFloatViewState.
     */
    @Override
    public final void changeFloatViewState(boolean show, int code) {
        if (code == FloatViewConstants.HANDLER_RUNONFOREGROUND) {
            getFloatView().resume();
        } else if (code == FloatViewConstants.HANDLER_RUNONBACKGROUND) {
            getFloatView().pause();
        }
        getFloatView().changeFloatViewState(show, code);
    }

    @Override
    public void setFloatViewMenuOpenListener(IMenu.OnMenuOpenListener listener) {
        getFloatView().setOpenMenuListener(listener);
    }

    @Override
    public void hideFloatView() {
        getFloatView().onDestroyFloatView();
    }

    @Override
    public void updateFloatViewMenuStatus(int menuCode, boolean open) {
        getFloatView().changeMenuStatus(menuCode, open);
    }

    @Override
    public void setFloatViewMenuVisible(int menuCode, boolean visible) {
        getFloatView().setMenuVisible(menuCode, visible);
    }

    @Override
    public void updateFloatViewMenuTipNum(int moduleId, int tipNum) {
        getFloatView().setMenuTipNumber(moduleId, tipNum);
    }

    /**
     * Fetched from the theme factory on every call, so all floating-view methods act on whatever
     * view the current theme supplies.
     */
    protected IFloatView getFloatView() {
        return SDKThemeFactory.get().getFloatView();
    }

    /**
     * Adds to the same ActionListenerSet instance that getOwnerActionListener hands to the dialogs
     * and floating view.
     */
    @Override
    public final void addActionListener(String key, IActionListener l) {
        ActionListenerSet.get().addActionListener(key, l);
    }

    /**
     * One-button dialog whose label is the "fs_show_ensure" string resource; exit is null, so the
     * overload below hides the negative button.
     */
    @Override
    public void showDefaultDialog(Activity ac, String title, String msg, DialogInterface.OnClickListener listener) {
        showDialog(ac, title, msg, ResLoader.getString(ac, "fs_show_ensure"), listener, null, null, null);
    }

    /**
     * singleBtn is derived from the exit text: exit null or "" gives true and hides the negative
     * button, while exit "Cancel" gives false and shows it; supportMsg is always null on this
     * path.
     */
    @Override
    public void showDialog(Activity ac, String title, String msg,
                           String ok, DialogInterface.OnClickListener listener,
                           String exit, DialogInterface.OnClickListener exitListener, IDismissListener dismissListener) {
        showDialog(ac, title, msg, ok, listener, exit, exitListener, TextUtils.isEmpty(exit), null, dismissListener);
    }

    @Override
    public void showDialog(Activity ac, String title, String msg
            , String ok, DialogInterface.OnClickListener listener, String exit
            , DialogInterface.OnClickListener exitListener
            , boolean singleBtn, String supportMsg, IDismissListener dismissListener) {
        // All text, button visibility and listeners are set on the fragment before show.
        TipDialogFragment dialog = new TipDialogFragment();
        dialog.setDialogArguments(title, msg, ok, exit, supportMsg);
        dialog.hideNegativeButton(singleBtn);
        dialog.setPositiveClickListener(listener);
        dialog.setCancelClickListener(exitListener);
        dialog.setCloseListener(dismissListener);
        dialog.show(ac);    }

    /**
     * Only builds the dialog; showing it is left to the caller.
     */
    @Override
    public MessageTipsDialog createMsgDialog(Activity ac, String title, String msg, String ok, String exit) {
        return new MessageTipsDialog(ac, title, msg, ok, exit);
    }

    /**
     * Long toast, placed at the top centre 10 dp below the edge, using the layout named by the
     * current theme.
     */
    @Override
    public void showLoginWelcomeToast(Activity activity, String account) {
        final Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, Utils.dip2px(activity, 10));

        View v = LayoutInflater.from(activity).inflate(
                ResLoader.get(activity).layout(SDKThemeFactory.get().loginWelcomeTipsLayout()), null);
        String welcomeText = ResLoader.getString(activity, "fs_login_welcome_account_text");
        // The position of "%s" in the template is where the account starts after formatting, so
        // the spans run from index to index plus the account length; with "Welcome %s!" and "abc",
        // index is 8 and the colour and bold cover characters 8 to 11. Without "%s" the text view
        // keeps the layout's own text.
        int index = welcomeText.indexOf("%s");
        if (index > -1) {
            SpannableString spn = new SpannableString(String.format(welcomeText, account));
            spn.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                    ResLoader.get(activity).color("fs_theme_default_color"))),
                    index, index + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spn.setSpan(new StyleSpan(Typeface.BOLD), index, index + account.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final TextView tv = (TextView) v.findViewById(ResLoader.get(activity).id("tv_login_welcome_tips"));
            tv.setText(spn);
        }
        toast.setView(v);
        toast.show();
    }

    @Override
    public void updateFloatViewTip(boolean show) {
        getFloatView().setRedPoint(show);
    }

    @Override
    public boolean getFloatViewTipStatus() {
        return getFloatView().isShowRedPoint();
    }

    @Override
    public void notifyFloatViewMenuChanged(int code, boolean show, boolean enable) {
        getFloatView().notifyMenuItemChanged(code, show, enable);
    }

    @Override
    public void setFloatViewExtension(Bundle data) {
        getFloatView().setExtension(data);
    }

    @Override
    public void updateFloatViewGuide(boolean showGuide) {
        getFloatView().updateGuideView(showGuide);
    }

    /**
     * The fragment is added through the activity's fragment manager under the tag "exitFragment".
     */
    public void showDefaultExitDialog(Activity ac, Bundle ext, ExitDialogFragment.OnExitListener listener) {
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.setExtra(ext);
        fragment.setOnExitListener(listener);
        fragment.show(ac.getFragmentManager(),"exitFragment");

    }

    /**
     * Final so every dialog and the floating view share the one ActionListenerSet instance.
     */
    protected final IActionListener getOwnerActionListener() {
        return ActionListenerSet.get();
    }

    protected final IExtensionComponent getOwnerSDKExtensionComponent() {
        return ExtensionComponentQueue.get();
    }

    /**
     * Reads "FSSDK_GAME_TYPE" from the presenter's metadata bundle and falls back to 1 when the
     * key is absent.
     */
    protected int getGameViewType() {
        return iPresenter.getMetaData().getInt("FSSDK_GAME_TYPE", 1);
    }
}
