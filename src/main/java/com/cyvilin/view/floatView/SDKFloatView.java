/*
 * Shows a draggable floating icon as a non-focusable popup window over a host activity, shrinks it
 * to an edge icon after about three seconds without interaction, and enlarges it again on request.
 * startFloatView builds and measures the view, attaches the shared touch listener and the lazily
 * built click listener, and starts the idle timer; from then on those listeners post messages to
 * mHandler, which dispatches them to the handle methods. Screen size, gravity, clipping and the
 * saved position are shared between the position math in getPosition and move and the rotation
 * handling in onOrientationChanged. The menu maps exist only between startFloatView and
 * onDestroyFloatView, and resume and pause do nothing outside that window.
 */
package com.cyvilin.view.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.cyvilin.common.Log;
import com.cyvilin.common.ResLoader;
import com.cyvilin.common.ScreenUtils;
import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IExtensionComponent;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.utils.Utils;
import com.cyvilin.view.floatView.listener.IFloatViewClickListener;
import com.cyvilin.view.floatView.listener.IFloatViewTouchListener;
import com.cyvilin.view.floatView.listener.SDKFloatMenuOnClickListener;
import com.cyvilin.view.floatView.listener.SDKFloatViewTouchListener;
import com.cyvilin.view.floatView.listener.SDKOrientationListener;
import com.cyvilin.widget.FixedPopupWindow;
import com.cyvilin.widget.TipRadioButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK浮标实现类
 */
