/*
 * Holds shared constants: numeric ids for inner views and main fragments, and string keys for
 * values carried in a TransferInfo map.
 */
package com.cyvilin.view.inner;

public interface FrameViewID {
    // InnerView view ID
    public static final int APP_PROMOTION_VIEW_ID = 300;
    public static final int GAME_GUIDE_VIEW_ID = 400;
    public static final int GAME_CALL_CENTER_VIEW_ID = 500;
    /**
     * The personal center is 600, and its sub-pages follow as 602 through 608.
     */
    public static final int PERSONAL_CENTER_VIEW_ID = 600;
    public static final int CHANGE_PASSWORD_VIEW_ID = 602; //修改密码
    public static final int BINDING_PHONE_VIEW_ID = 603;   //绑定手机
    public static final int FORGET_PASSWORD_VIEW_ID = 604; //找回密码
    public static final int RESET_PASSWORD_VIEW_ID = 605;  //重置密码
    public static final int RESET_EMAIL_VIEW_ID = 606;
    public static final int RESET_PERSONDATA_VIEW_ID = 607;
    public static final int FCM_VIEW_ID = 608;             //实名认证

    //main fragment
    public static final int FRAGMENT_HOMEPAGE = 10009;
    public static final int FRAGMENT_MSG = 10010;
    public static final int FRAGMENT_GIFT = 10011;
    public static final int FRAGMENT_CUSTOMER_SERVICE = 10012;


    // 公共参数key
    public static final String KEY_COIN_COUNT = "productCount";
    /**
     * TransferInfo.toString looks up the card id, card password and coin count keys; KEY_SERVER_ID
     * and KEY_DESCRIPTION are not read there.
     */
    public static final String KEY_CARD_PASSWORD = "payCardPassword";
    public static final String KEY_CARD_ID = "payCardId";
    public static final String KEY_SERVER_ID = "payServerId";
    public static final String KEY_DESCRIPTION = "payDescription";
}
