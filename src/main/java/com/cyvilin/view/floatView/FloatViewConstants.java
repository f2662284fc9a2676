/*
 * Integer message codes for the float view's handler, one per position, visibility or foreground
 * change. Two codes reuse IMenu's side values, and the left and right position codes have the same
 * numbers as IFloatView's gravity constants.
 */
package com.cyvilin.view.floatView;

public interface FloatViewConstants {

    //浮动位置
    int HANDLER_FLOATPOSITION = 10000;

    //上下浮窗
    int HANDLER_ATTACHTOVIEW = 10001; 

    //后台
    int HANDLER_RUNONBACKGROUND= 10002;

    //右侧打开
    int HANDLER_POPSHOW_RIGHT = IMenu.POPSHOW_RIGHT;

    //前台
    int HANDLER_RUNONFOREGROUND= 10017;

    //上下浮窗
    int HANDLER_ATTACHLEAVEVIEW = 10018;

    //左侧打开
    int HANDLER_POPSHOW_LEFT = IMenu.POPSHOW_LEFT;

    //关闭浮窗
    int HANDLER_POPDISMISS = 10024;

    //打开浮窗
    int HANDLER_POP_SHOW = 10020;

    //隐藏浮窗
    int HANDLER_POP_HINT = 10025;

    //隐藏浮窗,自动显示小悬浮球
    int HANDLER_POP_AUTO_HINT = 10026;

    //X轴移动
    int HANDLER_FLOAT_MOVE = 10023;

    //浮动悬浮球
    int HANDLER_FLOAT_SMALL = 10021;

    //移动到右边
    int HANDLER_POSITION_RIGHT = 10022;

    //移动到左边
    int HANDLER_POSITION_LEFT = 10013;

    //设置开启自动收缩
    int HANDLER_FLOAT_AUTO_ZOOM = 10027;

}
