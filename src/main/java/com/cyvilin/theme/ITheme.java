/*
 * Contract for a UI theme: it names the layout used for each SDK screen, dialog and list item, and
 * supplies the float-view, progress-dialog, action-listener and UI settings. SDKThemeFactory
 * builds one implementation and may attach a parent theme to it; ThemeController is the default.
 */
package com.cyvilin.theme;

import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.ISDK;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.view.floatView.IFloatView;

public interface ITheme {
	
	 /**
	  * SDKThemeFactory calls this after construction, only when the config names a parent theme
	  * that loads; ThemeController just stores it.
	  */
	 void setParentTheme(ITheme parent);

	//获取主题名
	String getThemeName();

	IActionListener getActionListener(ISDK sdk);

	String tipLayout();//提示框

	String homeLayout();//首页

	String loginLayout();//登录

	String loginSwitchContentLayout();//登录切换内容

	/**
	 * ThemeController maps type 100 to the account register layout and every other value to the
	 * phone-login layout.
	 */
	String registerLayout(int type);

	String agreementLayout();//用户协议

	String gzhLayout();

	String realNameLayout();//防沉迷

	String giftLayout();
	
	String giftCodeLayout();//获取礼包码

	String bindPhoneLayout();//绑定手机

	String exitLayout();//退出

	String bulletinLayout();//公告

	String changePwdLayout();

	String customerServiceLayout();

	String mailLayout();//邮箱

	String mailDetailLayout();

	public abstract String payLayout(String channelName);//支付

	String payListItemLayout(String channelName);//支付列表 item

	String customerServiceListItemLayout();//客服 item

	String bindAccountLayout();//关联游戏帐户

	String findPwdLayout();//重置密码

	String findPwdAccountItemLayout();

	String setPwdLayout();//设置密码

	String accountShowLayout();//菜单栏帐户

	String getPersonCenterHomeLayout();//菜单栏工作台

	String getPersonCenterMailLayout();

	String getPersonCenterWechatLayout();//菜单栏公众号

	String getPersonCenterGiftLayout();//菜单栏礼包码

	String getPersonCenterCustomerServiceLayout();

	String agreementViewLayout();

	String messageTipsLayout();//弹出消息提示框

	String giftFragmentLayout();//礼包

	String giftDetailLayout();

	String loginWelcomeTipsLayout();

	IFloatView getFloatView();

	/**
	 * ThemeController reads gravity only when getFloatViewMenuMode is neither 101 nor 102; 10003
	 * then picks the right-side background.
	 */
	String floatViewMenu(int gravity);//悬浮页面

	String onlineServiceLayout();//人工客服

	String loginHistoryAccountItemLayout();

	String welcomeLayout();

	String loginByPhoneLayout();

	String loginByAccountLayout();

	boolean isShowWelcomeLogin();

	int getFloatViewMenuMode();

	int getFloatViewWindowGravity();

	/**
	 * ThemeController returns null here and from getThemeUI.
	 */
	int[] getFloatViewWindowSize();

	IUI getThemeUI();

	int getProgressAnim();

	int getProgressBackground();

	int getProgressIcon();

	int getProgressLayout();

	int[] getProgressSize();

	int getProgressTextColor();
}
