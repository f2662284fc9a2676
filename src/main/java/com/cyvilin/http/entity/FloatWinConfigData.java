/*
 * Describes the floating menu: a show-state string, a nested WeChat config, and an info block
 * listing menu names, notices and one extra menu entry. Gson fills these from the snake_case keys
 * named in the annotations. Fields without an annotation use their own names as keys.
 */
package com.cyvilin.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 悬浮球/菜单数据
 */
public class FloatWinConfigData implements Serializable {

    /**
     * These are fixed menu names, kept as strings like the entries of info.menu.
     */
    public static final String MENU_NAME_WX = "wechat";
    public static final String MENU_NAME_GIFT = "gift";
    public static final String MENU_NAME_MAIL = "mail";

    @SerializedName(value = "float_show_state")
    public String floatState;

    @SerializedName(value = "wx_config")
    public WxConfigData wxConfig;

    public FloatWinInfo info;

    public class FloatWinInfo implements Serializable{
        public int guide;
        @SerializedName(value = "h5_win")
        public int isH5Win;
        public List<String> menu;
        public List<Notice> notice;

        @SerializedName(value = "ext_menu_state")
        public int extMenuState; // 是否开启悬外展开栏

        @SerializedName(value = "ext_menu_info")
        public ExtMenuInfo extMenuInfo;

    }

    public class Notice implements Serializable{
        public String target;
        public String title;
        public int type;
    }

    public class ExtMenuInfo implements Serializable{
        public String icon;
        public String link;
        public String name;
    }

}
