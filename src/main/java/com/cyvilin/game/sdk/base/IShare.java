/*
 * Share plugin; its PLUGIN_TYPE 4 equals IPlugin.PLUGIN_TYPE_SHARE.
 */
package com.cyvilin.game.sdk.base;

import com.cyvilin.game.sdk.ShareParams;

/**
 * 分享插件接口
 */
public interface IShare extends IPlugin {

    int PLUGIN_TYPE = 4;

    /**
     * 分享功能
     */
    void share(ShareParams shareParams);
}
