/*
 * Fallback pay plugin that initializes BasePay with the presenter when it is constructed.
 */
package com.cyvilin.game.sdk.impl;

import com.cyvilin.game.sdk.base.BasePay;
import com.cyvilin.game.sdk.base.IPresenter;

/**
 * sdk 默认的支付插件，继承 BasePay 抽象类的实现
 */
public class DefaultSDKPay extends BasePay {

    public DefaultSDKPay(IPresenter iPresenter) {
        super();
        init(iPresenter);
    }

    /**
     * Accepts every method name, so adapter isSupport checks always pass for this plugin.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;//默认插件不限制哪些方法受支持
    }
}
