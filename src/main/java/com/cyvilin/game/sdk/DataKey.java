/*
 * Shared string keys for stored and passed SDK values; as interface fields they are implicitly
 * public, static and final.
 */
package com.cyvilin.game.sdk;

//自定义key
public interface DataKey {
    String WXGZH_NAME = "wx_gzh_name";
    String WXGZH_QUIT_IMG = "wxgzh_quit_img";
    String MSG_NOREAD_NUM = "message_no_read_num";
    String USER_PHONE = "current_user_phone";
    String IS_SHOW_UID = "is_show_userid";
    String EXTRA_CUSTOMER_SERVICE = "floatWinCustomerService";
    String USER_BIRTHDAY = "current_user_birthday";
    /**
     * 存储上一次进入游戏的礼包详情信息key
     */
    String CACHE_NAME_LAST_GIFT = "lastGift";
    String FLOAT_WIN_INFO = "floatWinInfo";
}
