/*
 * Contract for the floating game icon: starting and destroying it, position and size queries, menu
 * item visibility, status and badge counts, and the current user and game. BaseMenu reads
 * getIconLeft, getSDKExtComponent and the touch listener. BaseMenuMiddleware reads the click
 * listener.
 */
package com.cyvilin.view.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.cyvilin.game.sdk.base.IActionListener;
import com.cyvilin.game.sdk.base.IExtensionComponent;
import com.cyvilin.http.entity.UserInfoData;
import com.cyvilin.view.floatView.listener.IFloatViewClickListener;
import com.cyvilin.view.floatView.listener.IFloatViewTouchListener;

public interface IFloatView {

    /**
     * Same numbers as FloatViewConstants.HANDLER_POSITION_LEFT and HANDLER_POSITION_RIGHT.
     */
    int GRAVITY_LEFT = 10013;
    int GRAVITY_RIGHT = 10022;

    int DEFAULT_AUTO_ZOOM_TIME = 3;

    /**
     * Menu item ids are steps of 0x10: 16, 32, 48, 64, 80 and 96.
     */
    int MENU_ITEM_ACCOUNT = 0x10;// 用户
    int MENU_ITEM_MESSAGE = 0x20;// 消息
    int MENU_ITEM_GIFT =0x30;


    int MENU_ITEM_CUSTOMER_SERVICE = 0x40;// 小客服
    int MENU_ITEM_WEIXIN = 0x50;// 公众号
    int MENU_ITEM_EXT = 0x60;// 扩展菜单

    void startFloatView(Activity context, IActionListener listener);

    void updateGuideView(boolean isClick);

    void setActionListener(IActionListener listener);

    int getMenuHeight();

    Point getPosition();

    void moveTo(int x, int y, boolean isAnim);

    void loadNormalIcon();

    void pause();

    void resume();

    void setRedPoint(boolean isShow);

    void setCurrentGameId(int gameId);
    int getCurrentGameId();

    void setCurrentUser(UserInfoData user);
    UserInfoData getCurrentUser();

    void setExtension(Bundle extra);

    boolean isShowRedPoint();

    IFloatViewClickListener getFloatViewClickListener();

    IFloatViewTouchListener getFloatViewTouchListener();

    void onDestroyFloatView();

    void setViewType(int gravity);

    int getViewType();

    boolean getMenuVisible(int id);
    void setMenuVisible(int id, boolean isVisible);

    /**
     * BaseMenu.onTouch closes the menu on touches whose x is greater than this value.
     */
    int getIconLeft();

    void setMenuTipNumber(int id, int count);
    int getMenuTipNumber(int id);

    int getScreenHeight();

    void setOpenMenuListener(IMenu.OnMenuOpenListener menuOpenListener);

    void setSDKExtComponent(IExtensionComponent sdkExtension);

    /**
     * May return null; BaseMenu then leaves its extension menu view unset.
     */
    IExtensionComponent getSDKExtComponent();

    void notifyMenuItemChanged(int id, boolean status, boolean isVisibleChanged);

    int getScreenWidth();

    int getScreenOffsetX();

    int getIconHeight();

    int getIconWidth();

    boolean getMenuStatus(int id);
    void changeMenuStatus(int id, boolean status);

    void changeFloatViewState(boolean isSuspending, int stateType);

    boolean isClippingEnabled();

}
