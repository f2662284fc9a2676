/*
 * Default theme: returns fixed layout names for each SDK screen, and resolves the progress-dialog
 * layout, drawables and colour to resource ids through ResLoader, using the context given at
 * construction. Only a few methods choose between values, by argument or by the float-menu mode.
 * Subclasses can override single methods while reusing the protected context, presenter and
 * getResource. SDKThemeFactory creates it when no configured theme can be loaded.
 */
package com.cyvilin.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IPresenter;
import com.cyvilin.game.sdk.base.ISDK;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.floatView.IFloatView;
import com.cyvilin.view.floatView.SDKFloatView;

public class ThemeController implements ITheme {
	
	/**
	 * Private, so any instance must be built with the Context that getResource and getProgressSize
	 * depend on.
	 */
	private ThemeController(){}

	/**
	 * Protected so subclass themes can use the context and presenter passed in by SDKThemeFactory.
	 */
	protected Context context;
	protected IPresenter iPresenter;

	protected ITheme parentTheme;

	public ThemeController(Context context, IPresenter iPresenter){
		this.context = context;
		this.iPresenter = iPresenter;
	}

	@Override
	public void setParentTheme(ITheme parent) {
		parentTheme = parent;
	}

	@Override
	public IFloatView getFloatView() {
		return SDKFloatView.getInstance();
	}

	@Override
	public String floatViewMenu(int gravity) {
		// Mode 101 gives the dialog menu and 102 the navigation menu; any other mode falls back to
		// a side background chosen by gravity. With this class's mode of 101, the dialog layout is
		// returned unless a subclass overrides getFloatViewMenuMode.
		if (getFloatViewMenuMode() == 101){
			return "fs_view_floatview_menu_dialog";
		}else if (getFloatViewMenuMode() == 102){
			return "fs_view_float_menu_nav";
		}else {
			// Only 10003 selects the right side; every other gravity value gives the left
			// background.
			if (gravity == 10003){
				//手游右侧
				return "fs_floatview_right_bg";
			}else {
				//手游左侧
				return "fs_floatview_left_bg";
			}
		}
	}

	@Override
	public int getProgressAnim() {
		// Returns 0 rather than a resource id; other progress values are looked up by name.
		return 0;
	}

	@Override
	public int getProgressLayout() {
		// Each getProgress resource method resolves its name to an int id at call time through
		// ResLoader for the stored context.
		return getResource().layout("fs_view_progress");//             包名.layout.fs_view_progress
	}

	@Override
	public int getProgressIcon() {
		return getResource().drawable("fs_icon_progress_dialog");
	}

	@Override
	public int getProgressBackground() {
		return getResource().drawable("fs_bg_progress");
	}

	@Override
	public int getProgressTextColor() {
		return getResource().color("fs_default_text_color");
	}

	@Override
	public int[] getProgressSize() {
		// Width first, then height, each taken from the dp constants below and converted by
		// Utils.dip2px with the stored context.
		return new int[]{Utils.dip2px(context, BACKGROUND_WIDTH), Utils.dip2px(context,BACKGROUND_HEIGHT)};
	}

	/**
	 * Progress box size in dp, read only by getProgressSize.
	 */
	private final static int BACKGROUND_WIDTH = 255;
	private final static int BACKGROUND_HEIGHT = 80;

	@Override
	public String getThemeName() {
		return "Def";
	}

	@Override
	public String tipLayout() {
		return "fs_tip_dialogfragment";
	}

	@Override
	public String homeLayout() {
		return "fs_homepage";
	}

	@Override
	public String loginLayout() {
		return "fs_layout_login";
	}

	@Override
	public String loginSwitchContentLayout() {
		return "fs_layout_login_switch";
	}

	@Override
	public String registerLayout(int type) {//注册
		// 100 selects the account registration layout; any other type, such as 0, yields the
		// phone-login layout.
		if (type == 100){
			return "fs_register";
		} else {
			return "fs_login_by_phone";
		}
	}

	@Override
	public String agreementLayout() {
		return "fs_register_agreement";
	}

	@Override
	public String gzhLayout() {
		return "fs_view_gzh";//公众号
	}

	@Override
	public String realNameLayout() {
		return "fs_fcm";
	}

	@Override
	public String giftLayout() {
		return "fs_gift";
	}

	@Override
	public String giftCodeLayout() {
		return "fs_getgiftcode_pop";
	}//获取礼包码

	@Override
	public String bindPhoneLayout() {
		return "fs_bindingphone";
	}//绑定手机弹窗id

	@Override
	public String exitLayout() {
		return "fs_exit_fragment";
	}