public class SDKFloatView extends FixedPopupWindow implements
        IFloatView, View.OnSystemUiVisibilityChangeListener, SDKOrientationListener.OnOrientationListener {
    /**
     * handleSetMenuGravity stores a message's what value here, and the rest of the class compares
     * it only against 10013 and 10022.
     */
    private int mGravity = 10013;// 浮标在屏幕中的位置：10013 左侧，10022 右侧
    private int rightOffset;//右侧背景与正常图标的宽度差
    protected Activity context;
    protected IExtensionComponent sdkExtension;
    protected IActionListener actionListener;
    protected View parentView;
    private int iconWidth;
    private int iconHeight;
    protected UserInfoData userInfo;// 浮标显示的用户信息
    /**
     * Starting at -1 means the first resetOrientation call never matches the new value, so the
     * width/height check always runs once.
     */
    private int screenOrientation = -1;// 当前横竖屏状态：0 横屏，1 竖屏，-1 未确定
    protected View animationGuide;// 引导动画视图
    protected View floatView;
    protected int screenWidth;// 记录横竖屏状态所对应的屏幕宽度
    protected int screenHeight;// 记录横竖屏状态所对应的屏幕高度
    private View floatLayout;
    private int gameId;// 当前游戏的ID
    private IFloatViewClickListener mFloatViewOnClickListener;
    private int gameViewType = 1;// 游戏界面类型
    private boolean isInit = false;
    private static SDKFloatView mInstance;
    private Point positionPoint;
    private boolean mIsFloatViewSmall;
    /**
     * Counts 100 ms ticks of the idle timer; reset to 0 whenever the timer is restarted or
     * cancelled.
     */
    private int mCnt;
    private Timer mTimer;
    private boolean mIsPopMenuShow;//弹出菜单状态是否显示
    private Map<Integer, Boolean> menuVisible;// 子菜单显示
    private Map<Integer, Boolean> menuStatus;// 子菜单状态
    private Map<Integer, Integer> menuTipNumber;// 子菜单红点提示
    private int currentIcon;
    /**
     * Receives the messages that the touch and click listeners post, since both are given this
     * handler. Codes not handled here go to dealMessage for subclasses.
     */
    protected final android.os.Handler mHandler = new android.os.Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FloatViewConstants.HANDLER_RUNONBACKGROUND:// 后台运行
                    handleRunOnBackground();
                    break;
                case FloatViewConstants.HANDLER_POSITION_LEFT:
                case FloatViewConstants.HANDLER_POSITION_RIGHT:// 菜单位置
                    handleSetMenuGravity(msg.what);
                    break;
                case FloatViewConstants.HANDLER_POPDISMISS:
                    getFloatViewTouchListener().setPopShow(false);
                    break;
                case FloatViewConstants.HANDLER_POP_HINT:
                    handlePopHide();
                    break;
                case FloatViewConstants.HANDLER_RUNONFOREGROUND:// 前台运行
                    handleRunOnForeground();
                    break;
                case FloatViewConstants.HANDLER_POP_AUTO_HINT:
                    getFloatViewClickListener().menuAutoDismiss();
                    break;
                case FloatViewConstants.HANDLER_FLOAT_SMALL:// 放大浮标
                    handleFloatViewEnlarge();
                    break;
                case FloatViewConstants.HANDLER_POP_SHOW:
                    handlePopShow();
                    break;
                case FloatViewConstants.HANDLER_FLOAT_MOVE:
                    cancelTimer();
                    break;
                case FloatViewConstants.HANDLER_FLOAT_AUTO_ZOOM:
                    handleAutoZoomFloatView();
                    break;
                default:
                    dealMessage(msg);
                    break;
            }
            // Runs after every message, so the idle timer can never shrink the icon while the
            // popup menu is open, whatever the message was.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };
    /**
     * Makes the first startTimer call skip setStartTimer(true) on the touch listener; every later
     * call sends it.
     */
    private boolean mIsFirLogin = true;//第一次进入游戏
    private int navigationBarSize;
    /**
     * Latched to true the first time the clipping flag really flips, and nothing in this class
     * resets it. onOrientationChanged reads it for the reverse-landscape left position.
     */
    private boolean uiChange = false;//虚拟按键显示状态是否变化过
    /**
     * Snapshot of the decor view's system UI flags, taken in changeClippingEnabled. getPosition
     * treats 0 as no flags set.
     */
    private int uiVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
    private int screenRotation;
    private SDKOrientationListener orientationListener;

    protected SDKFloatView() {
    }

    /**
     * Lazily creates one shared instance. Subclass instances made through the protected
     * constructor are not stored here.
     */
    public static SDKFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new SDKFloatView();
        }
        return mInstance;
    }

    /**
     * 应用前台运行
     */
    protected void handleRunOnForeground() {
        if (!mIsFloatViewSmall) {//小菜单时不激活倒计时，防止界面的刷新重启计时器
            startTimer();
        }
        // The layout is shown again whether or not the timer restarted, and the pop hint flag set
        // when going to the background is cleared.
        floatLayout.setVisibility(View.VISIBLE);
        getFloatViewClickListener().setPopToHint(false);
        getFloatViewTouchListener().setPopShow(false);
    }

    /**
     * 处理应用后台运行
     */
    protected void handleRunOnBackground() {
        // If the current menu was opened by a click, only that click state is reset; otherwise the
        // listener is told to hint the pop on return.
        floatLayout.setVisibility(View.GONE);
        IMenu menu = getFloatViewClickListener().getCurrentMenu();
        if (menu != null && menu.isClickMenu()) {
            menu.resetClickMenu();
        } else {
            getFloatViewClickListener().setPopToHint(true);
        }
    }

    /**
     * 处理菜单位置设置
     *
     * @param gravity
     */
    protected void handleSetMenuGravity(int gravity) {
        // Passes the new side on to the click listener so the menu opens on the same edge, then
        // restarts the idle countdown.
        this.mGravity = gravity;
        getFloatViewClickListener().setGravity(gravity);
        startTimer();
    }

    /**
     * 处理放大浮标显示状态
     */
    protected void handleFloatViewEnlarge() {
        // Order matters: the normal icon is loaded before the small flags are cleared, and the
        // timer then counts down a fresh three seconds.
        loadNormalIcon();
        mIsFloatViewSmall = false;
        getFloatViewTouchListener().setFloatSmall(false);
        startTimer();
    }

    protected void handlePopShow() {
        // Cancelling here keeps the icon large for as long as the menu stays open.
        mIsPopMenuShow = true;
        getFloatViewTouchListener().setPopShow(true);
        cancelTimer();
    }

    protected void handlePopHide() {
        mIsPopMenuShow = false;
        getFloatViewTouchListener().setPopShow(false);
        if (currentIcon != getNormalIconId()) {//当前不是普通大图标时，保持小图标状态
            mIsFloatViewSmall = true;
            getFloatViewTouchListener().setFloatSmall(true);
        }else{
            // Only the normal large icon restarts the countdown; an edge icon stays small and is
            // marked so.
            startTimer();
        }
        getFloatViewClickListener().cancelTimer();
    }

    protected void handleAutoZoomFloatView() {
        // Shrinks at once instead of waiting for the timer, which is then cancelled so it cannot
        // fire a second time.
        setSmallBackground();
        cancelTimer();
    }


    protected int getGravity() {
        return mGravity;
    }

    @Override
    public void setCurrentGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public int getCurrentGameId() {
        return this.gameId;
    }

    @Override
    public void resume() {
        // Before startFloatView this returns at once, because context is not set yet. The
        // orientation listener is created once and registered again on each resume.
        if (!isInit) {
            return;
        }
        changeClippingEnabled(ScreenUtils.isShowNavigationBar(context));
        if (orientationListener == null) {
            orientationListener = new SDKOrientationListener(context);
            orientationListener.setOrientationListener(this);
        }
        orientationListener.registerListener();
    }

    @Override
    public void pause() {
        if (!isInit) {
            return;
        }
        if(orientationListener != null) {
            orientationListener.unregisterListener();
        }
    }

    @Override
    public int getScreenWidth() {
        // In landscape with clipping on, the navigation bar takes width from the usable area: 1920
        // wide with a 126 bar gives 1794.
        if (screenWidth > screenHeight && isClippingEnabled()) {
            return screenWidth - navigationBarSize;
        }
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        if (screenHeight > screenWidth && isClippingEnabled()) {
            return screenHeight - navigationBarSize;
        }
        return screenHeight;
    }

    @Override
    public int getScreenOffsetX() {
        // Same condition as getScreenWidth, so the offset is the bar size only when the width is
        // being reduced.
        if (screenWidth > screenHeight && isClippingEnabled()) {
            return navigationBarSize;
        }
        return 0;
    }

    @Override
    public int getMenuHeight() {
        return getFloatViewClickListener().getMenuHeight();
    }

    /**
     * 浮标宽度
     */
    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * 浮标高度
     */
    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int getIconLeft() {
        return floatView.getLeft();
    }

    @Override
    public final void loadNormalIcon() {
        // Gravity 0 is passed with the normal icon, because the large icon does not depend on the
        // docked side.
        currentIcon = getNormalIconId();
        floatView.setBackgroundResource(currentIcon);
        notifyIconBackgroundChanged(0, currentIcon);
    }

    /**
     * 设置浮标红点显示
     */
    @Override
    public void setRedPoint(boolean isShow) {
        if (floatView instanceof TipRadioButton) {
            ((TipRadioButton) floatView).changeTipStatus(isShow);
        }
    }

    /**
     * 获取浮标红点当前状态
     */
    @Override
    public boolean isShowRedPoint() {
        if (floatView instanceof TipRadioButton) {
            return ((TipRadioButton) floatView).isShowTip();
        }
        return false;
    }

    /**
     * 通知菜单子项改变
     *
     * @param menuId
     * @param isVisible
     * @param status
     */
    @Override
    public void notifyMenuItemChanged(int menuId, boolean isVisible, boolean status) {
        setMenuVisible(menuId, isVisible);
        changeMenuStatus(menuId, status);
    }

    @Override
    public void setExtension(Bundle extension) {
        getFloatViewClickListener().setExtension(extension);
    }

    @Override
    public void setOpenMenuListener(IMenu.OnMenuOpenListener listener) {
        getFloatViewClickListener().setOpenMenuListener(listener);
    }

    @Override
    public void setViewType(int type) {
        this.gameViewType = type;
    }

    @Override
    public int getViewType() {
        return gameViewType;
    }

    /**
     * The guide background must be an AnimationDrawable, since it is cast without a check.
     */
    @Override
    public void updateGuideView(boolean visible) {
        if(animationGuide != null) {
            if(visible) {
                animationGuide.setVisibility(View.VISIBLE);
                animationGuide.setBackgroundResource(getGuideBackgroundId());
                AnimationDrawable animation = (AnimationDrawable)animationGuide.getBackground();
                // The auto-hide is posted only when the animation was not already running, so
                // repeated calls don't stack timers; after 6000 ms the guide is stopped and
                // hidden.
                if(animation != null && !animation.isRunning()) {
                    animation.start();
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateGuideView(false);
                        }
                    }, 6000);
                }

            } else {
                AnimationDrawable animation = (AnimationDrawable)animationGuide.getBackground();
                if(animation != null && animation.isRunning()) {
                    animation.stop();
                }
                animationGuide.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCurrentUser(UserInfoData info) {
        this.userInfo = info;
    }

    @Override
    public UserInfoData getCurrentUser() {
        return userInfo;
    }

    protected int getNormalIconId() {
        // Resolved through the content view's context, so it works only after initView has called
        // setContentView.
        return ResLoader.get(getContentView().getContext()).drawable("fs_toolbar_normalbtn");
    }

    protected int getCurrentIcon() {
        return currentIcon;
    }


    @Override
    public Point getPosition() {
        // createPosition does nothing once a point exists, so this only guarantees a point. In
        // landscape with clipping on and no UI flags, x is written into the stored point: 0 on the
        // left, or rightStartX minus the bar on the right, e.g. 1800 - 126 = 1674.
        createPosition(0, 0);
        if (screenWidth > screenHeight) {
            if (isClippingEnabled() && uiVisibility == 0) {
                if (mGravity == 10013) {
                    positionPoint.x = 0;
                } else {
                    positionPoint.x = rightStartX - navigationBarSize;
                }
            } else {
                // These adjustments are returned in a new point, so the stored x is left as it
                // was and repeated calls in this branch do not accumulate.
                if (mGravity == 10013 && screenRotation == 3) {
                    // ROTATION_270 with left gravity: the bar sits at the left, so x moves right
                    // by the offset.
                    return new Point(positionPoint.x + getScreenOffsetX(), positionPoint.y);
                } else if (mGravity == 10022 && screenRotation == 1) {
                    // ROTATION_90 with right gravity: x moves left by the offset to stay clear of
                    // the bar.
                    return new Point(positionPoint.x - getScreenOffsetX(), positionPoint.y);
                }
            }
        }
        return positionPoint;
    }

    /**
     * Overwrites the existing point, so a Point returned earlier by getPosition sees the change.
     */
    protected final void setPosition(int x, int y) {
        if (null == positionPoint) {
            createPosition(x, y);
        } else {
            positionPoint.x = x;
            positionPoint.y = y;
        }
    }

    private void createPosition(int x, int y) {
        if (null == positionPoint) {
            positionPoint = new Point(x, y);
        }
    }

    @Override
    public void moveTo(int x, int y, boolean changePosition) {
        move(x, y, changePosition, 0);
    }

    /**
     * offset is added to x before clamping and raises the right limit by the same amount. Clamping
     * happens only without clipping: screenWidth 1920, icon 120 and offset 40 allow x up to 1840,
     * so the small right icon can sit partly off the edge. The window size stays unchanged (-1),
     * and only changePosition stores the point.
     */
    protected void move(int x, int y, boolean changePosition, int offset) {
        int fixedX = x + offset;
        if (!isClippingEnabled()) {
            int rightX = offset + (screenWidth - iconWidth);
            int bottomY = screenHeight - iconHeight;
            if (fixedX < 0) {
                fixedX = 0;
            } else if (fixedX > rightX) {
                fixedX = rightX;
            }
            if (y < 0) {
                y = 0;
            } else if(y > bottomY ){
                y = bottomY;
            }
        }
        update(fixedX, y, -1, -1);
        if (changePosition) {
            setPosition(fixedX, y);
        }
    }

    @Override
    public final void startFloatView(Activity activity,
                               IActionListener listener) {
        // A click listener rebuilt since onDestroyFloatView holds the old activity and parent
        // view, so a fresh start builds a new one.
        if (!isInit) {
            // Setting this to null before any getter runs makes getFloatViewClickListener build a
            // fresh listener with the new activity.
            mFloatViewOnClickListener = null;
        }
        context = activity;
        actionListener = listener;
        // initView must come first: it creates floatView, which setupData measures and the
        // extension receives.
        initView();
        if(sdkExtension != null && sdkExtension.getFloatWinMenuView() != null) {
            sdkExtension.getFloatWinMenuView().onLoadedFloatView(activity, floatView);
        }
        setupData();
        // isInit has to be true before the touch listener is fetched below, because only then is
        // the shared listener bound to this context and handler.
        isInit = true;
        // The maps are created fresh on every start, so menu state from a previous session is
        // never carried over.
        menuVisible = new HashMap<Integer, Boolean>();// 子菜单显示
        menuStatus = new HashMap<Integer, Boolean>();
        menuTipNumber = new HashMap<Integer, Integer>();
        initVisibleMenu();
        floatView.setOnTouchListener(getFloatViewTouchListener());
        floatView.setOnClickListener(getFloatViewClickListener());
        getRootView().setOnSystemUiVisibilityChangeListener(this);
        // resume runs last, after isInit is set; otherwise it would return without registering the
        // orientation listener.
        startTimer();
        resume();
        onStartFloatView(activity);
    }

    private View getRootView(){
        // The first child of the content frame is the host's own root view, which reports system
        // UI visibility changes.
        return ((ViewGroup) context.findViewById(
                android.R.id.content)).getChildAt(0);
    }

    private void setupData() {
        // A 0,0 spec is UNSPECIFIED, so the button reports its natural size before it has been
        // laid out.
        floatView.measure(0,0);
        iconWidth = floatView.getMeasuredWidth();
        iconHeight = floatView.getMeasuredHeight();
        int width = Utils.getDrawableSize(context, this.getNormalIconId()).x;
        // Scales the drawables' width difference to the measured size: measured 120, normal
        // drawable 60 and right drawable 40 give 120/60 × 20 = 40 pixels.
        rightOffset = (int) (((float)iconWidth / width) * (width - Utils.getDrawableSize(context, getRightToolBarIconId()).x));
        navigationBarSize = ScreenUtils.getNavigationBarHeight(context);
        calculateRightStartX();
    }

    private int rightStartX;
    /**
     * Left edge of the large icon flush at the right; recalculated whenever resetOrientation swaps
     * the dimensions.
     */
    private void calculateRightStartX() {
        rightStartX = screenWidth - iconWidth;
    }

    /**
     * 设置玩家操作监听器
     */
    @Override
    public final void setActionListener(
            IActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setSDKExtComponent(IExtensionComponent component) {
        sdkExtension = component;
    }

    @Override
    public IExtensionComponent getSDKExtComponent() {
        return sdkExtension;
    }

    private void initView() {
        floatLayout = createView();
        initFloatViewRedPoint();
        View parentView = ((ViewGroup) context.getWindow()
                .getDecorView()).getChildAt(0);
        // Real sizes include the system bars; the getters above subtract the navigation bar when
        // needed.
        screenWidth = ScreenUtils.getScreenRealWidth(context);
        screenHeight = ScreenUtils.getScreenRealHeight(context);
        this.parentView = parentView;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatLayout);// 为FloatPopupWindow设置View
        setFocusable(false);
        mGravity = getInitialGravity();
        // On a restart while the window is still showing, it keeps its current place instead of
        // being shown again.
        if (!isShowing())
            setFloatViewPosition(parentView);
    }

    protected void initFloatViewRedPoint() {
        updateRedPointPostition(0, 0);
    }

    private void setFloatViewPosition(View parentView) {
        int x = getInitialX();
        int y = getInitialY();
        showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, x, y);
        // The touch listener gets the same starting point, so its getY matches the window before
        // any drag.
        getFloatViewTouchListener().setRecodePosition(true, x, y);
    }

    protected int getInitialY() {
        // Integer math: a height of 1080 puts the icon at y 135.
        return screenHeight * 1 / 8;
    }

    /**
     * 创建浮标
     */
    protected View createView() {
        // When getFloatLayout already returns a view, it is reused, and floatView and
        // animationGuide are not looked up again.
        View view = getFloatLayout();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    ResLoader.get(context).layout("fs_service_floatwindow"),
                    null, false);
            floatView = view.findViewById(ResLoader.get(context).id("rb_img_floatwindows"));
            animationGuide = view.findViewById(ResLoader.get(context).id("iv_animation_guide"));
        }
        return view;
    }

    protected void updateRedPointPostition(int xPoint, int yPoint) {
        updateRedPointView(4, xPoint, yPoint);
    }

    protected final void updateRedPointView(int width, int xPoint, int yPoint) {
        if (floatView != null && floatView instanceof TipRadioButton) {
            // Arguments are in dp and are scaled by density: width 4 at density 2.0 becomes 8 px.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ((TipRadioButton)floatView).updateTipsSize(
                    (int) (width * dm.density), (int) (xPoint * dm.density),
                    (int) (yPoint * dm.density));
        }
    }

    /**
     * 返回浮标的View，用于渲染自定义的浮标
     *
     * @return
     */
    protected View getFloatLayout() {
        return floatLayout;
    }

    /**
     * 用于加载用户自定义引导页资源
     *
     * @return
     */
    protected int getGuideBackgroundId() {
        return ResLoader.get(context).drawable("fs_img_guiding");
    }

    /**
     * 获取FloatViewOnTouchListener触摸事件监听
     *
     * @return
     */
    @Override
    public IFloatViewTouchListener getFloatViewTouchListener() {
        // The touch listener is a process-wide singleton; after init each call rebinds it to this
        // view's context and handler, and before init it is returned unbound.
        if (isInit) {
            SDKFloatViewTouchListener.getInstance().setFloatViewOnTouch(context,
                    mHandler, this);
        }
        return SDKFloatViewTouchListener.getInstance();
    }

    /**
     * 获取FloatViewOnClickListener点击事件监听
     *
     * @return
     */
    @Override
    public IFloatViewClickListener getFloatViewClickListener() {
        // Built once with the context, handler, parent view and listener current at that moment;
        // it stays until onDestroyFloatView or a new start clears it.
        if (null == mFloatViewOnClickListener) {
            mFloatViewOnClickListener = new SDKFloatMenuOnClickListener(
                    context, mHandler, this, parentView);
            mFloatViewOnClickListener.setActionListener(actionListener);
        }
        return mFloatViewOnClickListener;
    }

    /**
     * 更改Pop菜单显示状态
     *
     * @param id
     * @param value
     */
    @Override
    public void changeMenuStatus(int id, boolean value) {
        // Before start or after destroy the maps are null and the change is dropped silently.
        if (menuStatus == null) {
            return;
        }
        menuStatus.put(id, value);
        postMenuItemDataChanged(id);
    }

    @Override
    public boolean getMenuStatus(int id) {
        // Unknown ids read as false; menu visibility and tip numbers fall back the same way, to
        // false and 0.
        if (menuStatus == null || !menuStatus.containsKey(id))
            return false;
        return menuStatus.get(id);
    }

    /**
     * @param id      子菜单ID
     * @param visible 是否显示子菜单
     */
    @Override
    public void setMenuVisible(int id, boolean visible) {
        if (menuVisible == null) {
            return;
        }
        menuVisible.put(id, visible);
    }

    @Override
    public boolean getMenuVisible(int id) {
        if (menuVisible == null || !menuVisible.containsKey(id))
            return false;
        return menuVisible.get(id);
    }

    /**
     * @param id     子菜单ID
     * @param number 子菜单红点显示的数字
     */
    @Override
    public void setMenuTipNumber(int id, int number) {
        if (menuTipNumber == null) {
            return;
        }
        menuTipNumber.put(id, number);
        postMenuItemDataChanged(id);
    }

    /**
     * Account and customer service are visible by default; the extension can then change any item
     * through this view.
     */
    protected void initVisibleMenu() {
        setMenuVisible(MENU_ITEM_ACCOUNT, true);
        setMenuVisible(MENU_ITEM_CUSTOMER_SERVICE, true);
        if (sdkExtension != null && sdkExtension.getFloatWinMenuView() != null) {
            sdkExtension.getFloatWinMenuView().initMenuVisible(this);
        }
    }

    protected void postMenuItemDataChanged(int id) {
        // Only the menu that is open now is refreshed; a closed menu will read the maps when it
        // opens.
        IMenu menu = getFloatViewClickListener().getCurrentMenu();
        if (menu != null) {
            menu.notifyItem(id);
        }
    }

    @Override
    public int getMenuTipNumber(int id) {
        if (menuTipNumber == null || !menuTipNumber.containsKey(id))
            return 0;
        return menuTipNumber.get(id);
    }

    private void startTimer() {
        // The touch listener is told the icon is large again before counting starts.
        getFloatViewTouchListener().setFloatSmall(false);
        mCnt = 0;
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so a new one is made on each start.
            mTimer.cancel();
        }
        if (mIsFirLogin) {
            mIsFirLogin = false;
        } else {
            getFloatViewTouchListener().setStartTimer(true);
        }
        // TimerTask runs on the timer's thread, so the background swap is posted to floatView to
        // run on the UI thread.
        mTimer = new Timer();
        // 每100ms计数一次，约3秒后缩小浮标
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mCnt++;
                // At tick 28 (about 2.8 s) the touch listener already treats the icon as small; at
                // tick 30 (about 3 s) the background is swapped and the timer stops.
                if (mCnt == 28) {
                    mIsFloatViewSmall = true;
                    getFloatViewTouchListener().setFloatSmall(true);
                }
                if (mCnt >= 30) {
                    floatView.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("startTimer");
                            setSmallBackground();
                        }
                    });
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    private void setSmallBackground() {
        // On the right the small icon is narrower, so the window moves by rightOffset without
        // saving: rightStartX 1800 plus 40 gives x 1840, while the stored position stays at 1800.
        if (mGravity == 10022) {
            currentIcon = getRightToolBarIconId();
            floatView.setBackgroundResource(currentIcon);
            move(rightStartX, getFloatViewTouchListener().getY(), false, rightOffset);
        } else {
            currentIcon = getLeftToolBarIconId();
            floatView.setBackgroundResource(currentIcon);
        }
        notifyIconBackgroundChanged(mGravity, currentIcon);
    }

    private void notifyIconBackgroundChanged(int gravity, int iconId) {
        // An extension that handles the change and returns true takes over; otherwise, or without
        // an extension, the default red-dot placement runs.
        if(sdkExtension != null && sdkExtension.getFloatWinMenuView() != null) {
            if(!sdkExtension.getFloatWinMenuView().onFloatViewIconChanged(gravity, iconId)) {
                onBackgroundChanged(iconId);
            }
        }else {
            onBackgroundChanged(iconId);
        }
    }

    protected void onBackgroundChanged(int iconId) {
        // The normal icon gets a 5 dp dot at (1,1) dp; the edge icons get the 4 dp dot at (0,0).
        if(iconId == getNormalIconId()) {
            updateRedPointView(5, 1,1);
        } else {
            updateRedPointPostition(0,0);
        }
    }

    protected int getLeftToolBarIconId() {
        return ResLoader.get(context).drawable("fs_toolbar_normalbtn_left");
    }

    protected int getRightToolBarIconId() {
        return ResLoader.get(context).drawable("fs_toolbar_normalbtn_right");
    }

    private void cancelTimer() {
        if (mTimer != null)
            mTimer.cancel();
        mCnt = 0;
    }

    @Override
    public final void onDestroyFloatView() {
        // Destroying twice, or before a start, does nothing.
        if (!isInit) {
            return;
        }
        if (getFloatViewClickListener() != null)
            getFloatViewClickListener().destroy();
        if (isShowing()) {
            dismiss();
        }
        // Gravity goes back to the initial side, so the next start and the click listener both
        // begin on the left again.
        mGravity = getInitialGravity();
        if (getFloatViewClickListener() != null)
            getFloatViewClickListener().setGravity(mGravity);
        getFloatViewTouchListener().setPopShow(false);
        getFloatViewTouchListener().onDestroy();
        updateGuideView(false);
        cancelTimer();
        pause();
        // Nulling the maps makes all menu setters no-ops until the next startFloatView creates
        // them again.
        menuStatus.clear();
        menuStatus = null;
        menuVisible.clear();
        menuVisible = null;
        menuTipNumber.clear();
        menuTipNumber = null;
        // With the listener gone and isInit false, the next start builds a new click listener, and
        // the touch getter stops rebinding.
        mFloatViewOnClickListener = null;
        isInit = false;
    }

    /**
     * FloatView状态变化
     *
     * @param area
     * @param pos
     */
    @Override
    public void changeFloatViewState(boolean area, int pos) {
        getFloatViewTouchListener().isFloatHint(area, pos);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Clipping stays on unless the navigation bar is hidden; the layout is then redone for the
        // last known rotation, since the usable width may have changed.
        changeClippingEnabled((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0);
        onOrientationChanged(screenRotation);
    }

    private void changeClippingEnabled(boolean clipping) {
        boolean isClipping = isClippingEnabled();
        setClippingEnabled(clipping);
        // Recorded on every call, even if clipping did not change, because getPosition checks it
        // against 0.
        uiVisibility = context.getWindow()
                .getDecorView().getSystemUiVisibility();
        if(!uiChange && isClipping != clipping) {
            Log.d("ui changed");
            uiChange = true;
        }
    }

    private void resetOrientation(int screenOrientation) {
        // 0 横屏，1 竖屏
        int newScreenOrientation = 1;
        // ROTATION_90 and ROTATION_270 count as landscape (0); ROTATION_0 and ROTATION_180 as
        // portrait (1).
        if(screenOrientation == Surface.ROTATION_90
                || screenOrientation == Surface.ROTATION_270){
            newScreenOrientation = 0;
        }
        if(newScreenOrientation == this.screenOrientation) {
            return;
        }
        this.screenOrientation = newScreenOrientation;
        // Swaps only when the stored dimensions disagree with the new orientation: 1080×1920 at
        // ROTATION_90 becomes 1920×1080, and rightStartX becomes 1920 - 120 = 1800.
        if ((this.screenOrientation == 0 && screenHeight > screenWidth)
                || (this.screenOrientation == 1 && screenWidth > screenHeight)) {
            int width = screenWidth;
            screenWidth = screenHeight;
            screenHeight = width;
            calculateRightStartX();
        }
    }

    @Override
    public void onOrientationChanged(int screenRotation) {
        // Dimensions must be corrected before the cases below use screenHeight and rightStartX.
        resetOrientation(screenRotation);
        this.screenRotation = screenRotation;
        int x = 0;
        switch (screenRotation) {
            case Surface.ROTATION_0://竖屏
                int y = getFloatViewTouchListener().getY();
                // With height 1920, bar 126 and icon 120, bottomY is 1674. With clipping on, a
                // lower icon is moved up to it without saving; without clipping, the y is kept and
                // saved, and move clamps it to the screen.
                int bottomY = screenHeight - navigationBarSize - iconHeight;
                if(y > bottomY) {
                    boolean clipping = isClippingEnabled();
                    refreshPosition(getPosition().x, clipping ? bottomY : y, !clipping);
                }
                break;
            case Surface.ROTATION_90://横屏
                // Landscape on the right: without clipping x is rightStartX; with clipping it is
                // moved in by the bar size. Left gravity keeps x at 0.
                if(mGravity == 10022) {
                    if (!isClippingEnabled()) {
                        x = rightStartX;
                    } else {
                        x = rightStartX - navigationBarSize;
                    }
                }
                refreshPosition(x, getFloatViewTouchListener().getY(), true);
                break;
            case Surface.ROTATION_180://反向竖屏
                y = getFloatViewTouchListener().getY();
                // Reverse portrait puts the bar at the top, so an icon above navigationBarSize is
                // pushed down under the same saving rule as ROTATION_0.
                if(y < navigationBarSize) {
                    boolean clipping = isClippingEnabled();
                    refreshPosition(getPosition().x, clipping ? navigationBarSize : y, !clipping);
                }
                break;
            case Surface.ROTATION_270://反向横屏
                if(mGravity == 10013) {
                    // On the left, x is the bar size only when clipping is on and the clipping
                    // flag has flipped at least once; otherwise it stays 0.
                    if (isClippingEnabled() && (uiChange || !isClippingEnabled())) {
                        x = navigationBarSize;
                    }
                } else {
                    x = rightStartX;
                }
                refreshPosition(x, getFloatViewTouchListener().getY(), true);
                break;
        }
        // Both listeners are updated after the move, so they read the new dimensions and position.
        getFloatViewTouchListener().notifyChange();
        getFloatViewClickListener().update();
    }

    private void refreshPosition(int x, int y, boolean save) {
        moveTo(x, y, save);
        // A small right-side icon gets its rightOffset shift again after the saved move, without
        // saving, so the stored x stays the large icon's position.
        if (mIsFloatViewSmall && mGravity == 10022) {
            move(x, getFloatViewTouchListener().getY(), false, rightOffset);
        }
    }


    /**
     * Subclasses can override this and the hooks below: the starting side, the starting x, codes
     * the handler does not know, and work at the end of startFloatView.
     */
    protected int getInitialGravity() {
        return 10013;
    }

    protected int getInitialX() {
        return 0;
    }

    protected void dealMessage(Message msg) {
    }

    protected void onStartFloatView(Activity context) {
    }
}
