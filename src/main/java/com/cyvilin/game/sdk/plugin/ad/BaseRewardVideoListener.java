package com.cyvilin.game.sdk.plugin.ad;

/**
 * 默认激励视频广告监听实现
 *
 */

public abstract class BaseRewardVideoListener extends BaseAdListener implements RewardVideoAdListener{

}