	@Override
	public String bulletinLayout() {
		return "fs_annouce_dialog";//公告
	}

	@Override
	public String changePwdLayout() {
		return "fs_changepwd";
	}

	@Override
	public String customerServiceLayout() {//客服
		return "fs_kefu";
	}

	@Override
	public String mailLayout() {
		return "fs_msg";
	}

	@Override
	public String mailDetailLayout() {
		return "fs_msg_fragment_detail";
	}

	@Override
	public String payLayout(String channel) {
		// A null or empty channel, or any unlisted name, gets the default frame. Matching is
		// case-sensitive through equals, so "Huawei" also falls to the default.
		if (!TextUtils.isEmpty(channel)){
			if (channel.equals("huawei")){
				return "fs_pay_frame_huawei";
			}else if (channel.equals("oppo")){
				return "fs_pay_frame_oppo";
			}else if (channel.equals("vivo")){
				return "fs_pay_frame_vivo";
			}else if (channel.equals("xiaomi")){
				return "fs_pay_frame_xiaomi";
			}else if (channel.equals("ysdk")){
				return "fs_pay_frame_ysdk";
			}
		}
		return "fs_pay_frame_default";
	}

	@Override
	public String payListItemLayout(String channelName) {//支付列表item
		// The channel name is not read; every channel shares one item layout.
		return "fs_view_pay_list_item";
	}

	@Override
	public String customerServiceListItemLayout() {//客服item
		return "fs_view_kefu_list_item";
	}

	@Override
	public String bindAccountLayout() {
		return "fs_view_bound_account_list";
	}

	@Override
	public String findPwdLayout() {//重置密码
		return "fs_view_findpwd";
	}

	@Override
	public String findPwdAccountItemLayout() {//重置密码帐户item
		return "fs_view_item_bound_account";
	}

	@Override
	public String setPwdLayout() {//设置密码
		return "fs_setpwd";
	}

	@Override
	public String accountShowLayout() {
		return "fs_view_account_show";
	}

	@Override
	public String getPersonCenterHomeLayout() {
		return "fs_personcenter_homepage_fragment";
	}

	@Override
	public String getPersonCenterMailLayout() {
		return "fs_personcenter_msg_fragment";
	}

	@Override
	public String getPersonCenterWechatLayout() {//菜单栏公众号
		return "fs_view_personcenter_wx_fragment";
	}

	@Override
	public String getPersonCenterGiftLayout() {//菜单栏礼包码
		return "fs_personcenter_gift_fragment";
	}

	@Override
	public String getPersonCenterCustomerServiceLayout() {//菜单栏客服
		return "fs_personcenter_customerservice_fragment";
	}

	@Override
	public String agreementViewLayout() {
		// No agreement view layout name is given by this theme.
		return null;
	}

	@Override
	public String messageTipsLayout() {
		return "fs_view_msg_tips_dialog";
	}

	@Override
	public String giftFragmentLayout() {
		// Returns the same layout name as getPersonCenterGiftLayout.
		return "fs_personcenter_gift_fragment";
	}

	@Override
	public String giftDetailLayout() {//礼包详情
		return "fs_gift_fragment_detail";
	}

	@Override
	public String loginWelcomeTipsLayout() {
		return "fs_view_login_welcome_toast";
	}

	@Override
	public String onlineServiceLayout() {
		return "fs_online";//人工客服
	}

	@Override
	public String loginHistoryAccountItemLayout() {
		return "fs_login_history_popup";
	}

	@Override
	public String welcomeLayout() {
		return "fs_view_welcome";
	}

	@Override
	public IActionListener getActionListener(ISDK sdk) {
		// No listener by default, and the sdk argument is not read.
		return null;
	}

	@Override
	public String loginByPhoneLayout() {
		return "fs_view_login_switch_by_phone";
	}

	@Override
	public String loginByAccountLayout() {
		return "fs_view_login_switch_by_account";
	}

	@Override
	public boolean isShowWelcomeLogin() {
		return false;
	}

	@Override
	public int getFloatViewMenuMode() {
		// 101 makes floatViewMenu return the dialog menu layout whatever the gravity.
		return 101;
	}

	@Override
	public int getFloatViewWindowGravity() {
		return Gravity.CENTER;
	}

	@Override
	public int[] getFloatViewWindowSize() {
		return null;
	}

	@Override
	public IUI getThemeUI() {
		return null;
	}


	/**
	 * Final, so subclasses share one lookup; ResLoader.get is called with the stored context on
	 * every use.
	 */
	protected final ResLoader getResource() {
		return ResLoader.get(context);
	}
}
