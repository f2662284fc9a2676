package com.cyvilin.game.sdk.base;

/**
 * 推送插件接口
 */
public interface IPush extends IPlugin {

    /**
     * Same value as IPlugin.PLUGIN_TYPE_PUSH.
     */
    int PLUGIN_TYPE = 3;

    /**
     * 接入第三方推送，开始接受推送消息
     */
    void startPush();

    /**
     * 停止推送
     */
    void stopPush();

    /**
     * 设置别名，标识设备
     *
     * @param alias 别名（一个用户可具有多个别名,极光要求：使用别名的长度必须大于6小于40位,保证别名不为空）
     */
    void addAlias(String alias);

    /**
     * Removes an alias added by addAlias.
     */
    void removeAlias(String alias);

    /**
     * 为用户打Tag，为针对用户群进行消息推送提供唯一标志
     * （目前极光一个设备只支持3个标签）
     *
     * @param tag 个人标签
     */
    void addTags(String... tag);

    /**
     * Removes tags added by addTags.
     */
    void removeTags(String... tag);

    /**
     * Schedules a local notification with the given content.
     */
    void scheduleNotification(String content);

}
