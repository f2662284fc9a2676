package com.cyvilin.game.sdk.plugin;

import com.cyvilin.game.sdk.base.IDownload;

/**
 * to invoke a plugin method, check it first:
 * if (isSupport("yourMethodName")){
 *          plugin.yourMethodName(params);
 *      }
 */
class DownloadPluginAdapter extends AbsPluginAdapter<IDownload> {

    @Override
    protected String getPluginName() {
        return IDownload.class.getSimpleName();
    }

    @Override
    protected int getPluginType() {
        // Plugin type 6 is sent to SDKPluginFactory for downloads.
        return 6;
    }
}
