/*
 * Resolves Android resources by name: getString returns the text itself, while each load method
 * returns the int resource id for its resource type.
 */
package com.cyvilin.game.sdk.base;

/**
 * 通过资源ID字符串，获取对应资源ID
 */
public interface IResourceStore {

    /**
     * 通过资源名 获取多语言资源值
     *
     * @param stringResIdName 如 string.xml中的：<string name="rx_money">游戏币</string>，传入：rx_money
     * @return 资源值-"游戏币"
     */
    String getString(String stringResIdName);

    int loadId(String idName);

    int loadString(String stringResIdName);

    int loadStyle(String styleResIdName);

    int loadColor(String colorResIdName);

    int loadDrawable(String drawableResIdName);

    int loadAnim(String animResIdName);

    int loadLayout(String layoutIdName);

    int loadDimen(String dimenResIdName);

}
