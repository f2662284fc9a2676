package com.cyvilin.game.sdk.base;

/**
 * 下载插件接口
 */
public interface IDownload extends IPlugin {

    /**
     * Same value as IPlugin.PLUGIN_TYPE_DOWNLOAD.
     */
    int PLUGIN_TYPE = 6;

    /**
     * 开始下载功能
     *
     * @param url      下载链接
     * @param autoSave 是否将数据保存到本地
     * @param autoOpen 是否自动打开下载后的文件
     */
    void download(String url, boolean autoSave, boolean autoOpen);

}
