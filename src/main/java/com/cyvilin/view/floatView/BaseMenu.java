/*
 * Base class for the float view's pop-up menus, built on PopupWindow. The constructor stores its
 * inputs and reads the SDK extension menu view. It then runs initMenu, which asks the subclass for
 * a left or right view, configures the window, and hooks keyboard and dismiss events before
 * calling afterInit. On dismiss it restores the host window's alpha and starts a countdown in
 * limitTime that other code can read or cancel. Actions raised inside the menu go to the
 * IActionListener through sendAction.
 */
package com.cyvilin.view.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyvilin.common.SoftKeyBoardListener;
import com.cyvilin.game.sdk.base.IActionContainer;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IExtensionComponent;
import com.cyvilin.game.sdk.base.IExtensionMenuView;
import com.cyvilin.view.inner.FrameInnerViewOperator;
import com.cyvilin.widget.FlowRadioGroup;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description: 抽屉菜单基类
 *
 */
public abstract class BaseMenu extends PopupWindow implements IMenu, View.OnClickListener, View.OnTouchListener, IActionContainer{
	
	protected Context context;
	protected IActionListener actionListener;
	private OnMenuDismissListener dismissListener;
	protected IFloatView floatView;
	private View mMenuView;
	private Timer mTimer;
	private Timer mTimerLimit;
	/**
	 * Set to 3 on dismiss and lowered by 1 every 100 ms until cancelTimerLimit. It reaches 0 about
	 * 300 ms after closing and keeps going negative if nothing cancels it.
	 */
	private int limitTime = 0;
	private int menuWidth;
	private int menuHeight;
	/**
	 * Stored for subclasses; nothing in this class reads it.
	 */
	protected boolean isAutoClose = true;
	protected boolean isClick = false;//菜单是否被点击了
	protected int showMode = MODE_DRAWER;
	protected IExtensionComponent sdkExtension;//sdk渠道工厂
	protected IExtensionMenuView extMenuView;//扩展菜单的容器
	protected int locationType = IMenu.POPSHOW_LEFT;
	
	public BaseMenu(Context context, OnMenuDismissListener dismissListener, 
			IFloatView floatView, int locationType) {
		this(context, dismissListener, floatView, locationType, MODE_DRAWER);
	}
	
	/**
	 * All fields are assigned before initMenu because it calls the abstract view builders.
	 * Subclass field initializers have not yet run at that point, so subclass overrides must not
	 * rely on their own fields. floatView must be non-null.
	 */
	public BaseMenu(Context context, OnMenuDismissListener dismissListener, 
			IFloatView floatView, int locationType, int showMode) {
		super();
		this.context = context;
		this.dismissListener = dismissListener;
		this.floatView = floatView;
		this.locationType = locationType;
		this.showMode = showMode;
		sdkExtension = floatView.getSDKExtComponent();
		if(sdkExtension != null)
			extMenuView = sdkExtension.getFloatWinMenuView();
		initMenu();
	}
	
