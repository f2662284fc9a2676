package com.cyvilin.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cyvilin.game.sdk.SDKPayParam;
import com.cyvilin.http.entity.CustomerServiceData;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.dialog.MessageTipsDialog;
import com.cyvilin.view.floatView.IMenu;

import java.util.List;

/**
 * 界面操作接口，包含功能模块的UI操作
 */
public interface IUI {

    /**
     * 显示UI选择对话框
     * @param activity 执行activity
     * @param title 标题
     * @param message 消息
     * @param positiveStr 正向按钮文字
     * @param positive 选择正向回调
     * @param negativeStr 负向按钮文字
     * @param negative 选择的负向回调
     * @param dismiss 关闭回调
     */
    void showDialog(Activity activity, String title, String message, String positiveStr, DialogInterface.OnClickListener positive, String negativeStr, DialogInterface.OnClickListener negative, IDismissListener dismiss);

    /**
     * 显示UI选择对话框并可以显示checkBox
     * @param activity 执行activity
     * @param title 标题
     * @param message 消息
     * @param positiveStr 正向按钮文字
     * @param positive 选择正向回调
     * @param negativeStr 负向按钮文字
     * @param negative 选择的负向回调
     * @param isShowProjectClause 是否显示复选框
     * @param checkStr 复选框文字
     * @param dismiss 关闭回调
     */
    void showDialog(Activity activity, String title, String message, String positiveStr, DialogInterface.OnClickListener positive,String negativeStr,DialogInterface.OnClickListener negative, boolean isShowProjectClause,String checkStr,final IDismissListener dismiss);

    /**
     * 展示默认对话框
     * @param activity 执行activity
     * @param title 标题
     * @param message 消息
     * @param clickListener  按钮监听
     */
    void showDefaultDialog(Activity activity, String title, String message, DialogInterface.OnClickListener clickListener);

    /**
     * 创建各类的消息对话框，提供给CP调用，不包含关闭事件
     *
     * @param activity 执行activity
     * @param title    标题
     * @param message  消息
     * @param positive 正向按钮文字
     * @param negative 负向按钮文字
     */
    MessageTipsDialog createMsgDialog(Activity activity, String title, String message, String positive, String negative);

    /**
     * 显示公告对话框
     *
     * @param activity 执行activity
     */
    void showNoticeDialog(Activity activity, int noticeType, boolean forceShow);

    /**
     * 显示进度条
     *
     * @param activity 执行activity
     * @param message  信息
     */
    void showProgress(Activity activity, String message);

    /**
     * 关闭进度条
     */
    void dismissProgress();

    /**
     * 显示吐司
     *
     * @param context 执行activity
     * @param resId   资源显示
     */
    void showToast(Context context, int resId);

    /**
     * 显示吐司
     *
     * @param context 执行activity
     * @param content 内容
     */
    void showToast(Context context, String content);

    /**
     * Shows the gift dialog.
     */
    void showGiftDialog(Activity activity);

    void showMailDialog(Activity activity);

    /**
     * Creates the float view for the activity; the other float view methods act on it.
     */
    void createFloatView(Activity activity);

    /**
     * align gives the edge the float view is placed on when it is shown.
     */
    void changeFloatViewState(final boolean isShow, final int align);

    void hideFloatView();

    void updateFloatViewTip(boolean isTip);

    boolean getFloatViewTipStatus();

    /**
     * Shows the payment dialog for the given payment parameters.
     */
    void showPayDialog(Activity activity, SDKPayParam sdkPayParam);

    /*** 打开OnlineCustomerService聊天界面，不关闭SDK处理  */
    void gotoOnlineCustomerService(Activity activity, Bundle extras);

    /**
     * Registers a listener for the given action event name.
     */
    void addActionListener(String actionEvent, IActionListener actionListener);

    // 用于扩展模块，显示扩展菜单
    void setFloatViewExtension(Bundle extension);

    /**
     * Set by extensions via IExtensionMenuView.getFloatViewMenuOpenListener.
     */
    void setFloatViewMenuOpenListener(IMenu.OnMenuOpenListener mMenuOpenListener);

    // 该接口暂时做为cp渠道显示的补充
    void setFloatViewMenuVisible(int menuId, boolean isVisible);

    // 显示扩展菜单选中样式
    void updateFloatViewMenuStatus(int menuId, boolean isChecked);

    // 通知悬浮球菜单项变化
    void notifyFloatViewMenuChanged(int menuId, boolean isVisible, boolean isClicked);

    /**
     * Takes the configs that IPresenter.getCustomerServiceData returns.
     */
    void showCustomerServiceDialog(Activity activity, List<CustomerServiceData.Config> customerServiceData);

    /**
     * Sets the count shown as a tip on the menu item with this menuId.
     */
    void updateFloatViewMenuTipNum(int menuId, int tipNum);

    /**
     * 显示欢迎回来的Toast
     *
     * @param account 判断是否游客模式
     */
    void showLoginWelcomeToast(Activity activity, String account);

    /**
     * Shows or hides the float view guide.
     */
    void updateFloatViewGuide(boolean isShow);

    /**
     * Shows the home dialog.
     */
    void showHomeDialog(Activity activity);

    /**
     * Shows a dialog with the given title and content.
     */
    void showWxGzhDialog(Activity activity, String title, String content);
}
