/*
 * Default user plugin that chooses which BaseSDK backs it. Login type 2 or a negative login type
 * uses loadBaseSDK. Any other type loads the class named by DEFAULT_SDK_USER through reflection
 * and uses that user's base SDK, which is cached in sdk.
 */
package com.cyvilin.game.sdk.impl;

import com.cyvilin.game.sdk.base.BaseSDK;
import com.cyvilin.game.sdk.base.BaseUser;
import com.cyvilin.game.sdk.base.IActivityListener;
import com.cyvilin.game.sdk.base.IPresenter;

/**
 * 用户插件的默认实现，继承抽象类 BaseUser
 * you can use other sdk,if exist the class
 *
 */
public class DefaultSDKUser extends BaseUser {

    // you can use other sdk,if exist the class
    private static final String DEFAULT_SDK_USER = "com.cyvilin.sdk.FSSDKUser";
    /**
     * Lazily filled cache for the reflected SDK; it stays null while loading fails, so each call
     * retries createSDK.
     */
    BaseSDK sdk = null;

    public DefaultSDKUser(IPresenter iPresenter) {
        super();
        init(iPresenter);
    }

    @Override
    protected BaseSDK getOwnerSDK() {
        // login-type=2 or negative: use the base sdk, otherwise the default sdk user class
        if (iPresenter.getLoginType() == 2 || iPresenter.getLoginType() < 0) {
            return loadBaseSDK();
        }
        if (sdk == null) {
            sdk = createSDK();
        }
        return sdk;

    }

    /**
     * Returns null when the class is absent or cannot be instantiated; the exception is only
     * printed.
     */
    private BaseSDK createSDK() {
        try {
            Class<?> clazz = Class.forName(DEFAULT_SDK_USER);
            BaseUser user = (BaseUser) clazz.newInstance();
            if (user != null) {
                return user.getBaseSDK();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Activity callbacks go to the same SDK that getOwnerSDK chooses, which is null if reflective
     * loading failed.
     */
    @Override
    public IActivityListener getActivityListener() {
        return getOwnerSDK();
    }

    /**
     * No explicit list here; isSupportMethod below accepts every method name instead.
     */
    @Override
    protected String[] getSupportMethods() {
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
