/*
 * Runs the SDK's login, logout and post-login display on top of BaseSDK. The first onPostInit call
 * fixes the UI and action listener. Each login() then does one of three things: resumes the last
 * cached account (by sid, or by name and password), creates a guest account, or opens the welcome
 * or login dialog. Requests go through iConnector, and their callbacks clear the isLogging and
 * mustShowLogin flags, cache the account, and either ask for real-name verification or report
 * success to the presenter. When the presenter confirms, onLoginResult applies the anti-addiction
 * check before showing the float view, the account dialog and the bind-phone tip.
 */
package com.cyvilin.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.game.sdk.FSGamePlayerInfo;
import com.cyvilin.game.sdk.SDKParams;
import com.cyvilin.game.sdk.SDKRepeater;
import com.cyvilin.game.sdk.base.ActionCode;
import com.cyvilin.game.sdk.base.BaseSDK;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IUI;
import com.cyvilin.game.sdk.model.AccountCache;
import com.cyvilin.h5game.activity.H5Activity;
import com.cyvilin.http.DefaultCallback;
import com.cyvilin.http.HttpResult;
import com.cyvilin.http.IHttpCallback;
import com.cyvilin.http.entity.FloatWinConfigData;
import com.cyvilin.http.entity.LoginData;
import com.cyvilin.http.entity.RegisterData;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.sdk.impl.FSSDKUIImpl;
import com.cyvilin.theme.SDKThemeFactory;
import com.cyvilin.utils.SDKCache;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.IDismissListener;
import com.cyvilin.view.dialog.WelcomeDialog;
import com.cyvilin.view.floatView.IFloatView;

import java.io.Serializable;
import java.util.List;

public class FSSDK extends BaseSDK
{
	/**
	 * Single shared instance, created on the first getInstance call and kept for the process.
	 */
	private static FSSDK instance;
	private FSSDKUI ui;
	
	/**
	 * True while a guest or login request is in flight, so repeated login() calls are ignored.
	 * Each request callback clears it, as do showWelcomeDialog and reset.
	 */
	private boolean isLogging = false;
	/**
	 * Set before a freshly created guest account logs in, so showFloatView opens the account
	 * dialog once. showAccountDialog and reset clear it.
	 */
	private boolean isShowAccount = false;
	/**
	 * Set when the anti-addiction check refuses a login. The next login() clears it and goes
	 * straight to the launcher instead of resuming the cached account.
	 */
	private boolean isAntiAddictionLimit = false;
	/**
	 * Set after a network logout or a failed guest creation. It stops doLogin from resuming
	 * silently by sid or by stored password, and any completed login request clears it.
	 */
	private boolean mustShowLogin = false;
	
	public static FSSDK getInstance()
	{
		if(instance == null)
		{
			instance = new FSSDK();
		}
		return instance;
	}
	
	@Override
	protected boolean onPostInit(SDKParams params)
	{
		// Only the first call builds the UI and returns true; later calls return false and change
		// nothing. A theme UI is used only if it is an FSSDKUI. A theme listener, keyed by its
		// simple class name, takes the place of the default FSSDKActionListener.
		if(this.ui == null)
		{
			IUI uiImpl = SDKThemeFactory.get().getThemeUI();
			if(uiImpl != null && uiImpl instanceof FSSDKUI)
			{
				this.ui = (FSSDKUI)uiImpl;
			}
			else
			{
				this.ui = new FSSDKUIImpl(this.iPresenter);
			}
			IActionListener actionListener = this.getSDKTheme().getActionListener(this);
			if(actionListener != null)
			{
				this.ui.addActionListener(actionListener.getClass().getSimpleName(), actionListener);
			}
			else
			{
				this.ui.addActionListener(FSSDKActionListener.class.getSimpleName(), new FSSDKActionListener(this, this.iPresenter, this.iConnector, this.ui));
			}
			return true;
		}
		return false;
	}

	@Override
	protected FSSDKUI getOwnerUI()
	{
		return this.ui;
	}
	
	@Override
	public void login(Activity activity) 
	{
		// Login type 2 inside an H5Activity skips this flow and uses BaseSDK's login.
		if(this.iPresenter.getLoginType() == 2 && activity instanceof H5Activity)
		{
			super.login(activity);
			return;
		}
			
		Log.d("SDK:login");
		// The limit flag is one-shot: it is cleared here, and the launcher is shown without any
		// attempt to log in from cache.
		if(this.isAntiAddictionLimit || this.isShowTimeLimitTips())
		{
			this.isAntiAddictionLimit = false;
			this.getOwnerUI().dismissProgress();
			Log.d("login limit");
			startLauncher(activity,this.isShowWelcome());
		}
		else
		{
			// A second call while a request is pending would start a parallel login, so it is
			// dropped.
			if(this.isLogging)
			{
				Log.w("SDK:logging");
				return;
			}
			doLogin(activity);
		}
	}
	
