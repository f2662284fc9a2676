package com.cyvilin.game.sdk;

/**
 * 分享参数
 */
public class ShareParams {
}