	private void initMenu() {
		loadView();
		setupView();
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//点击外部可消失和获得焦点
		setOutsideTouchable(true);
		// A non-null background lets PopupWindow handle outside touches and back-key dismissal.
		setBackgroundDrawable(new BitmapDrawable());
		setInputMethodMode(INPUT_METHOD_NEEDED);
		//用来使输入框不被键盘遮挡
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The countdown timer ticks at once and then every 100 ms on a background thread.
				// Its only stop is cancelTimerLimit, so each dismiss without a cancel leaves
				// another timer running.
				limitTime = 3;
				mTimerLimit = new Timer();
				mTimerLimit.schedule(new TimerTask() {
					@Override
					public void run() {
						limitTime--;
					}
				}, 0, 100);

				if(dismissListener!=null){
					dismissListener.onMenuDismiss(BaseMenu.this);
				}
			}
		});
		
		// context must be an Activity; this cast throws ClassCastException for any other Context.
		new SoftKeyBoardListener((Activity) context)
				.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void keyBoardShow(int height) {
						BaseMenu.this.keyBoardShow(height);
					}

					@Override
					public void keyBoardHide(int height) {
						BaseMenu.this.keyBoardHide(height);
					}
				});

		// Subclass hook that runs after the view, window settings and listeners are all in place.
		afterInit();
	}
	
	private void loadView() {
		// Any locationType other than POPSHOW_RIGHT, including unknown values, gets the left view.
		if(locationType == IMenu.POPSHOW_RIGHT){
			mMenuView = getRightMenuView();
		}else{
			mMenuView = getLeftMenuView();
		}
		setContentView(mMenuView);
		initMenuWidth();
    }

	/**
	 * Changes the host Activity window's alpha; dismiss puts it back to 1.
	 */
	protected void setWindowBackgroundAlpha(float f) {
		Activity activity = getActivity();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}
	
	protected void afterInit(){

	}
	
	protected View getMenuView() {
		return mMenuView;
	}
	
	protected abstract View getLeftMenuView();
	protected abstract View getRightMenuView();
	protected abstract void setupView();
	protected void keyBoardShow(int height){
		// Shifts the menu up by half the keyboard height, e.g. a 600 px keyboard moves it to y =
		// -300. The -1 arguments keep the current width and height.
		this.update(0, -height / 2, -1, -1);
	}
	protected void keyBoardHide(int height){
        this.update(0, 0, -1, -1);
    }

	private void initMenuWidth() {
		if(mMenuView==null){
			return;
		}
		// A measure spec of 0 is UNSPECIFIED in both directions, so the measured size is the
		// content's natural size.
		this.getContentView().measure(0,0);
		menuWidth = this.getContentView().getMeasuredWidth();
		menuHeight = this.getContentView().getMeasuredHeight();
	}

	@Override
	public void setAutoClose(boolean isAutoClose) {
		this.isAutoClose = isAutoClose;
	}

	@Override
	public void setContentWidth(int menuWidth) {
		// Zero and negative widths become WRAP_CONTENT, except MATCH_PARENT (-1). So 0 becomes -2,
		// -1 stays -1, and 300 stays 300.
		if(menuWidth <= 0 && menuWidth != ViewGroup.LayoutParams.MATCH_PARENT){
			menuWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		this.setWidth(menuWidth);
		initMenuWidth();
	}

	@Override
	public void setMenuAnim(int animId){
		// Ids of 0 or less keep the current animation style.
		if(animId>0){
			this.setAnimationStyle(animId);
		}
	}

	@Override
	public void setActionListener(IActionListener actionListener) {
		this.actionListener = actionListener;
		// Also replaces the listener on the shared FrameInnerViewOperator singleton, so the last
		// menu to call this wins there.
		FrameInnerViewOperator.getInstance().setActionListener(actionListener);
	}
	
	@Override
	public void cancelTimerLimit() {
		if(mTimerLimit != null){
			mTimerLimit.cancel();
		}
	}
	
	@Override
	public int getLimitTime() {
		return limitTime;
	}

	@Override
	public void setLimitTime(int limitTime) {
		this.limitTime = limitTime;
	}
	
	@Override
	public boolean isClickMenu() {
		return isClick;
	}
	
	@Override
	public void resetClickMenu() {
		isClick = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch to the right of the float icon's left edge closes the menu. Returning false lets
		// the view handle the event as usual.
		if(event.getX() > floatView.getIconLeft()){
			this.dismiss();
		}
		return false;
	}
	
	protected void startTimer(){
		if(mTimer != null){
			mTimer.cancel();
		}
		mTimer = new Timer();
		// Fires at once (delay 0) on a timer thread, shrinks the float view, then cancels itself,
		// so the 5000 ms period never repeats.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				floatView.getFloatViewTouchListener().setFloatSmall(true);
				cancelTimer();
			}
		}, 0, 5000);
	}
	
	protected void cancelTimer(){
		if(mTimer != null){
			mTimer.cancel();
		}
	}
	
	public int getMenuWidth(){
		initMenuWidth();
		return menuWidth;
	}
	
	public int getMenuHeight(){
		initMenuWidth();
		// Returns the laid-out height, not the measured one, so it is 0 before the menu has been
		// laid out.
		return getMenuView().getHeight();
	}
	
	@Override
	public int getType() {
		return -13;
	}
	
	@Override
	public int getShowMode() {
		return showMode;
	}
	
	@Override
	public void notifyDataChanged(int type, Object obj) {
		
	}

	@Override
	public void setExtra(Bundle bundle) {

	}
	
	@Override
	public boolean allowAccess(){
		// Always refuses access in this base class.
		return false;
	}
	
	@Override
	public void close() {
		this.dismiss();
	}

	@Override
	public Activity getActivity(){
		return (Activity) context;
	}

	/**
	 * @return 本类名，如 this.getClass().getName()
	 */
	@Override
	public String getContainerClass() {
		return this.getClass().getName();
	}
	
	@Override
	public IActionContainer getParentContainer() {
		return null;
	}

	@Override
	public void setParentContainer(IActionContainer actionContainer) {
		
	}

	/**
	 * @param bundle 具体bundle数据格式由模块间自行约定
	 */
	@Override
	public final void sendAction(int actionType, Bundle bundle) {
		if(actionListener != null){
			actionListener.handleAction(actionType, this, bundle);
		}
	}
	
	@Override
	public void refreshView() {
		
	}

	@Override
	public void dismiss() {
		// The alpha is restored before super.dismiss, which is where the OnDismissListener set in
		// initMenu runs.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1;
		getActivity().getWindow().setAttributes(lp);
		super.dismiss();
	}

	@Override
	public void setItemVisible(int id, boolean isVisible) {
		
	}

	@Override
	public void updateItemStatus(int index, boolean isSelected) {
		
	}

	@Override
	public Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		// Stays true until resetClickMenu; subclasses that override onClick must call super to
		// keep the flag.
		isClick = true;
	}
	
}
