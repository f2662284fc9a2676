package com.cyvilin.http;

public interface HttpResultCode {

    int SUCCESS_CODE = 0; // 成功

    int PWD_ERROR_CODE = 221; // 用户名或密码错误

    int PAY_LIMIT_CODE = 118; // 已达到当天可支付最大金额

    int ORDER_COMPLETED_CODE = 211; // 重复提交的已完成订单

    /**
     * Values 1 and 2 for how strongly real-name verification is asked for.
     */
    int REALNAME_VERIFIED_SHOULD = 1;

    int REALNAME_VERIFIED_MUST = 2;


    int ENABLE = 1; // 启用， 开启

    int DISABLE = 0; // 不启用，不开启

    /**
     * TRUE is 1 and FALSE is 2, not 0; do not confuse them with ENABLE and DISABLE.
     */
    int TRUE = 1;

    int FALSE = 2;

    int FLOATWIN_NOTICE_TYPE_NULL = 0;// 无消息

    int FLOATWIN_NOTICE_TYPE_WEB = 1;//  网页

    int FLOATWIN_NOTICE_TYPE_MSG = 2;// 文字
}