	@Override
	protected void handBaseAction(int actionCode, IActionContainer container, Bundle data) 
	{
		if(actionCode == ActionCode.ACTION_SHOW_BIND_PHONE_DIALOG)
		{
			// The tip is shown first, and the action then still goes on to the base handler.
			this.showBindPhoneTipsVT(getActivity(container));
		}
		super.handBaseAction(actionCode, container, data);
	}
	
	/**
	 * SDK登录
	 */
	private void doLogin(Activity activity)
	{
		// Decision order: cached account types 2 and 3 never fall through to password login. They
		// resume by sid when one is stored and login is not forced; otherwise they get the welcome
		// dialog or a login dialog with channel type 1.
		boolean isAutoLogin = SDKCache.isAutoLogin(activity);
		String name = "", password = "";
		AccountCache accountCache = this.iPresenter.getAccountDB().getLastLoginAccount();
		if (accountCache != null) 
		{
			name = accountCache.uname;
			password = accountCache.password;
			if(accountCache.accountType == 2 || accountCache.accountType == 3)
			{
				if (!TextUtils.isEmpty(accountCache.sid) && !this.mustShowLogin)
				{
					// The account type is passed on, so requestLogin picks mode "phone" for type 2
					// and "session" for type 3.
					this.requestLogin(activity, accountCache.uname, accountCache.password, accountCache.sid, accountCache.accountType, null);
				} 
				else if (isShowWelcome())
				{
					this.showWelcomeDialog(activity);
				}
				else
				{
					this.showLoginDialog(activity, name, this.iPresenter.getHistoryAccountList(), 1, null);
				}
				return;
			}
		}

		// Clearing the name forces the launcher below even when a password is cached. Example:
		// last account "abc" with a stored password and auto-login unchecked gives name null, so
		// the launcher opens.
		if(!isAutoLogin || this.mustShowLogin)
		{
			name = null;
		}
		
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password))
		{
			this.startLauncher(activity,this.isShowWelcome());
		}
		else
		{
			// The short overload derives account type 1 here, because the password is non-empty.
			this.requestLogin(activity, name, password, null, null);
		}
	}
	
	/**
	 * Shared fallback for most failed or refused login paths: the welcome page when the theme
	 * wants it, else the login dialog with no container.
	 */
	final protected void startLauncher(Activity activity,boolean isShowWelcome)
	{
		if(isShowWelcome)
		{
			showWelcomeDialog(activity);
		}
		else
		{
			this.showLogin(activity, null);
		}
	}
	
	/**
	 * 是否显示欢迎页
	 * @return
	 */
	protected boolean isShowWelcome()
	{
		return SDKThemeFactory.get().isShowWelcomeLogin();
	}
	
	/**
	 * 显示欢迎页面
	 * @param activity
	 */
	private void showWelcomeDialog(final Activity activity)
	{
		// Cleared so that login() calls made while the welcome page is up are not dropped as
		// duplicates.
		this.isLogging = false;
		this.getOwnerUI().showWelcomeDialog(activity, new WelcomeDialog.OnLoginClickListener()
		{
			@Override
			public void onClickLogin(IActionContainer container)
			{
				showLogin(activity, container);
			}

			@Override
			public void onClickRegister(IActionContainer container)
			{
				FSSDK.this.getOwnerUI().showRegisterDialog(activity, 102, "", container);
			}

			@Override
			public void onClickGuest(IActionContainer container)
			{
				// No callback is passed, so guestLogin logs in with the new account itself and
				// arms the account dialog.
				FSSDK.this.guestLogin(activity,true,null);
			}
		});
	}
	
	/**
	 * 搜索登录账号并显示登录界面
	 */
	protected void showLogin(final Activity activity,final IActionContainer container)
	{
		List<AccountCache> accountList = this.iPresenter.getHistoryAccountList();
		String name = "", password = "",tel = "";
		boolean isAuto = false;
		AccountCache accountCache = this.iPresenter.getAccountDB().getLastLoginAccount();
		if(accountCache != null)
		{
			// A type-2 last account fills the phone field; any other type fills the name field.
			// Only type 2 turns on auto mode (channel type 1).
			if(accountCache.accountType == 2)
			{
				tel = accountCache.uname;
			}
			else
			{
				name =  accountCache.uname;
			}
			password = Utils.getDecodePassword(accountCache.password);
		}
		isAuto = accountCache != null && accountCache.accountType == 2;
		if(accountList == null || accountList.isEmpty())
		{
			// With no history, no last account and registration allowed, a guest account is
			// created first. Because a callback is passed, guestLogin does not log in; the dialog
			// opens prefilled with the new credentials, or empty if creation failed.
			if(accountCache == null && this.isAutoCreateGuest())
			{
				// Copied into a final local so the anonymous callback can capture it.
				final boolean finalAuto = isAuto;
				this.guestLogin(activity, this.isShowAccount(), new DefaultCallback<RegisterData>()
				{
					@Override
					public void onCompleted(int statusCode,HttpResult<RegisterData> result)
					{
						String acc = "",pwd = "";
						RegisterData data = this.getResultData(result);
						if(data != null && !TextUtils.isEmpty(data.uname) && !TextUtils.isEmpty(data.password))
						{
							acc = data.uname;
							pwd = Utils.getDecodePassword(data.password);
						}
						showLoginDialog(activity,acc,pwd,"",null,finalAuto ? 1 : 0,container);
					}
				});
				return;
			}
			showLoginDialog(activity,name,password,tel,null,isAuto?1:0,container);
		}
		else
		{
			showLoginDialog(activity,name,password,tel,accountList,isAuto?1:0,container);
		}
	}
	
	/**
	 * Fills name and password from the first returned account, if there is one. The stored
	 * password is passed on as is, without getDecodePassword.
	 */
	protected final void showLoginDialog(Activity activity, String tel, final List<AccountCache> accountList, int loginChannelType,IActionContainer container)
	{
		String name = "",password = "";
		AccountCache accountCache = Utils.getElementByList(accountList, 0);
		if(accountCache != null)
		{
			name = accountCache.uname;
			password = accountCache.password;
		}
		showLoginDialog(activity,name,password,tel,accountList,loginChannelType,container);
	}
	
	final protected void showLoginDialog(final Activity activity, String name, String password, String tel, final List<AccountCache> accountList,int loginChannelType,IActionContainer container)
	{
		// The checkbox state comes from the cached auto-login preference.
		this.getOwnerUI().dismissProgress();
		boolean checked = SDKCache.isAutoLogin(activity);
		this.getOwnerUI().showLoginDialog(activity, this.getLoginType(), name, password,tel, checked, accountList,loginChannelType, null, new IDismissListener() 
		{
			@Override
			public void onDismiss(IActionContainer container,int button)
			{
                // A successful login sets the current user before the caller's callback closes the
                // dialog, so only a close without a login reports a cancel.
                if (iPresenter.getCurrentUser() == null) {
                    Log.d("登录取消");
                    onLoginCancel();
                }
			}
		},container);
	}
	
	protected void onClickLogin(int closeStatus,final String name,final String password,boolean isAutoLogin,IActionContainer container)
	{
		final Activity activity = this.getActivity(container);
		// The checkbox choice is saved before the request, so a failed attempt still updates the
		// preference.
		SDKCache.setAutoLogin(activity, isAutoLogin);
		// Only close status 0 sends a request. The account is cached with uid 0 and type 1 before
		// the server answers.
		if (closeStatus == 0) 
		{
			this.saveAccount(0,name, password, 1,"",isAutoLogin);
			this.requestLogin(activity, name, password, null, new IHttpCallback<HttpResult<LoginData>>()
			{
				@Override
				public void onResult(int statusCode,HttpResult<LoginData> result)
				{
					// On failure the dialog stays open and shows the server message, or the
					// default text when there is none. Success closes it.
					if(result == null || result.code != 0)
					{
						String error = "登录异常，请重试！";
						if(result != null && !TextUtils.isEmpty(result.msg))
							error = result.msg;
						getOwnerUI().showToast(activity, error);
					}
					else
					{
						container.close();
					}
				}
			});
		}
	}

	protected boolean isAutoCreateGuest()
	{
		return this.iPresenter.getGameConfig().isAllowReg == 1;
	}
	
	void guestLogin(final Activity activity, final boolean showAccount, final IHttpCallback callback)
	{
		// fastLogin shows a progress dialog, which stays up until this callback dismisses it.
		this.isLogging = true;
		this.fastLogin(activity, new DefaultCallback<RegisterData>()
		{
			@Override
			public String getNullTips()
			{
				return "没有获得默认账号";
			}

			@Override
			public void onCompleted(int statusCode, HttpResult<RegisterData> result)
			{
				isLogging = false;
				getOwnerUI().dismissProgress();
				RegisterData data = this.getResultData(result);
				// Success needs both a non-empty uname and a non-empty password. The register
				// event is sent before the caller's callback runs.
				boolean success = data != null && !TextUtils.isEmpty(data.uname) && !TextUtils.isEmpty(data.password);
				if(success)
				{
					dispatchRegisterEvent(data.uname, 0);
				}
				
				if (callback != null)
				{
					callback.onResult(statusCode, result);
				}
				else
				{
					if (success)
					{
						setShowAccountState(showAccount);
						requestLogin(activity, data.uname, data.password,null,null);
					}
					else
					{
						// Forcing the login UI stops the launcher's later doLogin calls from
						// retrying a silent login.
						mustShowLogin = true;
						startLauncher(activity,isShowWelcome());
					}
				}
			}
		});
	}
	
	void dispatchRegisterEvent(String name,int from)
	{
		Bundle data = new Bundle();
		data.putString("ActionCode.Argument.account", name);
		data.putInt("ActionCode.Argument.ActionBroadcastReceiver.actionCode", from);
		// Sent to the presenter under event code 10001, with the account name and the source
		// value.
		this.iPresenter.dispatchEvent(10001, data);
		this.setShowAccountState(this.isShowAccount());
	}
	
	void setShowAccountState(boolean isShow)
	{
		this.isShowAccount = isShow;
	}
	
	protected boolean isShowAccount()
	{
		return this.isShowAccount;
	}
	
	/**
	 * 显示账号窗口
	 * @param activity
	 * @param name
	 * @param password
	 */
	private void showAccountDialog(final Activity activity,final String name,String password)
	{
		// Cleared first so the dialog appears only once per guest creation. Dismissing it shows
		// the bind-phone tip and then onDisplayed.
		this.setShowAccountState(false);
		this.getOwnerUI().showAccountDialog(activity, name, Utils.getDecodePassword(password),new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				FSSDK.this.showBindPhoneTips(activity,name);
				onDisplayed();
			}
			
		});
	}
	
	/**
	 * 快速登录，返回一个帐号密码
	 * @param activity
	 */
	void fastLogin(Activity activity,IHttpCallback callback)
	{
		this.getOwnerUI().showProgress(activity, "正在加载数据...");
		this.iConnector.guest(callback);
	}
	
	/**
	 * 登录请求
	 * @param activity
	 * @param account
	 * @param password
	 * @param sid
	 * @param callback
	 */
	void requestLogin(final Activity activity, final String account, final String password,String sid, final IHttpCallback callback)
	{
		// An empty password gives type 2, any other gives type 1. Example: a sid resume through
		// this overload with a null password uses mode "phone".
		this.requestLogin(activity, account, password, sid, TextUtils.isEmpty(password) ? 2 : 1, callback);
	}

	/**
	 * 登录请求，sid为空时用账号密码登录，否则用sid登录
	 * @param activity
	 * @param account
	 * @param pwd
	 * @param sid
	 * @param accountType
	 * @param callback
	 */
	void requestLogin(final Activity activity, final String account, final String pwd, String sid,final int accountType, final IHttpCallback callback)
	{
		Log.d("requestLogin ");
		// Without a sid, both account and password are required. Otherwise control goes back to
		// doLogin, which reads the cache again and usually ends at the launcher.
		if(TextUtils.isEmpty(sid) && (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)))
		{
			this.doLogin(activity);
			return;
		}
		
		this.isLogging = true;
		this.getOwnerUI().showProgress(activity, "正在登录...");
		DefaultCallback defaultCallback = new DefaultCallback<LoginData>()
		{
			@Override
			public void onCompleted(int statusCode, HttpResult<LoginData> result) 
			{
				// Both flags are reset on success and on failure, so the next login() is neither
				// blocked nor forced to show the dialog.
				isLogging = false;
				mustShowLogin = false;
				getOwnerUI().dismissProgress();
				if(result != null && result.code == 0)
				{
					// Success is handled before the caller's callback, so the current user is
					// already set when that callback runs.
					onLoginSuccess(activity,accountType,pwd,result);
				}
				else
				{
					if(result != null && result.code == 221)
					{
						// For code 221 the cached password is blanked, so a later doLogin finds an
						// empty password and opens the launcher instead of retrying.
						iPresenter.getAccountDB().modifyAccountPassword(account,"");
					}
					onLoginFailed(activity,result);
				}
				
				if(callback != null)
					callback.onResult(statusCode, result);
			}
		};
		
		if(TextUtils.isEmpty(sid))
		{
			this.iConnector.login(account, pwd, defaultCallback);
		}
		else
		{
			// With a sid, the account type picks the server mode; without one, the login goes by
			// name and password.
			String mode = (accountType == 2) ? "phone" : "session";
			this.iConnector.loginBySid(account, sid, mode, defaultCallback);
		}
	}
	
	void onLoginSuccess(Activity activity, int accountType, String pwd, HttpResult<LoginData> result)
	{
		// For type 2 with a linked phone, the account is cached under the phone number so
		// showLogin prefills the phone field. The uid, sid and auto-login flag are cached along
		// with it.
		iPresenter.setCurrentUser(new UserInfoData(result.data));
		String uname = result.data.uname;
		if(accountType == 2 && !TextUtils.isEmpty(result.data.linkPhone))
			uname = result.data.linkPhone;
		this.saveAccount(result.data.uid, uname, pwd, accountType,result.data.sid,SDKCache.isAutoLogin(activity));
		// Users without a birthday must pass verification first. Only after that does
		// requestUserDetail report the login to the presenter.
		if (this.needRealNameVerified() && TextUtils.isEmpty(this.iPresenter.getCurrentUser().birthday))
		{
			this.showRealNameVerifyDialog(activity);
		}
		else
		{
			this.requestUserDetail();
		}
	}
	
	protected void onLoginFailed(Activity activity,HttpResult result)
	{
		Log.d("requestLogin Error");
		// State is cleared before the launcher opens, and the game receives result 0 with no user.
		this.clearAll();
		this.startLauncher(activity,this.isShowWelcome());
		if(this.sdkCallBack != null)
		{
			this.sdkCallBack.onLoginResult(0, null);
		}
	}
	
	/**
	 * 实名验证
	 * @return
	 */
	private boolean needRealNameVerified()
	{
		// Both conditions must hold. Example: certification 1 with verifyType 0 gives false;
		// antiAddiction 1 with verifyType 2 gives true.
		boolean can = iPresenter.getGameConfig().certification == 1 || iPresenter.getGameConfig().antiAddiction == 1;
		return can && (iPresenter.getGameConfig().verifyType == 1 || iPresenter.getGameConfig().verifyType == 2);
	}
	
	void requestUserDetail()
	{
		if(this.checkAntiAddictionLimitTime())
		{
			// When a time limit applies, the presenter's login callback is held before success is
			// reported, so the game is not told until the anti-addiction answer comes in.
			this.iPresenter.setLoginCallbackDelayed(true);
		}
		this.iPresenter.onSdkLoginResult(true, iPresenter.getCurrentUser());
	}

	@Override
	protected boolean isReqUserStatus()
	{
		return true;
	}

	protected int getLoginType()
	{
		// Login type handed to the UI's login dialog; subclasses may override it.
		return 11;
	}
	
	protected void onUserStatusChange()
	{
		
	}
	
	protected Activity getActivity(IActionContainer container)
	{
		return this.getContainerActivity(container);
	}
	
	@Override
	protected void onLoginResult(boolean isLoginSuccess)
	{
		if (isLoginSuccess)
		{
			// The anti-addiction check runs with the user's uid and birthday, and its answer
			// arrives in onPostAntiAddictionInterrupt. Without a limit, the float view appears at
			// once.
			if(this.checkAntiAddictionLimitTime())
			{
				this.antiAddictionInterrupt(String.valueOf(iPresenter.getCurrentUser().uid), iPresenter.getCurrentUser().birthday, null);
			}
			else
			{
				this.showFloatView();
			}
		}
	}
	
	@Override
	protected void onMsgReadStateChanged()
	{
		if(this.isReqUserStatus())
		{
			// The message menu item gets a red dot only when at least one message is unread.
			int unread = this.getUnreadMessageCount();
			this.getOwnerUI().notifyFloatViewMenuChanged(IFloatView.MENU_ITEM_MESSAGE, true, unread > 0);
		}
	}

	@Override
	protected void onPostAntiAddictionInterrupt(boolean isAllow,int lastTime,String content)
	{
		// The held login callback is not released here: the presenter drops exactly one login
		// result while it is held, so an answer that comes at once (adult, no birthday) is the one
		// dropped and the presenter's own result reports the login once.
		Log.w("anti " + isAllow);
		if(isAllow)
		{
			this.showFloatView();
			this.iPresenter.loginSDKCallback(null);
		}
		else
		{
			// The flag sends the next login() straight to the launcher. The game hears result 0
			// only after the logout completes and the time-limit tips are shown.
			this.isAntiAddictionLimit = true;
			this.doLogout(this.getMainActivity(),new IHttpCallback() 
			{
				@Override
				public void onResult(int status, HttpResult result) 
				{
					showTimeLimitTips(getMainActivity());
					if(sdkCallBack != null)
					{
						Log.w("anti false");
						sdkCallBack.onLoginResult(0, null);
					}
				}
			});
		}
	}
	
	private void showFloatView()
	{
		if(this.isShowLoginWelcomeToast())
		{
			this.getOwnerUI().showLoginWelcomeToast(this.getMainActivity(), iPresenter.getCurrentUser().uname);
		}
		
		// The float view is shown only when hideWindow(true) returns false. It is created before
		// the menu items, tip and extras are applied to it.
		boolean showFloatView = !this.iPresenter.hideWindow(true);
		Activity activity = this.getMainActivity();
		if(showFloatView)
		{
			this.getOwnerUI().createFloatView(activity);
		
			boolean isHaveNotify = this.updateMenuItems();
			this.getOwnerUI().updateFloatViewTip(isHaveNotify);
			
			Bundle data = this.getFloatViewExtra();
			this.getOwnerUI().setFloatViewExtension(data);
			
			this.getOwnerUI().setFloatViewMenuOpenListener(this);
		}
		
		// The account dialog takes priority, and the bind-phone tip waits for its dismissal.
		// Without the dialog, the tip is shown only together with the float view.
		if (this.isShowAccount())
		{
			String password = this.iPresenter.getAccountDB().getPasswordByName(this.iPresenter.getCurrentUser().uname, true);
			this.showAccountDialog(activity,this.iPresenter.getCurrentUser().uname,password);
		}
		else if(showFloatView)
		{
			this.showBindPhoneTips(activity, iPresenter.getCurrentUser().uname);
		}
		
		this.onDisplayed();
	}
	
	protected Bundle getFloatViewExtra()
	{
		Bundle data = new Bundle();
		// Float-window config and customer-service data go in first; an extension menu view may
		// replace the whole bundle.
		data.putSerializable("floatWinInfo", this.iPresenter.getFloatWinConfig());
		data.putSerializable("floatWinCustomerService", (Serializable) this.iPresenter.getCustomerServiceData());
		
		if(sdkExtension != null && sdkExtension.getFloatWinMenuView() != null)
		{
			data = sdkExtension.getFloatWinMenuView().putFloatViewExtra(data);
		}
		
		return data;
	}
	
	/**
	 * Returns whether the float icon shows a tip. It does so when the account has no mobile and
	 * isLoggedFirstOpenHome is set, when the gift menu exists, or when the wx item is unread. The
	 * message state does not count. When nothing else flags a tip, the extension's answer decides.
	 */
	protected boolean updateMenuItems()
	{
        FloatWinConfigData data = this.iPresenter.getFloatWinConfig();
        boolean isHaveNotify = false;
        boolean hasMenuNotify = false;
        // Without a float-window config, only the account item below is updated.
        if(data != null && data.info != null)
        {
        	// 微信
        	boolean canShowWx = this.getWxConfig() != null;
        	boolean isUnread  = false;
    		getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_WEIXIN, canShowWx);
    		if (canShowWx)
    		{
    			// The wx item's unread state comes from the cache, keyed by game id and user name.
    			isUnread = SDKCache.getLastShowMenuTime(getMainActivity(), this.iPresenter.getGameId(), this.iPresenter.getCurrentUser().uname);
    			getOwnerUI().updateFloatViewMenuStatus(IFloatView.MENU_ITEM_WEIXIN, isUnread);
    		}
        	
        	// 礼包
			boolean hasGiftMsg = data.info.menu != null && data.info.menu.contains("gift");
            this.getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_GIFT, hasGiftMsg);
            hasMenuNotify = hasGiftMsg || isUnread;

            // 消息
            boolean hasMail = data.info.menu != null && data.info.menu.contains(FloatWinConfigData.MENU_NAME_MAIL);
            this.getOwnerUI().notifyFloatViewMenuChanged(IFloatView.MENU_ITEM_MESSAGE, hasMail, this.getUnreadMessageCount() > 0);
            
            boolean hasExt = data.info.extMenuState == 1 && data.info.extMenuInfo != null;
            this.getOwnerUI().setFloatViewMenuVisible(IFloatView.MENU_ITEM_EXT, hasExt);
        }
                
        // 账号绑定手机状态
        boolean showRedPointForAccount = TextUtils.isEmpty(this.iPresenter.getCurrentUser().mobile) && SDKRepeater.get().isLoggedFirstOpenHome;
        this.getOwnerUI().updateFloatViewMenuStatus(IFloatView.MENU_ITEM_ACCOUNT, showRedPointForAccount);  
        
        isHaveNotify = showRedPointForAccount || hasMenuNotify;
        if(sdkExtension != null && sdkExtension.getFloatWinMenuView() != null)
		{
        	boolean isHideExt = sdkExtension.getFloatWinMenuView().changeFloatViewTip(this.getOwnerUI(), isHaveNotify);
        	if(!isHaveNotify)
        	{
        		isHaveNotify = isHideExt;
        	}
		}
        
		return isHaveNotify;
	}
	
	protected void showBindPhoneTips(final Activity activity, String username)
	{
		// Any exception is caught and printed, so a failing tip never stops onDisplayed from
		// running after it.
		try
		{
			if (isShowBindPhone(activity,username))
			{
				this.showBindPhoneTipsVT(activity);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void showBindPhoneTipsVT(final Activity activity)
	{
		String text = ResLoader.get(activity).getString("fs_bind_phone_tips_text");
		this.ui.showDialog(activity, null, text, null, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Bundle data = new Bundle();
				// The bind-phone fragment opens with button value -2.
				data.putInt("IActionContainer.button", -2);
				getOwnerUI().showBindPhoneFragment(activity, data, null);
			}
		}, null, null, false, null, null);
	}
	
	/**
	 * 是否显示绑定手机窗口
	 */
	protected boolean isShowBindPhone(Activity activity,String username)
	{
		//判断用户是否已经绑定手机
		boolean hasLinkPhone = !TextUtils.isEmpty(this.iPresenter.getCurrentUser().mobile);
		// Users who already have a mobile number never see the tip, and no counters change for
		// them.
		if (hasLinkPhone)
		{
			return false;
		}

		boolean isBindPhoneRemind = iPresenter.getGameConfig().isBindPhoneRemind == 1;

		boolean isFirstLoginBindPhone = iPresenter.getGameConfig().firstLoginBindPhone == 1;

		int bindPhoneRemindTime = this.iPresenter.getGameConfig().bindPhoneRemindTime;

		int loginCount = SDKCache.getLoginCount(activity, username);

		long lastShowTime = SDKCache.getLastShowBindPhoneTime(activity, username);

		long nowTime = System.currentTimeMillis();

		// The interval is in hours; 60L keeps the math in long. Example: 24 hours gives 86,400,000
		// ms.
		boolean isExceeded = ((nowTime - lastShowTime) > (bindPhoneRemindTime * 60L * 60 * 1000));

		boolean isShow = false;
		if (isBindPhoneRemind || isFirstLoginBindPhone) 
		{
			// loginCount was read before this call, so the first-login test below still sees the
			// earlier value.
			SDKCache.setLoginCount(activity, username);

			if ( (isFirstLoginBindPhone && loginCount == 0) || (isBindPhoneRemind 	&& isExceeded) ) 
			{
				// With first-login binding off, a reminder due on the very first login is skipped.
				// Its time is stored as 0, so the interval already counts as passed at the next
				// login, and the tip appears then.
				if (!isFirstLoginBindPhone && loginCount == 0 && isBindPhoneRemind && isExceeded)
				{
					nowTime = 0;
				}
				else
				{
					isShow = true;
				}

				SDKCache.updateLastShowBindPhoneTime(activity, username, nowTime);
			}
		}

		return isShow;
	}
	
	/**
	 * 显示实名验证窗口
	 * @param activity
	 */
	void showRealNameVerifyDialog(final Activity activity)
	{
		// A one-element array lets the anonymous listener turn itself off.
		final Boolean[] initListener = {true};
		IDismissListener listener = null;
		if (this.iPresenter.getGameConfig().verifyType == 1)
		{
			listener = new IDismissListener()
			{
				@Override
				public void onDismiss(IActionContainer container,int button)
				{
					if (!initListener[0])
					{
						return;
					}
					
					// For verifyType 1, the first dismissal with any button other than -1 reports
					// the login; later dismissals are ignored.
					if (button != -1)
					{
						initListener[0] = false;
						requestUserDetail();
					}
				}
			};
		}
		else if (this.iPresenter.getGameConfig().verifyType == 2)
		{
			listener = new IDismissListener() 
			{
				@Override
				public void onDismiss(IActionContainer container,int button)
				{
					// For verifyType 2, closing without a birthday logs out and returns to the
					// launcher. Other verify types get no listener.
					if (TextUtils.isEmpty(iPresenter.getCurrentUser().birthday))
					{
						logout(activity,new IHttpCallback() 
						{
							@Override
							public void onResult(int status, HttpResult result)
							{
								startLauncher(activity,isShowWelcome());
							}
						});
					}
				}
			};
		}

		this.getOwnerUI().showRealNameFragment(activity, -2, false, listener, false, null);
	}
	
	@Override
	protected void switchUser(final Activity activity)
	{
		this.logout(activity, new IHttpCallback()
		{
			@Override
			public void onResult(int status, HttpResult result)
			{
				// After logout, the login dialog opens directly, without the welcome page.
				showLogin(activity, null);
			}
		});
	}
	
	@Override
	public void logout(Activity activity)
	{
		this.logout(activity,null);
	}
	
	void logout(Activity activity, IHttpCallback callback)
	{
		doLogout(activity, callback);
	}
	
	private void doLogout(final Activity activity, final IHttpCallback callback)
	{
		// If no user is logged in, no request is sent: state is cleared and the callback gets
		// status 0 at once.
		if(!this.iPresenter.isLogged())
		{
			this.clearAll();
			if(callback != null)
				callback.onResult(0, null);
			this.logoutResultCallback();
			return;
		}
		
		this.getOwnerUI().showProgress(activity, "正在注销");
		this.iConnector.logout(new IHttpCallback() 
		{
			@Override
			public void onResult(int status, HttpResult result) 
			{
				// After a network logout, the next login() must show the dialog, and auto-login is
				// switched off. The caller's callback always gets a null result.
				mustShowLogin = true;
				SDKCache.setAutoLogin(activity,false);
				getOwnerUI().dismissProgress();
				clearAll();
				Log.d("SDK logout");
				
				if(callback != null)
					callback.onResult(status, null);
				logoutResultCallback();
			}
		});
	}
	
	@Override
	public void submitRoleData(Activity activity,FSGamePlayerInfo playerInfo)
	{
		super.submitRoleData(activity, playerInfo);
		// The guide shows only for data type 3 with guide enabled in the config, and the cache
		// marks it shown so each user sees it once.
		if(this.iPresenter.getFloatWinConfig() != null &&
		   this.iPresenter.getFloatWinConfig().info != null &&
		   this.iPresenter.getFloatWinConfig().info.guide == 1 && 
		   playerInfo.getDataType() == 3)
		{
			//游戏快速引导
			if(!SDKCache.getIsShowGuideTip(activity, this.iPresenter.getCurrentUser().uname))
			{
				this.getOwnerUI().updateFloatViewGuide(true);
				SDKCache.updateShowGuideTip(activity, this.iPresenter.getCurrentUser().uname, true);
			}
		}
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Only these two flags are reset here; mustShowLogin and isAntiAddictionLimit keep their
		// values.
		this.isShowAccount = false;
		this.isLogging = false;
	}

	
	/**
	 * 是否显示登录欢迎的吐司
	 * @return
	 */
	protected boolean isShowLoginWelcomeToast()
	{
		// Always true here; subclasses can override it to turn off the welcome toast in
		// showFloatView.
		return true;
	}
	
	@Override
	public void onCreate(Activity activity)
	{
		// Each lifecycle hook only logs and then delegates to BaseSDK.
		Log.d("onCreate");
		super.onCreate(activity);
	}
	
	@Override
	public void onPause(Activity activity)
	{
		Log.d("onPause");
		super.onPause(activity);
	}
	
	@Override
	public void onResume(Activity activity)
	{
		Log.d("onResume");
		super.onResume(activity);
	}
	
	/**
	 * 窗口展示回调
	 */
	protected void onDisplayed()
	{

	}
}
