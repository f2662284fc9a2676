/*
 * Base for plugins that bind to an owning SDK, falling back to the BaseSDK instance when a
 * subclass returns none.
 */
package com.cyvilin.game.sdk.base;

abstract class BasePlugin {

    protected IPresenter iPresenter;
    protected IConnector iConnector;

    public BaseSDK getBaseSDK() {
        if (getOwnerSDK() instanceof BaseSDK) {
            return (BaseSDK) getOwnerSDK();
        }
        return loadBaseSDK();
    }

    /**
     * 获取默认的BaseSDK实例
     */
    public BaseSDK loadBaseSDK() {
        return BaseSDK.getInstance();
    }

    protected ISDK getSDK() {
        ISDK ownerSDK = getOwnerSDK();
        return ownerSDK == null ? BaseSDK.getInstance() : ownerSDK;
    }

    protected abstract ISDK getOwnerSDK();

    /**
     * Final, so every plugin initializes in this order: store the presenter, open one connector,
     * then init the SDK with both.
     */
    public final void init(IPresenter iPresenter) {
        this.iPresenter = iPresenter;
        this.iConnector = iPresenter.openConnection();
        getSDK().init(this.iPresenter, this.iConnector);
    }

    public boolean supportOverridePlugin() {
        return true;
    }


}
