package com.cyvilin.game.sdk;

public interface FSResultCode {
    // 只提供最原始的业务逻辑，更深的成功失败状态，由游戏层判断
    int CODE_SUCCESS = 1;

    // 业务流程未完成
    int CODE_FAILED = 0;

    // 取消
    int CODE_CANCEL = -1;

    //初始化后登录
    int CODE_USER_LOGGED_IN = 3;

    // 切换账号成功
    int CODE_SWITCH_ACCOUNT_SUCCESS = 2;

    // 未登录
    int ERROR_NOT_LOGIN = -11;

    //同意玩家协议
    int CODE_AGREED = 100;

    //不同意玩家协议
    int CODE_DISAGREED = 101;

    //协议连接相关错误
    int CODE_AGREEMENT_ERROR = -100;
}
